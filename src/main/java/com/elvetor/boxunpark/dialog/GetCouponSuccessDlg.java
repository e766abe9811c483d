/*
 * Shows a formatted fee after a coupon is obtained, and closes on either the close icon or the
 * know button. Both buttons lead to the same onClose callback before dismissal, so the listener
 * cannot tell which one was tapped.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.utils.BigDecimalUtils;

/**
 * 领取优惠券成功弹窗
 */
public class GetCouponSuccessDlg extends Dialog implements View.OnClickListener {
    private OnOperationListener listener;
    private TextView tv_fee;

    public GetCouponSuccessDlg(@NonNull Context context,String fee) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.get_coupon_success_dlg);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        // The fee goes through BigDecimalUtils.add with "0.00" and scale 2, prefixed with the yuan
        // sign.
        tv_fee.setText("¥"+BigDecimalUtils.add(fee,"0.00",2));
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_know).setOnClickListener(this);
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
        // The two branches differ only by view id and call the same method.
        if(v.getId()==R.id.iv_close){
            if (null!=listener)
                listener.onClose();
        }else if(v.getId()==R.id.tv_know){
            if (null!=listener)
                listener.onClose();
        }
        dismiss();
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Called once per click on either button, before dismiss.
     */
    public interface OnOperationListener{
        void onClose();
    }
}
