/*
 * Shows the totals for a list of park records that await payment, and hands that same list back
 * through OnPayListener when the pay button is tapped. The constructor binds the views and sums
 * each record's fee, discount and real amounts into strings that start at "0.00". It then writes
 * the three labelled totals and decides whether the arrears tip is shown. The only click
 * registered here is the pay button, and it ends in dismiss.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成待支付订单之后支付
 */

public class BankPaySubmitDlg extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tv_total_un_discount_pay;
    private TextView tv_discount;
    private TextView tv_total_pay;
    private String total_un_discount = "0.00";
    private String total_discount = "0.00";
    private String total = "0.00";
    private TextView tv_pay_tips;

    public interface OnPayListener {
        void onPay(List<ParkRecord> mList);
    }

    private OnPayListener listener;
    private List<ParkRecord> mList = new ArrayList<>();

    public OnPayListener getListener() {
        return listener;
    }

    public void setListener(OnPayListener listener) {
        this.listener = listener;
    }

    /**
     * mList must not be null because it is iterated at once, and an empty list leaves all three
     * totals at 0.00. The tip is shown only when the last argument equals the arrears message
     * exactly. Null, empty or any other text hides it.
     */
    public BankPaySubmitDlg(@NonNull Context context, List<ParkRecord> mList, String toString) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.bank_pay_submit_dlg);
        this.mContext = context;
        this.mList = mList;
        tv_total_un_discount_pay = (TextView) findViewById(R.id.tv_total_un_discount_pay);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_total_pay = (TextView) findViewById(R.id.tv_total_pay);
        tv_pay_tips = (TextView) findViewById(R.id.tv_pay_tips);
        findViewById(R.id.tv_order_pay).setOnClickListener(this);
        for (ParkRecord data : mList) {
            // Each running total is passed through BigDecimalUtils.add with 2 as the last
            // argument. For example, two records with fees 5.00 and 3.50 take the first total from
            // 0.00 to 8.50.
            total_un_discount = BigDecimalUtils.add(total_un_discount, data.getFeeAmount(), 2);
            total_discount = BigDecimalUtils.add(total_discount, data.getDiscountAmount(), 2);
            total = BigDecimalUtils.add(total, data.getRealAmount(), 2);
        }
        tv_total_un_discount_pay.setText("应付总金额：" + total_un_discount);
        tv_discount.setText("优惠总金额：" + total_discount);
        tv_total_pay.setText("实付总金额：" + total);
        if (!TextUtils.isEmpty(toString) && toString.equals("当前存在欠费，不享受优惠活动!")) {
            tv_pay_tips.setVisibility(View.VISIBLE);
            tv_pay_tips.setText(toString);
        } else {
            tv_pay_tips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener gets the list that was passed to the constructor. Without a listener the
        // tap only closes the dialog.
        if (v.getId() == R.id.tv_order_pay) {
            if (listener != null) {
                listener.onPay(mList);
            }
        }
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

}
