/*
 * Text-only tip with one confirming control. setContentView, run from the constructor, inflates
 * the layout and keeps the title, message and ok views for the setters to fill. A root view tap or
 * an ok tap reaches onClick. Only the ok tap is passed to the listener, and either tap dismisses.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

@Deprecated
public class ChangingAlertTip extends Dialog implements View.OnClickListener {

    private View.OnClickListener listener;
    private TextView msgTv;
    private TextView alert_ok;
    private TextView titleView;

    public ChangingAlertTip(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.changing_alert_tip);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.alert_ok && listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // With a zero id nothing is inflated, so the cached views stay null and every setter is
        // skipped.
        if (layoutResID != 0) {
            super.setContentView(layoutResID);
            findViewById(R.id.root_view).setOnClickListener(this);
            titleView = ((TextView) findViewById(R.id.alert_title));
            msgTv = ((TextView) findViewById(R.id.alert_msg));
            alert_ok = ((TextView) findViewById(R.id.alert_ok));
            // The root view and this ok view both use this class's onClick, so either tap closes
            // the tip.
            alert_ok.setOnClickListener(this);
        }
    }

    public void setMsg(String msg) {
        if (msgTv != null) {
            msgTv.setText(msg);
        }
    }

    /** 设置确认按钮文字 */
    public void setOk(String value) {
        if (alert_ok != null) {
            alert_ok.setText(value);
        }
    }

    /** 设置确认按钮点击事件 */
    public void setOnClickListener(View.OnClickListener l) {
        this.listener = l;
        // Outside touches cancel the tip only when no listener has been set.
        setCanceledOnTouchOutside(l == null ? true : false);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
