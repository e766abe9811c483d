/*
 * Payment screen for an illegal-parking record passed in the intent under QUERY_ILLEGAL_RECORD.
 * onClick keeps three pay options mutually exclusive. Pressing pay first asks
 * RecordPayStatePresenter for the record's state, and only state "0" sends either a bank cashier
 * request or a pay-info request. Each of these successes opens UIWebView for a result under
 * REQUEST_PAY_RESULT. onActivityResult and the EventBus WeChat callback then show a result alert.
 * Confirming a success alert sets RESULT_OK and finishes. The loading indicator and the pay
 * button's text and enabled flag mark a request in flight, and each pay-info and bank callback
 * restores them.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.model.entity.BankPay;
import com.elvetor.boxunpark.model.entity.IllegalParkRecord;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PayWay;
import com.elvetor.boxunpark.model.entity.WXPayInfo;
import com.elvetor.boxunpark.model.entity.event.OnWXPayResult;
import com.elvetor.boxunpark.presenter.BankTrialPresenter;
import com.elvetor.boxunpark.presenter.PayPresenter;
import com.elvetor.boxunpark.presenter.RecordPayStatePresenter;
import com.elvetor.boxunpark.presenter.view.BankTrialView;
import com.elvetor.boxunpark.presenter.view.PayView;
import com.elvetor.boxunpark.presenter.view.RecordPayStateView;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付界面,支付后返回:{@link android.app.Activity#RESULT_OK}为支付成功
 */
public class UIIllegalPaySubmit extends BaseActivity implements View.OnClickListener, PayView, BankTrialView, RecordPayStateView {

    /**
     * Request code for the payment web page. onActivityResult handles only results that carry this
     * code.
     */
    private static final int REQUEST_PAY_RESULT = 0X109;

    private TextView tv_title, tv_car_number, tv_park_name, tv_park_time, tv_total_pay, tv_order_pay;

    /**
     * Sent as the prepay free time argument of the bank cashier request. Nothing on this screen
     * changes it.
     */
    private String mPrepayFreeTime = "0";

    private AVLoadingIndicatorView pay_loading_view;

    private RadioButton rb_ali, rb_wx, rb_gz_bank;
    private RelativeLayout rl_ali, rl_wx, rl_gz_bank;

    public static final int SDK_PAY_FLAG = 1;

    /**
     * Intent extra key under which callers pass the IllegalParkRecord to this screen.
     */
    public final static String QUERY_ILLEGAL_RECORD = "query_illegal_record";

    private IllegalParkRecord illegalParkRecord;

    private PayPresenter presenter;
    private BankTrialPresenter bankTrialPresenter;

    private RecordPayStatePresenter statePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_illegal_pay_submit);
        illegalParkRecord = (IllegalParkRecord) getIntent().getSerializableExtra(QUERY_ILLEGAL_RECORD);
        // finish() does not stop onCreate, so initUI still runs with a null record. That is why
        // initUI and the pay path check the record for null again.
        if (illegalParkRecord == null) {
            ToastUtils.showToast(this, "数据异常");
            finish();
        }
        initUI();
    }

    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("缴费订单");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tv_car_number = findViewById(R.id.tv_car_number);
        tv_park_name = findViewById(R.id.tv_park_name);
        tv_park_time = findViewById(R.id.tv_park_time);
        tv_total_pay = findViewById(R.id.tv_total_pay);

        tv_order_pay = findViewById(R.id.tv_order_pay);
        tv_order_pay.setOnClickListener(this);

        pay_loading_view = findViewById(R.id.pay_loading_view);
        pay_loading_view.setIndicator("BallBeatIndicator");
        pay_loading_view.setIndicatorColor(getResources().getColor(R.color.app_color));
        // The indicator stays hidden until the record's state comes back as payable.
        pay_loading_view.hide();

        rl_ali = findViewById(R.id.rl_ali);
        rl_wx = findViewById(R.id.rl_wx);
        rl_gz_bank = findViewById(R.id.rl_gz_bank);

        rl_ali.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_gz_bank.setOnClickListener(this);

        rb_ali = findViewById(R.id.rb_ali);
        rb_wx = findViewById(R.id.rb_wx);
        rb_gz_bank = findViewById(R.id.rb_gz_bank);

        rb_ali.setOnClickListener(this);
        rb_wx.setOnClickListener(this);
        rb_gz_bank.setOnClickListener(this);

        // A null record leaves the detail fields empty and the total unset.
        if (illegalParkRecord != null) {
            tv_car_number.setText(illegalParkRecord.getCarNumber());
            tv_park_name.setText(illegalParkRecord.getParkName());
            tv_park_time.setText(illegalParkRecord.getInSiteTime());
            tv_total_pay.setText(BigDecimalUtils.add(illegalParkRecord.getFeeAmount(), "0.00", 2));
        }

        presenter = new PayPresenter(this, this);
        bankTrialPresenter = new BankTrialPresenter(this, this);
        statePresenter = new RecordPayStatePresenter(this, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                onBackPressed();
                break;
            case R.id.rb_ali:
            case R.id.rl_ali:
                // Picking an option unchecks the other two and enables the pay button. A row click
                // and a radio click lead to the same result.
                if (rb_wx.isChecked()) rb_wx.setChecked(false);
                if (rb_gz_bank.isChecked()) rb_gz_bank.setChecked(false);
                rb_ali.setChecked(true);
                tv_order_pay.setEnabled(true);
                break;
            case R.id.rb_wx:
            case R.id.rl_wx:
                if (rb_ali.isChecked()) rb_ali.setChecked(false);
                if (rb_gz_bank.isChecked()) rb_gz_bank.setChecked(false);
                rb_wx.setChecked(true);
                tv_order_pay.setEnabled(true);
                break;
            case R.id.rb_gz_bank:
            case R.id.rl_gz_bank:
                if (rb_wx.isChecked()) rb_wx.setChecked(false);
                if (rb_ali.isChecked()) rb_ali.setChecked(false);
                rb_gz_bank.setChecked(true);
                tv_order_pay.setEnabled(true);
                break;
            case R.id.tv_order_pay:
                // With no option checked, the state query is never sent.
                if (!rb_wx.isChecked() && !rb_ali.isChecked() && !rb_gz_bank.isChecked()) {
                    alert("请选择支付方式", null);
                    return;
                }
                //9:先查询订单状态，若可支付，根据选定的支付方式调用获取支付流水接口
                if (illegalParkRecord != null)
                    statePresenter.onRecordPayState(illegalParkRecord.getRecodeId(), "9");
                break;
        }
    }


    @Override
    public void onPayInfoSuccess(String payId) {
        pay_loading_view.hide();
        tv_order_pay.setText("立即支付");
        tv_order_pay.setEnabled(true);
        // An empty payId shows a retry alert instead of opening the payment page. pay_type is set
        // only for WeChat ("0") or Alipay ("1"), the two options that reach the pay-info request.
        if (!TextUtils.isEmpty(payId)) {
            Intent intent = new Intent(this, UIWebView.class);
            if (illegalParkRecord != null)
                intent.putExtra("pay_amount", BigDecimalUtils.sub(illegalParkRecord.getFeeAmount(), "0.00", 2));
            if (illegalParkRecord != null)
                intent.putExtra("pay_dept_id", illegalParkRecord.getDeptId());
            if (rb_wx.isChecked()) intent.putExtra("pay_type", "0"); //0：微信 ，1：支付宝
            else if (rb_ali.isChecked()) intent.putExtra("pay_type", "1"); //0：微信 ，1：支付宝
            intent.putExtra("pay_id", payId);
            startActivityForResult(intent, REQUEST_PAY_RESULT);
        } else alert("获取支付流水失败,请重试", null);
    }

    @Override
    public void onPayInfoFail(int err, String errMsg) {
        pay_loading_view.hide();
        tv_order_pay.setText("立即支付");
        tv_order_pay.setEnabled(true);
        alert(errMsg, null);
    }

    @Override
    public void onAmountTrialSuccess(List<ParkRecord> records, String payType) {

    }

    @Override
    public void onAmountTrialFail(int err, String errMsg) {

    }


    @Override
    public void onAliPaySuccess(String payMsg) {

    }

    @Override
    public void onAliPayFail(int err, String errMsg) {

    }

    @Override
    public void onWXPaySuccess(WXPayInfo wxPayInfo) {

    }

    @Override
    public void onWXPayFail(int err, String errMsg) {

    }

    @Override
    public void onPayWaySuccess(PayWay payWay, String incomeId) {
        // Each channel row is shown only when its flag equals "1". Null, empty or any other value
        // hides it, and a null payWay leaves all rows as they are.
        if (payWay != null) {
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
            if (!TextUtils.isEmpty(payWay.getGzbank()) && payWay.getGzbank().equals("1")) {
                rl_gz_bank.setVisibility(View.VISIBLE);
            } else {
                rl_gz_bank.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPayWayFail(int err, String errMsg) {
        // On failure the rows keep their current visibility and only the message is shown.
        alert(errMsg, null);
    }

    @Override
    public void onBankCashierJumpSuccess(BankPay bankPay) {
        // Restores the pay button and hides the indicator before checking the response, so a bad
        // response does not leave the screen stuck.
        pay_loading_view.hide();
        tv_order_pay.setText("立即支付");
        tv_order_pay.setEnabled(true);
        //跳转至银行H5页面
        if (bankPay != null && !TextUtils.isEmpty(bankPay.getPageUrl())) {
            Intent intent = new Intent(this, UIWebView.class);
            intent.putExtra("pay_bank_url", bankPay.getPageUrl());
            intent.putExtra("bank_pay", bankPay);
            startActivityForResult(intent, REQUEST_PAY_RESULT);
        } else ToastUtils.showToast(this, "数据异常");
    }

    @Override
    public void onBankCashierJumpFail(int err, String errMsg) {
        pay_loading_view.hide();
        tv_order_pay.setText("立即支付");
        tv_order_pay.setEnabled(true);
        // Bank failures are shown as a toast, while pay-info failures use an alert.
        ToastUtils.showToast(this, errMsg);
    }

    @Override
    public void onRecordPayStateSuccess(String payState) {
        // "0" means payable and "1" means already paid. Any other value, or an empty one, does
        // nothing and leaves the button enabled.
        if (!TextUtils.isEmpty(payState) && payState.equals("0")) {
            // The button is blanked and disabled while the request runs, so the user cannot submit
            // twice. The pay-info or bank callback re-enables it.
            pay_loading_view.show();
            tv_order_pay.setText("");
            tv_order_pay.setEnabled(false);
            // The bank option asks for the bank cashier page, with the record in the park-record
            // form that the request reads; WeChat and Alipay request pay info.
            if (illegalParkRecord != null && rb_gz_bank.isChecked())
                bankTrialPresenter.onBankCashierJump(Collections.singletonList(Http.GSON.fromJson(Http.GSON.toJson(illegalParkRecord), ParkRecord.class)), false, mPrepayFreeTime, "");
            else if (illegalParkRecord != null && (rb_wx.isChecked() || rb_ali.isChecked()))
                presenter.onPayInfoIllegal(BigDecimalUtils.add(illegalParkRecord.getFeeAmount(), "0.00", 2), illegalParkRecord, "", "", "0.00", "");
        } else if (!TextUtils.isEmpty(payState) && payState.equals("1")) {
            // An already-paid record is reported to the caller as RESULT_OK, the same as a fresh
            // payment.
            alert("该订单已支付", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    public void onRecordPayStateFail(int err, String errMsg) {
        // The button state is untouched, because the loading state is set only after a "0" state
        // arrives.
        alert(errMsg, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK or without data are ignored. Only payResult "success" gives
        // the success alert with its finishing listener. Any other value shows "支付失败" with no
        // listener, so the screen stays open for another attempt.
        if (requestCode == REQUEST_PAY_RESULT && resultCode == RESULT_OK) {
            if (data != null) {
                String payResult = data.getStringExtra("payResult");
                String tip = "支付失败";
                View.OnClickListener listener = null;
                if (!TextUtils.isEmpty(payResult) && payResult.equals("success")) {
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    };
                    tip = "支付成功";
                }
                alert(tip, listener);
            }
        }
    }

    /**
     * 微信支付回调 在主线程执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayResult(OnWXPayResult result) {
        // Only result code 0 counts as success. Other codes and a null event show nothing.
        if (result != null && result.getResult() == 0) {
            alert("支付成功", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }


}
