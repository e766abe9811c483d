/*
 * Payment method picker for a BuyCardVipRecord. The constructor shows the charge, hides or
 * preselects the two methods flagged in PayWay, and wires four rows and their radio buttons to one
 * click handler. That handler keeps one radio button checked by hand. On tv_pay it turns the
 * checked button into a numeric string code, which it passes to OnPayWayOperationListener with the
 * record and parentType. Pressing pay with nothing selected shows a toast and leaves the dialog
 * open.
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
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.model.entity.PayWay;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.ToastUtils;

public class PayWayChooseDlg extends Dialog implements View.OnClickListener {
    private OnPayWayOperationListener listener;
    private Context mContext;
    /**
     * Each row wraps the radio button with the same suffix; both are registered, so tapping either
     * selects that method.
     */
    private RelativeLayout rl_ali, rl_wx, rl_gz_bank, rl_ali_wx;
    private RadioButton rb_ali, rb_wx, rb_gz_bank, rb_ali_wx;
    private BuyCardVipRecord buyCardVipRecord;
    private TextView tv_pay_amount, tv_pay_info;
    private String parentType;

    /**
     * buyCardVipRecord is dereferenced for its charge, so it must not be null. payWay may be null;
     * row visibility then stays as the layout defines it and nothing is preselected.
     */
    public PayWayChooseDlg(@NonNull Context context, BuyCardVipRecord buyCardVipRecord, String parentType, PayWay payWay) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.pay_way_choose_dlg);
        this.mContext = context;
        this.buyCardVipRecord = buyCardVipRecord;
        this.parentType = parentType;
        tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
        tv_pay_info = (TextView) findViewById(R.id.tv_pay_info);
        tv_pay_info.setText("\u505c\u8f66\u5361");
        // An empty charge shows the prefix followed by 0.00. Otherwise the charge goes through
        // BigDecimalUtils.add with "0.00" and 2 before the same prefix is put in front.
        tv_pay_amount.setText(TextUtils.isEmpty(buyCardVipRecord.getChargeMoney()) ? "\u00a5" + "0.00" : "\u00a5" + BigDecimalUtils.add(buyCardVipRecord.getChargeMoney(), "0.00", 2));
        rl_ali = (RelativeLayout) findViewById(R.id.rl_ali);
        rl_wx = (RelativeLayout) findViewById(R.id.rl_wx);
        rl_gz_bank = (RelativeLayout) findViewById(R.id.rl_gz_bank);
        rl_ali_wx = (RelativeLayout) findViewById(R.id.rl_ali_wx);
        rl_ali.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_gz_bank.setOnClickListener(this);
        rl_ali_wx.setOnClickListener(this);
        rb_ali = (RadioButton) findViewById(R.id.rb_ali);
        rb_wx = (RadioButton) findViewById(R.id.rb_wx);
        rb_gz_bank = (RadioButton) findViewById(R.id.rb_gz_bank);
        rb_ali_wx = (RadioButton) findViewById(R.id.rb_ali_wx);
        rb_gz_bank.setOnClickListener(this);
        rb_ali_wx.setOnClickListener(this);
        rb_ali.setOnClickListener(this);
        rb_wx.setOnClickListener(this);
        // Only the wx and ali rows depend on PayWay, and each is visible exactly when its flag
        // equals "1"; the gz_bank and ali_wx rows are never hidden or preselected here.
        // Preselection prefers wx. Flags wx="0", ali="1" hide the wx row and check rb_ali, while
        // wx="1", ali="1" check rb_wx only.
        if (null != payWay) {
            if (!TextUtils.isEmpty(payWay.getWx()) && payWay.getWx().equals("1")) {
                rl_wx.setVisibility(View.VISIBLE);
            } else {
                rl_wx.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(payWay.getAli()) && payWay.getAli().equals("1")) {
                rl_ali.setVisibility(View.VISIBLE);
            } else {
                rl_ali.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(payWay.getWx()) && payWay.getWx().equals("1")) {
                rb_wx.setChecked(true);
            } else if (!TextUtils.isEmpty(payWay.getAli()) && payWay.getAli().equals("1")) {
                rb_ali.setChecked(true);
            }
        }
        findViewById(R.id.tv_pay).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnPayWayOperationListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        // Row and radio button share a case, so tapping either selects the same method. Each
        // selection case unchecks the other three buttons before checking its own, which leaves
        // exactly one checked after any selection.
        switch (v.getId()) {
            case R.id.rl_ali:
            case R.id.rb_ali:
                if (rb_wx.isChecked()) {
                    rb_wx.setChecked(false);
                }
                if (rb_gz_bank.isChecked()) {
                    rb_gz_bank.setChecked(false);
                }
                if (rb_ali_wx.isChecked()) {
                    rb_ali_wx.setChecked(false);
                }
                rb_ali.setChecked(true);
                break;
            case R.id.rl_wx:
            case R.id.rb_wx:
                if (rb_ali.isChecked()) {
                    rb_ali.setChecked(false);
                }
                if (rb_gz_bank.isChecked()) {
                    rb_gz_bank.setChecked(false);
                }
                if (rb_ali_wx.isChecked()) {
                    rb_ali_wx.setChecked(false);
                }
                rb_wx.setChecked(true);
                break;
            case R.id.rl_gz_bank:
            case R.id.rb_gz_bank:
                if (rb_ali_wx.isChecked()) {
                    rb_ali_wx.setChecked(false);
                }
                if (rb_ali.isChecked()) {
                    rb_ali.setChecked(false);
                }
                if (rb_wx.isChecked()) {
                    rb_wx.setChecked(false);
                }
                rb_gz_bank.setChecked(true);
                break;
            case R.id.rl_ali_wx:
            case R.id.rb_ali_wx:
                if (rb_gz_bank.isChecked()) {
                    rb_gz_bank.setChecked(false);
                }
                if (rb_ali.isChecked()) {
                    rb_ali.setChecked(false);
                }
                if (rb_wx.isChecked()) {
                    rb_wx.setChecked(false);
                }
                rb_ali_wx.setChecked(true);
                break;
            case R.id.tv_pay:
                // With nothing checked, a toast is shown and the method returns before dismiss, so
                // the user can still choose.
                if (!rb_ali_wx.isChecked() && !rb_gz_bank.isChecked() && !rb_ali.isChecked() && !rb_wx.isChecked()) {
                    ToastUtils.showToast(mContext, "\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
                    return;
                } else {
                    if (listener != null && buyCardVipRecord != null) {
                        // Codes follow this order: wx "1", ali "2", ali_wx "3", gz_bank "4".
                        // parentType is passed on as the payEntity argument. If no listener is
                        // set, the dialog still closes without reporting.
                        if (rb_wx.isChecked()) {
                            listener.onSubmitPay(buyCardVipRecord, "1", parentType);
                        } else if (rb_ali.isChecked()) {
                            listener.onSubmitPay(buyCardVipRecord, "2", parentType);
                        } else if (rb_ali_wx.isChecked()) {
                            listener.onSubmitPay(buyCardVipRecord, "3", parentType);
                        } else if (rb_gz_bank.isChecked()) {
                            listener.onSubmitPay(buyCardVipRecord, "4", parentType);
                        }
                    }
                }
                dismiss();
                break;
        }
    }

    public void setListener(OnPayWayOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnPayWayOperationListener {
        void onSubmitPay(BuyCardVipRecord buyCardVipRecord, String payWay, String payEntity);
    }
}
