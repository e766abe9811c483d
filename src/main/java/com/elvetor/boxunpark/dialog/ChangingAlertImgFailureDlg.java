/*
 * Shows a failure alert with an image and one button. The overridden setContentView, called from
 * the constructor, inflates the layout and caches the image, title, message and ok views. The
 * setters only write into those cached views. Taps on the root view and on ok both reach onClick,
 * which forwards to the caller's listener only for ok and then always dismisses.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

@Deprecated
public class ChangingAlertImgFailureDlg extends Dialog implements View.OnClickListener{

    private View.OnClickListener listener;
    private TextView msgTv;
    private Button alert_ok;
    private TextView titleView;
    private ImageView iv_image;

    public ChangingAlertImgFailureDlg(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.changing_alert_img_failure_dlg);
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
        // A zero layout id skips inflation, so the cached views stay null and every setter
        // silently does nothing.
        if (layoutResID!=0){
            super.setContentView(layoutResID);
            findViewById(R.id.root_view).setOnClickListener(this);
            iv_image = ((ImageView) findViewById(R.id.iv_image));
            titleView = ((TextView) findViewById(R.id.alert_title));
            msgTv = ((TextView) findViewById(R.id.alert_msg));
            alert_ok=((Button) findViewById(R.id.alert_ok));
            alert_ok.setOnClickListener(this);
        }
    }

    public void setMsg(String msg){
        if (msgTv!=null){
            msgTv.setText(msg);
        }
    }

    /**
     * resID goes straight to ImageView.setImageResource, so it must be a drawable resource id.
     */
    public void setImage(int resID){
        if (iv_image!=null){
            iv_image.setImageResource(resID);
        }
    }

    /** 设置确认按钮文字 */
    public void setOk(String value){
        if (alert_ok!=null){
            alert_ok.setText(value);
        }
    }

    /** 设置确认按钮点击事件 */
    public void setOnClickListener(View.OnClickListener l) {
        this.listener = l;
        // A set listener stops outside touches from cancelling; clearing it with null restores
        // cancel-on-outside-touch.
        setCanceledOnTouchOutside(l==null?true:false);
    }

    public void setTitle(String title){
        if (titleView!=null){
            titleView.setText(title);
        }
    }
}
