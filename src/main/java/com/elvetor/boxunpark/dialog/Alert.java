/*
 * Shows a message dialog with a title, text and one confirm button, built from the alert layout in
 * the constructor. An optional click listener changes how it closes: with a listener set,
 * background taps and outside touches no longer close it, and the button passes its click on
 * before closing.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

public class Alert extends Dialog implements View.OnClickListener {

    private Button ok;

    private View.OnClickListener listener;

    private TextView msgTv, titleView;

    public Alert(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.alert);
    }

    /**
     * A background tap returns early only while a listener is set. The confirm button notifies the
     * listener, if there is one. Every other path ends in dismiss.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.root_view) { // 设置了监听时，点击背景不关闭
            if (listener != null) return;
        } else if (view.getId() == R.id.alert_ok) {
            if (listener != null)
                listener.onClick(view);
        }
        dismiss();
    }

    /**
     * The layout must contain root_view, alert_title, alert_msg and alert_ok, or the listener
     * calls throw. A zero id inflates nothing and leaves the earlier view fields as they were.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != 0) {
            super.setContentView(layoutResID);
            findViewById(R.id.root_view).setOnClickListener(this);
            titleView = this.<TextView>findViewById(R.id.alert_title);
            msgTv = this.<TextView>findViewById(R.id.alert_msg);
            ok = this.<Button>findViewById(R.id.alert_ok);
            ok.setOnClickListener(this);
        }
    }

    public void setMsg(String msg) {
        if (msgTv != null)
            msgTv.setText(msg);
    }

    public void setOk(String msg) {
        if (ok != null)
            ok.setText(msg);
    }

    /**
     * Outside-touch cancel stays on only while the listener is null, which matches the
     * background-tap rule in onClick.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        setCanceledOnTouchOutside(listener == null);
    }

    public void setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }

}
