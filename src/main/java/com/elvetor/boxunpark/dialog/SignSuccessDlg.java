/*
 * Displays gainPoint appended to a fixed message and tells an OnOperationListener when the user
 * closes the dialog. gainPoint is concatenated as given, so a null value shows as the text "null".
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

/**
 * 签到成功
 */

public class SignSuccessDlg extends Dialog implements View.OnClickListener {

    private OnOperationListener listener;

    private TextView tv_success_gain_point;

    public SignSuccessDlg(@NonNull Context context, String gainPoint) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.sign_success_dlg);

        tv_success_gain_point = (TextView) findViewById(R.id.tv_success_gain_point);
        tv_success_gain_point.setText("签到成功，宾点+" + gainPoint);

        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnOperationListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        // iv_close is the only wired view. Clicking it dismisses and notifies the listener, if
        // one is set.
        dismiss();
        // dismiss runs before onClose, so the dialog is already dismissed when the listener is
        // called.
        if (listener != null) {
            listener.onClose();
        }
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnOperationListener {
        void onClose();
    }

}
