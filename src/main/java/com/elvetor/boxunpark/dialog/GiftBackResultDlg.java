/*
 * A result notice with one submit button. It fires OnBackSuccessListener.onBackSuccess when a
 * listener is set, then closes the dialog.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

/**
 * 退回结果提示弹窗
 */
@Deprecated
public class GiftBackResultDlg extends Dialog implements View.OnClickListener {

    private TextView tv_submit;
    private OnBackSuccessListener listener;

    public GiftBackResultDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.gift_back_result_dlg);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnBackSuccessListener getListener() {
        return listener;
    }

    /**
     * The listener runs before dismiss; without a listener the tap only closes the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_submit){
            if(null!=listener){
                listener.onBackSuccess();
            }
        }
        dismiss();
    }

    public void setListener(OnBackSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Takes no arguments, so the caller must hold any context it needs.
     */
    public interface OnBackSuccessListener{
        void onBackSuccess();
    }
}
