/*
 * Image alert dialog: the constructor's call to the overridden setContentView binds an image, a
 * message and an OK button, and setImg, setMsg and setOk fill them afterwards. Setting a click
 * listener makes taps on the backdrop or outside stop closing it, and OK reports to that listener
 * before dismissing.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

public class ImgAlert extends Dialog implements View.OnClickListener {
    
    private TextView msgTv;
    private Button ok;
    private View.OnClickListener listener;
    private ImageView alert_img;

    public ImgAlert(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.img_alert);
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
        alert_img = (ImageView) findViewById(R.id.alert_img);
        msgTv = (TextView) findViewById(R.id.alert_msg);
        ok = (Button) findViewById(R.id.alert_ok);
        ok.setOnClickListener(this);
    }
    
    public void setImg(int resources) {
        if (alert_img != null) {
            alert_img.setImageResource(resources);
        }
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
        listener = l;
        setCanceledOnTouchOutside(listener == null);
    }
}
