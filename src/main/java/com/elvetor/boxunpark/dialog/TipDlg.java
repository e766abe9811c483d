/*
 * Shows a message with OK and cancel buttons and maps the choice to onOk or onCancel of an
 * OnOperationListener, dismissing in both cases. show(String) sets the text first; plain show()
 * keeps whatever text the layout or an earlier call left.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

/**
 * 提示框
 */
@Deprecated
public class TipDlg extends Dialog implements View.OnClickListener {

    private OnOperationListener listener;
    private TextView msgView;

    public TipDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.tip_dlg);
        msgView = (TextView) findViewById(R.id.tip_msg_view);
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
        if (v.getId() == R.id.ok) {
            if (listener != null) listener.onOk();
        } else {
            if (listener != null) listener.onCancel();
        }
        dismiss();
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    public void show(String msg) {
        if (msgView != null)
            msgView.setText(msg);
        super.show();
    }

    public interface OnOperationListener {
        void onOk();

        void onCancel();
    }

}
