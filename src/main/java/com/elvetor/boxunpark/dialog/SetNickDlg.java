/*
 * Collects a nickname and hands the trimmed text to an OnOperationListener. Submitting an empty or
 * whitespace-only entry shows a toast and keeps the dialog open, while a valid entry calls
 * onSubmit and then dismisses. Cancel only dismisses.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.custom.CommonEditInput;

/**
 * 设置昵称
 */

public class SetNickDlg extends Dialog implements View.OnClickListener {

    private OnOperationListener listener;
    private CommonEditInput et_nick;
    private Context mContext;

    public SetNickDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.set_nick_dlg);
        mContext = context;

        et_nick = (CommonEditInput) findViewById(R.id.et_nick);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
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
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_submit) {
            // With no listener set, submit does nothing at all (no validation and no dismiss), so
            // setListener must be called before the dialog is shown.
            if (listener != null) {
                // The text is trimmed before the check, so "  " counts as empty and onSubmit never
                // receives leading or trailing spaces.
                if (TextUtils.isEmpty(et_nick.getText().toString().trim())) {
                    ToastUtils.showToast(mContext, "昵称不能为空");
                    return;
                }
                listener.onSubmit(et_nick.getText().toString().trim());
                dismiss();
            }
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
        void onSubmit(String nick);
    }

}
