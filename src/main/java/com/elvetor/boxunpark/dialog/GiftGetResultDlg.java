/*
 * Shows a result dialog whose only wired view, tv_submit, reports through OnGetSuccessListener and
 * then closes the dialog. A caller builds it, may set the listener, and calls show; the listener
 * is read at click time, so setting it after show still works.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

@Deprecated
public class GiftGetResultDlg extends Dialog implements View.OnClickListener {
    private TextView tv_submit;
    private GiftGetResultDlg.OnGetSuccessListener listener;

    public GiftGetResultDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.gift_get_result_dlg);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public GiftGetResultDlg.OnGetSuccessListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {

            if (listener != null) {
                listener.onGetSuccess();
            }
        }
        dismiss();
    }

    public void setListener(GiftGetResultDlg.OnGetSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }


    public interface OnGetSuccessListener {
        void onGetSuccess();
    }
}
