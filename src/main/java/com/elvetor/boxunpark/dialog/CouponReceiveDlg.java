/*
 * Presents one coupon offer and lets the user claim it or close the dialog. The constructor keeps
 * the CouponReceive and fills four text views from it: the name, the spend threshold, the face
 * value, and a park line built from a string resource. Tapping receive hands that same stored
 * object to OnReceiveListener when both exist. Every click then dismisses.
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
import com.elvetor.boxunpark.utils.BigDecimalUtils;

/**
 * 优惠券领取弹窗
 */
public class CouponReceiveDlg extends Dialog implements View.OnClickListener {

    private TextView tv_coupon_code;
    private TextView tv_coupon_full;
    private TextView tv_coupon_price;
    private TextView tv_park_name;
    private OnReceiveListener listener;
    private CouponReceive mCouponReceive;
    private Context mContext;

    public CouponReceiveDlg(@NonNull Context context, CouponReceive couponReceive) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.coupon_receive_dlg);
        mContext = context;
        // Kept so onClick can pass the same object back. It may be null, in which case the texts
        // keep their layout defaults and no callback fires.
        mCouponReceive = couponReceive;
        tv_coupon_code = (TextView) findViewById(R.id.tv_coupon_code);
        tv_park_name = (TextView) findViewById(R.id.tv_park_name);
        tv_coupon_full = (TextView) findViewById(R.id.tv_coupon_full);
        tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);

        if(null!=couponReceive){
            // An empty or null name shows as blank.
            tv_coupon_code.setText(TextUtils.isEmpty(couponReceive.getName())?"":couponReceive.getName());
            // getFull is concatenated as is, so a full of 50 gives "满50立减", a spend-threshold
            // line.
            tv_coupon_full.setText("满"+couponReceive.getFull()+"立减");
            // An empty value shows "0"; any other value goes through BigDecimalUtils.add with
            // "0.00" and scale 0.
            tv_coupon_price.setText(TextUtils.isEmpty(couponReceive.getValue())?"0":BigDecimalUtils.add(couponReceive.getValue(),"0.00",0));
            // park_use_tips is a format string whose placeholder receives the park name, or an
            // empty string when the name is missing.
            tv_park_name.setText(String.format(context.getResources().getString(R.string.park_use_tips), !TextUtils.isEmpty(couponReceive.getParkName())?couponReceive.getParkName():""));
        }
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_receive).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnReceiveListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        // The close icon skips the callback and only dismisses.
        if (v.getId()==R.id.tv_receive) {
            if (listener != null&&mCouponReceive!=null) {
                listener.onReceiveClick(mCouponReceive);
            }
        }
        dismiss();
    }

    public void setListener(OnReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnReceiveListener {
        void onReceiveClick(CouponReceive couponReceive);
    }
}
