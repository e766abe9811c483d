/*
 * Lets the user choose between two kinds of charging record. Each of the two text rows routes its
 * tap to onClick. onClick maps the row to a type code string, passes the code to the
 * OnRecordTypeChooseListener and then closes the dialog.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

/**
 * 记录类型选择弹窗
 */

public class ChargingRecordTypeDlg extends Dialog implements View.OnClickListener {
    private OnRecordTypeChooseListener listener;
    private TextView tv_changing_record;
    private TextView tv_book_changing_record;
    private Context mContext;

    public ChargingRecordTypeDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.charging_record_type_dlg);
        this.mContext = context;
        tv_changing_record = (TextView) findViewById(R.id.tv_changing_record);
        tv_book_changing_record = (TextView) findViewById(R.id.tv_book_changing_record);
        tv_changing_record.setOnClickListener(this);
        tv_book_changing_record.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnRecordTypeChooseListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_changing_record:
                if (listener != null) {
                    // The plain charging-record row reports type code "0".
                    listener.onRecordTypeChoose("0");
                }
                break;
            case R.id.tv_book_changing_record:
                if (listener != null) {
                    // The booking charging-record row reports type code "1".
                    listener.onRecordTypeChoose("1");
                }
                break;
        }
        // Runs for every tap whether or not a listener is set, so a choice made without a listener
        // is simply dropped.
        dismiss();
    }

    public void setListener(OnRecordTypeChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Receives the chosen type as the string "0" or "1".
     */
    public interface OnRecordTypeChooseListener {
        void onRecordTypeChoose(String type);
    }
}
