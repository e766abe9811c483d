/*
 * Shows a single-button alert. The constructor's setContentView call inflates the layout and
 * caches the title, message and ok views. setTitle, setMsg and setOk then write into those cached
 * views. A tap on the root view or on ok always dismisses the alert, but only ok forwards to the
 * listener given through setOnClickListener.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

@Deprecated
public class ChangingAlert extends Dialog implements View.OnClickListener{

    private View.OnClickListener listener;
    private TextView msgTv;
    private Button ok;
    private TextView titleView;

    public ChangingAlert(Context context) {
        super(context,R.style.interactiveDialog);
        setContentView(R.layout.changing_alert);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.alert_ok && listener!=null) {
            listener.onClick(v);
        }
        dismiss();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // A zero layout id is skipped, which leaves every cached view null, so each setter's null
        // check turns it into a no-op.
        if (layoutResID!=0){
            super.setContentView(layoutResID);
            findViewById(R.id.root_view).setOnClickListener(this);
            titleView = ((TextView) findViewById(R.id.alert_title));
            msgTv = ((TextView) findViewById(R.id.alert_msg));
            ok=((Button) findViewById(R.id.alert_ok));
            ok.setOnClickListener(this);
        }
    }

    public void setMsg(String msg){
        if (msgTv!=null){
            msgTv.setText(msg);
        }
    }

    /** 设置确认按钮文字 */
    public void setOk(String value){
        if (ok!=null){
            ok.setText(value);
        }
    }

    /** 设置确认按钮点击事件 */
    public void setOnClickListener(View.OnClickListener l) {
        this.listener = l;
        // With no listener, a touch outside cancels the alert. Once a listener is set, outside
        // touches no longer cancel it.
        setCanceledOnTouchOutside(l==null?true:false);
    }

    public void setTitle(String title){
        if (titleView!=null){
            titleView.setText(title);
        }
    }
}
