/*
 * Shows a prompt asking the user to bind a car. Both buttons share one click handler that closes
 * the dialog, and the bind button also notifies the listener given to setListener.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.elvetor.boxunpark.R;

/**
 * 绑定车辆提醒：用户还没有绑定车牌时提示去绑定。
 */
public class CarbindDlg extends Dialog implements View.OnClickListener {

    /**
     * Optional; with none set, the bind button only closes the dialog.
     */
    private OnBindListener listener;

    public CarbindDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        // The layout is set before the lookups below, because findViewById searches it.
        setContentView(R.layout.car_bind_dlg);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_bind).setOnClickListener(this);
    }

    /**
     * 去绑定通知监听者，取消只关闭；两者都会关闭弹窗。
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bind && listener != null) {
            listener.onGotoCarBind();
        }
        dismiss();
    }

    public void setListener(OnBindListener listener) {
        this.listener = listener;
    }

    public interface OnBindListener {
        void onGotoCarBind();
    }
}
