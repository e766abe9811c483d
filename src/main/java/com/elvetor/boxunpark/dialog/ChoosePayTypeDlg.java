/*
 * Offers two payment routes, bank (type 1) and other (type 2), and reports the choice through
 * OnPayOperationListener.onPayType. Every click handled by onClick ends in dismiss, so the dialog
 * closes after one choice whether or not a listener is set.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

/**
 * 选择支付方式弹窗
 */
@Deprecated
public class ChoosePayTypeDlg extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnPayOperationListener listener;
    /**
     * Starts at -1 and is set just before the callback, so it holds the last choice made.
     */
    private int type = -1;//1-银行卡 2-其他方式支付
    private TextView tv_bank;
    private TextView tv_other;

    public ChoosePayTypeDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.choose_pay_type_dlg);
        mContext = context;
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        tv_bank.setOnClickListener(this);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnPayOperationListener getListener() {
        return listener;
    }

    /**
     * Only the two text views register this handler, so each click matches one of the cases before
     * dismiss runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank:
                type = 1;
                if (listener != null) {
                    listener.onPayType(type);
                }
                break;
            case R.id.tv_other:
                type = 2;
                if (listener != null) {
                    listener.onPayType(type);
                }
                break;
        }
        dismiss();
    }

    public void setListener(OnPayOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * type is 1 for tv_bank and 2 for tv_other.
     */
    public interface OnPayOperationListener {
        void onPayType(int type);
    }
}
