/*
 * Shows a consent dialog for the user agreement and privacy policy, and turns its four taps into
 * callbacks on one listener. The constructor wires all four clickable views to onClick, which
 * dispatches by view id. Agree and decline notify the listener and then close the dialog. The two
 * document links only notify, so the dialog stays open and the user can come back and decide. With
 * no listener set, agree and decline still close the dialog but report nothing.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.elvetor.boxunpark.R;

/**
 * 用户协议和隐私政策
 */
public class UserProtocolAndSecretDlg extends Dialog implements View.OnClickListener {

    /**
     * Stays null until setListener is called. Every callback checks it first, so a missing
     * listener is simply skipped.
     */
    private OnOperationListener listener;

    public UserProtocolAndSecretDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.user_protocol_and_secret_dlg);
        findViewById(R.id.tip_msg_tip_protocol).setOnClickListener(this);
        findViewById(R.id.tip_msg_tip_secret).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                if (null != listener) {
                    listener.onUserAgree();
                }
                dismiss();
                break;
            case R.id.cancel:
                if (null != listener) {
                    listener.onUserUnAgree();
                }
                dismiss();
                break;
            case R.id.tip_msg_tip_protocol:
                if (null != listener) {
                    listener.onReadProtocol();
                }
                break;
            case R.id.tip_msg_tip_secret:
                if (null != listener) {
                    listener.onReadSecret();
                }
                break;
        }
    }

    public interface OnOperationListener {

        void onUserAgree();

        void onUserUnAgree();

        void onReadProtocol();

        void onReadSecret();

    }

    public OnOperationListener getListener() {
        return listener;
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

}
