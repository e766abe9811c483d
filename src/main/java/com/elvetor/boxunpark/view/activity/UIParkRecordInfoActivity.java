/*
 * Shows the details of one parking record and drives its payment and refund actions. The record
 * arrives as a serializable Intent extra, but the screen fetches it again by record id through
 * ParkRecordInfoPresenter, and only that fetched copy is rendered. refreshUI turns the record's
 * string status fields into row visibility, amounts and the state of the pay and refund buttons.
 * Paying first asks OrderSystemPresenter for the order status, then opens UIOrderPaySubmit for a
 * result and fetches the record again on RESULT_OK. Refunding goes through RefundExplainPresenter
 * and also ends in a new fetch. The parkRecord field and the prePayRecordList shared with the
 * adapter are replaced on each successful fetch.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.BaseEntity;
import com.elvetor.boxunpark.model.entity.OrderResultVo;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PrePayRecord;
import com.elvetor.boxunpark.presenter.BankPayResultPresenter;
import com.elvetor.boxunpark.presenter.OrderSystemPresenter;
import com.elvetor.boxunpark.presenter.ParkRecordInfoPresenter;
import com.elvetor.boxunpark.presenter.RefundExplainPresenter;
import com.elvetor.boxunpark.presenter.view.BankPayResultView;
import com.elvetor.boxunpark.presenter.view.OrderSystemView;
import com.elvetor.boxunpark.presenter.view.ParkRecordInfoView;
import com.elvetor.boxunpark.presenter.view.RefundExplainView;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.AdapterPrePayRecord;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.wang.avi.AVLoadingIndicatorView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback view for four presenters at once. Each presenter is built with this
 * activity passed twice, so every result arrives in one of the interface methods at the bottom of
 * the class.
 */
public class UIParkRecordInfoActivity extends BaseActivity implements View.OnClickListener, ParkRecordInfoView, OrderSystemView, BankPayResultView, RefundExplainView {

    /**
     * Request code for the UIOrderPaySubmit screen. onActivityResult fetches the record again only
     * for this code together with RESULT_OK.
     */
    public static final int REQUEST_PAY = 0x12;

    // 参数
    public static String QUERY_RECORD = "query_record";

    // 视图
    private ParkRecord parkRecord;
    private TextView tv_title;
    private TextView tv_park_name;
    private TextView tv_lot_num;
    private TextView tv_car_number;
    private TextView tv_park_in_time;
    private TextView tv_park_out_time;
    private TextView tv_parking_time;
    private ImageView iv_parking_pic;
    private ImageView iv_full_pic;
    private TextView tv_fee_amount;
    /**
     * Row that holds the charging duration. It is hidden when the record has no ChargingTime, and
     * its text view opens the charging record details.
     */
    private LinearLayout ll_changing_time;
    private TextView tv_changing_time;
    private LinearLayout ll_park_out_time;
    private LinearLayout ll_parking_time;
    private LinearLayout ll_pay_type;
    private LinearLayout ll_discount;
    private TextView tv_pay_type;
    private TextView tv_discount;
    private LinearLayout ll_payed_amount;
    private LinearLayout ll_payed_discount;
    private LinearLayout ll_payable_amount;
    /**
     * List of pre-payment records. iv_more and iv_more_2 show and hide it.
     */
    private RecyclerView list_view;
    private TextView tv_payed_amount;
    private TextView tv_payed_discount;
    private TextView tv_payable_amount;
    private TextView tv_payed_amount_tip;
    /**
     * iv_more and iv_more_2 work as an expand and collapse pair that swap visibility on each
     * click. The paid exit branch of refreshUI hides both of them.
     */
    private ImageView iv_more;
    private ImageView iv_more_2;
    private LinearLayout ll_refunded_amount;
    private TextView tv_refunded_amount;
    private LinearLayout ll_refund_amount;
    private TextView tv_refund_amount;
    private TextView tv_pay_tips;
    private TextView tv_pay;
    /**
     * Spinner inside the pay button. It is shown only while an order-status query is pending; see
     * payBtnState.
     */
    private AVLoadingIndicatorView av_loading;
    /**
     * Container of the pay button. refreshUI sets its visibility, and payBtnState sets whether it
     * is enabled.
     */
    private RelativeLayout rl_pay;
    private TextView tv_refund;
    private AVLoadingIndicatorView av_loading_refund;
    private RelativeLayout rl_refund;
    /**
     * Adapter bound to prePayRecordList. That list object is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged is enough to refresh the adapter.
     */
    private AdapterPrePayRecord adapterPrePayRecord;

    // 数据
    private List<PrePayRecord> prePayRecordList = new ArrayList<>();
    /**
     * Shared Glide options: the no-picture icon serves as both placeholder and error image, and
     * images are centered inside, requested at half size and left untransformed.
     */
    private RequestOptions options;
    /**
     * Glide request manager tied to this activity. The options above are applied as its defaults,
     * so every image load in refreshUI uses them.
     */
    private RequestManager manager;

    // 业务
    private ParkRecordInfoPresenter parkRecordInfoPresenter;
    /**
     * Queries the order status before a payment screen is opened.
     */
    private OrderSystemPresenter orderSystemPresenter;
    /**
     * Polls the bank payment result for an order that is still being processed.
     */
    private BankPayResultPresenter bankPayResultPresenter;
    /**
     * Sends the pre-payment refund request. Its apply-explain callbacks are left empty on this
     * screen.
     */
    private RefundExplainPresenter refundExplainPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_park_record_info);
        // If the extra is missing, a toast is shown and the screen closes before any view is
        // looked up. This means initUI never runs with a null parkRecord.
        parkRecord = (ParkRecord) (getIntent().getSerializableExtra(QUERY_RECORD));
        if (parkRecord == null) {
            ToastUtils.showToast(this, "订单数据错误");
            finish();
            return;
        }
        // initUI both binds the views and starts the first fetch. The screen therefore stays
        // unfilled until onParkRecordInfoSuccess calls refreshUI.
        initUI();
    }

    /**
     * Binds the views, wires the click handlers, sets up the list and image loading, builds the
     * presenters and starts the record fetch. The fetch has to come last, because its callbacks
     * touch the views, the adapter and the Glide manager created here.
     */
    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tv_park_name = (TextView) findViewById(R.id.tv_park_name);
        tv_lot_num = (TextView) findViewById(R.id.tv_lot_num);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_park_in_time = (TextView) findViewById(R.id.tv_park_in_time);
        tv_park_out_time = (TextView) findViewById(R.id.tv_park_out_time);
        tv_parking_time = (TextView) findViewById(R.id.tv_parking_time);
        iv_parking_pic = (ImageView) findViewById(R.id.iv_parking_pic);
        iv_full_pic = (ImageView) findViewById(R.id.iv_full_pic);
        tv_fee_amount = (TextView) findViewById(R.id.tv_fee_amount);
        ll_changing_time = (LinearLayout) findViewById(R.id.ll_changing_time);
        tv_changing_time = (TextView) findViewById(R.id.tv_changing_time);
        tv_changing_time.setOnClickListener(this);
        ll_park_out_time = (LinearLayout) findViewById(R.id.ll_park_out_time);
        ll_parking_time = (LinearLayout) findViewById(R.id.ll_parking_time);
        ll_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);
        ll_discount = (LinearLayout) findViewById(R.id.ll_discount);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        ll_payed_amount = (LinearLayout) findViewById(R.id.ll_payed_amount);
        ll_payed_discount = (LinearLayout) findViewById(R.id.ll_payed_discount);
        ll_payable_amount = (LinearLayout) findViewById(R.id.ll_payable_amount);
        list_view = (RecyclerView) findViewById(R.id.list_view);
        list_view.setLayoutManager(new LinearLayoutManager(this));
        tv_payed_amount = (TextView) findViewById(R.id.tv_payed_amount);
        tv_payed_discount = (TextView) findViewById(R.id.tv_payed_discount);
        tv_payable_amount = (TextView) findViewById(R.id.tv_payable_amount);
        tv_payed_amount_tip = (TextView) findViewById(R.id.tv_payed_amount_tip);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more_2 = (ImageView) findViewById(R.id.iv_more_2);
        iv_more.setOnClickListener(this);
        iv_more_2.setOnClickListener(this);
        ll_refunded_amount = (LinearLayout) findViewById(R.id.ll_refunded_amount);
        tv_refunded_amount = (TextView) findViewById(R.id.tv_refunded_amount);
        ll_refund_amount = (LinearLayout) findViewById(R.id.ll_refund_amount);
        tv_refund_amount = (TextView) findViewById(R.id.tv_refund_amount);
        tv_pay_tips = (TextView) findViewById(R.id.tv_pay_tips);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        av_loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        // Puts the pay button in its enabled state with its label. This needs rl_pay, tv_pay and
        // av_loading, so it must run after they are bound.
        payBtnState(true, false);
        tv_refund = (TextView) findViewById(R.id.tv_refund);
        tv_refund.setOnClickListener(this);
        av_loading_refund = (AVLoadingIndicatorView) findViewById(R.id.av_loading_refund);
        rl_refund = (RelativeLayout) findViewById(R.id.rl_refund);

        // The adapter keeps the same list instance that the fetch callbacks later clear and
        // refill.
        adapterPrePayRecord = new AdapterPrePayRecord(this, prePayRecordList);
        list_view.setAdapter(adapterPrePayRecord);

        options = new RequestOptions().placeholder(R.mipmap.icon_park_record_no_pic)         //加载成功之前占位图
                .error(R.mipmap.icon_park_record_no_pic)    //加载错误之后的错误图
                .centerInside()
                .sizeMultiplier((float) 0.5)
                .dontTransform();
        manager = Glide.with(this);
        manager.applyDefaultRequestOptions(options);

        parkRecordInfoPresenter = new ParkRecordInfoPresenter(this, this);
        orderSystemPresenter = new OrderSystemPresenter(this, this);
        bankPayResultPresenter = new BankPayResultPresenter(this, this);
        refundExplainPresenter = new RefundExplainPresenter(this, this);
        // 获取
        parkRecordInfoPresenter.getParkRecordInfo(parkRecord.getRecodeId());
    }

    /**
     * The back arrow returns RESULT_OK with an empty Intent, which is the same result
     * onBackPressed sets.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_app_return:
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            // Expands the pre-payment list and swaps the arrow icons. The iv_more_2 case below
            // collapses it again.
            case R.id.iv_more:
                iv_more_2.setVisibility(View.VISIBLE);
                iv_more.setVisibility(View.GONE);
                list_view.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_more_2:
                iv_more_2.setVisibility(View.GONE);
                iv_more.setVisibility(View.VISIBLE);
                list_view.setVisibility(View.GONE);
                break;
            // Opens the charging details, but only when the record carries a charging record id.
            case R.id.tv_changing_time:
                onGotoChangingDetail();
                break;
            // Pay and refund each put their button into a loading state before their asynchronous
            // result comes back.
            case R.id.tv_pay:
                onGotoPay();
                break;
            case R.id.tv_refund:
                onRefund();
                break;
        }
    }

    /**
     * Does nothing when the charging record id is null or empty. Otherwise it passes that id to
     * UIChangingRecordInfoActivity.
     */
    private void onGotoChangingDetail() {
        if (!TextUtils.isEmpty(parkRecord.getChargingRecodeId())) {
            Intent intent = new Intent(this, UIChangingRecordInfoActivity.class);
            intent.putExtra(UIChangingRecordInfoActivity.QUERY_CHANGING_RECORD_ID, parkRecord.getChargingRecodeId());
            openActivity(intent);
        }
    }

    /**
     * Checks the order status before any payment screen opens, and the reply arrives in
     * onQueryOrderStatusSuccess or onQueryOrderStatusFail. The button is disabled at once, so a
     * second tap cannot start another query while the first is pending.
     */
    private void onGotoPay() {
        // 查询订单状态
        orderSystemPresenter.onQueryOrderStatus(parkRecord.getRecodeId());
        payBtnState(false, true);
    }

    /**
     * Disables the refund button, shows its spinner and asks for a refund of the record's pay
     * serial. onRefundSuccess and onRefundFail both enable the button again and fetch the record
     * again.
     */
    private void onRefund() {
        refundBtnState(false, true);
        refundExplainPresenter.onPrepayRefund(parkRecord.getPaySerial());
    }

    /**
     * Two flags give three states. When isGone is true, the pay button is enabled with its label,
     * the spinner is hidden, and isLoading is ignored. When isGone is false, the button is
     * disabled: with isLoading true the label is blanked and the spinner shown, otherwise the
     * label stays and the spinner is hidden. Only (true, false) and (false, true) are used in this
     * class.
     */
    private void payBtnState(boolean isGone, boolean isLoading) {
        if (isGone) {
            rl_pay.setEnabled(true);
            tv_pay.setEnabled(true);
            tv_pay.setText(getString(R.string.book_changing_info_operation_pay));
            av_loading.hide();
        } else {
            rl_pay.setEnabled(false);
            tv_pay.setEnabled(false);
            if (isLoading) {
                tv_pay.setText("");
                av_loading.show();
            } else {
                tv_pay.setText(getString(R.string.book_changing_info_operation_pay));
                av_loading.hide();
            }
        }
    }

    /**
     * Renders the current parkRecord and prePayRecordList without fetching anything itself, and it
     * is called only after a successful fetch. Branches set row visibility explicitly, because the
     * same views are reused on each fetch and a row shown for an earlier state would otherwise
     * stay shown.
     */
    private void refreshUI() {
        // 预付费记录
        String prePayAmount = "0.00";
        if (prePayRecordList != null && prePayRecordList.size() > 0) {
            for (PrePayRecord record : prePayRecordList) {
                prePayAmount = BigDecimalUtils.add(prePayAmount, record.getPrepayRealAmount(), 2);
            }
        }
        tv_park_name.setText(parkRecord.getParkName());
        // A null or empty lot number is shown as an empty string.
        tv_lot_num.setText(TextUtils.isEmpty(parkRecord.getLotNumber()) ? "" : parkRecord.getLotNumber());

        // The plate gets a suffix only when IsColor is set. For CarNormalType "0", colour codes 1
        // to 6 pick a colour label; for type "1", the (临) label is used. Any other type or colour
        // code leaves the plate without a suffix.
        if (TextUtils.isEmpty(parkRecord.getCarNumber())) {
            tv_car_number.setText("");
        } else if (TextUtils.isEmpty(parkRecord.getIsColor())) {
            tv_car_number.setText(parkRecord.getCarNumber());
        } else {
            //CarNormalType 车类型；IsColor 车牌颜色;
            String carColorName = "";
            if (!TextUtils.isEmpty(parkRecord.getCarNormalType()) && parkRecord.getCarNormalType().equals("0")) {
                if (parkRecord.getIsColor().equals("1")) {
                    carColorName = "(蓝)";
                } else if (parkRecord.getIsColor().equals("2")) {
                    carColorName = "(黄)";
                } else if (parkRecord.getIsColor().equals("3")) {
                    carColorName = "(绿)";
                } else if (parkRecord.getIsColor().equals("4")) {
                    carColorName = "(黑)";
                } else if (parkRecord.getIsColor().equals("5")) {
                    carColorName = "(白)";
                } else if (parkRecord.getIsColor().equals("6")) {
                    carColorName = "(黄绿)";
                }
            } else if (!TextUtils.isEmpty(parkRecord.getCarNormalType()) && parkRecord.getCarNormalType().equals("1")) {
                carColorName = "(临)";
            }
            tv_car_number.setText(parkRecord.getCarNumber() + carColorName);
        }

        tv_park_in_time.setText(parkRecord.getInSiteTime());
        // A record without a URL loads the bundled no-picture icon explicitly, so a new fetch
        // replaces any picture from an earlier load.
        if (TextUtils.isEmpty(parkRecord.getUrl())) {
            // Boxing the resource id selects Glide's load overload for resource ids.
            manager.load(Integer.valueOf(R.mipmap.icon_park_record_no_pic)).into(iv_parking_pic);
        } else {
            manager.load(parkRecord.getUrl()).into(iv_parking_pic);
        }

        // The panorama URL comes from the optional RecodeSupply object. A null supply or an empty
        // PanoramaUrl falls back to the same icon.
        if (parkRecord.getRecodeSupply() == null || TextUtils.isEmpty(parkRecord.getRecodeSupply().getPanoramaUrl())) {
            manager.load(Integer.valueOf(R.mipmap.icon_park_record_no_pic)).into(iv_full_pic);
        } else {
            manager.load(parkRecord.getRecodeSupply().getPanoramaUrl()).into(iv_full_pic);
        }

        // ChargingTime is a count of minutes stored as a string. Text that cannot be parsed counts
        // as 0 minutes.
        if (TextUtils.isEmpty(parkRecord.getChargingTime())) {
            ll_changing_time.setVisibility(View.GONE);
        } else {
            ll_changing_time.setVisibility(View.VISIBLE);
            long time = 0;
            try {
                time = Long.valueOf(parkRecord.getChargingTime());
            } catch (NumberFormatException e) {
                time = 0;
            }
            // Unlike the parking time below, exact boundaries drop the zero parts: 1440 shows only
            // the day and 60 shows only the hour, while 1500 gives 1 day, 1 hour, 0 minutes. Hours
            // are taken from what remains after whole days. For example, 3000 gives 2 days, then
            // (3000 - 2880) / 60 = 2 hours, then 3000 % 60 = 0 minutes.
            if (time > 24 * 60) {
                tv_changing_time.setText(time / (24 * 60) + "天" + ((time - time / (24 * 60) * 24 * 60) / 60) + "小时" + time % 60 + "分钟");
            } else if (time == 24 * 60) {
                tv_changing_time.setText(time / (24 * 60) + "天");
            } else if (time > 60) {
                tv_changing_time.setText(time / 60 + "小时" + time % 60 + "分钟");
            } else if (time == 60) {
                tv_changing_time.setText(time / 60 + "小时");
            } else {
                tv_changing_time.setText(time + "分钟");
            }
        }

        // StopTime is parsed the same way, with an empty value meaning 0. Here the boundaries use
        // >=, so 1440 shows 1 day, 0 hours, 0 minutes and 60 shows 1 hour, 0 minutes.
        long parkingTime = 0;
        try {
            parkingTime = Long.valueOf(TextUtils.isEmpty(parkRecord.getStopTime())?"0":parkRecord.getStopTime());
        } catch (NumberFormatException e) {
            parkingTime = 0;
        }
        if (parkingTime >= 24 * 60) {
            tv_parking_time.setText(parkingTime / (24 * 60) + "天" + ((parkingTime - parkingTime / (24 * 60) * 24 * 60) / 60) + "小时" + parkingTime % 60 + "分钟");
        } else if (parkingTime >= 60) {
            tv_parking_time.setText(parkingTime / 60 + "小时" + parkingTime % 60 + "分钟");
        } else {
            tv_parking_time.setText(parkingTime + "分钟");
        }

        // The pay type row is shown whenever PayStatus is set. However, the entry branch and the
        // unpaid exit branches below hide it again, so it stays visible only for a paid exit.
        if (!TextUtils.isEmpty(parkRecord.getPayStatus())) {
            ll_pay_type.setVisibility(View.VISIBLE);
            //收款类型：0微信，1支付宝，2现金，3宾点，4线下收款，5ETC，6线下清缴，9贵州银行，其余为其他
            if (parkRecord.getPayStatus().equals("0")) {
                tv_pay_type.setText("微信支付");
            } else if (parkRecord.getPayStatus().equals("1")) {
                tv_pay_type.setText("支付宝支付");
            } else if (parkRecord.getPayStatus().equals("3")) {
                tv_pay_type.setText("宾点支付");
            } else if (parkRecord.getPayStatus().equals("9")) {
                tv_pay_type.setText("贵州银行支付");
            } else if (parkRecord.getPayStatus().equals("2")) {
                tv_pay_type.setText("现金");
            } else if (parkRecord.getPayStatus().equals("4")) {
                tv_pay_type.setText("线下收款");
            } else if (parkRecord.getPayStatus().equals("6")) {
                tv_pay_type.setText("线下清缴");
            } else if (parkRecord.getPayStatus().equals("5")) {
                tv_pay_type.setText("ETC");
            }else {
                tv_pay_type.setText("其他支付");
            }
        } else {
            ll_pay_type.setVisibility(View.GONE);
        }

        // ParkRuleAmount fills the fee row in every state, with "0.00" used when it is empty.
        tv_fee_amount.setText("¥" + BigDecimalUtils.add(TextUtils.isEmpty(parkRecord.getParkRuleAmount()) ? "0.00" : parkRecord.getParkRuleAmount(), "0.00", 2));

        // An empty IsOutSite counts as still inside, the same as "0". Any other value takes the
        // exit branch.
        if (TextUtils.isEmpty(parkRecord.getIsOutSite()) || parkRecord.getIsOutSite().equals("0")) { // 进场状态
            ll_park_out_time.setVisibility(View.GONE);
            ll_discount.setVisibility(View.GONE);
            ll_pay_type.setVisibility(View.GONE);
            ll_refunded_amount.setVisibility(View.GONE);
            ll_refund_amount.setVisibility(View.GONE);
            rl_refund.setVisibility(View.GONE);
            // Inside the lot, the no-fee cases are checked in a fixed order: whitelist, card types
            // "1" and "2", no-feel payment, then the ZSLOT1001 lot. The first match shows its tip
            // and hides the pay button and all three amount rows.
            if (!TextUtils.isEmpty(parkRecord.getIsWhite()) && parkRecord.getIsWhite().equals("1")) {  // 白名单车辆
                tv_pay_tips.setVisibility(View.VISIBLE);
                tv_pay_tips.setText("该车为白名单车辆，无需缴费!");
                rl_pay.setVisibility(View.GONE);
                ll_payed_amount.setVisibility(View.GONE);
                ll_payed_discount.setVisibility(View.GONE);
                ll_payable_amount.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(parkRecord.getIsCard()) && parkRecord.getIsCard().equals("1")) {  // 月卡车辆
                tv_pay_tips.setVisibility(View.VISIBLE);
                tv_pay_tips.setText("该车为月卡车辆，无需缴费!");
                rl_pay.setVisibility(View.GONE);
                ll_payed_amount.setVisibility(View.GONE);
                ll_payed_discount.setVisibility(View.GONE);
                ll_payable_amount.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(parkRecord.getIsCard()) && parkRecord.getIsCard().equals("2")) {  // 次卡车辆
                tv_pay_tips.setVisibility(View.VISIBLE);
                tv_pay_tips.setText("该车为次卡车辆，无需缴费!");
                rl_pay.setVisibility(View.GONE);
                ll_payed_amount.setVisibility(View.GONE);
                ll_payed_discount.setVisibility(View.GONE);
                ll_payable_amount.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && "1".equals(parkRecord.getNoFeelPayment())) { //无感支付
                tv_pay_tips.setVisibility(View.VISIBLE);
                tv_pay_tips.setText("该车为无感车辆，无需手动缴费!");
                rl_pay.setVisibility(View.GONE);
                ll_payed_amount.setVisibility(View.GONE);
                ll_payed_discount.setVisibility(View.GONE);
                ll_payable_amount.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(parkRecord.getLotNumber()) && parkRecord.getLotNumber().equals("ZSLOT1001")) {
                tv_pay_tips.setVisibility(View.VISIBLE);
                tv_pay_tips.setText("室内停车不支持预缴费");
                rl_pay.setVisibility(View.GONE);
                ll_payed_amount.setVisibility(View.GONE);
                ll_payed_discount.setVisibility(View.GONE);
                ll_payable_amount.setVisibility(View.GONE);
            } else {
                // For an ordinary car inside the lot, IsFee "0" hides the amount rows. IsFee "2"
                // shows FeeAmount as payable, along with RealAmount and DiscountAmount. Any other
                // value leaves those rows as they were.
                tv_pay_tips.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(parkRecord.getIsFee()) && parkRecord.getIsFee().equals("0")) {
                    ll_payed_amount.setVisibility(View.GONE);
                    ll_payed_discount.setVisibility(View.GONE);
                    ll_payable_amount.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(parkRecord.getIsFee()) && parkRecord.getIsFee().equals("2")) {
                    ll_payed_amount.setVisibility(View.VISIBLE);
                    ll_payed_discount.setVisibility(View.VISIBLE);
                    ll_payable_amount.setVisibility(View.VISIBLE);
                    tv_payable_amount.setText("¥" + BigDecimalUtils.add(TextUtils.isEmpty(parkRecord.getFeeAmount()) ? "0.00" : parkRecord.getFeeAmount(), "0.00", 2));
                    tv_payed_amount.setText("¥" + BigDecimalUtils.add(TextUtils.isEmpty(parkRecord.getRealAmount()) ? "0.00" : parkRecord.getRealAmount(), "0.00", 2));
                    tv_payed_discount.setText("¥" + BigDecimalUtils.add(TextUtils.isEmpty(parkRecord.getDiscountAmount()) ? "0.00" : parkRecord.getDiscountAmount(), "0.00", 2));
                }
                // The pay button depends only on FeeAmount being above zero after two-decimal
                // normalisation. For example, "0.00" hides it and "0.01" shows it.
                if (!TextUtils.isEmpty(parkRecord.getFeeAmount()) && new BigDecimal(BigDecimalUtils.add(parkRecord.getFeeAmount(), "0.00", 2)).doubleValue() > 0) {
                    rl_pay.setVisibility(View.VISIBLE);
                } else {
                    rl_pay.setVisibility(View.GONE);
                }
            }
        } else { // 出场状态
            ll_park_out_time.setVisibility(View.VISIBLE);
            tv_park_out_time.setText(parkRecord.getOutSiteTime());
            // For a paid exit, PreRefundStatus decides the refund rows and button. "0" shows an
            // enabled refund button, "1" shows it disabled with the refunding label, and "2" hides
            // it and shows the refunded amount. Those three statuses label the paid row as the
            // pre-payment total; any other status shows the amount actually paid instead.
            if (!TextUtils.isEmpty(parkRecord.getIsFee()) && parkRecord.getIsFee().equals("1")) { // 已支付
                if (!TextUtils.isEmpty(parkRecord.getPreRefundStatus()) && parkRecord.getPreRefundStatus().equals("0")) {
                    rl_refund.setVisibility(View.VISIBLE);
                    refundBtnState(true, false);
                    ll_refunded_amount.setVisibility(View.GONE);
                    ll_refund_amount.setVisibility(View.VISIBLE);
                    // RefundAmt fills the refundable row for statuses "0" and "1", while
                    // RefundedAmt is used for status "2". Each falls back to "0.00".
                    tv_refund_amount.setText("¥" + BigDecimalUtils.add(TextUtils.isEmpty(parkRecord.getRefundAmt()) ? "0.00" : parkRecord.getRefundAmt(), "0.00", 2));
                    tv_payed_amount_tip.setText("预缴金额：");
                    tv_payed_amount.setText("¥" + prePayAmount);
                } else if (!TextUtils.isEmpty(parkRecord.getPreRefundStatus()) && parkRecord.getPreRefundStatus().equals("1")) {
                    rl_refund.setVisibility(View.VISIBLE);
                    refundBtnState(false, false);
                    ll_refunded_amount.setVisibility(View.GONE);
                    ll_refund_amount.setVisibility(View.VISIBLE);
                    tv_refund_amount.setText("¥" + BigDecimalUtils.add(TextUtils.isEmpty(parkRecord.getRefundAmt()) ? "0.00" : parkRecord.getRefundAmt(), "0.00", 2));
                    tv_payed_amount_tip.setText("预缴金额：");
                    tv_payed_amount.setText("¥" + prePayAmount);
                } else if (!TextUtils.isEmpty(parkRecord.getPreRefundStatus()) && parkRecord.getPreRefundStatus().equals("2")) {
                    rl_refund.setVisibility(View.GONE);
                    ll_refunded_amount.setVisibility(View.VISIBLE);
                    tv_refunded_amount.setText("¥" + BigDecimalUtils.add(TextUtils.isEmpty(parkRecord.getRefundedAmt()) ? "0.00" : parkRecord.getRefundedAmt(), "0.00", 2));
                    ll_refund_amount.setVisibility(View.GONE);
                    tv_payed_amount_tip.setText("预缴金额：");
                    tv_payed_amount.setText("¥" + prePayAmount);
                } else {
                    rl_refund.setVisibility(View.GONE);
                    ll_refunded_amount.setVisibility(View.GONE);
                    ll_refund_amount.setVisibility(View.GONE);
                    tv_payed_amount_tip.setText("实付金额：");
                    tv_payed_amount.setText("¥" + BigDecimalUtils.add(TextUtils.isEmpty(parkRecord.getRealAmount()) ? "0.00" : parkRecord.getRealAmount(), "0.00", 2));
                }
                // Common to every paid case: the paid row is shown, the list toggles and pay
                // button are hidden, and the discount row takes the place of the payable and
                // paid-discount rows.
                ll_payed_amount.setVisibility(View.VISIBLE);
                iv_more.setVisibility(View.GONE);
                iv_more_2.setVisibility(View.GONE);
                ll_discount.setVisibility(View.VISIBLE);
                rl_pay.setVisibility(View.GONE);
                tv_pay_tips.setVisibility(View.GONE);
                ll_payed_discount.setVisibility(View.GONE);
                ll_payable_amount.setVisibility(View.GONE);
                tv_discount.setText("¥" + (!TextUtils.isEmpty(parkRecord.getDiscountAmount()) ? BigDecimalUtils.add(parkRecord.getDiscountAmount(), "0.00", 2) : "0.00"));
            } else if (!TextUtils.isEmpty(parkRecord.getIsFee()) && parkRecord.getIsFee().equals("2")) { // 需要补缴费
                rl_refund.setVisibility(View.GONE);
                ll_refunded_amount.setVisibility(View.GONE);
                ll_refund_amount.setVisibility(View.GONE);
                ll_discount.setVisibility(View.GONE);
                ll_pay_type.setVisibility(View.GONE);
                ll_payed_amount.setVisibility(View.VISIBLE);
                ll_payed_discount.setVisibility(View.VISIBLE);
                ll_payable_amount.setVisibility(View.VISIBLE);
                tv_payable_amount.setText("¥" + (TextUtils.isEmpty(parkRecord.getArrearsAmount()) ? "0.00" : BigDecimalUtils.add(parkRecord.getArrearsAmount(), "0.00", 2)));
                tv_payed_amount.setText("¥" + (TextUtils.isEmpty(parkRecord.getRealAmount()) ? "0.00" : BigDecimalUtils.add(parkRecord.getRealAmount(), "0.00", 2)));
                tv_payed_discount.setText("¥" + (TextUtils.isEmpty(parkRecord.getDiscountAmount()) ? "0.00" : BigDecimalUtils.add(parkRecord.getDiscountAmount(), "0.00", 2)));
                if (!TextUtils.isEmpty(parkRecord.getIsWhite()) && parkRecord.getIsWhite().equals("1")) {  // 白名单车辆
                    tv_pay_tips.setVisibility(View.VISIBLE);
                    tv_pay_tips.setText("该车为白名单车辆，无需缴费!");
                    rl_pay.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(parkRecord.getIsCard()) && parkRecord.getIsCard().equals("1")) {  // 月卡车辆
                    tv_pay_tips.setVisibility(View.VISIBLE);
                    tv_pay_tips.setText("该车为月卡车辆，无需缴费!");
                    rl_pay.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(parkRecord.getIsCard()) && parkRecord.getIsCard().equals("2")) {  // 次卡车辆
                    tv_pay_tips.setVisibility(View.VISIBLE);
                    tv_pay_tips.setText("该车为次卡车辆，无需缴费!");
                    rl_pay.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && "1".equals(parkRecord.getNoFeelPayment())) { //无感支付
                    tv_pay_tips.setVisibility(View.VISIBLE);
                    tv_pay_tips.setText("该车为无感车辆，无需手动缴费!");
                    rl_pay.setVisibility(View.GONE);
                } else {
                    tv_pay_tips.setVisibility(View.GONE);
                    // The pay button appears only for arrears above zero, and empty arrears hide
                    // it.
                    if (!TextUtils.isEmpty(parkRecord.getArrearsAmount()) && new BigDecimal(BigDecimalUtils.add(parkRecord.getArrearsAmount(), "0.00", 2)).doubleValue() > 0) {
                        rl_pay.setVisibility(View.VISIBLE);
                    } else {
                        rl_pay.setVisibility(View.GONE);
                    }
                }
            } else {
                // Any other IsFee value on exit hides all amount and refund rows. The pay button
                // still depends on ArrearsAmount after the same no-fee checks.
                rl_refund.setVisibility(View.GONE);
                ll_refunded_amount.setVisibility(View.GONE);
                ll_refund_amount.setVisibility(View.GONE);
                ll_discount.setVisibility(View.GONE);
                ll_pay_type.setVisibility(View.GONE);
                ll_payed_amount.setVisibility(View.GONE);
                ll_payed_discount.setVisibility(View.GONE);
                ll_payable_amount.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(parkRecord.getIsWhite()) && parkRecord.getIsWhite().equals("1")) {  // 白名单车辆
                    tv_pay_tips.setVisibility(View.VISIBLE);
                    tv_pay_tips.setText("该车为白名单车辆，无需缴费!");
                    rl_pay.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(parkRecord.getIsCard()) && parkRecord.getIsCard().equals("1")) {  // 月卡车辆
                    tv_pay_tips.setVisibility(View.VISIBLE);
                    tv_pay_tips.setText("该车为月卡车辆，无需缴费!");
                    rl_pay.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(parkRecord.getIsCard()) && parkRecord.getIsCard().equals("2")) {  // 次卡车辆
                    tv_pay_tips.setVisibility(View.VISIBLE);
                    tv_pay_tips.setText("该车为次卡车辆，无需缴费!");
                    rl_pay.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && "1".equals(parkRecord.getNoFeelPayment())) { //无感支付
                    tv_pay_tips.setVisibility(View.VISIBLE);
                    tv_pay_tips.setText("该车为无感车辆，无需手动缴费!");
                    rl_pay.setVisibility(View.GONE);
                } else {
                    tv_pay_tips.setVisibility(View.GONE);
                    // Here the amount is tested by comparing the normalised string with "0.00",
                    // rather than by a numeric comparison.
                    if (!TextUtils.isEmpty(parkRecord.getArrearsAmount()) && !BigDecimalUtils.add(parkRecord.getArrearsAmount(), "0.00", 2).equals("0.00")) {
                        rl_pay.setVisibility(View.VISIBLE);
                    } else {
                        rl_pay.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Follows the same flag pattern as payBtnState, except that the disabled, non-loading state
     * shows the refunding text instead of the normal label. It is called with (true, false) to
     * enable the button again, (false, true) while a request is pending, and (false, false) for
     * PreRefundStatus "1".
     */
    private void refundBtnState(boolean isGone, boolean isLoading) {
        if (isGone) {
            rl_refund.setEnabled(true);
            tv_refund.setEnabled(true);
            tv_refund.setText(getString(R.string.parking_info_operation_refund));
            av_loading_refund.hide();
        } else {
            rl_refund.setEnabled(false);
            tv_refund.setEnabled(false);
            if (isLoading) {
                tv_refund.setText("");
                av_loading_refund.show();
            } else {
                tv_refund.setText(getString(R.string.parking_info_operation_refunding));
                av_loading_refund.hide();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fetches the record again only after UIOrderPaySubmit reports RESULT_OK. A cancelled
        // payment leaves the screen as it was, and the pay button was already enabled before that
        // screen was opened.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PAY:
                if (resultCode == RESULT_OK) {
                    parkRecordInfoPresenter.getParkRecordInfo(parkRecord.getRecodeId());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    public void onParkRecordInfoSuccess(ParkRecord record) {
        if (record != null) {
            this.parkRecord = record;
            if (prePayRecordList != null) {
                prePayRecordList.clear();
            }
            if (parkRecord.getPrepayList() != null) {
                prePayRecordList.addAll(parkRecord.getPrepayList());
            }
            adapterPrePayRecord.notifyDataSetChanged();
            refreshUI();
        } else {
            alert("数据异常", null);
        }
    }

    @Override
    public void onParkRecordInfoFail(int code, String message) {
        alert(message, null);
    }

    @Override
    public void onQueryOrderStatusSuccess(final OrderResultVo orderResultVo) {
        if (orderResultVo != null) {
            if (!TextUtils.isEmpty(orderResultVo.getOrderStatus()) && orderResultVo.getOrderStatus().equals("1")) {  //待支付
                payBtnState(true, false);
                Intent intent = new Intent();
                intent.setClass(getActivity(), UIOrderPaySubmit.class);
                intent.putExtra(UIParkRecordInfoActivity.QUERY_RECORD, parkRecord);
                intent.putExtra("query_order", orderResultVo);
                startActivityForResult(intent, REQUEST_PAY);
            } else if (!TextUtils.isEmpty(orderResultVo.getOrderStatus()) && orderResultVo.getOrderStatus().equals("2")) { //支付中
                alert("该订单正在处理，请稍后重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bankPayResultPresenter.onParkQueryPayResult(orderResultVo.getOrderNo());
                    }
                });
            } else if (!TextUtils.isEmpty(orderResultVo.getOrderStatus()) && orderResultVo.getOrderStatus().equals("3")) { //已支付
                payBtnState(true, false);
                alert("该订单已支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        parkRecordInfoPresenter.getParkRecordInfo(parkRecord.getRecodeId());
                    }
                });
            }
        } else {
            payBtnState(true, false);
            Intent intent = new Intent();
            intent.setClass(getActivity(), UIOrderPaySubmit.class);
            intent.putExtra(UIParkRecordInfoActivity.QUERY_RECORD, parkRecord);
            startActivityForResult(intent, REQUEST_PAY);
        }
    }

    @Override
    public void onQueryOrderStatusFail(int code, String message) {
        payBtnState(true, false);
        alert(message, null);
    }

    /**
     * Left empty: only the BaseEntity overload below reacts to the pay-result query.
     */
    @Override
    public void onQueryPayResultSuccess(String orderNo) {

    }

    @Override
    public void onQueryPayResultSuccess(BaseEntity entity) {
        payBtnState(true, false);
        parkRecordInfoPresenter.getParkRecordInfo(parkRecord.getRecodeId());
    }

    @Override
    public void onQueryPayResultFail(int code, String message) {
        payBtnState(true, false);
    }

    /**
     * The apply-explain callbacks belong to RefundExplainView and do nothing on this screen.
     */
    @Override
    public void onApplyExplainSuccess() {

    }

    @Override
    public void onApplyExplainFail(int code, String message) {

    }

    @Override
    public void onRefundSuccess() {
        refundBtnState(true, false);
        parkRecordInfoPresenter.getParkRecordInfo(parkRecord.getRecodeId());
        alert(getString(R.string.string_refund_success), null);
    }

    @Override
    public void onRefundFail(int code, String message) {
        refundBtnState(true, false);
        parkRecordInfoPresenter.getParkRecordInfo(parkRecord.getRecodeId());
        alert(message, null);
    }

    @Override
    public void onPrePayRecordListSuccess(List<PrePayRecord> list) {
        if (list != null) {
            if (prePayRecordList != null) {
                prePayRecordList.clear();
            }
            prePayRecordList.addAll(list);
            adapterPrePayRecord.notifyDataSetChanged();
        }
    }

    @Override
    public void onPrePayRecordListFail(int code, String message) {
        alert(message, null);
    }
}
