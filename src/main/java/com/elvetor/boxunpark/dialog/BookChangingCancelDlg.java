/*
 * Asks for a reason before a charging booking is cancelled. A spinner lists a placeholder followed
 * by three reason strings from resources, and OK reports the chosen text together with the booking
 * record through OnBookCancelListener. The selection is read only when OK is tapped, since the
 * item-selected callbacks are empty. Cancel simply dismisses.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;
import com.elvetor.boxunpark.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BookChangingCancelDlg extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Context mContext;
    private Spinner sp_reason;
    private ArrayAdapter reasonTypeAdapter;
    private List<String> reasonNameTypes = new ArrayList<>();

    private BookChargingRecordInfo mRecord;

    public interface OnBookCancelListener {
        void onBookCancel(String selectedItem, BookChargingRecordInfo mRecord);
    }

    private OnBookCancelListener listener;

    public OnBookCancelListener getListener() {
        return listener;
    }

    public void setListener(OnBookCancelListener listener) {
        this.listener = listener;
    }

    public BookChangingCancelDlg(@NonNull Context context, BookChargingRecordInfo mRecord) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.book_changing_cancel_dlg);
        this.mContext = context;
        this.mRecord = mRecord;
        // The placeholder sits at index 0, so positions 1 to 3 are real reasons, and the spinner
        // opens on the placeholder.
        reasonNameTypes.add("请选择");
        reasonNameTypes.add(context.getResources().getString(R.string.string_book_charging_cancel));
        reasonNameTypes.add(context.getResources().getString(R.string.string_book_charging_cancel_2));
        reasonNameTypes.add(context.getResources().getString(R.string.string_book_charging_cancel_3));
        sp_reason = (Spinner) findViewById(R.id.sp_reason);
        reasonTypeAdapter = new ArrayAdapter<String>(context,
                R.layout.item_spinner_select, reasonNameTypes);
        reasonTypeAdapter
                .setDropDownViewResource(R.layout.item_spinner_dropdown);
        sp_reason.setAdapter(reasonTypeAdapter);
        sp_reason.setOnItemSelectedListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Validation runs only when a listener is set. Position 0 (the placeholder) or -1 (nothing
        // selected) shows a toast and returns, so the dialog stays open. With a valid pick such as
        // position 2, the listener gets reasonNameTypes.get(2), the second resource reason, and
        // the dialog closes. With no listener, OK just dismisses.
        if (v.getId() == R.id.ok) {
            if (listener != null) {
                if (sp_reason.getSelectedItemPosition() <= 0) {
                    ToastUtils.showToast(mContext, "请选择取消原因");
                    return;
                }
                listener.onBookCancel(reasonNameTypes.get(sp_reason.getSelectedItemPosition()), mRecord);
            }
        }
        this.dismiss();
    }

    /**
     * Left empty because the choice is read from the spinner in onClick.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

}
