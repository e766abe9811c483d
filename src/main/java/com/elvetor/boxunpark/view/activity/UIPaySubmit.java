/*
 * Shows a payment order for either a parking record or an illegal-parking record and lets the user
 * pick a pay method, apply a coupon and submit. onCreate reads the record from the intent, and
 * initUI fills the screen and asks the presenters for pay methods, coupons and park rules. Their
 * callbacks decide which pay rows are shown and reset the discount and total. On submit, the
 * record's pay state is checked first. Only then is a payment entry created, which either finishes
 * at once (points) or opens UIWebView, whose result comes back through onActivityResult.
 * parkRecord can be replaced by a bank trial result, while mOrgParkRecord keeps the record that
 * came in.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.BankPay;
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.model.entity.IllegalParkRecord;
import com.elvetor.boxunpark.model.entity.NewPayEntryResult;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PayWay;
import com.elvetor.boxunpark.model.entity.PointInfo;
import com.elvetor.boxunpark.model.entity.Rule;
import com.elvetor.boxunpark.model.entity.UseCoupon;
import com.elvetor.boxunpark.model.entity.WXPayInfo;
import com.elvetor.boxunpark.presenter.BankTrialPresenter;
import com.elvetor.boxunpark.presenter.CouponPresenter;
import com.elvetor.boxunpark.presenter.NearParkPresenter;
import com.elvetor.boxunpark.presenter.NewPayEntryPresenter;
import com.elvetor.boxunpark.presenter.ParkPaySupportPresenter;
import com.elvetor.boxunpark.presenter.PayPresenter;
import com.elvetor.boxunpark.presenter.PointInfoPresenter;
import com.elvetor.boxunpark.presenter.PointPayPresenter;
import com.elvetor.boxunpark.presenter.RecordPayStatePresenter;
import com.elvetor.boxunpark.presenter.UseCouponPresenter;
import com.elvetor.boxunpark.presenter.view.BankTrialView;
import com.elvetor.boxunpark.presenter.view.CouponReceiveView;
import com.elvetor.boxunpark.presenter.view.NearParkView;
import com.elvetor.boxunpark.presenter.view.NewPayEntryView;
import com.elvetor.boxunpark.presenter.view.ParkPaySupportView;
import com.elvetor.boxunpark.presenter.view.PayView;
import com.elvetor.boxunpark.presenter.view.PointInfoView;
import com.elvetor.boxunpark.presenter.view.PointPayView;
import com.elvetor.boxunpark.presenter.view.RecordPayStateView;
import com.elvetor.boxunpark.presenter.view.UseCouponView;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费界面-提交缴费订单
 */
@Deprecated
public class UIPaySubmit extends BaseActivity implements View.OnClickListener,
        UseCouponView, PayView, CouponReceiveView, BankTrialView, NearParkView, PointInfoView, PointPayView, RecordPayStateView, ParkPaySupportView, NewPayEntryView {

    /**
     * Request code for UIUseCouponActivity; its result carries the chosen CouponReceive and is
     * handled in onActivityResult.
     */
    private static final int REQUEST_CHOOSE_COUPON = 0x108;
    /**
     * Request code shared by every UIWebView launch (wx, ali and bank), so onActivityResult
     * handles all online payment results on one path.
     */
    private static final int REQUEST_PAY_RESULT = 0x109;
    /**
     * Intent extra key for the ParkRecord; it is read in onCreate and also passed on to the coupon
     * picker under the same key.
     */
    public static final String QUERY_RECORD = "query_record";
    /**
     * Intent extra key for the IllegalParkRecord; it is only used when no ParkRecord is present.
     */
    public static final String QUERY_ILLEGAL_RECORD = "query_illegal_record";
    private TextView tv_title;
    private TextView tv_park_name;
    private TextView tv_car_number;
    private TextView tv_stop_time;
    private TextView tv_coupon_tips;
    private ImageView iv_more;
    private TextView tv_discount;
    private RelativeLayout rl_coupon;
    private RelativeLayout ll_rules;
    private TextView tv_park_rule;
    private ImageView iv_more_2;
    private TextView tv_total_pay;
    private TextView tv_total_tips;
    /**
     * Spinner shown in place of the pay button text while a submit request is in flight; see
     * payBtnState.
     */
    private AVLoadingIndicatorView pay_loading_view;
    private TextView tv_order_pay;
    private RadioButton rb_ali;
    private RadioButton rb_wx;
    private RadioButton rb_gz_bank;
    /**
     * Each pay method has a clickable row and a radio button; both are wired to onClick and share
     * one case, so tapping either selects the method.
     */
    private RelativeLayout rl_wx;
    private RelativeLayout rl_ali;
    private RelativeLayout rl_gz_bank;

    private RadioButton rb_point;
    private RelativeLayout rl_point;
    private TextView tv_point;
    private TextView tv_point_tips;
    private ImageView iv_pay_point;

    /**
     * Record currently being paid. It starts as the intent record, but onAmountTrialSuccess may
     * swap in the trial result, and each pay-method click resets it to mOrgParkRecord.
     */
    private ParkRecord parkRecord;
    /**
     * Used only when no ParkRecord was passed; for it the coupon row is hidden and payment goes
     * through payPresenter.onPayInfoIllegal.
     */
    private IllegalParkRecord illegalParkRecord;
    // 选择的优惠券，没有时，是null
    private CouponReceive couponReceive;
    private IWXAPI api;
    private NearParkPresenter nearParkPresenter;
    private PayPresenter payPresenter;
    private CouponPresenter couponPresenter;
    private UseCouponPresenter useCouponPresenter;
    private BankTrialPresenter bankTrialPresenter;
    // 优惠券ID
    private String couponId;
    // 优惠券编号
    private String couponCode;
    private PointInfoPresenter pointInfoPresenter;
    private PointPayPresenter pointPayPresenter;
    private RecordPayStatePresenter recordPayStatePresenter;
    /**
     * Discount as decimal text; it is subtracted from the base amount when building pay_amount and
     * sent with each payment entry, so every method switch must reset or recompute it.
     */
    private String discountAmount = "0.00";
    /**
     * Last pay-method flags from onPayWaySuccess, kept so onParkPaySupportSuccess can rebuild the
     * wx/ali/point rows when the park does not support the bank.
     */
    private PayWay mPayWay = null;
    /**
     * Result of the last applied coupon; it is kept across method switches, so going back to wx or
     * ali restores the coupon total after bank or point zeroed it.
     */
    private UseCoupon mUseCoupon;
    private ParkPaySupportPresenter parkPaySupportPresenter;
    /**
     * Point balance from onPointInfoSuccess; while null, the point-click handler skips its balance
     * check.
     */
    private PointInfo mPointInfo = null;
    /**
     * Unmodified intent record; it is used for point-balance checks and to undo the bank trial
     * swap of parkRecord.
     */
    private ParkRecord mOrgParkRecord;
    /**
     * Minutes shown in the prepay success message; it stays "0" unless the first park rule
     * supplies a value.
     */
    private String mPrepayFreeTime = "0";
    private NewPayEntryPresenter newPayEntryPresenter;

    /**
     * Reads the record extras before building the UI. When both are missing, finish() is called
     * but the method does not return, so initUI still runs; its record branches each check for
     * null.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_pay_submit);
        Intent intent = getIntent();
        parkRecord = (ParkRecord) intent.getSerializableExtra(QUERY_RECORD);
        mOrgParkRecord = parkRecord;
        illegalParkRecord = (IllegalParkRecord) intent.getSerializableExtra(QUERY_ILLEGAL_RECORD);
        if (parkRecord == null && illegalParkRecord == null) {
            ToastUtils.showToast(this, "数据异常");
            finish();
        }
        initUI();
    }

    /**
     * Binds every view and listener, fills car, park, stop time and total from whichever record is
     * present, then creates the presenters. For a park record it starts the pay-way, coupon and
     * rule requests whose callbacks drive the rest of the screen.
     */
    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("缴费订单");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_park_name = (TextView) findViewById(R.id.tv_park_name);

        ll_rules = (RelativeLayout) findViewById(R.id.ll_rules);
        tv_park_rule = (TextView) findViewById(R.id.tv_park_rule);
        iv_more_2 = (ImageView) findViewById(R.id.iv_more_2);
        tv_park_rule.setOnClickListener(this);
        iv_more_2.setOnClickListener(this);

        tv_stop_time = (TextView) findViewById(R.id.tv_stop_time);
        tv_coupon_tips = (TextView) findViewById(R.id.tv_coupon_tips);
        iv_more = (ImageView) findViewById(R.id.iv_more);

        tv_total_pay = (TextView) findViewById(R.id.tv_total_pay);
        tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
        tv_order_pay.setOnClickListener(this);
        pay_loading_view = (AVLoadingIndicatorView) findViewById(R.id.pay_loading_view);
        // Loading indicator stays hidden until payBtnState(false) is called on submit.
        pay_loading_view.setIndicator("BallBeatIndicator");
        pay_loading_view.setIndicatorColor(getResources().getColor(R.color.app_color));
        pay_loading_view.hide();
        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);

        rl_ali = (RelativeLayout) findViewById(R.id.rl_ali);
        rl_wx = (RelativeLayout) findViewById(R.id.rl_wx);
        rl_gz_bank = (RelativeLayout) findViewById(R.id.rl_gz_bank);

        rl_ali.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_gz_bank.setOnClickListener(this);

        rb_ali = (RadioButton) findViewById(R.id.rb_ali);
        rb_wx = (RadioButton) findViewById(R.id.rb_wx);
        rb_gz_bank = (RadioButton) findViewById(R.id.rb_gz_bank);

        rb_ali.setOnClickListener(this);
        rb_wx.setOnClickListener(this);
        rb_gz_bank.setOnClickListener(this);

        tv_pay_tips = (TextView) findViewById(R.id.tv_pay_tips);

        rb_point = (RadioButton) findViewById(R.id.rb_point);
        rl_point = (RelativeLayout) findViewById(R.id.rl_point);
        iv_pay_point = (ImageView) findViewById(R.id.iv_pay_point);
        tv_point_tips = (TextView) findViewById(R.id.tv_point_tips);
        tv_point = (TextView) findViewById(R.id.tv_point);
        rb_point.setOnClickListener(this);
        rl_point.setOnClickListener(this);

        // Only a park record gets a stop time, a coupon row and a rule lookup; nearParkPresenter
        // is created here only, so it exists only in this case.
        if (parkRecord != null) {
            nearParkPresenter = new NearParkPresenter(this, this);
            tv_car_number.setText(parkRecord.getCarNumber());
            tv_park_name.setText(parkRecord.getParkName());

            // Stop time is text in minutes; empty text or unparsable text falls back to 0, which
            // shows "0分钟".
            long minites = 0;
            try {
                minites = Long.valueOf(TextUtils.isEmpty(parkRecord.getStopTime()) ? "0" : parkRecord.getStopTime());
            } catch (NumberFormatException e) {
                minites = 0;
            }
            // Example: 1530 minutes gives day 1, hour (1530-1440)/60 = 1 and minute 1530%60 = 30,
            // so "1天1小时30分钟"; 150 minutes takes the next branch and gives "2小时30分钟".
            if (minites >= 1440) {
                // 如果停车时长大于1天，再计算天；
                long day = minites / (24 * 60);
                long hour = (minites - day * 24 * 60) / 60;
                long minite = minites % 60;
                tv_stop_time.setText(day + "天" + hour + "小时" + minite + "分钟");
            } else if (minites >= 60) {
                // 如果停车时长大于一个小时，再计算小时；
                long hour = minites / 60;
                long minite = minites % 60;
                tv_stop_time.setText(hour + "小时" + minite + "分钟");
            } else {
                // 不到1小时，计算分钟；
                tv_stop_time.setText(minites + "分钟");
            }
            // isOutSite "1" bills the arrears amount and "0" the fee amount; any other value
            // leaves the total text unchanged. The same choice is repeated wherever the total is
            // reset.
            if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
                tv_total_pay.setText(BigDecimalUtils.add(parkRecord.getArrearsAmount(), "0.00", 2));
            } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {
                tv_total_pay.setText(BigDecimalUtils.add(parkRecord.getFeeAmount(), "0.00", 2));
            }
            // The row is visible, but its click listeners are only attached in
            // onCouponReceiveSuccess once coupons are reported, so it does nothing until then.
            rl_coupon.setVisibility(View.VISIBLE);
            // Rule list supplies mPrepayFreeTime through getRuleListSuccess.
            nearParkPresenter.getRuleList(parkRecord.getParkId());
        } else {
            if (illegalParkRecord != null) {
                tv_car_number.setText(illegalParkRecord.getCarNumber());
                tv_park_name.setText(illegalParkRecord.getParkName());
                tv_total_pay.setText(BigDecimalUtils.add(illegalParkRecord.getFeeAmount(), "0.00", 2));

                // 隐藏优惠券
                rl_coupon.setVisibility(View.GONE);
            }
        }

        tv_total_tips = (TextView) findViewById(R.id.tv_total_tips);
        // The label is "合计：¥ ". Characters 0 to 3 ("合计：") are coloured black and character 3 to 4
        // ("¥") in the app colour; the trailing space is left uncoloured.
        SpannableStringBuilder style = new SpannableStringBuilder("合计：¥ ");
        ForegroundColorSpan textColor = new ForegroundColorSpan(getResources().getColor(R.color.black));
        ForegroundColorSpan whiteColor = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
        style.setSpan(textColor, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(whiteColor, 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_total_tips.setText(style);

        tv_discount = (TextView) findViewById(R.id.tv_discount);
        // discountAmount is still "0.00" here, so the discount line starts at zero.
        tv_discount.setText("优惠：¥" + BigDecimalUtils.add(discountAmount, "0.00", 2));

        // Presenters are created after the record branch, so nearParkPresenter is the only one
        // that may already exist when getRuleList is called above.
        payPresenter = new PayPresenter(this, this);
        bankTrialPresenter = new BankTrialPresenter(this, this);
        couponPresenter = new CouponPresenter(this, this);
        useCouponPresenter = new UseCouponPresenter(this, this);
        pointInfoPresenter = new PointInfoPresenter(this, this);
        pointPayPresenter = new PointPayPresenter(this, this);
        recordPayStatePresenter = new RecordPayStatePresenter(this, this);
        newPayEntryPresenter = new NewPayEntryPresenter(this, this);
        parkPaySupportPresenter = new ParkPaySupportPresenter(this, this);

        // No pay-way or coupon request is made for an illegal record, so none of the pay-way
        // callbacks adjust its rows.
        if (parkRecord != null) {
            // 获取支付方式
            payPresenter.onPayWay(parkRecord);
            couponPresenter.getCouponList("1", parkRecord.getParkId(),parkRecord.getRecodeId());
        }
    }

    /**
     * Applies the bank option: it hides coupons, zeroes the discount, resets the total to the base
     * amount and asks bankTrialPresenter for a trial amount. onAmountTrialSuccess then overwrites
     * the discount and total and replaces parkRecord.
     */
    private void checkGZBank() {
        rl_coupon.setVisibility(View.GONE);
        discountAmount = "0.00";
        tv_discount.setText("优惠：¥" + BigDecimalUtils.add(discountAmount, "0.00", 2));
        if (parkRecord == null) {
            return;
        }
        if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
            tv_total_pay.setText(BigDecimalUtils.add(parkRecord.getArrearsAmount(), "0.00", 2));
        } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {
            tv_total_pay.setText(BigDecimalUtils.add(parkRecord.getFeeAmount(), "0.00", 2));
        }
        List<ParkRecord> recordList = new ArrayList<>();
        if (parkRecord == null) {
            return;
        }
        recordList.add(parkRecord);
        // isOutSite "1" is sent as not-prepay, and every other value, including empty, as prepay.
        boolean isPrepay = true;
        if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
            isPrepay = false;
        } else {
            isPrepay = true;
        }
        // The trial runs on a one-element list holding the current record; the second argument is
        // passed as null.
        bankTrialPresenter.onAmountTrial(recordList, null, isPrepay);
    }

    /**
     * Back always reports RESULT_OK to the caller, the same as the title-bar return button.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * Handles the coupon picker and the UIWebView payment screen. A coupon choice is sent to
     * useCouponPresenter, and a payment result ends in an alert whose dismissal finishes with
     * RESULT_OK only on success.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_COUPON) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (data == null) {
                return;
            }
            // The picker returns the coupon under "CouponReceive"; a missing object shows "数据异常"
            // and leaves the current discount as is.
            couponReceive = (CouponReceive) data.getSerializableExtra("CouponReceive");
            if (couponReceive != null) {
                // The coupon is applied against the same base amount the total shows: arrears for
                // isOutSite "1", fee otherwise.
                if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
                    useCouponPresenter.useCoupon(couponReceive.getLogId(),
                            parkRecord.getRecodeId(), parkRecord.getArrearsAmount());
                } else {
                    useCouponPresenter.useCoupon(couponReceive.getLogId(),
                            parkRecord.getRecodeId(), parkRecord.getFeeAmount());
                }
            } else {
                alert("数据异常", null);
            }
        } else if (requestCode == REQUEST_PAY_RESULT) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (data == null) {
                return;
            }
            // Only the exact string "success" counts as paid; anything else, including a missing
            // extra, shows the failure alert and keeps the screen open.
            String payResult = data.getStringExtra("payResult");
            if (!TextUtils.isEmpty(payResult) && payResult.equals("success")) {
                // 支付成功
                if (parkRecord != null && !TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {
                    alert("支付成功,请在" + (TextUtils.isEmpty(mPrepayFreeTime) ? "" : mPrepayFreeTime) + "分钟内离场", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } else if (parkRecord == null || (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1"))) {
                    alert("支付成功", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            } else {
                // 支付失败
                alert("支付失败", null);
            }
        }
    }

    /**
     * The NearParkView callbacks from here to getRuleListSuccess have empty bodies; only the
     * rule-list callbacks are used.
     */
    @Override
    public void getNearParkSuccess(List<ParkInfoOrg> mParkList, int index) {

    }

    @Override
    public void getMoreNearParkSuccess(List<ParkInfoOrg> mParkList, int index) {

    }

    @Override
    public void getMoreSearchParkSuccess(List<ParkInfoOrg> mParkList, int index) {

    }

    @Override
    public void getNearParkListSuccess(List<ParkInfoOrg> mParkList, int index) {

    }

    @Override
    public void getSearchParkSuccess(List<ParkInfoOrg> mParkList, int index) {

    }

    @Override
    public void getNearParkFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void getMoreNearParkFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void getMoreSearchParkFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void getNearParkListFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void getSearchParkFailed(int errorCode, String errorMsg) {

    }

    /**
     * Only the first rule is read; a null or empty list leaves mPrepayFreeTime at its previous
     * value, "0" by default.
     */
    @Override
    public void getRuleListSuccess(ParkInfoOrg mPark, List<Rule> ruleList, int index) {
        if (ruleList != null) {
            if (ruleList.size() > 0) {
                Rule mRule = ruleList.get(0);
                mPrepayFreeTime = mRule.getPrepayFreeTime();
            }
        }
    }

    /**
     * A rule failure only shows a toast and does not stop payment.
     */
    @Override
    public void getRuleListFailed(int errorCode, String errorMsg) {
        ToastUtils.showToast(this, errorMsg);
    }

    /**
     * Dispatches taps for return, coupon, rules, the four pay methods and the pay button. The four
     * radio buttons are kept exclusive by hand, so each method case unchecks the other three
     * before checking its own.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_app_return:
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            // These ids only reach here after onCouponReceiveSuccess attaches the listeners; the
            // picker receives the current parkRecord.
            case R.id.tv_coupon_tips:
            case R.id.rl_coupon:
            case R.id.iv_more:
                intent = new Intent(this, UIUseCouponActivity.class);
                intent.putExtra(QUERY_RECORD, parkRecord);
                startActivityForResult(intent, REQUEST_CHOOSE_COUPON);
                break;
            // Rules are only viewable for a park record, keyed by its park id.
            case R.id.tv_park_rule:
            case R.id.iv_more_2:
                if (parkRecord == null) {
                    break;
                }
                Intent mIntent = new Intent(getActivity(), UIRulesActivity.class);
                mIntent.putExtra("query_park_id", parkRecord.getParkId());
                startActivity(mIntent);
                break;
            // Choosing ali clears the bank trial by restoring mOrgParkRecord, shows coupons again
            // and recomputes the total from mUseCoupon if one was applied, otherwise from the base
            // amount.
            case R.id.rb_ali:
            case R.id.rl_ali:
                tv_pay_tips.setVisibility(View.GONE);
                parkRecord = mOrgParkRecord;
                if (rb_wx.isChecked()) {
                    rb_wx.setChecked(false);
                }
                if (rb_gz_bank.isChecked()) {
                    rb_gz_bank.setChecked(false);
                }
                if (rb_point.isChecked()) {
                    rb_point.setChecked(false);
                }
                rb_ali.setChecked(true);
                if (parkRecord != null) {
                    rl_coupon.setVisibility(View.VISIBLE);
                    // Example: an old fee of 10.00 and a new fee of 7.50 give a discount of 2.50
                    // and a total of 7.50.
                    if (mUseCoupon != null) {
                        discountAmount = BigDecimalUtils.sub(mUseCoupon.getOldFee(), mUseCoupon.getNewFee(), 2);
                        tv_coupon_tips.setText("优惠金额：" + discountAmount);
                        tv_discount.setText("优惠：¥" + BigDecimalUtils.add(discountAmount, "0.00", 2));
                        tv_total_pay.setText(BigDecimalUtils.add(mUseCoupon.getNewFee(), "0.00", 2));
                    } else {
                        discountAmount = "0.00";
                        tv_discount.setText("优惠：¥" + BigDecimalUtils.add(discountAmount, "0.00", 2));
                        if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
                            tv_total_pay.setText(BigDecimalUtils.add(parkRecord.getArrearsAmount(), "0.00", 2));
                        } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {
                            tv_total_pay.setText(BigDecimalUtils.add(parkRecord.getFeeAmount(), "0.00", 2));
                        }
                    }
                }
                break;
            // Same recomputation as the ali case, with wx as the checked method.
            case R.id.rb_wx:
            case R.id.rl_wx:
                tv_pay_tips.setVisibility(View.GONE);
                parkRecord = mOrgParkRecord;
                if (rb_ali.isChecked()) {
                    rb_ali.setChecked(false);
                }
                if (rb_gz_bank.isChecked()) {
                    rb_gz_bank.setChecked(false);
                }
                if (rb_point.isChecked()) {
                    rb_point.setChecked(false);
                }
                rb_wx.setChecked(true);
                if (parkRecord != null) {
                    rl_coupon.setVisibility(View.VISIBLE);
                    if (mUseCoupon != null) {
                        discountAmount = BigDecimalUtils.sub(mUseCoupon.getOldFee(), mUseCoupon.getNewFee(), 2);
                        tv_coupon_tips.setText("优惠金额：" + discountAmount);
                        tv_discount.setText("优惠：¥" + BigDecimalUtils.add(discountAmount, "0.00", 2));
                        tv_total_pay.setText(BigDecimalUtils.add(mUseCoupon.getNewFee(), "0.00", 2));
                    } else {
                        discountAmount = "0.00";
                        tv_discount.setText("优惠：¥" + BigDecimalUtils.add(discountAmount, "0.00", 2));
                        if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
                            tv_total_pay.setText(BigDecimalUtils.add(parkRecord.getArrearsAmount(), "0.00", 2));
                        } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {
                            tv_total_pay.setText(BigDecimalUtils.add(parkRecord.getFeeAmount(), "0.00", 2));
                        }
                    }
                }
                break;
            // The bank path restores the original record first, so checkGZBank trials the
            // untouched amounts.
            case R.id.rb_gz_bank:
            case R.id.rl_gz_bank:
                tv_pay_tips.setVisibility(View.GONE);
                parkRecord = mOrgParkRecord;
                if (rb_point.isChecked()) {
                    rb_point.setChecked(false);
                }
                if (rb_wx.isChecked()) {
                    rb_wx.setChecked(false);
                }
                if (rb_ali.isChecked()) {
                    rb_ali.setChecked(false);
                }
                rb_gz_bank.setChecked(true);
                checkGZBank();
                break;
            // Point selection is refused before any state changes when the balance is too small.
            // It zeroes the discount and hides coupons but keeps mUseCoupon for a later switch
            // back.
            case R.id.rb_point:
            case R.id.rl_point:
                tv_pay_tips.setVisibility(View.GONE);
                if (mPointInfo != null) {
                    if (!TextUtils.isEmpty(mOrgParkRecord.getIsOutSite()) && mOrgParkRecord.getIsOutSite().equals("1")) {
                        // Example: arrears of 12.50 times 10 gives 125; with a usable score of 100
                        // the alert shows and the current selection stays.
                        if (Double.valueOf(mOrgParkRecord.getArrearsAmount()) * 10 > mPointInfo.getUsableScore().doubleValue()) {

                            alert("账户宾点不够支付当前停车费用，请选择其他支付", null);
                            return;
                        }
                    } else if (!TextUtils.isEmpty(mOrgParkRecord.getIsOutSite()) && mOrgParkRecord.getIsOutSite().equals("0")) {
                        if (Double.valueOf(mOrgParkRecord.getFeeAmount()) * 10 > mPointInfo.getUsableScore().doubleValue()) {

                            alert("账户宾点不够支付当前停车费用，请选择其他支付", null);
                            return;
                        }
                    }
                }
                parkRecord = mOrgParkRecord;
                if (rb_gz_bank.isChecked()) {
                    rb_gz_bank.setChecked(false);
                }
                if (rb_wx.isChecked()) {
                    rb_wx.setChecked(false);
                }
                if (rb_ali.isChecked()) {
                    rb_ali.setChecked(false);
                }
                rb_point.setChecked(true);
                rl_coupon.setVisibility(View.GONE);
                discountAmount = "0.00";
                tv_discount.setText("优惠：¥" + BigDecimalUtils.add(discountAmount, "0.00", 2));
                if (parkRecord == null) {
                    break;
                }
                if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
                    tv_total_pay.setText(BigDecimalUtils.add(parkRecord.getArrearsAmount(), "0.00", 2));
                } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {
                    tv_total_pay.setText(BigDecimalUtils.add(parkRecord.getFeeAmount(), "0.00", 2));
                }
                break;
            // Submit first requires a checked method, then asks for the record's pay state; the
            // actual payment entry is only created in onRecordPayStateSuccess.
            case R.id.tv_order_pay:
                if (!rb_wx.isChecked() && !rb_ali.isChecked() && !rb_gz_bank.isChecked() && !rb_point.isChecked()) {
                    alert("请选择支付方式", null);
                    return;
                }
                // The second argument is "1" for a park record and "9" for an illegal record.
                if (parkRecord != null) {
                    recordPayStatePresenter.onRecordPayState(parkRecord.getRecodeId(), "1");
                } else if (illegalParkRecord != null) {
                    recordPayStatePresenter.onRecordPayState(illegalParkRecord.getRecodeId(), "9");
                }
                // The button stays disabled until one of the pay-state, payment-entry or pay-info
                // callbacks calls payBtnState(true).
                payBtnState(false);
                break;
        }
    }

    /**
     * true shows the "立即支付" button and hides the spinner; false blanks the text, disables the
     * button and shows the spinner.
     */
    private void payBtnState(boolean isEnable) {
        if (isEnable) {
            pay_loading_view.hide();
            this.tv_order_pay.setText("立即支付");
            this.tv_order_pay.setEnabled(true);
        } else {
            pay_loading_view.show();
            this.tv_order_pay.setText("");
            this.tv_order_pay.setEnabled(false);
        }
    }

    /**
     * Branches on index, not on the list: a positive index attaches the coupon click listeners and
     * a zero or negative index removes them, so the picker cannot open when nothing is usable.
     */
    @Override
    public void onCouponReceiveSuccess(List<CouponReceive> couponReceiveList, int index) {
        if (index > 0) {
            this.tv_coupon_tips.setText("有可使用优惠券");
            this.tv_coupon_tips.setOnClickListener(this);
            rl_coupon.setOnClickListener(this);
            iv_more.setOnClickListener(this);
        } else {
            this.tv_coupon_tips.setText("暂无可使用优惠券");
            this.tv_coupon_tips.setOnClickListener(null);
            rl_coupon.setOnClickListener(null);
            iv_more.setOnClickListener(null);
        }
    }

    /**
     * Paging callbacks for coupons are not used on this screen.
     */
    @Override
    public void onMoreCouponReceiveSuccess(List<CouponReceive> couponReceiveList, int index) {

    }

    @Override
    public void onCouponReceiveFailed(int errorCode, String errorMsg) {
        alert(errorMsg, null);
    }

    @Override
    public void onMoreCouponReceiveFailed(int errorCode, String errorMsg) {

    }

    /**
     * Stores the coupon result so method switches can restore it. The discount is old fee minus
     * new fee and the total becomes the new fee.
     */
    @Override
    public void onUseCouponSuccess(UseCoupon useCoupon) {
        if (useCoupon != null) {
            mUseCoupon = useCoupon;
            discountAmount = BigDecimalUtils.sub(useCoupon.getOldFee(), useCoupon.getNewFee(), 2);
            tv_coupon_tips.setText("优惠金额：" + discountAmount);
            tv_discount.setText("优惠：¥" + BigDecimalUtils.add(discountAmount, "0.00", 2));
            tv_total_pay.setText(BigDecimalUtils.add(useCoupon.getNewFee(), "0.00", 2));
        } else {
            alert("数据异常", null);
        }
    }

    @Override
    public void onUseCouponFailed(int errorCode, String errorMsg) {
        alert(errorMsg, null);
    }

    /**
     * A bank flag of "1" either defers to the per-park support check when the sub flag is also "1"
     * or makes the bank the only visible method. Otherwise wx, ali and point rows follow their own
     * "1" flags, and wx is preselected over ali.
     */
    @Override
    public void onPayWaySuccess(PayWay mPayWay, String errorMsg) {
        if (mPayWay != null) {
            this.mPayWay = mPayWay;
            if (!TextUtils.isEmpty(mPayWay.getGzbank()) && mPayWay.getGzbank().equals("1")) {
                if (!TextUtils.isEmpty(mPayWay.getGzbankSub()) && mPayWay.getGzbankSub().equals("1")) {
                    // The layout is settled later in onParkPaySupportSuccess, which reuses the
                    // mPayWay stored above.
                    parkPaySupportPresenter.isParkGZPay(parkRecord.getParkId());
                } else {
                    rl_gz_bank.setVisibility(View.VISIBLE);
                    rb_gz_bank.setChecked(true);
                    checkGZBank();
                    rl_wx.setVisibility(View.GONE);
                    rl_ali.setVisibility(View.GONE);
                    rl_point.setVisibility(View.GONE);
                }
            } else {
                // Without the bank flag, the bank row is hidden and each other row is shown only
                // when its flag equals "1".
                rl_gz_bank.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mPayWay.getWx()) && mPayWay.getWx().equals("1")) {
                    rl_wx.setVisibility(View.VISIBLE);
                } else {
                    rl_wx.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mPayWay.getAli()) && mPayWay.getAli().equals("1")) {
                    rl_ali.setVisibility(View.VISIBLE);
                } else {
                    rl_ali.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mPayWay.getBd()) && mPayWay.getBd().equals("1")) {
                    rl_point.setVisibility(View.VISIBLE);
                    // Point info is fetched only when the point row is shown; its callback may
                    // disable the row or preselect it.
                    pointInfoPresenter.onPointInfo();
                } else {
                    rl_point.setVisibility(View.GONE);
                }

                // Point is never preselected here; onPointInfoSuccess only checks it when no other
                // method is checked.
                if (!TextUtils.isEmpty(mPayWay.getWx()) && mPayWay.getWx().equals("1")) {
                    rb_wx.setChecked(true);
                } else if (!TextUtils.isEmpty(mPayWay.getAli()) && mPayWay.getAli().equals("1")) {
                    rb_ali.setChecked(true);
                }
            }
        }
    }

    /**
     * A pay-way failure leaves the rows as the layout defines them.
     */
    @Override
    public void onPayWayFail(int errorCode, String errorMsg) {
        alert(errorMsg, null);
    }

    /**
     * The wx, ali and receive callbacks from here to onPayInfoSuccess have empty bodies on this
     * screen.
     */
    @Override
    public void onWXPaySuccess(WXPayInfo wxPayInfo) {

    }

    @Override
    public void onWXPayFail(int errorCode, String errorMsg) {

    }

    @Override
    public void onAliPaySuccess(String appId) {

    }

    @Override
    public void onAliPayFail(int errorCode, String errorMsg) {

    }

    @Override
    public void onReceiveSuccess(String errorMsg) {

    }

    @Override
    public void onReceiveFailed(int errorCode, String errorMsg) {

    }

    /**
     * Receives the transaction number for an illegal-record payment and opens UIWebView with the
     * amount, the type and the number. An empty number shows a retry alert instead.
     */
    @Override
    public void onPayInfoSuccess(String payTranNo) {
        payBtnState(true);
        if (!TextUtils.isEmpty(payTranNo)) {
            Intent intent = new Intent(this, UIWebView.class);
            if (parkRecord != null) {
                if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
                    // Example: arrears of 20.00 with a discount of 2.50 gives pay_amount 17.50.
                    intent.putExtra("pay_amount", BigDecimalUtils.sub(parkRecord.getArrearsAmount(), discountAmount, 2));
                } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {
                    intent.putExtra("pay_amount", BigDecimalUtils.sub(parkRecord.getFeeAmount(), discountAmount, 2));
                }
            } else {
                if (illegalParkRecord != null) {
                    intent.putExtra("pay_amount", BigDecimalUtils.sub(illegalParkRecord.getFeeAmount(), discountAmount, 2));
                }
            }
            // wx maps to pay_type "0" and ali to "1"; with any other method no pay_type is added.
            if (rb_wx.isChecked()) {
                intent.putExtra("pay_type", "0");
            } else if (rb_ali.isChecked()) {
                intent.putExtra("pay_type", "1");
            }
            intent.putExtra("pay_id", payTranNo);
            startActivityForResult(intent, REQUEST_PAY_RESULT);
        } else {
            alert("获取支付流水失败,请重试", null);
        }
    }

    /**
     * Re-enables the button so the user can retry.
     */
    @Override
    public void onPayInfoFail(int errorCode, String errorMsg) {
        payBtnState(true);
        alert(errorMsg, null);
    }

    /**
     * Replaces parkRecord with the first trial record, so later submits send the trial record; its
     * discount and real amount drive the totals. An empty list changes nothing, and only a null
     * list alerts.
     */
    @Override
    public void onAmountTrialSuccess(List<ParkRecord> recordList, String payTime) {
        if (recordList != null) {
            if (recordList.size() >= 1) {
                parkRecord = recordList.get(0);
                discountAmount = parkRecord.getDiscountAmount();
                tv_discount.setText("优惠：¥" + BigDecimalUtils.add(discountAmount, "0.00", 2));
                tv_total_pay.setText(BigDecimalUtils.add(parkRecord.getRealAmount(), "0.00", 2));
            }
        } else {
            alert("数据异常", null);
        }
    }

    @Override
    public void onAmountTrialFail(int errorCode, String errorMsg) {
        alert(errorMsg, null);
    }

    /**
     * The bank cashier page needs a page URL; without one, only a toast is shown.
     */
    @Override
    public void onBankCashierJumpSuccess(BankPay bankPay) {
        payBtnState(true);
        if (bankPay != null && !TextUtils.isEmpty(bankPay.getPageUrl())) {
            Intent intent = new Intent(this, UIWebView.class);
            intent.putExtra("pay_bank_url", bankPay.getPageUrl());
            intent.putExtra("bank_pay", bankPay);
            startActivityForResult(intent, REQUEST_PAY_RESULT);
        } else {
            ToastUtils.showToast(this, "数据异常");
        }
    }

    @Override
    public void onBankCashierJumpFail(int errorCode, String errorMsg) {
        payBtnState(true);
        ToastUtils.showToast(this, errorMsg);
    }


    /**
     * Enables and darkens the point row only when the balance covers the base amount times 10. It
     * preselects point only if no other method is already checked, and then shows the balance.
     */
    @Override
    public void onPointInfoSuccess(PointInfo mPointInfo) {
        if (mPointInfo != null) {
            this.mPointInfo = mPointInfo;
            if (mPointInfo != null) {

                if (!TextUtils.isEmpty(mOrgParkRecord.getIsOutSite()) && mOrgParkRecord.getIsOutSite().equals("1")) {
                    // Same threshold as the click handler: for example, a fee of 3.00 needs a
                    // usable score of at least 30 to stay enabled.
                    if (Double.valueOf(mOrgParkRecord.getArrearsAmount()) * 10 > mPointInfo.getUsableScore().doubleValue()) {
                        rl_point.setEnabled(false);
                        rb_point.setEnabled(false);
                        tv_point.setTextColor(getResources().getColor(R.color.font_color_5));
                        tv_point_tips.setTextColor(getResources().getColor(R.color.font_color_5));
                        iv_pay_point.setImageDrawable(getResources().getDrawable(R.mipmap.icon_pay_sign_point_grey));
                    } else {
                        rl_point.setEnabled(true);
                        rb_point.setEnabled(true);
                        tv_point.setTextColor(getResources().getColor(R.color.black));
                        tv_point_tips.setTextColor(getResources().getColor(R.color.black));
                        iv_pay_point.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sign_point_small));

                        if (rb_wx.isChecked() || rb_ali.isChecked() || rb_gz_bank.isChecked()) {

                        } else {
                            rb_point.setChecked(true);
                        }
                    }
                } else if (!TextUtils.isEmpty(mOrgParkRecord.getIsOutSite()) && mOrgParkRecord.getIsOutSite().equals("0")) {
                    if (Double.valueOf(mOrgParkRecord.getFeeAmount()) * 10 > mPointInfo.getUsableScore().doubleValue()) {
                        rl_point.setEnabled(false);
                        rb_point.setEnabled(false);
                        tv_point.setTextColor(getResources().getColor(R.color.font_color_5));
                        tv_point_tips.setTextColor(getResources().getColor(R.color.font_color_5));
                        iv_pay_point.setImageDrawable(getResources().getDrawable(R.mipmap.icon_pay_sign_point_grey));
                    } else {
                        rl_point.setEnabled(true);
                        rb_point.setEnabled(true);
                        tv_point.setTextColor(getResources().getColor(R.color.black));
                        tv_point_tips.setTextColor(getResources().getColor(R.color.black));
                        iv_pay_point.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sign_point_small));

                        if (rb_wx.isChecked() || rb_ali.isChecked() || rb_gz_bank.isChecked()) {

                        } else {
                            rb_point.setChecked(true);
                        }
                    }
                } else {
                    rl_point.setEnabled(false);
                    rb_point.setEnabled(false);
                    tv_point.setTextColor(getResources().getColor(R.color.font_color_5));
                    tv_point_tips.setTextColor(getResources().getColor(R.color.font_color_5));
                    iv_pay_point.setImageDrawable(getResources().getDrawable(R.mipmap.icon_pay_sign_point_grey));
                }
            } else {
                rl_point.setEnabled(false);
                rb_point.setEnabled(false);
                tv_point.setTextColor(getResources().getColor(R.color.font_color_5));
                tv_point_tips.setTextColor(getResources().getColor(R.color.font_color_5));
                iv_pay_point.setImageDrawable(getResources().getDrawable(R.mipmap.icon_pay_sign_point_grey));
            }
            tv_point.setText("余额：" + mPointInfo.getUsableScore() + "个");
        } else {
            // A null result shows a zero balance and leaves mPointInfo unchanged.
            tv_point.setText("余额：0个");
        }
    }

    /**
     * The failure only alerts; the row keeps its current enabled state.
     */
    @Override
    public void onPointInfoFail(int errorCode, String errorMsg) {
        alert(errorMsg, null);
    }
    /**
     * Pay hint view bound in initUI and hidden by every pay-method click.
     */
    private TextView tv_pay_tips;

    /**
     * Success alerts finish with RESULT_OK when dismissed; the message for prepay (isOutSite "0")
     * includes mPrepayFreeTime. This method reads parkRecord without a null check.
     */
    @Override
    public void onPointPaySuccess() {
        payBtnState(true);
        if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {
            alert("宾点支付成功,请在" + (TextUtils.isEmpty(mPrepayFreeTime) ? "" : mPrepayFreeTime) + "分钟内离场", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
            alert("宾点支付成功", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    public void onPointPayFail(int errorCode, String errorMsg) {
        payBtnState(true);
        alert(errorMsg, null);
    }

    /**
     * States "0" and "2" both go on to create a payment and "1" ends with an already-paid alert.
     * Any other state starts no request and does not call payBtnState.
     */
    @Override
    public void onRecordPayStateSuccess(String state) {
        if (!TextUtils.isEmpty(state) && state.equals("0")) {

            if (parkRecord != null) {
                boolean isPrepay = true;
                if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
                    isPrepay = false;
                } else {
                    isPrepay = true;
                }
                // Each checked method maps to one pay-type code: point "26", bank "23", wx "10",
                // ali "17". onNewPayEntrySuccess branches on the same codes.
                if (rb_point.isChecked()) {
                    newPayEntryPresenter.onNewPayEntry(parkRecord, discountAmount, mPrepayFreeTime, "26");
                } else if (rb_gz_bank.isChecked()) {
                    newPayEntryPresenter.onNewPayEntry(parkRecord, discountAmount, mPrepayFreeTime, "23");
                } else if (rb_wx.isChecked()) {
                    newPayEntryPresenter.onNewPayEntry(parkRecord, discountAmount, mPrepayFreeTime, "10");
                } else if (rb_ali.isChecked()) {
                    newPayEntryPresenter.onNewPayEntry(parkRecord, discountAmount, mPrepayFreeTime, "17");
                }
            } else if (illegalParkRecord != null) {
                payPresenter.onPayInfoIllegal(BigDecimalUtils.add(illegalParkRecord.getFeeAmount(), "0.00", 2),
                        illegalParkRecord,
                        couponId, couponCode, discountAmount, "");
            }
        } else if (!TextUtils.isEmpty(state) && state.equals("2")) {
            if (parkRecord != null) {
                boolean isPrepay = true;
                if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
                    isPrepay = false;
                } else {
                    isPrepay = true;
                }
                if (rb_point.isChecked()) {
                    newPayEntryPresenter.onNewPayEntry(parkRecord, discountAmount, mPrepayFreeTime, "26");
                } else if (rb_gz_bank.isChecked()) {
                    newPayEntryPresenter.onNewPayEntry(parkRecord, discountAmount, mPrepayFreeTime, "23");
                } else if (rb_wx.isChecked()) {
                    newPayEntryPresenter.onNewPayEntry(parkRecord, discountAmount, mPrepayFreeTime,"10");
                } else if (rb_ali.isChecked()) {
                    newPayEntryPresenter.onNewPayEntry(parkRecord, discountAmount, mPrepayFreeTime,"17");
                }
            } else if (illegalParkRecord != null) {
                payPresenter.onPayInfoIllegal(BigDecimalUtils.add(illegalParkRecord.getFeeAmount(), "0.00", 2),
                        illegalParkRecord,
                        couponId, couponCode, discountAmount, "");
            }
        } else if (!TextUtils.isEmpty(state) && state.equals("1")) {
            payBtnState(true);
            alert("该订单已支付", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    /**
     * Pay-state failure re-enables the button, since no payment was started.
     */
    @Override
    public void onRecordPayStateFail(int errorCode, String errorMsg) {
        payBtnState(true);
        alert(errorMsg, null);
    }

    /**
     * "1" makes the bank the only visible method and starts its trial; "0" rebuilds the wx, ali
     * and point rows from mPayWay. Any other value changes nothing.
     */
    @Override
    public void onParkPaySupportSuccess(String isSupport) {
        if (!TextUtils.isEmpty(isSupport) && isSupport.equals("1")) {
            rl_gz_bank.setVisibility(View.VISIBLE);
            rb_gz_bank.setChecked(true);
            checkGZBank();
            rl_wx.setVisibility(View.GONE);
            rl_ali.setVisibility(View.GONE);
            rl_point.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(isSupport) && isSupport.equals("0")) {
            if (mPayWay != null) {
                rl_gz_bank.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mPayWay.getWx()) && mPayWay.getWx().equals("1")) {
                    rl_wx.setVisibility(View.VISIBLE);
                } else {
                    rl_wx.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mPayWay.getAli()) && mPayWay.getAli().equals("1")) {
                    rl_ali.setVisibility(View.VISIBLE);
                } else {
                    rl_ali.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mPayWay.getBd()) && mPayWay.getBd().equals("1")) {
                    rl_point.setVisibility(View.VISIBLE);
                    pointInfoPresenter.onPointInfo();
                } else {
                    rl_point.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mPayWay.getWx()) && mPayWay.getWx().equals("1")) {
                    rb_wx.setChecked(true);
                } else if (!TextUtils.isEmpty(mPayWay.getAli()) && mPayWay.getAli().equals("1")) {
                    rb_ali.setChecked(true);
                }
            }
        }
    }

    /**
     * On failure no row layout is applied beyond what onPayWaySuccess already set.
     */
    @Override
    public void onParkPaySupportFail(int errorCode, String errorMsg) {
        alert(errorMsg, null);
    }

    /**
     * Completes a payment entry by pay-type code. "26" ends with a point success alert, "23" opens
     * the bank page built from the result, and "10"/"17" open UIWebView with the amount, dept id
     * and order number. A null result alerts "数据异常".
     */
    @Override
    public void onNewPayEntrySuccess(NewPayEntryResult newPayEntryResult, String message, String payType) {
        payBtnState(true);
        if (newPayEntryResult != null) {
            // Point payment needs no web page; the alert's dismissal returns RESULT_OK. An
            // isOutSite of neither "0" nor "1" returns with no alert.
            if (!TextUtils.isEmpty(payType) && payType.equals("26")) {
                if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {
                    alert("宾点支付成功,请在" + (TextUtils.isEmpty(mPrepayFreeTime) ? "" : mPrepayFreeTime) + "分钟内离场", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    return;
                } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
                    alert("宾点支付成功", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    return;
                }
                return;
            } else if (!TextUtils.isEmpty(payType) && payType.equals("23")) {
                if (!TextUtils.isEmpty(newPayEntryResult.getQrCode())) {
                    Intent intent = new Intent(this, UIWebView.class);
                    intent.putExtra("pay_bank_url", newPayEntryResult.getQrCode());
                    // A BankPay is built from the entry result so UIWebView receives the same
                    // extras as onBankCashierJumpSuccess sends.
                    BankPay bankPay = new BankPay();
                    bankPay.setDeptId(newPayEntryResult.getDeptId());
                    bankPay.setOrderNo(newPayEntryResult.getOrderNo());
                    bankPay.setPageUrl(newPayEntryResult.getQrCode());
                    intent.putExtra("bank_pay", bankPay);
                    startActivityForResult(intent, REQUEST_PAY_RESULT);
                    return;
                }
            } else if (!TextUtils.isEmpty(payType) && (payType.equals("10") || payType.equals("17"))) {
                Intent intent = new Intent(this, UIWebView.class);
                if (parkRecord != null) {
                    if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
                        intent.putExtra("pay_amount", BigDecimalUtils.sub(parkRecord.getArrearsAmount(), discountAmount, 2));
                    } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {
                        intent.putExtra("pay_amount", BigDecimalUtils.sub(parkRecord.getFeeAmount(), discountAmount, 2));
                    }
                    intent.putExtra("pay_dept_id", parkRecord.getDeptId());
                } else {
                    if (illegalParkRecord != null) {
                        intent.putExtra("pay_amount", BigDecimalUtils.sub(illegalParkRecord.getFeeAmount(), discountAmount, 2));
                        intent.putExtra("pay_dept_id", illegalParkRecord.getDeptId());
                    }
                }
                // "10" is sent as pay_type "0" and "17" as "1", matching onPayInfoSuccess.
                if (payType.equals("10")) {
                    intent.putExtra("pay_type", "0");
                } else if (payType.equals("17")) {
                    intent.putExtra("pay_type", "1");
                }
                // Unlike onPayInfoSuccess, pay_id here is the entry's order number, not a
                // transaction number.
                intent.putExtra("pay_id", newPayEntryResult.getOrderNo());
                startActivityForResult(intent, REQUEST_PAY_RESULT);
                return;
            } else {
                return;
            }
        }
        // Reached when the result is null, or for "23" without a qrCode.
        alert("数据异常", null);
    }

    /**
     * Re-enables the button so the user can pick another method or retry.
     */
    @Override
    public void onNewPayEntryFail(int errorCode, String errorMsg) {
        payBtnState(true);
        alert(errorMsg, null);
    }
}
