/*
 * Confirmation dialog with ok and cancel buttons. show(String) sets the prompt text before
 * showing. A click on ok calls onOk, any other click calls onCancel, and the dialog then dismisses
 * in both cases.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

@Deprecated
public class CallServerDlg extends Dialog implements View.OnClickListener {
    private OnOperationListener listener ;
    private TextView msgView;
    public CallServerDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.call_server_dlg);
        msgView = findViewById(R.id.tip_msg_view) ;
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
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
        // Only the ok id is checked, so the cancel button and any other view using this listener
        // take the cancel path.
        if(v.getId() == R.id.ok) {
            if(listener != null) {
                listener.onOk();
            }
        } else {
            if(listener != null) {
                listener.onCancel();
            }
        }
        dismiss();
    }

    public interface OnOperationListener {
        void onOk();
        void onCancel() ;
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    public void show(String msg) {
        if(msgView != null) {
            msgView.setText(msg);
        }
        super.show();
    }
}
