/*
 * Two-button confirmation dialog. The ok and cancel taps both go to onClick, which calls
 * onOperation only for ok and dismisses on every tap. setOkMsg relabels the ok control, and
 * show(String) fills the tip text before display.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

@Deprecated
public class ChangingOperationDlg extends Dialog implements View.OnClickListener{

    /**
     * Receives only the ok action; it may stay null, in which case ok just closes the dialog.
     */
    private OnOperationListener listener;

    private TextView ok;
    private TextView tip_msg_view;

    public ChangingOperationDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.changing_operation_dlg);
        tip_msg_view = (TextView) findViewById(R.id.tip_msg_view);
        ok = (TextView) findViewById(R.id.ok);
        ok.setOnClickListener(this);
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
        // Cancel reaches no listener method; it only falls through to dismiss.
        if (v.getId() == R.id.ok) {
            if (listener != null) {
                listener.onOperation();
            }
        }
        dismiss();
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    public void setOkMsg (String msg){
        if (ok!=null){
            ok.setText(msg);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The message is written before super.show(), so the dialog opens already showing it.
     */
    public void show(String msg) {
        if (tip_msg_view !=null){
            tip_msg_view.setText(msg);
        }
        super.show();
    }

    public interface OnOperationListener{
        void onOperation();
    }

}
