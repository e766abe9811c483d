/*
 * A notice with one confirm button. Tapping it calls OnSubmitOperationListener.onSubmit when a
 * listener is set, then dismisses the dialog either way.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

/**
 * 司机认证成功弹窗
 */
@Deprecated
public class DriverIndentificationSuccessDlg extends Dialog implements View.OnClickListener {

    private TextView tv_submit;
    private OnSubmitOperationListener listener;

    public DriverIndentificationSuccessDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.driver_identification_success_dlg);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnSubmitOperationListener getListener() {
        return listener;
    }

    /**
     * The id check matches the only wired view, so in practice each click notifies the listener
     * before dismiss.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_submit){
            if(null!=listener){
                // Runs before dismiss, so the listener is called while the dialog is still
                // showing.
                listener.onSubmit();
            }
        }
        dismiss();
    }

    public void setListener(OnSubmitOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Signals only that the user confirmed; it carries no data.
     */
    public interface OnSubmitOperationListener{
        void onSubmit();
    }
}
