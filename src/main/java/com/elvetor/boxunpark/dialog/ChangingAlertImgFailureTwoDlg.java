/*
 * Variant of the image failure alert whose ok control is a plain TextView. setContentView, run
 * from the constructor, inflates the layout and keeps the image, title, message and ok views.
 * Those views are then filled through the setters. The root view and ok share onClick, which
 * passes only ok taps to the listener from setOnClickListener and closes the dialog after any tap.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

@Deprecated
public class ChangingAlertImgFailureTwoDlg extends Dialog implements View.OnClickListener {

    private View.OnClickListener listener;
    private TextView msgTv;
    /**
     * Typed as TextView, so the layout's alert_ok element may be any TextView, not only a Button.
     */
    private TextView alert_ok;
    private TextView titleView;
    private ImageView iv_image;

    public ChangingAlertImgFailureTwoDlg(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.changing_alert_img_failure_two_dlg);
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
        // Zero means no layout: nothing is inflated and the setters below find null views and do
        // nothing.
        if (layoutResID != 0) {
            super.setContentView(layoutResID);
            findViewById(R.id.root_view).setOnClickListener(this);
            iv_image = ((ImageView) findViewById(R.id.iv_image));
            titleView = ((TextView) findViewById(R.id.alert_title));
            msgTv = ((TextView) findViewById(R.id.alert_msg));
            alert_ok = ((TextView) findViewById(R.id.alert_ok));
            alert_ok.setOnClickListener(this);
        }
    }

    public void setMsg(String msg) {
        if (msgTv != null) {
            msgTv.setText(msg);
        }
    }

    /**
     * Expects a drawable resource id, which is handed unchanged to the ImageView.
     */
    public void setImage(int resID) {
        if (iv_image != null) {
            iv_image.setImageResource(resID);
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
        // Cancel-on-outside-touch stays enabled only while no listener is set.
        setCanceledOnTouchOutside(l == null ? true : false);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
