/*
 * Shows a payment amount and lets the user pick one of two native payment options, the ali option
 * (type 1) or the wx option (type 2), then reports the choice. The constructor inflates the layout
 * and shows only the rows whose PayWay flag equals "1". It also preselects wx when that option is
 * enabled, and ali otherwise. onClick keeps the two radio buttons mutually exclusive and keeps the
 * type field in step with them. The pay button hands type and the original money string to the
 * listener set through setListener, then closes the dialog.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.PayWay;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.ToastUtils;

/**
 * 选择原生支付方式弹窗
 */
public class ChooseNativePayTypeDlg extends Dialog implements View.OnClickListener {

    private TextView tv_pay_amount;
    private RelativeLayout rl_ali;
    private RelativeLayout rl_wx;
    private RadioButton rb_ali;
    private RadioButton rb_wx;
    private TextView tv_pay;
    private Context mContext;
    private OnPayOperationListener listener;
    /**
     * Holds -1 (nothing chosen), 1 or 2. It stays -1 when the constructor gets a null PayWay or
     * neither flag is "1", until a row or a radio button is tapped.
     */
    private int type = -1;//1-支付宝 2-微信
    /**
     * Kept exactly as the caller passed it, because this raw string, not the displayed text, is
     * what onPayType receives.
     */
    private String money = "";

    public ChooseNativePayTypeDlg(@NonNull Context context, String money, PayWay way) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.choose_native_pay_type_dlg);
        mContext = context;
        this.money = money;
        tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
        // The display text is the amount passed through BigDecimalUtils.add with "0.00" and scale
        // 2, followed by the yuan sign.
        tv_pay_amount.setText(BigDecimalUtils.add(money, "0.00", 2) + "元");
        rl_ali = (RelativeLayout) findViewById(R.id.rl_ali);
        rl_wx = (RelativeLayout) findViewById(R.id.rl_wx);
        rl_ali.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rb_ali = (RadioButton) findViewById(R.id.rb_ali);
        rb_wx = (RadioButton) findViewById(R.id.rb_wx);
        // Each row and its radio button share this handler, so a tap on either one selects that
        // option.
        rb_ali.setOnClickListener(this);
        rb_wx.setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);
        // With a null PayWay nothing is hidden or preselected, so the layout defaults decide what
        // shows and type stays -1.
        if (null != way) {
            // A flag counts as enabled only when it is exactly "1"; an empty, null or any other
            // value hides the row.
            if (!TextUtils.isEmpty(way.getAli()) && way.getAli().equals("1")) {
                rl_ali.setVisibility(View.VISIBLE);
            } else {
                rl_ali.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(way.getWx()) && way.getWx().equals("1")) {
                rl_wx.setVisibility(View.VISIBLE);
            } else {
                rl_wx.setVisibility(View.GONE);
            }

            // When both flags are "1", wx wins the default. For example, ali "1" and wx "1" give
            // rb_wx checked and type 2.
            if (!TextUtils.isEmpty(way.getWx()) && way.getWx().equals("1")) {
                rb_wx.setChecked(true);
                type = 2;
            } else if (!TextUtils.isEmpty(way.getAli()) && way.getAli().equals("1")) {
                rb_ali.setChecked(true);
                type = 1;
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnPayOperationListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        // The code itself unchecks the other radio button, so only one stays checked and type
        // matches it.
        switch (v.getId()) {
            case R.id.rb_ali:
            case R.id.rl_ali:
                type = 1;
                if (rb_wx.isChecked()) {
                    rb_wx.setChecked(false);
                }
                rb_ali.setChecked(true);
                break;
            case R.id.rb_wx:
            case R.id.rl_wx:
                type = 2;
                if (rb_ali.isChecked()) {
                    rb_ali.setChecked(false);
                }
                rb_wx.setChecked(true);
                break;
            case R.id.tv_pay:
                // This guard reads the radio buttons rather than type. With none checked, it shows
                // a toast asking the user to choose a payment method and returns without
                // dismissing.
                if (!rb_ali.isChecked() && !rb_wx.isChecked()) {
                    ToastUtils.showToast(mContext, "请选择支付方式");
                    return;
                }
                // Without a listener the dialog still closes, but nothing is reported.
                if (listener != null && type != -1) {
                    listener.onPayType(type, money);
                }
                dismiss();
                break;
        }
    }

    public void setListener(OnPayOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Receives 1 or 2, together with the unformatted money string given to the constructor.
     */
    public interface OnPayOperationListener {
        void onPayType(int type, String money);
    }
}
