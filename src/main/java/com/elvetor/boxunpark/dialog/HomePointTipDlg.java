/*
 * Presents a tip dialog with a submit view and a close icon, both routed to one click handler.
 * Submit notifies OnPointSubmitListener and then closes the dialog; the close icon only closes it.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

public class HomePointTipDlg extends Dialog implements View.OnClickListener {
    private OnPointSubmitListener listener;
    private TextView tv_submit;

    public HomePointTipDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.home_point_tip_dlg);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnPointSubmitListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {

            if (listener != null) {
                listener.onPointSubmit();
            }
        }
        dismiss();
    }

    public void setListener(OnPointSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }


    public interface OnPointSubmitListener {
        void onPointSubmit();
    }
}
