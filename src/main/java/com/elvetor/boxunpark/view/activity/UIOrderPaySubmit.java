/*
 * Runs the checkout screen for one parking record. It builds a CreateOrderVo with a single
 * CreateOrderDetailVo from the ParkRecord in the launching Intent, plus an optional OrderResultVo
 * from an earlier attempt, and keeps the shown fee, discount and payable amounts in step with that
 * detail. Loading starts with the pay-way list and the park rule list, and the chosen pay way
 * decides whether a bank trial calculation or a coupon query updates the amounts. Pressing pay
 * starts a chain of steps: record pay state, then order status, then order submission, then
 * SubmitPayDlg, then the pay entry call. Each step is started only from the success callback of
 * the one before it. A payment page returns through onActivityResult, and a result query then
 * picks the final message and closes the screen with RESULT_OK.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.Loading;
import com.elvetor.boxunpark.dialog.SubmitPayDlg;
import com.elvetor.boxunpark.model.entity.BankPay;
import com.elvetor.boxunpark.model.entity.BaseEntity;
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.model.entity.CreateOrderDetailVo;
import com.elvetor.boxunpark.model.entity.CreateOrderVo;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.NewPayEntryResult;
import com.elvetor.boxunpark.model.entity.OrderResultVo;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PayWayEntity;
import com.elvetor.boxunpark.model.entity.PointInfo;
import com.elvetor.boxunpark.model.entity.Rule;
import com.elvetor.boxunpark.model.entity.UseCoupon;
import com.elvetor.boxunpark.presenter.BankPayResultPresenter;
import com.elvetor.boxunpark.presenter.BankTrialPresenter;
import com.elvetor.boxunpark.presenter.CouponPresenter;
import com.elvetor.boxunpark.presenter.NearParkPresenter;
import com.elvetor.boxunpark.presenter.OrderSystemPresenter;
import com.elvetor.boxunpark.presenter.OrderSystemSubmitPresenter;
import com.elvetor.boxunpark.presenter.ParkPayEntryPresenter;
import com.elvetor.boxunpark.presenter.PayWayListPresenter;
import com.elvetor.boxunpark.presenter.PointInfoPresenter;
import com.elvetor.boxunpark.presenter.RecordPayStatePresenter;
import com.elvetor.boxunpark.presenter.UseCouponPresenter;
import com.elvetor.boxunpark.presenter.view.BankPayResultView;
import com.elvetor.boxunpark.presenter.view.BankTrialView;
import com.elvetor.boxunpark.presenter.view.CouponReceiveView;
import com.elvetor.boxunpark.presenter.view.NearParkView;
import com.elvetor.boxunpark.presenter.view.OrderSystemSubmitView;
import com.elvetor.boxunpark.presenter.view.OrderSystemView;
import com.elvetor.boxunpark.presenter.view.ParkPayEntryView;
import com.elvetor.boxunpark.presenter.view.PayWayListView;
import com.elvetor.boxunpark.presenter.view.PointInfoView;
import com.elvetor.boxunpark.presenter.view.RecordPayStateView;
import com.elvetor.boxunpark.presenter.view.UseCouponView;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.PayWayListAdapter;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements every presenter view interface it uses, and each presenter built in initUI calls back
 * into this activity. Several interface methods have empty bodies. Only the callbacks that contain
 * code take part in loading amounts or in the payment chain.
 */
public class UIOrderPaySubmit extends BaseActivity implements View.OnClickListener, UseCouponView, CouponReceiveView,
        BankTrialView, NearParkView, PointInfoView, RecordPayStateView, OrderSystemSubmitView, ParkPayEntryView,
        SubmitPayDlg.OnSubmitPayListener, OrderSystemView, BankPayResultView, PayWayListView,
        PayWayListAdapter.OnPayWaySwitchListener {

    /**
     * Intent extra key for the ParkRecord. The screen cannot work without it, and onCreate closes
     * the screen when it is missing.
     */
    public static final String QUERY_RECORD = "query_record";
    /**
     * Intent extra key for an optional OrderResultVo. When it is present, initData takes the
     * amounts, prepayment flag, coupon and order number from it instead of from the record.
     */
    public static final String QUERY_ORDER = "query_order";
    /**
     * Request codes that let onActivityResult tell the coupon picker's answer apart from the
     * payment page's answer.
     */
    private static final int REQUEST_CHOOSE_COUPON = 264;
    private static final int REQUEST_PAY_RESULT = 265;

    private TextView tv_title, tv_car_number, tv_park_name, tv_park_rule, tv_stop_time, tv_coupon_tips, tv_total_pay,
            tv_order_pay, tv_total_tips, tv_discount;
    private ImageView iv_more, iv_more_2;
    private RelativeLayout rl_coupon;
    private RecyclerView list_pay_way;
    private AVLoadingIndicatorView pay_loading_view;

    /**
     * Discount text last shown for wxPay, aliPay or gzQuickPay. It is only written and displayed.
     * Nothing copies it into createOrderVo or createOrderDetailVo.
     */
    private String discountAmount = "0.00";
    private CouponPresenter couponPresenter;
    private BankTrialPresenter bankTrialPresenter;
    private UseCouponPresenter useCouponPresenter;
    private NearParkPresenter nearParkPresenter;
    private PointInfoPresenter pointInfoPresenter;
    private RecordPayStatePresenter recordPayStatePresenter;
    private OrderSystemSubmitPresenter orderSystemSubmitPresenter;
    private ParkPayEntryPresenter parkPayEntryPresenter;
    private OrderSystemPresenter orderSystemPresenter;
    private BankPayResultPresenter bankPayResultPresenter;
    private PayWayListPresenter payWayListPresenter;
    /**
     * Minutes taken from the park's first rule and shown in the prepayment success messages. It
     * stays "0" until getRuleListSuccess replaces it. If the rule gives an empty value, the
     * messages print nothing in its place.
     */
    private String mPrepayFreeTime = "0";

    private ParkRecord parkRecord;
    /**
     * Order header that OrderSystemSubmitPresenter receives. Its totals and detail list are filled
     * only when the pay button is pressed, and its method only in onRecordPayStateSuccess.
     */
    private CreateOrderVo createOrderVo = new CreateOrderVo();
    /**
     * The single line item. Its fee, real and discount amounts are rewritten by the trial, coupon
     * and pay-way callbacks. onClick copies its fee and real amounts into the header.
     */
    private CreateOrderDetailVo createOrderDetailVo = new CreateOrderDetailVo();
    /**
     * initData sets this to the very same object as createOrderDetailVo, not to a copy. Every
     * setter called through either field is therefore seen through both, including the coupon and
     * trial updates.
     */
    private CreateOrderDetailVo orgCreateOrderDetailVo;
    /**
     * Coupon returned by the picker. It is kept to supply its log id to useCouponPresenter.
     */
    private CouponReceive couponReceive;
    /**
     * Earlier order passed in through QUERY_ORDER, or null for a fresh payment. The parameter of
     * onQueryOrderStatusSuccess shadows this field.
     */
    private OrderResultVo orderResultVo;
    /**
     * Method and trade status of the earlier order. When lastMethod is "23", checkGZBank shows the
     * stored amounts without a new trial. A trade status of "0" or "1" keeps the earlier coupon
     * and its discount.
     */
    private String lastMethod = null;
    private String lastTradeStatus = null;

    private PayWayListAdapter payWayListAdapter;
    /**
     * Backing list shared with payWayListAdapter. onPayWayListSuccess clears and refills this same
     * instance so that notifyDataSetChanged shows the new entries.
     */
    private List<PayWayEntity> payWayEntityList = new ArrayList<>();

    private PointInfo mPointInfo;
    /**
     * Currently selected pay way. It stays null until onPayWayListSuccess picks a default or the
     * user switches, and the pay button refuses to continue while it is null.
     */
    private PayWayEntity mPayWayEntity = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both extras are read before any view is set up. Without a ParkRecord the screen toasts
        // and finishes before initData, so every later method can use parkRecord without a null
        // check.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_order_pay_submit);

        parkRecord = (ParkRecord) getIntent().getSerializableExtra(QUERY_RECORD);
        orderResultVo = (OrderResultVo) getIntent().getSerializableExtra(QUERY_ORDER);

        if (parkRecord == null) {
            ToastUtils.showToast(this, "数据异常");
            finish();
            return;
        }

        // initData must run before initUI, because initUI builds the adapter from the prepayment
        // flag that initData sets.
        initData();
        initUI();
    }

    /**
     * Fills the order detail from one of three sources. The earlier order is used when present.
     * Otherwise, an out-of-site record ("1") uses its arrears, and an on-site prepayment ("0")
     * uses its fee. When isOutSite is any other value, the amounts stay unset and isPrepayment
     * stays null.
     */
    private void initData() {
        if (orderResultVo != null) {
            lastMethod = orderResultVo.getMethod();
            lastTradeStatus = orderResultVo.getTradeStatus();
            // Each amount from the earlier order is copied over. An empty string becomes "0.00".
            // Any other value goes through BigDecimalUtils.add with "0.00" and 2, the same way
            // every amount in this class is handled.
            if (TextUtils.isEmpty(orderResultVo.getFeeAmt())) {
                createOrderDetailVo.setFeeAmt("0.00");
            } else {
                createOrderDetailVo.setFeeAmt(BigDecimalUtils.add(orderResultVo.getFeeAmt(), "0.00", 2));
            }
            if (TextUtils.isEmpty(orderResultVo.getRealAmt())) {
                createOrderDetailVo.setRealAmt("0.00");
            } else {
                createOrderDetailVo.setRealAmt(BigDecimalUtils.add(orderResultVo.getRealAmt(), "0.00", 2));
            }
            if (TextUtils.isEmpty(orderResultVo.getDisAmt())) {
                createOrderDetailVo.setDisAmt("0.00");
            } else {
                createOrderDetailVo.setDisAmt(BigDecimalUtils.add(orderResultVo.getDisAmt(), "0.00", 2));
            }
            // The prepayment flag is copied as the earlier order stored it. Later checks compare
            // it with the text "true", so any other value is treated as not a prepayment.
            createOrderDetailVo.setIsPrepayment(orderResultVo.getIsPrepayment());
            //交易状态为0或1时保留优惠券信息
            if (!TextUtils.isEmpty(lastTradeStatus) && (lastTradeStatus.equals("0") || lastTradeStatus.equals("1"))) {
                createOrderDetailVo.setCouponCode(orderResultVo.getCouponCode());
                createOrderDetailVo.setCouponId(orderResultVo.getCouponId());
            }
            // Carries the earlier order number into the header. onQueryOrderStatusSuccess
            // overwrites it with the number the status query returns, if the query returns an
            // order.
            createOrderVo.setOrderNo(orderResultVo.getOrderNo());
        } else {
            // Out-of-site record. The fee and the real amount both come from the arrears, so the
            // discount worked out below is zero. For example, arrears of 12.5 give a fee of 12.5,
            // a real amount of 12.5 and a discount of 0.
            if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
                if (TextUtils.isEmpty(parkRecord.getArrearsAmount())) {
                    createOrderDetailVo.setFeeAmt("0.00");
                } else {
                    createOrderDetailVo.setFeeAmt(BigDecimalUtils.add(parkRecord.getArrearsAmount(), "0.00", 2));
                }
                if (!TextUtils.isEmpty(parkRecord.getArrearsAmount())) {
                    createOrderDetailVo.setRealAmt(BigDecimalUtils.add(parkRecord.getArrearsAmount(), "0.00", 2));
                } else {
                    createOrderDetailVo.setRealAmt("0.00");
                }
                createOrderDetailVo.setDisAmt(BigDecimalUtils.sub(createOrderDetailVo.getFeeAmt(), createOrderDetailVo
                        .getRealAmt(), 2));
                createOrderDetailVo.setIsPrepayment("false");
            } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {
                //预缴
                if (TextUtils.isEmpty(parkRecord.getFeeAmount())) {
                    createOrderDetailVo.setFeeAmt("0.00");
                } else {
                    createOrderDetailVo.setFeeAmt(BigDecimalUtils.add(parkRecord.getFeeAmount(), "0.00", 2));
                }
                if (!TextUtils.isEmpty(parkRecord.getRealAmount())) {
                    createOrderDetailVo.setRealAmt(BigDecimalUtils.add(parkRecord.getFeeAmount(), "0.00", 2));
                } else {
                    createOrderDetailVo.setRealAmt("0.00");
                }
                // Discount equals fee minus real amount. When realAmount is empty, the real amount
                // becomes "0.00" and the discount equals the whole fee. For example, a fee of 8
                // and an empty realAmount give a discount of 8.
                createOrderDetailVo.setDisAmt(BigDecimalUtils.sub(createOrderDetailVo.getFeeAmt(), createOrderDetailVo
                        .getRealAmt(), 2));
                // A prepayment flag of "true" stops onPayWayListSuccess from choosing gzQuickPay
                // as the default. It also makes checkGZBank and the final success message treat
                // the order as a prepayment.
                createOrderDetailVo.setIsPrepayment("true");
            }
        }

        // These fields are set after every branch, including the earlier-order branch, so the
        // detail always points at the current record, park and charge user.
        createOrderDetailVo.setParkId(parkRecord.getParkId());
        createOrderDetailVo.setRecodeId(parkRecord.getRecodeId());
        createOrderDetailVo.setCommodityNum("1");
        createOrderDetailVo.setUserId(parkRecord.getChargeUserId());
        createOrderDetailVo.setUserName(parkRecord.getChargeUserName());
        // Same object, not a copy. Later amount changes made through createOrderDetailVo also
        // appear here.
        orgCreateOrderDetailVo = createOrderDetailVo;

        createOrderVo.setDeptId(parkRecord.getDeptId());
        // Channel and business type are the fixed value "1" for every order sent from this screen.
        createOrderVo.setChannel("1");
        createOrderVo.setBusinessType("1");
        // An empty user id from Me.info() is stored as null instead of an empty string.
        createOrderVo.setUserId(TextUtils.isEmpty(Me.info().id) ? null : Me.info().id);
    }

    /**
     * Binds the views and creates every presenter with this activity as its view. It then starts
     * the two loads the screen needs: pay ways for the record's department and rules for its park.
     * The presenters must exist before those loads, because the pay-way callback goes on to use
     * pointInfoPresenter, bankTrialPresenter and couponPresenter.
     */
    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("缴费订单");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_park_name = (TextView) findViewById(R.id.tv_park_name);
        tv_park_rule = (TextView) findViewById(R.id.tv_park_rule);
        iv_more_2 = (ImageView) findViewById(R.id.iv_more_2);
        // Both the rule text and its arrow open UIRulesActivity through onClick.
        tv_park_rule.setOnClickListener(this);
        iv_more_2.setOnClickListener(this);

        tv_stop_time = (TextView) findViewById(R.id.tv_stop_time);
        tv_coupon_tips = (TextView) findViewById(R.id.tv_coupon_tips);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        tv_total_pay = (TextView) findViewById(R.id.tv_total_pay);
        tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
        tv_order_pay.setOnClickListener(this);
        pay_loading_view = (AVLoadingIndicatorView) findViewById(R.id.pay_loading_view);
        pay_loading_view.setIndicator("BallBeatIndicator");
        pay_loading_view.setIndicatorColor(getResources().getColor(R.color.app_color));
        // The spinner stays hidden until payBtnState(false) shows it while a payment request runs.
        pay_loading_view.hide();

        // The coupon row gets no click listener here. onCouponReceiveSuccess attaches listeners
        // only when at least one coupon is available.
        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        tv_total_tips = (TextView) findViewById(R.id.tv_total_tips);
        tv_discount = (TextView) findViewById(R.id.tv_discount);

        list_pay_way = (RecyclerView) findViewById(R.id.list_pay_way);
        list_pay_way.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the prepayment flag set in initData. It reports the user's choice
        // back through onPayWaySwitch.
        payWayListAdapter = new PayWayListAdapter(this, payWayEntityList, orgCreateOrderDetailVo.getIsPrepayment());
        payWayListAdapter.setListener(this);
        list_pay_way.setAdapter(payWayListAdapter);

        bankTrialPresenter = new BankTrialPresenter(this, this);
        couponPresenter = new CouponPresenter(this, this);
        useCouponPresenter = new UseCouponPresenter(this, this);
        pointInfoPresenter = new PointInfoPresenter(this, this);
        recordPayStatePresenter = new RecordPayStatePresenter(this, this);
        nearParkPresenter = new NearParkPresenter(this, this);
        orderSystemPresenter = new OrderSystemPresenter(this, this);
        orderSystemSubmitPresenter = new OrderSystemSubmitPresenter(this, this);
        parkPayEntryPresenter = new ParkPayEntryPresenter(this, this);
        bankPayResultPresenter = new BankPayResultPresenter(this, this);

        payWayListPresenter = new PayWayListPresenter(this, this);

        // The result arrives in onPayWayListSuccess, and amounts are shown only after that
        // callback runs.
        payWayListPresenter.onPayWayList(parkRecord.getDeptId());
        // The first rule returned sets mPrepayFreeTime and the detail's prepay free time.
        nearParkPresenter.getRuleList(parkRecord.getParkId());

        tv_car_number.setText(parkRecord.getCarNumber());
        tv_park_name.setText(parkRecord.getParkName());
        // The stop time is a count of minutes. A missing value, or one that is not numeric, leaves
        // 0 and shows "0分钟".
        long mMinute = 0;
        try {
            mMinute = Long.valueOf(TextUtils.isEmpty(parkRecord.getStopTime()) ? "0" : parkRecord.getStopTime());
        } catch (NumberFormatException e) {

        }
        // Splits the minutes into days, hours and minutes. For example, 1565 minutes gives 1565 /
        // 1440 = 1 day, then (1565 - 1440) / 60 = 2 hours, then 1565 % 60 = 5 minutes, shown as
        // "1天2小时5分钟".
        if (mMinute >= 24 * 60) {
            tv_stop_time.setText(mMinute / (24 * 60) + "天" + (mMinute - ((mMinute / (24 * 60)) * 24 * 60)) / 60 + "小时" + mMinute % 60 + "分钟");
        } else if (mMinute >=60){
            tv_stop_time.setText(mMinute / 60 + "小时" + mMinute % 60 + "分钟");
        } else {
            tv_stop_time.setText(mMinute + "分钟");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("合计：¥ ");
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.black));
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_color));
        // Characters 0 to 2 ("合计：") are drawn black and character 3 ("¥") in the app colour. The
        // trailing space gets no span.
        builder.setSpan(blackSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(orangeSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_total_tips.setText(builder);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_app_return:
                // The back icon returns RESULT_OK with an empty Intent, the same as onBackPressed.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.rl_coupon:
            case R.id.iv_more:
            case R.id.tv_coupon_tips:
                // The coupon row, arrow and tip all open the picker with this record. Its choice
                // comes back in onActivityResult under REQUEST_CHOOSE_COUPON.
                intent = new Intent(this, UIUseCouponActivity.class);
                intent.putExtra("query_record", parkRecord);
                startActivityForResult(intent, REQUEST_CHOOSE_COUPON);
                break;
            case R.id.tv_park_rule:
            case R.id.iv_more_2:
                Intent rule_intent = new Intent(getActivity(), UIRulesActivity.class);
                rule_intent.putExtra("query_park_id", parkRecord.getParkId());
                startActivity(rule_intent);
                break;
            case R.id.tv_order_pay:
                // Paying needs a selected pay way. Without one the button only shows an alert and
                // stays enabled.
                if (mPayWayEntity == null) {
                    alert("请选择支付方式", null);
                    return;
                }
                // The header's total and real amounts take the detail's fee and real amounts as
                // they are when the button is pressed. The detail list always holds exactly this
                // one item.
                createOrderVo.setTotalAmt(createOrderDetailVo.getFeeAmt());
                createOrderVo.setRealAmt(createOrderDetailVo.getRealAmt());
                List<CreateOrderDetailVo> createOrderDetailVoList = new ArrayList<>();
                createOrderDetailVoList.add(createOrderDetailVo);
                createOrderVo.setDetails(createOrderDetailVoList);

                // First network step of payment, answered in onRecordPayStateSuccess. The button
                // is disabled meanwhile so it cannot be pressed again.
                recordPayStatePresenter.onRecordPayState(parkRecord.getRecodeId(), "1");
                payBtnState(false);
                break;
            default:
                break;
        }

    }

    @Override
    public void onAmountTrialSuccess(List<ParkRecord> parkRecordList, String couponId) {
        if (parkRecordList != null) {
            if (parkRecordList.size() >= 1) {
                createOrderDetailVo.setDisAmt(TextUtils.isEmpty(parkRecordList.get(0).getDiscountAmount()) ?
                        "0.00" :
                        BigDecimalUtils.add(parkRecordList.get(0).getDiscountAmount(), "0.00", 2));
                createOrderDetailVo.setFeeAmt(TextUtils.isEmpty(parkRecordList.get(0).getFeeAmount()) ? "0.00" :
                        BigDecimalUtils.add(parkRecordList.get(0).getFeeAmount(), "0.00", 2));
                createOrderDetailVo.setRealAmt(TextUtils.isEmpty(parkRecordList.get(0).getRealAmount()) ? "0.00" :
                        BigDecimalUtils.add(parkRecordList.get(0).getRealAmount(), "0.00", 2));

                tv_discount.setText("优惠：¥" + createOrderDetailVo.getDisAmt());
                tv_total_pay.setText(createOrderDetailVo.getRealAmt());
            }
        } else {
            alert("数据异常", null);
        }
    }

    @Override
    public void onAmountTrialFail(int status, String message) {
        alert(message, null);
    }

    @Override
    public void onCouponReceiveSuccess(List<CouponReceive> couponList, int couponCount) {
        if (couponCount > 0) {
            if (!TextUtils.isEmpty(lastTradeStatus) && (lastTradeStatus.equals("0") || lastTradeStatus.equals
                    ("1")) && (mPayWayEntity.getPayChannel().equals("wxPay") || mPayWayEntity.getPayChannel().equals
                    ("aliPay"))) {
                tv_coupon_tips.setText("优惠金额：" + createOrderDetailVo.getDisAmt());
                tv_discount.setText("优惠：¥" + createOrderDetailVo.getDisAmt());
                tv_total_pay.setText(createOrderDetailVo.getRealAmt());
            } else {
                createOrderDetailVo.setDisAmt("0.00");
                createOrderDetailVo.setRealAmt(createOrderDetailVo.getFeeAmt());

                tv_coupon_tips.setText("有可使用优惠券");
                tv_discount.setText("优惠：¥0.00");
                tv_total_pay.setText(createOrderDetailVo.getFeeAmt());
            }

            tv_coupon_tips.setOnClickListener(this);
            rl_coupon.setOnClickListener(this);
            iv_more.setOnClickListener(this);
        } else {
            if (!TextUtils.isEmpty(lastTradeStatus) && (lastTradeStatus.equals("0") || lastTradeStatus.equals
                    ("1")) && (mPayWayEntity.getPayChannel().equals("wxPay") || mPayWayEntity.getPayChannel().equals
                    ("aliPay"))) {
                tv_coupon_tips.setText("优惠金额：" + createOrderDetailVo.getDisAmt());
                tv_discount.setText("优惠：¥" + createOrderDetailVo.getDisAmt());
                tv_total_pay.setText(createOrderDetailVo.getRealAmt());
            } else {
                createOrderDetailVo.setDisAmt("0.00");
                createOrderDetailVo.setRealAmt(createOrderDetailVo.getFeeAmt());

                tv_coupon_tips.setText("暂无可使用优惠券");
                tv_discount.setText("优惠：¥0.00");
                tv_total_pay.setText(createOrderDetailVo.getFeeAmt());
            }

            // With no coupons the listeners are removed, so taps on the row, arrow or tip do
            // nothing.
            tv_coupon_tips.setOnClickListener(null);
            rl_coupon.setOnClickListener(null);
            iv_more.setOnClickListener(null);
        }
    }

    @Override
    public void onCouponReceiveFailed(int status, String message) {
        alert(message, null);
    }

    @Override
    public void onMoreCouponReceiveSuccess(List<CouponReceive> couponList, int couponCount) {

    }

    @Override
    public void onMoreCouponReceiveFailed(int status, String message) {

    }

    @Override
    public void onRecordPayStateSuccess(String state) {
        if (!TextUtils.isEmpty(state) && state.equals("0")) {
            //可以支付
            if (!mPayWayEntity.getPayChannel().equals("gzQuickPay")) {
                if (mPayWayEntity.getPayChannel().equals("wxPay")) {
                    createOrderVo.setMethod("10");
                } else if (mPayWayEntity.getPayChannel().equals("aliPay")) {
                    createOrderVo.setMethod("17");
                } else if (mPayWayEntity.getPayChannel().equals("bdPay")) {
                    createOrderVo.setMethod("26");
                }
            } else {
                createOrderVo.setMethod("23");
            }
        } else if (!TextUtils.isEmpty(state) && state.equals("2")) {
            if (!mPayWayEntity.getPayChannel().equals("gzQuickPay")) {
                if (mPayWayEntity.getPayChannel().equals("wxPay")) {
                    createOrderVo.setMethod("10");
                } else if (mPayWayEntity.getPayChannel().equals("aliPay")) {
                    createOrderVo.setMethod("17");
                } else if (mPayWayEntity.getPayChannel().equals("bdPay")) {
                    createOrderVo.setMethod("26");
                }
            } else {
                createOrderVo.setMethod("23");
            }
        } else if (!TextUtils.isEmpty(state) && state.equals("1")) {
            //已支付
            payBtnState(true);
            alert("该订单已支付", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            return;
        } else {
            payBtnState(true);
            return;
        }
        // Next step of the chain, continued in onQueryOrderStatusSuccess.
        orderSystemPresenter.onQueryOrderStatus(parkRecord.getRecodeId());
    }

    @Override
    public void onRecordPayStateFail(int status, String message) {
        payBtnState(true);
        alert(message, null);
    }

    @Override
    public void onQueryOrderStatusSuccess(OrderResultVo orderResultVo) {
        if (orderResultVo != null) {
            if (!TextUtils.isEmpty(orderResultVo.getOrderStatus()) && orderResultVo.getOrderStatus().equals("2")) {
                alert("该订单正在处理，请稍后重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                return;
            } else if (!TextUtils.isEmpty(orderResultVo.getOrderStatus()) && orderResultVo.getOrderStatus().equals
                    ("3")) {
                alert("该订单已支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                return;
            }
            createOrderVo.setOrderNo(orderResultVo.getOrderNo());
        }
        // Next step of the chain. The answer arrives in onSubmitOrderInfoSuccess or
        // onSubmitOrderInfoFail.
        orderSystemSubmitPresenter.onSubmitOrderInfo(createOrderVo);
    }

    @Override
    public void onQueryOrderStatusFail(int status, String message) {
        payBtnState(true);
        alert(message, null);
    }

    @Override
    public void onSubmitOrderInfoSuccess(JsonObject payInfoJson) {
        payBtnState(true);
        if (payInfoJson != null) {
            SubmitPayDlg payDlg = new SubmitPayDlg(this, payInfoJson);
            payDlg.setListener(this);
            payDlg.getWindow().setGravity(Gravity.BOTTOM);
            payDlg.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
            payDlg.show();
        } else {
            alert("订单数据异常", null);
        }
    }

    @Override
    public void onSubmitOrderInfoFail(int status, String message) {
        payBtnState(true);
        alert(message, null);
    }

    @Override
    public void onParkPayEntrySuccess(NewPayEntryResult result, String method) {
        payBtnState(true);
        if (result != null) {
            if (!TextUtils.isEmpty(method) && !method.equals("23")) {
                if (!TextUtils.isEmpty(method) && method.equals("26")) {
                    if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {
                        this.alert("宾点支付成功,请在" + (TextUtils.isEmpty(mPrepayFreeTime) ? "" : mPrepayFreeTime)
                                + "分钟内离场", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
                        this.alert("宾点支付成功", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }
                    return;
                }
                if (!TextUtils.isEmpty(method) && (method.equals("10") || method.equals("17"))) {
                    Intent intent = new Intent(this, UIWebView.class);
                    if (createOrderVo != null) {
                        intent.putExtra("pay_amount", createOrderVo.getRealAmt());
                        intent.putExtra("pay_dept_id", parkRecord.getDeptId());
                    }
                    // pay_type "0" goes with method "10" (wxPay), and "1" with method "17"
                    // (aliPay).
                    if (method.equals("10")) {
                        intent.putExtra("pay_type", "0");
                    } else if (method.equals("17")) {
                        intent.putExtra("pay_type", "1");
                    }

                    intent.putExtra("pay_id", result.getOrderNo());
                    intent.putExtra("order_type", "1");
                    startActivityForResult(intent, REQUEST_PAY_RESULT);
                }
            } else if (!TextUtils.isEmpty(method) && method.equals("23")) {
                // An empty QR code string cannot be loaded as a page, so an error is shown
                // instead.
                if (!TextUtils.isEmpty(result.getQrCode())) {
                    Intent intent = new Intent(UIOrderPaySubmit.this, UIWebView.class);
                    intent.putExtra("pay_bank_url", result.getQrCode());
                    // The BankPay carries the department, order number and page URL to UIWebView
                    // along with the plain URL extra.
                    BankPay bankPay = new BankPay();
                    bankPay.setDeptId(result.getDeptId());
                    bankPay.setOrderNo(result.getOrderNo());
                    bankPay.setPageUrl(result.getQrCode());
                    intent.putExtra("bank_pay", bankPay);
                    intent.putExtra("order_type", "1");
                    startActivityForResult(intent, REQUEST_PAY_RESULT);
                } else {
                    alert("数据异常", null);
                }
            }
        } else {
            alert("支付数据异常", null);
        }
    }

    @Override
    public void onParkPayEntryFail(int status, String message) {
        payBtnState(true);
        this.alert(message, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_COUPON) {
            if (resultCode == RESULT_OK && data != null) {
                couponReceive = (CouponReceive) data.getSerializableExtra("CouponReceive");
                if (couponReceive != null) {
                    if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
                        useCouponPresenter.useCoupon(couponReceive.getLogId(), parkRecord.getRecodeId(), parkRecord
                                .getArrearsAmount());
                    } else {
                        useCouponPresenter.useCoupon(couponReceive.getLogId(), parkRecord.getRecodeId(), parkRecord
                                .getFeeAmount());
                    }
                } else {
                    alert("数据异常", null);
                }
            }
        } else if (requestCode == REQUEST_PAY_RESULT) {
            if (resultCode == RESULT_OK && data != null) {
                final String orderNo = data.getStringExtra("orderNo");
                if (!TextUtils.isEmpty(orderNo)) {
                    Loading loading = new Loading(this);
                    loading.setTitle("支付查询中，请稍等");
                    loading.setListener(new Loading.OnCountDownListener() {
                        @Override
                        public void onCountDown() {
                            bankPayResultPresenter.onParkQueryPayResult(orderNo);
                        }
                    });
                    // The dialog cannot be dismissed by back or by touching outside, so the screen
                    // waits for the pay result query to run.
                    loading.setCancelable(false);
                    loading.setCanceledOnTouchOutside(false);
                    loading.show();
                }
            }
        }
    }

    @Override
    public void onUseCouponSuccess(UseCoupon useCoupon) {
        if (useCoupon != null) {
            createOrderDetailVo.setCouponId(TextUtils.isEmpty(useCoupon.getCouponId()) ? null : useCoupon
                    .getCouponId());
            createOrderDetailVo.setCouponCode(TextUtils.isEmpty(useCoupon.getSn()) ? null : useCoupon.getSn());
            createOrderDetailVo.setRealAmt(TextUtils.isEmpty(useCoupon.getNewFee()) ? "0.00" : BigDecimalUtils.add
                    ("0.00", useCoupon.getNewFee(), 2));
            createOrderDetailVo.setFeeAmt(TextUtils.isEmpty(useCoupon.getOldFee()) ? "0.00" : BigDecimalUtils.add
                    ("0.00", useCoupon.getOldFee(), 2));
            createOrderDetailVo.setDisAmt(BigDecimalUtils.sub(createOrderDetailVo.getFeeAmt(), createOrderDetailVo
                    .getRealAmt(), 2));

            tv_coupon_tips.setText("优惠金额：" + createOrderDetailVo.getDisAmt());
            tv_discount.setText("优惠：¥" + createOrderDetailVo.getDisAmt());
            tv_total_pay.setText(createOrderDetailVo.getRealAmt());
        } else {
            alert("数据异常", null);
        }
    }

    @Override
    public void onUseCouponFailed(int status, String message) {
        alert(message, null);
    }

    @Override
    public void getRuleListSuccess(ParkInfoOrg parkInfoOrg, List<Rule> ruleList, int rowCount) {
        if (ruleList != null && ruleList.size() > 0) {
            Rule rule = ruleList.get(0);
            mPrepayFreeTime = rule.getPrepayFreeTime();
            createOrderDetailVo.setPrepayFreeTime(rule.getPrepayFreeTime());
        }
    }

    @Override
    public void getRuleListFailed(int status, String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void getSearchParkSuccess(List<ParkInfoOrg> parkInfoOrgList, int rowCount) {

    }

    @Override
    public void getSearchParkFailed(int status, String message) {

    }

    @Override
    public void getMoreSearchParkSuccess(List<ParkInfoOrg> parkInfoOrgList, int rowCount) {

    }

    @Override
    public void getMoreSearchParkFailed(int status, String message) {

    }

    @Override
    public void getNearParkSuccess(List<ParkInfoOrg> parkInfoOrgList, int rowCount) {

    }

    @Override
    public void getNearParkFailed(int status, String message) {

    }

    @Override
    public void getMoreNearParkSuccess(List<ParkInfoOrg> parkInfoOrgList, int rowCount) {

    }

    @Override
    public void getMoreNearParkFailed(int status, String message) {

    }

    @Override
    public void getNearParkListSuccess(List<ParkInfoOrg> parkInfoOrgList, int rowCount) {

    }

    @Override
    public void getNearParkListFailed(int status, String message) {

    }

    @Override
    public void onBankCashierJumpSuccess(BankPay bankPay) {

    }

    @Override
    public void onBankCashierJumpFail(int status, String message) {

    }

    @Override
    public void submitPay(JsonObject payInfoJson) {
        payBtnState(false);
        parkPayEntryPresenter.onParkPayEntry(payInfoJson);
    }

    @Override
    public void onReceiveSuccess(String fee) {

    }

    @Override
    public void onReceiveFailed(int errorCode, String message) {

    }

    @Override
    public void onPayWayListSuccess(List<PayWayEntity> list) {
        if (list != null && list.size() > 0) {
            payWayEntityList.clear();
            //有bdPay方式时查询积分信息
            for (PayWayEntity payWayEntity : list) {
                if (payWayEntity.getPayChannel().equals("bdPay")) {
                    pointInfoPresenter.onPointInfo();
                    break;
                }
            }

            // For example, with entries bdPay, gzQuickPay and wxPay, a prepayment skips bdPay and
            // gzQuickPay and picks wxPay. A non-prepayment picks gzQuickPay.
            for (PayWayEntity payWayEntity : list) {
                if (!payWayEntity.getPayChannel().equals("bdPay")) {
                    if (payWayEntity.getPayChannel().equals("gzQuickPay")) {
                        //预缴时不默认选中gzQuickPay
                        if (!TextUtils.isEmpty(orgCreateOrderDetailVo.getIsPrepayment()) &&
                                orgCreateOrderDetailVo.getIsPrepayment().equals("true")) {
                            continue;
                        }
                        mPayWayEntity = payWayEntity;
                        mPayWayEntity.setChoose(true);
                        break;
                    } else if (payWayEntity.getPayChannel().equals("wxPay") || payWayEntity.getPayChannel().equals
                            ("aliPay")) {//线上支付直接显示，不看余额
                        mPayWayEntity = payWayEntity;
                        mPayWayEntity.setChoose(true);
                        break;
                    }
                }
            }

            // Entries are added after setChoose so the adapter draws the default as already
            // selected.
            payWayEntityList.addAll(list);
            payWayListAdapter.notifyDataSetChanged();

            // gzQuickPay needs a bank trial. The other ways show stored amounts and query coupons.
            if (mPayWayEntity != null) {
                if (mPayWayEntity.getPayChannel().equals("gzQuickPay")) {
                    checkGZBank();
                } else {
                    notGZBank(mPayWayEntity);
                }
            } else {
                tv_total_pay.setText(orgCreateOrderDetailVo.getFeeAmt());
            }
        }
    }

    @Override
    public void onPayWayListFail(int status, String message) {
        alert(message, null);
    }

    @Override
    public void onPointInfoSuccess(PointInfo pointInfo) {
        if (pointInfo != null) {
            payWayListAdapter.setmPointInfo(pointInfo, createOrderDetailVo.getFeeAmt());
        }
    }

    @Override
    public void onPointInfoFail(int status, String message) {
        alert(message, null);
    }

    @Override
    public void onQueryPayResultSuccess(String result) {

    }

    @Override
    public void onQueryPayResultSuccess(BaseEntity baseEntity) {
        boolean isPreCharge = TextUtils.isEmpty(createOrderDetailVo.getIsPrepayment()) ? false :
                createOrderDetailVo.getIsPrepayment().equals("true");
        if (baseEntity != null) {
            //支付状态，paid：已支付；cancel：已撤单
            if (!TextUtils.isEmpty(baseEntity.getStatus()) && baseEntity.getStatus().equals("paid")) {
                if (isPreCharge) {
                    alert("支付成功,请在" + (TextUtils.isEmpty(mPrepayFreeTime) ? "" : mPrepayFreeTime) + "分钟内离场",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                } else {
                    alert("支付成功", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }

            } else if (!TextUtils.isEmpty(baseEntity.getStatus()) && baseEntity.getStatus().equals("cancel")) {
                alert("支付已取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            } else {
                alert("订单正在处理中，请稍后重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        } else {
            alert("订单正在处理中，请稍后重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    public void onQueryPayResultFail(int status, String message) {
        alert("支付异常，请稍后重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    public void onPayWaySwitch(PayWayEntity payWayEntity) {
        if (payWayEntity != null) {
            mPayWayEntity = payWayEntity;
            createOrderDetailVo = orgCreateOrderDetailVo;

            if (payWayEntity.getPayChannel().equals("gzQuickPay")) {
                checkGZBank();
                return;
            } else {
                if (payWayEntity.getPayChannel().equals("wxPay")) {
                    rl_coupon.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(createOrderDetailVo.getCouponId())) {
                        discountAmount = createOrderDetailVo.getDisAmt();
                        tv_coupon_tips.setText("优惠金额：" + discountAmount);
                        tv_discount.setText("优惠：¥" + discountAmount);
                        tv_total_pay.setText(createOrderDetailVo.getRealAmt());
                    } else {
                        createOrderDetailVo.setDisAmt("0.00");
                        createOrderDetailVo.setRealAmt(createOrderDetailVo.getFeeAmt());

                        tv_discount.setText("优惠：¥" + createOrderDetailVo.getDisAmt());
                        tv_total_pay.setText(createOrderDetailVo.getFeeAmt());
                    }
                } else if (payWayEntity.getPayChannel().equals("aliPay")) {
                    rl_coupon.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(createOrderDetailVo.getCouponId())) {
                        discountAmount = createOrderDetailVo.getDisAmt();
                        tv_coupon_tips.setText("优惠金额：" + discountAmount);
                        tv_discount.setText("优惠：¥" + discountAmount);
                        tv_total_pay.setText(createOrderDetailVo.getRealAmt());
                    } else {
                        createOrderDetailVo.setDisAmt("0.00");
                        createOrderDetailVo.setRealAmt(createOrderDetailVo.getFeeAmt());

                        tv_discount.setText("优惠：¥" + createOrderDetailVo.getDisAmt());
                        tv_total_pay.setText(createOrderDetailVo.getFeeAmt());
                    }
                } else if (payWayEntity.getPayChannel().equals("bdPay")) {
                    rl_coupon.setVisibility(View.GONE);
                    createOrderDetailVo.setDisAmt("0.00");
                    createOrderDetailVo.setRealAmt(createOrderDetailVo.getFeeAmt());

                    tv_discount.setText("优惠：¥" + createOrderDetailVo.getDisAmt());
                    tv_total_pay.setText(createOrderDetailVo.getFeeAmt());
                    return;
                } else {
                    return;
                }
            }
            couponPresenter.getCouponList("1", parkRecord.getParkId(), parkRecord.getRecodeId());
        }
    }

    /**
     * Shows amounts for the default way picked in onPayWayListSuccess, then always queries
     * coupons. With no coupon id, wxPay and aliPay only display the fee and leave the detail's
     * amounts untouched. A coupon id carried over from an earlier order keeps its discount and
     * real amount. bdPay is reset to the full fee.
     */
    private void notGZBank(PayWayEntity payWayEntity) {
        if (payWayEntity.getPayChannel().equals("wxPay")) {
            rl_coupon.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(createOrderDetailVo.getCouponId())) {
                discountAmount = "0.00";
                tv_discount.setText("优惠：¥" + discountAmount);
                tv_total_pay.setText(createOrderDetailVo.getFeeAmt());
            } else {
                discountAmount = createOrderDetailVo.getDisAmt();
                tv_coupon_tips.setText("优惠金额：" + discountAmount);
                tv_discount.setText("优惠：¥" + discountAmount);
                tv_total_pay.setText(createOrderDetailVo.getRealAmt());
            }
        } else if (payWayEntity.getPayChannel().equals("aliPay")) {
            rl_coupon.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(createOrderDetailVo.getCouponId())) {
                discountAmount = "0.00";
                tv_discount.setText("优惠：¥" + discountAmount);
                tv_total_pay.setText(createOrderDetailVo.getFeeAmt());
            } else {
                discountAmount = createOrderDetailVo.getDisAmt();
                tv_coupon_tips.setText("优惠金额：" + discountAmount);
                tv_discount.setText("优惠：¥" + discountAmount);
                tv_total_pay.setText(createOrderDetailVo.getRealAmt());
            }
        } else if (payWayEntity.getPayChannel().equals("bdPay")) {
            rl_coupon.setVisibility(View.GONE);
            createOrderDetailVo.setDisAmt("0.00");
            createOrderDetailVo.setRealAmt(createOrderDetailVo.getFeeAmt());

            tv_discount.setText("优惠：¥" + createOrderDetailVo.getDisAmt());
            tv_total_pay.setText(createOrderDetailVo.getFeeAmt());
        }

        couponPresenter.getCouponList("1", parkRecord.getParkId(), parkRecord.getRecodeId());
    }

    /**
     * The gzQuickPay path hides coupons. If the earlier method was "23", the stored discount and
     * real amount are shown as they are and no trial runs. Otherwise a zero discount and the fee
     * are shown and a bank trial is requested, with the result arriving in onAmountTrialSuccess.
     * An earlier method other than "23" passes the current fee to the trial; no earlier method
     * passes null.
     */
    private void checkGZBank() {
        rl_coupon.setVisibility(View.GONE);
        discountAmount = "0.00";
        if (!TextUtils.isEmpty(lastMethod)) {
            if (lastMethod.equals("23")) {
                //上次支付方式为23时，沿用订单中的优惠和实付金额
                tv_discount.setText("优惠：¥" + createOrderDetailVo.getDisAmt());
                tv_total_pay.setText(createOrderDetailVo.getRealAmt());
            } else {
                tv_discount.setText("优惠：¥" + BigDecimalUtils.add(discountAmount, "0.00", 2));

                ArrayList<ParkRecord> parkRecordList = new ArrayList<>();
                parkRecordList.add(parkRecord);

                tv_total_pay.setText(createOrderDetailVo.getFeeAmt());
                boolean isPrePay = TextUtils.isEmpty(createOrderDetailVo.getIsPrepayment()) ? false :
                        createOrderDetailVo.getIsPrepayment().equals("true");
                bankTrialPresenter.onAmountTrial(parkRecordList, createOrderDetailVo.getFeeAmt(), isPrePay);
            }
        } else {
            tv_discount.setText("优惠：¥" + BigDecimalUtils.add(discountAmount, "0.00", 2));
            ArrayList<ParkRecord> parkRecordList = new ArrayList<>();
            parkRecordList.add(parkRecord);
            boolean isPrePay = TextUtils.isEmpty(createOrderDetailVo.getIsPrepayment()) ? false :
                    createOrderDetailVo.getIsPrepayment().equals("true");

            tv_total_pay.setText(BigDecimalUtils.add(createOrderDetailVo.getFeeAmt(), "0.00", 2));
            bankTrialPresenter.onAmountTrial(parkRecordList, null, isPrePay);
        }
    }

    /**
     * false shows the spinner and disables the button with empty text while a request runs; true
     * restores the label and enables the button. Each failure callback of the four pay steps calls
     * it with true.
     */
    private void payBtnState(boolean isSubmitable) {
        if (isSubmitable) {
            pay_loading_view.hide();
            tv_order_pay.setText("提交订单");
            tv_order_pay.setEnabled(true);
        } else {
            pay_loading_view.show();
            tv_order_pay.setText("");
            tv_order_pay.setEnabled(false);
        }
    }
}
