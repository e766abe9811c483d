/*
 * Shows a notice about coupon use by filling two format-string resources from the passed coupon,
 * and closes on the submit button. No callback is exposed, so a click has no effect beyond
 * dismissal.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.CouponReceive;

/**
 * 优惠券使用提示弹窗
 */
public class CouponUseTipDlg extends Dialog implements View.OnClickListener {

    private TextView tv_use_tip;
    private TextView tv_use_tip_2;
    public CouponUseTipDlg(@NonNull Context context,CouponReceive couponReceive) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.coupon_use_tip_dlg);
        tv_use_tip = (TextView) findViewById(R.id.tv_use_tip);
        tv_use_tip_2 = (TextView) findViewById(R.id.tv_use_tip_2);
        // A null coupon leaves both texts as laid out.
        if(null!=couponReceive){
            // The limit count fills the coupon_use_tip_2 placeholder; an empty or null count fills
            // it with an empty string instead.
            tv_use_tip_2.setText(!TextUtils.isEmpty(couponReceive.getLimitedNum())?
                    String.format(context.getResources().getString(R.string.coupon_use_tip_2),couponReceive.getLimitedNum()):
                    String.format(context.getResources().getString(R.string.coupon_use_tip_2),""));
            // Whenever a coupon is given, the placeholder receives the fixed text "不可" ("not
            // allowed"), whatever the coupon's fields hold.
            tv_use_tip.setText(String.format(context.getResources().getString(R.string.coupon_use_tip),"不可"));
        }
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Only tv_submit registers this handler.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }


    @Override
    public void show() {
        super.show();
    }

}
