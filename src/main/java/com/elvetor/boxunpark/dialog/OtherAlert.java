/*
 * Single-button alert whose title, message and OK text are filled by setters after the
 * constructor's call to the overridden setContentView binds the views. Without a click listener a
 * tap on root_view closes it. With a listener, root_view taps are ignored, touch-outside cancel is
 * turned off, and OK calls the listener before dismissing.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

public class OtherAlert extends Dialog implements View.OnClickListener {
    
    private TextView titleView;
    private TextView msgTv;
    private Button ok;
    private View.OnClickListener listener;

    public OtherAlert(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.other_alert);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root_view) {
            if (listener != null) {
                return;
            }
        } else if (v.getId() == R.id.alert_ok) {
            if (listener != null) {
                listener.onClick(v);
            }
        }
        dismiss();
    }
    
    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID == 0) {
            return;
        }
        super.setContentView(layoutResID);
        findViewById(R.id.root_view).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.alert_title);
        msgTv = (TextView) findViewById(R.id.alert_msg);
        ok = (Button) findViewById(R.id.alert_ok);
        ok.setOnClickListener(this);
    }
    
    public void setMsg(String summary) {
        if (msgTv != null) {
            msgTv.setText(summary);
        }
    }
    
    public void setOk(String txt) {
        if (ok != null) {
            ok.setText(txt);
        }
    }
    
    public void setOnClickListener(View.OnClickListener l) {
        // Touch-outside cancel is enabled exactly when the listener is null, so passing null later
        // restores closing by an outside tap.
        listener = l;
        setCanceledOnTouchOutside(listener == null);
    }
    
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
