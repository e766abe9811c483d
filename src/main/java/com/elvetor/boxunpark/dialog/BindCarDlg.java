/*
 * Prompts the user to bind a new car, with a close icon and a bind button. Each one maps to one
 * OnOperationListener callback. The dialog dismisses itself after either tap, whether or not a
 * listener is set.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.elvetor.boxunpark.R;

/**
 * 绑定新车提醒
 */

public class BindCarDlg extends Dialog implements View.OnClickListener {

    public interface OnOperationListener {
        void onClose();

        void onBind();
    }

    public BindCarDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.bind_car_dlg);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_bind).setOnClickListener(this);
    }

    /**
     * The two checks are separate ifs, but a view has a single id, so at most one callback fires
     * before dismiss.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            if (listener != null) {
                listener.onClose();
            }
        }
        if (v.getId() == R.id.tv_bind) {
            if (listener != null) {
                listener.onBind();
            }
        }
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    private OnOperationListener listener;

    public OnOperationListener getListener() {
        return listener;
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }
}
