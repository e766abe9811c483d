/*
 * Shows one reserved-charging order, fetched by the record id passed in the launching Intent, and
 * offers only the actions its status string allows: cancel, retry cancel, pay, start charging or
 * apply for a refund. Each action goes through its own presenter, whose success or failure
 * callback comes back to this activity, restores the button and usually shows an alert whose
 * confirmation fetches the detail again; refreshUI then repaints everything from the stored
 * BookChargingRecordDetail. Unpaid orders get a payment countdown driven by a java.util.Timer that
 * posts CHECK_SEND to the inherited handler once per second, and the detail is fetched again when
 * it runs out. Payment is a chain of an order-create request, a pay-entry request, a UIWebView
 * started for result and a delayed refetch, while the call icon runs its own permission flow
 * through message code 1007.
 */
package com.elvetor.boxunpark.view.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.BookChangingCancelDlg;
import com.elvetor.boxunpark.dialog.Loading;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.BookChargingRecordDetail;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.model.entity.ChargingRecordCreate;
import com.elvetor.boxunpark.model.entity.NewPayEntryResult;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.BookChangingRecordCreatePresenter;
import com.elvetor.boxunpark.presenter.BookChangingRecordInfoPresenter;
import com.elvetor.boxunpark.presenter.BookChangingRecordOperationPresenter;
import com.elvetor.boxunpark.presenter.ChangingStartPresenter;
import com.elvetor.boxunpark.presenter.ParkPayEntryPresenter;
import com.elvetor.boxunpark.presenter.view.BookChangingRecordCreateView;
import com.elvetor.boxunpark.presenter.view.BookChangingRecordInfoView;
import com.elvetor.boxunpark.presenter.view.BookChangingRecordOperationView;
import com.elvetor.boxunpark.presenter.view.ChangingStartView;
import com.elvetor.boxunpark.presenter.view.ParkPayEntryView;
import com.elvetor.boxunpark.utils.TimeUtiles;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description： 预约充电订单详情页面
 */
public class UIBookChangingRecordInfoActivity extends BaseActivity implements View.OnClickListener, BookChangingRecordInfoView,
        BookChangingRecordOperationView, BookChangingCancelDlg.OnBookCancelListener, ChangingStartView, BookChangingRecordCreateView,
        ParkPayEntryView, PermissionInformDlg.OnPermissionApplyListener {

    /**
     * Message code posted by the countdown TimerTask once per second and consumed in handleMsg;
     * cancelCheckSend also removes any queued messages with this code so a stopped countdown
     * cannot update the view again.
     */
    private static final int CHECK_SEND = 0x103;

    /**
     * Intent extra key under which callers pass the reserved-charging record id; onCreate reads it
     * and closes the screen when the value is missing or empty.
     */
    public static String QUERY_BOOK_CHANGING_RECORD_ID = "query_book_changing_record_id";

    /**
     * Record id read once in onCreate; every detail refetch in this class reuses it, so it is
     * guaranteed non-empty by the time initUI and any callback run.
     */
    private String bookChargingRecordId;

    /**
     * Timer and task for the payment countdown. Both are created lazily by startCheckSend and set
     * back to null by cancelCheckSend, because a cancelled Timer cannot schedule again and a
     * TimerTask cannot be scheduled twice.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left on the payment countdown; seeded by refreshUI from countDown and decremented by
     * each CHECK_SEND tick until it drops below zero, which ends the countdown.
     */
    private int count = 0;

    /**
     * Latest detail returned by the info presenter. It stays null until the first successful
     * fetch, which is why each order action in onClick checks it and its DetailVo before doing
     * anything.
     */
    private BookChargingRecordDetail bookChargingRecordDetail;
    /**
     * One presenter per request type, each built with this activity as both context and view, so
     * their results arrive through the matching callback methods further down rather than as
     * return values.
     */
    private BookChangingRecordInfoPresenter bookChangingRecordInfoPresenter;
    private BookChangingRecordOperationPresenter bookChangingRecordOperationPresenter;
    private ChangingStartPresenter changingStartPresenter;
    private BookChangingRecordCreatePresenter bookChangingRecordCreatePresenter;
    private ParkPayEntryPresenter parkPayEntryPresenter;

    private TextView tv_title, tv_tip, tv_countdown;
    private ImageView iv_operation;//标题部
    private ImageView iv_copy;//记录头部
    private ImageView iv_record_state;
    private TextView tv_record_state, tv_order_no, tv_car_number, tv_lot_number, tv_order_time;
    private TextView tv_book_start_time, tv_book_end_time, tv_book_prepaid_money, tv_book_prepaid_time;
    private TextView tv_book_cancel_reason, tv_book_cancel_time, tv_book_commission_money;
    private TextView tv_lot_in_time, tv_lot_out_time, tv_parking_time, tv_parking_money, tv_occupy_time, tv_occupy_money;
    private TextView tv_parking_time_tip, tv_parking_money_tip, tv_occupy_time_tip, tv_occupy_money_tip;
    private TextView tv_changing_start_time, tv_charging_end_time, tv_charging_time, tv_charging_dosage, tv_charging_money;
    private TextView tv_charging_finish_reason, tv_arrerea_fee;
    private TextView tv_arrerea_time, tv_return_fee, tv_return_time;
    /**
     * Row containers paired with the TextViews above; refreshUI and the refresh*Info helpers hide
     * a container rather than show a row with an empty value.
     */
    private LinearLayout ll_book_prepaid_time, ll_book_cancel_reason, ll_book_cancel_time, ll_book_commission_money;
    private LinearLayout ll_parking_info, ll_lot_out_time, ll_parking_time, ll_parking_money, ll_occupy_time, ll_occupy_money;
    private LinearLayout ll_charging_info, ll_charging_end_time, ll_charging_time, ll_charging_dosage, ll_charging_money, ll_charging_finish_reason;
    private LinearLayout ll_arrerea_info, ll_arrerea_time, ll_return_info, ll_return_time;
    private TextView tv_total_fee, tv_total_fee_2;
    private TextView tv_pay_fee;

    /**
     * Action area: refreshUI toggles rl_operation and the cancel, pay, start-charging, refund and
     * retry blocks per order status, and each action label has its own loading indicator that the
     * btn*State helpers swap in while that action's request runs.
     */
    private RelativeLayout rl_operation, rl_order_cancel, rl_pay_info, rl_order_start_charging, rl_order_return, rl_order_cancel_retry;
    private RelativeLayout rl_total_info, rl_total_info_2;
    private TextView tv_order_cancel, tv_pay, tv_order_start_charging, tv_order_return, tv_order_cancel_retry;
    private RelativeLayout rl_pay;
    private AVLoadingIndicatorView av_loading, pay_loading_view, av_loading_start_charging, av_loading_return, av_loading_retry;

    /**
     * Request code for the payment web page started in onParkPayEntrySuccess and matched in
     * onActivityResult.
     */
    private static final int REQUEST_PAY_RESULT = 0x104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_book_changing_record_info);
        bookChargingRecordId = getIntent().getStringExtra(QUERY_BOOK_CHANGING_RECORD_ID);
        // Without a record id nothing can be fetched, so the screen shows a toast and finishes;
        // the return also skips initUI, leaving every view and presenter field unset for the rest
        // of this short life.
        if (TextUtils.isEmpty(bookChargingRecordId)) {
            ToastUtils.showToast(this, "预约充电订单数据异常");
            finish();
            return;
        }
        initUI();
    }

    /**
     * Binds all views, puts every action button into its idle state, creates the presenters and
     * issues the first detail request. Nothing about the order is filled in until
     * getBookChangingRecordInfoSuccess stores the result and calls refreshUI.
     */
    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");

        // The back arrow, the call icon, the copy icon and every action label share this
        // activity's onClick, which switches on the view id; the call icon is made visible here
        // and given the service-call image.
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        iv_operation = (ImageView) findViewById(R.id.iv_operation);
        iv_operation.setVisibility(View.VISIBLE);
        iv_operation.setImageResource(R.mipmap.icon_changing_record_call);
        iv_operation.setOnClickListener(this);

        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_countdown = (TextView) findViewById(R.id.tv_countdown);

        iv_record_state = (ImageView) findViewById(R.id.iv_record_state);
        tv_record_state = (TextView) findViewById(R.id.tv_record_state);

        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        iv_copy = (ImageView) findViewById(R.id.iv_copy);
        iv_copy.setOnClickListener(this);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);

        tv_lot_number = (TextView) findViewById(R.id.tv_lot_number);

        tv_book_start_time = (TextView) findViewById(R.id.tv_book_start_time);
        tv_book_end_time = (TextView) findViewById(R.id.tv_book_end_time);
        tv_book_prepaid_money = (TextView) findViewById(R.id.tv_book_prepaid_money);

        ll_book_prepaid_time = (LinearLayout) findViewById(R.id.ll_book_prepaid_time);
        ll_book_cancel_reason = (LinearLayout) findViewById(R.id.ll_book_cancel_reason);
        ll_book_cancel_time = (LinearLayout) findViewById(R.id.ll_book_cancel_time);
        ll_book_commission_money = (LinearLayout) findViewById(R.id.ll_book_commission_money);

        tv_book_prepaid_time = (TextView) findViewById(R.id.tv_book_prepaid_time);
        tv_book_cancel_reason = (TextView) findViewById(R.id.tv_book_cancel_reason);
        tv_book_cancel_time = (TextView) findViewById(R.id.tv_book_cancel_time);
        tv_book_commission_money = (TextView) findViewById(R.id.tv_book_commission_money);

        ll_parking_info = (LinearLayout) findViewById(R.id.ll_parking_info);
        //入场时间，出场时间，停车时间，停车费用，占位时间，占位费用
        tv_lot_in_time = (TextView) findViewById(R.id.tv_lot_in_time);

        ll_lot_out_time = (LinearLayout) findViewById(R.id.ll_lot_out_time);
        tv_lot_out_time = (TextView) findViewById(R.id.tv_lot_out_time);

        ll_parking_time = (LinearLayout) findViewById(R.id.ll_parking_time);
        ll_parking_money = (LinearLayout) findViewById(R.id.ll_parking_money);
        ll_occupy_time = (LinearLayout) findViewById(R.id.ll_occupy_time);
        ll_occupy_money = (LinearLayout) findViewById(R.id.ll_occupy_money);


        tv_parking_time = (TextView) findViewById(R.id.tv_parking_time);
        tv_parking_money = (TextView) findViewById(R.id.tv_parking_money);
        tv_occupy_time = (TextView) findViewById(R.id.tv_occupy_time);
        tv_occupy_money = (TextView) findViewById(R.id.tv_occupy_money);

        tv_parking_time_tip = (TextView) findViewById(R.id.tv_parking_time_tip);
        tv_parking_money_tip = (TextView) findViewById(R.id.tv_parking_money_tip);
        tv_occupy_time_tip = (TextView) findViewById(R.id.tv_occupy_time_tip);
        tv_occupy_money_tip = (TextView) findViewById(R.id.tv_occupy_money_tip);//提示框

        ll_charging_info = (LinearLayout) findViewById(R.id.ll_charging_info);

        tv_changing_start_time = (TextView) findViewById(R.id.tv_changing_start_time);

        ll_charging_end_time = (LinearLayout) findViewById(R.id.ll_charging_end_time);
        tv_charging_end_time = (TextView) findViewById(R.id.tv_charging_end_time);

        ll_charging_time = (LinearLayout) findViewById(R.id.ll_charging_time);
        ll_charging_dosage = (LinearLayout) findViewById(R.id.ll_charging_dosage);
        ll_charging_money = (LinearLayout) findViewById(R.id.ll_charging_money);
        ll_charging_finish_reason = (LinearLayout) findViewById(R.id.ll_charging_finish_reason);

        tv_charging_time = (TextView) findViewById(R.id.tv_charging_time);
        tv_charging_dosage = (TextView) findViewById(R.id.tv_charging_dosage);
        tv_charging_money = (TextView) findViewById(R.id.tv_charging_money);
        tv_charging_finish_reason = (TextView) findViewById(R.id.tv_charging_finish_reason);

        //欠费信息
        ll_arrerea_info = (LinearLayout) findViewById(R.id.ll_arrerea_info);
        ll_arrerea_time = (LinearLayout) findViewById(R.id.ll_arrerea_time);
        tv_arrerea_fee = (TextView) findViewById(R.id.tv_arrerea_fee);
        tv_arrerea_time = (TextView) findViewById(R.id.tv_arrerea_time);
        //退款信息
        ll_return_info = (LinearLayout) findViewById(R.id.ll_return_info);
        ll_return_time = (LinearLayout) findViewById(R.id.ll_return_time);
        tv_return_fee = (TextView) findViewById(R.id.tv_return_fee);
        tv_return_time = (TextView) findViewById(R.id.tv_return_time);

        rl_total_info = (RelativeLayout) findViewById(R.id.rl_total_info);
        tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
        rl_total_info_2 = (RelativeLayout) findViewById(R.id.rl_total_info_2);
        tv_total_fee_2 = (TextView) findViewById(R.id.tv_total_fee_2);
        rl_operation = (RelativeLayout) findViewById(R.id.rl_operation);
        rl_order_cancel = (RelativeLayout) findViewById(R.id.rl_order_cancel);
        tv_order_cancel = (TextView) findViewById(R.id.tv_order_cancel);
        tv_order_cancel.setOnClickListener(this);
        av_loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        // Each btn*State call comes right after its own views are bound, because the helper
        // dereferences the container, the label and the loading indicator; the arguments (true,
        // false) mean enabled, label shown, spinner hidden.
        btnState(true, false);

        rl_pay_info = (RelativeLayout) findViewById(R.id.rl_pay_info);
        tv_pay_fee = (TextView) findViewById(R.id.tv_pay_fee);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        pay_loading_view = (AVLoadingIndicatorView) findViewById(R.id.pay_loading_view);
        btnPayState(true, false);

        rl_order_start_charging = (RelativeLayout) findViewById(R.id.rl_order_start_charging);
        tv_order_start_charging = (TextView) findViewById(R.id.tv_order_start_charging);
        tv_order_start_charging.setOnClickListener(this);
        av_loading_start_charging = (AVLoadingIndicatorView) findViewById(R.id.av_loading_start_charging);
        btnStartState(true, false);

        rl_order_return = (RelativeLayout) findViewById(R.id.rl_order_return);
        tv_order_return = (TextView) findViewById(R.id.tv_order_return);
        tv_order_return.setOnClickListener(this);
        av_loading_return = (AVLoadingIndicatorView) findViewById(R.id.av_loading_return);
        btnReturnState(true, false);

        rl_order_cancel_retry = (RelativeLayout) findViewById(R.id.rl_order_cancel_retry);
        tv_order_cancel_retry = (TextView) findViewById(R.id.tv_order_cancel_retry);
        tv_order_cancel_retry.setOnClickListener(this);
        av_loading_retry = (AVLoadingIndicatorView) findViewById(R.id.av_loading_retry);
        btnRetryState(true, false);

        bookChangingRecordInfoPresenter = new BookChangingRecordInfoPresenter(this, this);
        // First detail fetch. Later fetches come from alert confirmations, the countdown running
        // out and the Loading dialog shown after a payment returns.
        bookChangingRecordInfoPresenter.getBookChangingRecordInfo(bookChargingRecordId);

        // These presenters are used only from click handlers and later callbacks, and refreshUI
        // never touches them, so creating them after the first request is issued does not affect
        // the initial repaint.
        bookChangingRecordOperationPresenter = new BookChangingRecordOperationPresenter(this, this);
        changingStartPresenter = new ChangingStartPresenter(this, this);
        bookChangingRecordCreatePresenter = new BookChangingRecordCreatePresenter(this, this);

        parkPayEntryPresenter = new ParkPayEntryPresenter(this, this);
    }

    /**
     * Repaints the whole screen from bookChargingRecordDetail: common order fields first, then one
     * branch per orderStatus string that sets the tip, the status icon and label, which detail
     * sections appear and which action blocks are offered. A null detail, a null DetailVo or an
     * empty status leaves the views unchanged, and a status outside "1" to "15" updates only the
     * common fields.
     */
    private void refreshUI() {
        if (bookChargingRecordDetail != null) {
            BookChargingRecordInfo info = bookChargingRecordDetail.getDetailVo();
            if (info != null) {
                tv_order_no.setText(TextUtils.isEmpty(info.getOrderNo()) ? "" : info.getOrderNo());
                tv_order_time.setText(TextUtils.isEmpty(info.getOrderTime()) ? "" : info.getOrderTime());
                tv_car_number.setText(TextUtils.isEmpty(info.getCarNumber()) ? "" : info.getCarNumber());
                // CarNormalType "1" gets the temporary-plate background with main-colour text; "0"
                // gets white text and a background chosen by IsColor "3" or "6", with any other
                // IsColor keeping the current background; any other CarNormalType changes neither
                // colour nor background.
                if ("1".equals(info.getCarNormalType())) {
                    tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_temp_bg);
                    tv_car_number.setTextColor(getResources().getColor(R.color.main_color));
                } else if ("0".equals(info.getCarNormalType())) {
                    tv_car_number.setTextColor(getResources().getColor(R.color.white));
                    if (!TextUtils.isEmpty(info.getIsColor()) && info.getIsColor().equals("3"))
                        tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_g_bg);
                    else if (!TextUtils.isEmpty(info.getIsColor()) && info.getIsColor().equals("6"))
                        tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_yg_bg);
                }
                tv_lot_number.setText(TextUtils.isEmpty(info.getLotNumber()) ? "" : info.getLotNumber());

                tv_book_start_time.setText(TextUtils.isEmpty(info.getBookingStartTime()) ? "" : info.getBookingStartTime());
                tv_book_end_time.setText(TextUtils.isEmpty(info.getBookingEndTime()) ? "" : info.getBookingEndTime());

                // Money fields are shown as the raw server string behind a ¥ sign with no
                // formatting or rounding, so "12.5" appears as ¥12.5 and an empty value leaves the
                // field blank.
                tv_book_prepaid_money.setText(TextUtils.isEmpty(info.getPrepaidAmt()) ? "" : "¥" + info.getPrepaidAmt());

                // Optional rows follow one pattern throughout this class: the row container is
                // hidden when the value is empty, otherwise made visible and filled, so a row
                // never shows with an empty value.
                if (TextUtils.isEmpty(info.getPrepaidTime())) {
                    ll_book_prepaid_time.setVisibility(View.GONE);
                } else {
                    ll_book_prepaid_time.setVisibility(View.VISIBLE);
                    tv_book_prepaid_time.setText(TextUtils.isEmpty(info.getPrepaidTime()) ? "" : info.getPrepaidTime());
                }

                if (TextUtils.isEmpty(info.getBookingCancelReason())) {
                    ll_book_cancel_reason.setVisibility(View.GONE);
                } else {
                    ll_book_cancel_reason.setVisibility(View.VISIBLE);
                    tv_book_cancel_reason.setText(TextUtils.isEmpty(info.getBookingCancelReason()) ? "" : info.getBookingCancelReason());
                }

                if (TextUtils.isEmpty(info.getBookingCancelTime())) {
                    ll_book_cancel_time.setVisibility(View.GONE);
                } else {
                    ll_book_cancel_time.setVisibility(View.VISIBLE);
                    tv_book_cancel_time.setText(TextUtils.isEmpty(info.getBookingCancelTime()) ? "" : info.getBookingCancelTime());
                }

                // The penalty row also needs a positive amount, so "0" or "0.00" hides it; a
                // string that is not a number would make the BigDecimal constructor throw
                // NumberFormatException.
                if (TextUtils.isEmpty(info.getPenaltyAmt()) || new BigDecimal(info.getPenaltyAmt()).doubleValue() <= 0) {
                    ll_book_commission_money.setVisibility(View.GONE);
                } else {
                    ll_book_commission_money.setVisibility(View.VISIBLE);
                    tv_book_commission_money.setText(TextUtils.isEmpty(info.getPenaltyAmt()) ? "" : "¥" + info.getPenaltyAmt());
                }

                // The same total is written to both total rows; which of rl_total_info or
                // rl_total_info_2 is actually visible is decided per status in the branches below.
                tv_total_fee.setText(TextUtils.isEmpty(info.getTotalAmt()) ? "" : "¥" + info.getTotalAmt());
                tv_total_fee_2.setText(TextUtils.isEmpty(info.getTotalAmt()) ? "" : "¥" + info.getTotalAmt());

                //订单状态
                if (!TextUtils.isEmpty(info.getOrderStatus())) {
                    // Status "1" (awaiting payment) shows the remaining payment time and the pay
                    // block with the prepaid amount. The countdown only starts when countDown
                    // returns a positive number of seconds; otherwise count keeps its previous
                    // value, no timer is started and tv_countdown keeps whatever text it had.
                    if (info.getOrderStatus().equals("1")) {
                        //待支付
                        tv_tip.setText("剩余支付时间");
                        tv_countdown.setVisibility(View.VISIBLE);
                        int time_gap = countDown(info.getOrderTime(), info.getSystemTime());
                        if (time_gap > 0) {
                            count = time_gap;
                            tv_countdown.setText((time_gap / 60) + "分" + (time_gap % 60) + "秒");
                            // Stopping first is required: startCheckSend reuses a non-null timer
                            // and task, so a second repaint in this status would otherwise try to
                            // schedule the same TimerTask again, which java.util.Timer rejects
                            // with IllegalStateException.
                            cancelCheckSend();
                            startCheckSend();
                        }
                        iv_record_state.setBackgroundResource(R.mipmap.icon_book_record_un_pay);
                        tv_record_state.setText("待支付");

                        ll_parking_info.setVisibility(View.GONE);
                        ll_charging_info.setVisibility(View.GONE);
                        ll_arrerea_info.setVisibility(View.GONE);
                        ll_return_info.setVisibility(View.GONE);

                        rl_total_info.setVisibility(View.GONE);
                        rl_operation.setVisibility(View.VISIBLE);
                        rl_total_info_2.setVisibility(View.GONE);
                        rl_order_cancel.setVisibility(View.GONE);
                        rl_pay_info.setVisibility(View.VISIBLE);

                        rl_order_start_charging.setVisibility(View.GONE);
                        rl_order_return.setVisibility(View.GONE);
                        rl_order_cancel_retry.setVisibility(View.GONE);
                        tv_pay_fee.setText(TextUtils.isEmpty(info.getPrepaidAmt()) ? "" : "¥" + info.getPrepaidAmt());

                    } else if (info.getOrderStatus().equals("2")) {
                        //预约中
                        tv_tip.setText("请按预约时间准时到场，谢谢合作！");
                        // Status "2" (booked) hides the countdown and offers only the cancel
                        // block, whose click opens the cancel-reason dialog and continues in
                        // onBookCancel.
                        tv_countdown.setVisibility(View.GONE);
                        iv_record_state.setBackgroundResource(R.mipmap.icon_book_record_booking);
                        tv_record_state.setText("预约中");

                        ll_parking_info.setVisibility(View.GONE);
                        ll_charging_info.setVisibility(View.GONE);
                        ll_arrerea_info.setVisibility(View.GONE);
                        ll_return_info.setVisibility(View.GONE);

                        rl_total_info.setVisibility(View.GONE);
                        rl_operation.setVisibility(View.VISIBLE);
                        rl_total_info_2.setVisibility(View.GONE);
                        rl_order_cancel.setVisibility(View.VISIBLE);
                        rl_pay_info.setVisibility(View.GONE);

                        rl_order_start_charging.setVisibility(View.GONE);
                        rl_order_return.setVisibility(View.GONE);
                        rl_order_cancel_retry.setVisibility(View.GONE);
                    } else if (info.getOrderStatus().equals("3")) {
                        //预约失败
                        tv_tip.setText("期待与您的下次合作！");
                        // Status "3", like "5", "6", "9" and "10", hides rl_operation as a whole
                        // and leaves the individual action blocks and the second total row
                        // untouched.
                        tv_countdown.setVisibility(View.GONE);
                        iv_record_state.setBackgroundResource(R.mipmap.icon_book_record_refund_failure);
                        tv_record_state.setText("预约失败");
                        ll_parking_info.setVisibility(View.GONE);
                        ll_charging_info.setVisibility(View.GONE);

                        ll_arrerea_info.setVisibility(View.GONE);
                        ll_return_info.setVisibility(View.GONE);

                        rl_total_info.setVisibility(View.GONE);
                        rl_operation.setVisibility(View.GONE);
                    } else if (info.getOrderStatus().equals("4")) {
                        //已入场
                        tv_tip.setText("充电完成后请及时挪车，谢谢合作！");
                        // Status "4" (vehicle entered) fills the parking section and offers only
                        // the start-charging action, whose callbacks restore the button and
                        // refetch on alert confirmation.
                        tv_countdown.setVisibility(View.GONE);
                        iv_record_state.setBackgroundResource(R.mipmap.icon_changing_record_payed);
                        tv_record_state.setText("已入场");
                        ll_parking_info.setVisibility(View.VISIBLE);
                        refreshParkingInfo(info);
                        ll_charging_info.setVisibility(View.GONE);

                        ll_arrerea_info.setVisibility(View.GONE);
                        ll_return_info.setVisibility(View.GONE);

                        rl_total_info.setVisibility(View.GONE);
                        rl_operation.setVisibility(View.VISIBLE);
                        rl_total_info_2.setVisibility(View.GONE);
                        rl_order_cancel.setVisibility(View.GONE);
                        rl_pay_info.setVisibility(View.GONE);

                        rl_order_start_charging.setVisibility(View.VISIBLE);
                        rl_order_return.setVisibility(View.GONE);
                        rl_order_cancel_retry.setVisibility(View.GONE);
                    } else if (info.getOrderStatus().equals("5")) {
                        //充电中
                        tv_tip.setText("期待与您的下次合作！");
                        // Status "5" (charging) fills both the parking and charging sections and
                        // offers no action; arrears and refund sections stay hidden.
                        tv_countdown.setVisibility(View.GONE);
                        iv_record_state.setBackgroundResource(R.mipmap.icon_book_record_booking);
                        tv_record_state.setText("充电中");

                        ll_parking_info.setVisibility(View.VISIBLE);
                        refreshParkingInfo(info);

                        ll_charging_info.setVisibility(View.VISIBLE);
                        refreshChargingInfo(info);

                        ll_arrerea_info.setVisibility(View.GONE);
                        ll_return_info.setVisibility(View.GONE);

                        rl_total_info.setVisibility(View.GONE);
                        rl_operation.setVisibility(View.GONE);
                    } else if (info.getOrderStatus().equals("6")) {
                        //充电结束
                        tv_tip.setText("充电完成后请及时挪车，谢谢合作！");
                        tv_countdown.setVisibility(View.GONE);
                        iv_record_state.setBackgroundResource(R.mipmap.icon_changing_record_payed);
                        tv_record_state.setText("充电结束");
                        ll_parking_info.setVisibility(View.VISIBLE);
                        refreshParkingInfo(info);
                        ll_charging_info.setVisibility(View.VISIBLE);
                        refreshChargingInfo(info);
                        ll_arrerea_info.setVisibility(View.GONE);
                        ll_return_info.setVisibility(View.GONE);

                        rl_total_info.setVisibility(View.GONE);
                        rl_operation.setVisibility(View.GONE);
                    } else if (info.getOrderStatus().equals("7")) {
                        //待缴清
                        tv_tip.setText("为避免影响征信，请及时缴费！");
                        // Status "7" (arrears to settle) reuses the pay block, now showing
                        // ArrearsAmt instead of the prepaid amount, and refreshParkingInfo paints
                        // the fee rows red for this status. The tv_pay click tells "1" and "7"
                        // apart to choose the request arguments.
                        tv_countdown.setVisibility(View.GONE);
                        iv_record_state.setBackgroundResource(R.mipmap.icon_book_record_un_pay);
                        tv_record_state.setText("待缴清");
                        ll_parking_info.setVisibility(View.VISIBLE);
                        refreshParkingInfo(info);
                        ll_charging_info.setVisibility(View.VISIBLE);
                        refreshChargingInfo(info);
                        ll_arrerea_info.setVisibility(View.GONE);
                        ll_return_info.setVisibility(View.GONE);

                        rl_total_info.setVisibility(View.VISIBLE);
                        rl_operation.setVisibility(View.VISIBLE);
                        rl_total_info_2.setVisibility(View.GONE);
                        rl_order_cancel.setVisibility(View.GONE);
                        rl_pay_info.setVisibility(View.VISIBLE);

                        rl_order_start_charging.setVisibility(View.GONE);
                        rl_order_return.setVisibility(View.GONE);
                        rl_order_cancel_retry.setVisibility(View.GONE);
                        tv_pay_fee.setText(TextUtils.isEmpty(info.getArrearsAmt()) ? "" : "¥" + info.getArrearsAmt());
                    } else if (info.getOrderStatus().equals("8")) {
                        //已完成
                        tv_tip.setText("充电完成后请及时挪车，谢谢合作！");
                        // Status "8" makes every section visible and then runs refreshArrearaInfo
                        // and refreshReturnInfo, whose own amount checks decide whether those two
                        // sections finally stay shown; only the second total row is shown in the
                        // action area.
                        tv_countdown.setVisibility(View.GONE);
                        iv_record_state.setBackgroundResource(R.mipmap.icon_changing_record_payed);
                        tv_record_state.setText("已完成");
                        ll_parking_info.setVisibility(View.VISIBLE);
                        refreshParkingInfo(info);
                        ll_charging_info.setVisibility(View.VISIBLE);
                        refreshChargingInfo(info);
                        ll_arrerea_info.setVisibility(View.VISIBLE);
                        refreshArrearaInfo(info);
                        ll_return_info.setVisibility(View.VISIBLE);
                        refreshReturnInfo(info);

                        rl_total_info.setVisibility(View.GONE);
                        rl_operation.setVisibility(View.VISIBLE);
                        rl_total_info_2.setVisibility(View.VISIBLE);
                        rl_order_cancel.setVisibility(View.GONE);
                        rl_pay_info.setVisibility(View.GONE);

                        rl_order_start_charging.setVisibility(View.GONE);
                        rl_order_return.setVisibility(View.GONE);

                    } else if (info.getOrderStatus().equals("9")) {
                        //待取消
                        tv_tip.setText("充电完成后请及时挪车，谢谢合作！");
                        tv_countdown.setVisibility(View.GONE);
                        iv_record_state.setBackgroundResource(R.mipmap.icon_book_record_booking);
                        tv_record_state.setText("待取消");
                        ll_parking_info.setVisibility(View.GONE);
                        ll_charging_info.setVisibility(View.GONE);

                        ll_arrerea_info.setVisibility(View.GONE);
                        ll_return_info.setVisibility(View.GONE);

                        rl_total_info.setVisibility(View.GONE);
                        rl_operation.setVisibility(View.GONE);
                    } else if (info.getOrderStatus().equals("10")) {
                        //取消中
                        tv_tip.setText("期待与您的下次合作！");
                        tv_countdown.setVisibility(View.GONE);
                        iv_record_state.setBackgroundResource(R.mipmap.icon_book_record_cancel);
                        tv_record_state.setText("取消中");

                        ll_parking_info.setVisibility(View.GONE);
                        ll_charging_info.setVisibility(View.GONE);

                        ll_arrerea_info.setVisibility(View.GONE);
                        ll_return_info.setVisibility(View.GONE);

                        rl_total_info.setVisibility(View.GONE);
                        rl_operation.setVisibility(View.GONE);
                    } else if (info.getOrderStatus().equals("11")) {
                        //已取消
                        tv_tip.setText("期待与您的下次合作！");
                        // Status "11" is labelled as a cancelled booking and shows the second
                        // total row while hiding every action block.
                        tv_countdown.setVisibility(View.GONE);
                        iv_record_state.setBackgroundResource(R.mipmap.icon_book_record_cancel);
                        tv_record_state.setText("取消预约");
                        ll_parking_info.setVisibility(View.GONE);
                        ll_charging_info.setVisibility(View.GONE);
                        ll_arrerea_info.setVisibility(View.GONE);
                        ll_return_info.setVisibility(View.GONE);
                        rl_total_info.setVisibility(View.GONE);
                        rl_operation.setVisibility(View.VISIBLE);
                        rl_total_info_2.setVisibility(View.VISIBLE);
                        rl_order_cancel.setVisibility(View.GONE);
                        rl_pay_info.setVisibility(View.GONE);

                        rl_order_start_charging.setVisibility(View.GONE);
                        rl_order_return.setVisibility(View.GONE);
                        rl_order_cancel_retry.setVisibility(View.GONE);
                    } else if (info.getOrderStatus().equals("12")) {
                        //取消失败
                        tv_tip.setText("请重试，谢谢合作！");
                        // Status "12" (cancel failed) shows only the retry block; its click goes
                        // to the branch in onClick shared with tv_order_cancel, which sends a
                        // cancel retry directly for this status.
                        tv_countdown.setVisibility(View.GONE);
                        iv_record_state.setBackgroundResource(R.mipmap.icon_book_record_refund_failure);
                        tv_record_state.setText("取消失败");
                        ll_parking_info.setVisibility(View.GONE);
                        ll_charging_info.setVisibility(View.GONE);

                        ll_arrerea_info.setVisibility(View.GONE);
                        ll_return_info.setVisibility(View.GONE);

                        rl_total_info.setVisibility(View.GONE);
                        rl_operation.setVisibility(View.VISIBLE);
                        rl_total_info_2.setVisibility(View.GONE);
                        rl_order_cancel.setVisibility(View.GONE);
                        rl_pay_info.setVisibility(View.GONE);

                        rl_order_start_charging.setVisibility(View.GONE);
                        rl_order_return.setVisibility(View.GONE);
                        rl_order_cancel_retry.setVisibility(View.VISIBLE);
                    } else if (info.getOrderStatus().equals("13")) {
                        //已申请退款
                        tv_tip.setText("退款申请已提交，请等待系统人员处理！");
                        // Status "13" first hides the return section and then calls
                        // refreshReturnInfo, which for this status shows it again only when
                        // ArrearsAmt is positive; the helper has the last word because it runs
                        // second.
                        tv_countdown.setVisibility(View.GONE);
                        iv_record_state.setBackgroundResource(R.mipmap.icon_book_record_refunding);
                        tv_record_state.setText("退款中");
                        ll_parking_info.setVisibility(View.VISIBLE);
                        refreshParkingInfo(info);
                        ll_charging_info.setVisibility(View.VISIBLE);
                        refreshChargingInfo(info);
                        ll_arrerea_info.setVisibility(View.GONE);
                        ll_return_info.setVisibility(View.GONE);
                        refreshReturnInfo(info);
                        rl_total_info.setVisibility(View.GONE);
                        rl_operation.setVisibility(View.VISIBLE);
                        rl_total_info_2.setVisibility(View.VISIBLE);
                        rl_order_cancel.setVisibility(View.GONE);
                        rl_pay_info.setVisibility(View.GONE);

                        rl_order_start_charging.setVisibility(View.GONE);
                        rl_order_return.setVisibility(View.GONE);
                        rl_order_cancel_retry.setVisibility(View.GONE);
                    } else if (info.getOrderStatus().equals("14")) {
                        //已完成
                        tv_tip.setText("期待与您的下次合作！");
                        // Status "14" paints the same sections, label and second total row as "8",
                        // with a different tip and the retry block explicitly hidden.
                        tv_countdown.setVisibility(View.GONE);
                        iv_record_state.setBackgroundResource(R.mipmap.icon_changing_record_payed);
                        tv_record_state.setText("已完成");
                        ll_parking_info.setVisibility(View.VISIBLE);
                        refreshParkingInfo(info);
                        ll_charging_info.setVisibility(View.VISIBLE);
                        refreshChargingInfo(info);
                        ll_arrerea_info.setVisibility(View.VISIBLE);
                        refreshArrearaInfo(info);

                        ll_return_info.setVisibility(View.VISIBLE);
                        refreshReturnInfo(info);
                        rl_total_info.setVisibility(View.GONE);
                        rl_operation.setVisibility(View.VISIBLE);
                        rl_total_info_2.setVisibility(View.VISIBLE);
                        rl_order_cancel.setVisibility(View.GONE);
                        rl_pay_info.setVisibility(View.GONE);

                        rl_order_start_charging.setVisibility(View.GONE);
                        rl_order_return.setVisibility(View.GONE);
                        rl_order_cancel_retry.setVisibility(View.GONE);
                    } else if (info.getOrderStatus().equals("15")) {
                        //退款失败
                        tv_tip.setText("请手动申请退款，谢谢合作！");
                        // Status "15" (refund failed) offers the refund action and shows the first
                        // total row; refreshReturnInfo shows ArrearsAmt as the return amount when
                        // it is positive.
                        tv_countdown.setVisibility(View.GONE);
                        iv_record_state.setBackgroundResource(R.mipmap.icon_book_record_refund_failure);
                        tv_record_state.setText("退款失败");
                        ll_parking_info.setVisibility(View.VISIBLE);
                        refreshParkingInfo(info);
                        ll_charging_info.setVisibility(View.VISIBLE);
                        refreshChargingInfo(info);
                        ll_arrerea_info.setVisibility(View.GONE);
                        ll_return_info.setVisibility(View.VISIBLE);
                        refreshReturnInfo(info);

                        rl_total_info.setVisibility(View.VISIBLE);
                        rl_operation.setVisibility(View.VISIBLE);
                        rl_total_info_2.setVisibility(View.GONE);
                        rl_order_cancel.setVisibility(View.GONE);
                        rl_pay_info.setVisibility(View.GONE);

                        rl_order_start_charging.setVisibility(View.GONE);
                        rl_order_return.setVisibility(View.VISIBLE);
                        rl_order_cancel_retry.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    /**
     * Returns the seconds left in a five-minute payment window: 300000 ms minus the gap between
     * the order time and the server's system time, both converted by TimeUtiles.getTimesTamp. For
     * example, a system time 90 s after the order time gives 300000 - 90000 = 210000 ms, returned
     * as 210 and shown as 3分30秒; a gap of five minutes or more gives zero or less, which refreshUI
     * treats as no countdown.
     */
    private int countDown(String time, String cycleTime) {
        //待支付
        long cycleTime_l = TimeUtiles.getTimesTamp(cycleTime);
        long time_l = TimeUtiles.getTimesTamp(time);
        long time_gap = 5 * 60 * 1000 - (cycleTime_l - time_l);
        LogUtils.d("时间差：= " + time_gap);
        // Integer division truncates toward zero, so 210500 ms becomes 210 s and -500 ms becomes
        // 0, which is not positive and therefore starts no countdown.
        int time_gap_i = (int) time_gap / 1000;
        LogUtils.d("时间差秒：= " + time_gap);
        return time_gap_i;
    }

    /**
     * Shows the arrears section when ArrearsAmt or BjAmt parses to a positive number and hides it
     * otherwise. The fee shown is ArrearsAmt for status "7" and BjAmt for any other status, so
     * under status "8" with BjAmt "12.00" the row reads ¥12.00; the time row appears only when
     * BjTime is non-empty.
     */
    private void refreshArrearaInfo(BookChargingRecordInfo info) {
        if (!TextUtils.isEmpty(info.getArrearsAmt()) || !TextUtils.isEmpty(info.getBjAmt())) {
            if ((!TextUtils.isEmpty(info.getArrearsAmt()) && new BigDecimal(info.getArrearsAmt()).doubleValue() > 0)
                    || (!TextUtils.isEmpty(info.getBjAmt()) && new BigDecimal(info.getBjAmt()).doubleValue() > 0)) {
                ll_arrerea_info.setVisibility(View.VISIBLE);
                tv_arrerea_fee.setText(info.getOrderStatus().equals("7") ? (!TextUtils.isEmpty(info.getArrearsAmt()) ? "¥" + info.getArrearsAmt() : "") : (!TextUtils.isEmpty(info.getBjAmt()) ? "¥" + info.getBjAmt() : ""));
                if (!TextUtils.isEmpty(info.getBjTime())) {
                    ll_arrerea_time.setVisibility(View.VISIBLE);
                    tv_arrerea_time.setText(TextUtils.isEmpty(info.getBjTime()) ? "" : info.getBjTime());
                } else {
                    ll_arrerea_time.setVisibility(View.GONE);
                }
            } else {
                ll_arrerea_info.setVisibility(View.GONE);
            }
        } else {
            ll_arrerea_info.setVisibility(View.GONE);
        }
    }

    /**
     * 退款信息，退款中与退款失败时显示欠费金额
     */
    private void refreshReturnInfo(BookChargingRecordInfo info) {
        // Statuses "13" and "15" base the return row on ArrearsAmt, other statuses on RefundAmt;
        // in both cases the amount must parse to a positive number or the section is hidden, and
        // the refund time row appears only when RefundTime is non-empty.
        if (info.getOrderStatus().equals("13") || info.getOrderStatus().equals("15")) {
            if (TextUtils.isEmpty(info.getArrearsAmt()) || new BigDecimal(info.getArrearsAmt()).doubleValue() <= 0) {
                ll_return_info.setVisibility(View.GONE);
            } else {
                ll_return_info.setVisibility(View.VISIBLE);
                tv_return_fee.setText(TextUtils.isEmpty(info.getArrearsAmt()) ? "" : "¥" + info.getArrearsAmt());
                if (TextUtils.isEmpty(info.getRefundTime())) {
                    ll_return_time.setVisibility(View.GONE);
                } else {
                    ll_return_time.setVisibility(View.VISIBLE);
                    tv_return_time.setText(TextUtils.isEmpty(info.getRefundTime()) ? "" : info.getRefundTime());
                }
            }

        } else {
            if (!TextUtils.isEmpty(info.getRefundAmt()) && new BigDecimal(info.getRefundAmt()).doubleValue() > 0) {
                ll_return_info.setVisibility(View.VISIBLE);
                tv_return_fee.setText(TextUtils.isEmpty(info.getRefundAmt()) ? "" : "¥" + info.getRefundAmt());
                if (TextUtils.isEmpty(info.getRefundTime())) {
                    ll_return_time.setVisibility(View.GONE);
                } else {
                    ll_return_time.setVisibility(View.VISIBLE);
                    tv_return_time.setText(TextUtils.isEmpty(info.getRefundTime()) ? "" : info.getRefundTime());
                }
            } else {
                ll_return_info.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 充电相关
     */
    private void refreshChargingInfo(BookChargingRecordInfo info) {
        // The start time is always written, possibly as an empty string. Duration, energy and
        // amount rows each need a positive numeric value, so "0" hides them; duration gets a 分钟
        // suffix, the amount a ¥ prefix and the energy value is shown bare.
        tv_changing_start_time.setText(TextUtils.isEmpty(info.getChargingStartTime()) ? "" : info.getChargingStartTime());

        if (!TextUtils.isEmpty(info.getChargingEndTime())) {
            ll_charging_end_time.setVisibility(View.VISIBLE);
            tv_charging_end_time.setText(TextUtils.isEmpty(info.getChargingEndTime()) ? "" : info.getChargingEndTime());
        } else {
            ll_charging_end_time.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getChargingTime()) && new BigDecimal(info.getChargingTime()).doubleValue() > 0) {
            ll_charging_time.setVisibility(View.VISIBLE);
            tv_charging_time.setText(TextUtils.isEmpty(info.getChargingTime()) ? "" : info.getChargingTime() + "分钟");
        } else {
            ll_charging_time.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getChargingCapacity()) && new BigDecimal(info.getChargingCapacity()).doubleValue() > 0) {
            ll_charging_dosage.setVisibility(View.VISIBLE);
            tv_charging_dosage.setText(TextUtils.isEmpty(info.getChargingCapacity()) ? "" : info.getChargingCapacity());
        } else {
            ll_charging_dosage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getChargingAmount()) && new BigDecimal(info.getChargingAmount()).doubleValue() > 0) {
            ll_charging_money.setVisibility(View.VISIBLE);
            tv_charging_money.setText(TextUtils.isEmpty(info.getChargingAmount()) ? "" : "¥" + info.getChargingAmount());
        } else {
            ll_charging_money.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(info.getEndReason())) {
            ll_charging_finish_reason.setVisibility(View.GONE);
        } else {
            ll_charging_finish_reason.setVisibility(View.VISIBLE);
            tv_charging_finish_reason.setText(TextUtils.isEmpty(info.getEndReason()) ? "" : info.getEndReason());
        }

    }

    /**
     * 停车与占位信息
     */
    private void refreshParkingInfo(BookChargingRecordInfo info) {
        // Each of the four fee rows is hidden unless its value parses to a positive number. By
        // field name, OccupyTime and OccupyAmt fill the parking time and money rows, while
        // InvadeTime and InvadeAmt fill the occupy time and money rows.
        tv_lot_in_time.setText(TextUtils.isEmpty(info.getInLotTime()) ? "" : info.getInLotTime());

        if (TextUtils.isEmpty(info.getOutLotTime())) {
            ll_lot_out_time.setVisibility(View.GONE);
        } else {
            ll_lot_out_time.setVisibility(View.VISIBLE);
            tv_lot_out_time.setText(TextUtils.isEmpty(info.getOutLotTime()) ? "" : info.getOutLotTime());
        }

        if (TextUtils.isEmpty(info.getOccupyTime()) || !(new BigDecimal(info.getOccupyTime()).doubleValue() > 0)) {
            ll_parking_time.setVisibility(View.GONE);
        } else {
            ll_parking_time.setVisibility(View.VISIBLE);
            // Status "7" paints value and label in coupon_red; any other status sets them back to
            // the normal colours, which matters because the same TextViews are reused across
            // repaints and would otherwise stay red after the status changes.
            if (info.getOrderStatus().equals("7")) {
                tv_parking_time.setTextColor(getResources().getColor(R.color.coupon_red));
                tv_parking_time_tip.setTextColor(getResources().getColor(R.color.coupon_red));
            } else {
                tv_parking_time.setTextColor(getResources().getColor(R.color.main_color));
                tv_parking_time_tip.setTextColor(getResources().getColor(R.color.notice_font_color_2));
            }
            tv_parking_time.setText(TextUtils.isEmpty(info.getOccupyTime()) ? "" : info.getOccupyTime() + "分钟");
        }

        if (TextUtils.isEmpty(info.getOccupyAmt()) || !(new BigDecimal(info.getOccupyAmt()).doubleValue() > 0)) {
            ll_parking_money.setVisibility(View.GONE);
        } else {
            ll_parking_money.setVisibility(View.VISIBLE);
            if (info.getOrderStatus().equals("7")) {
                tv_parking_money.setTextColor(getResources().getColor(R.color.coupon_red));
                tv_parking_money_tip.setTextColor(getResources().getColor(R.color.coupon_red));
            } else {
                tv_parking_money.setTextColor(getResources().getColor(R.color.main_color));
                tv_parking_money_tip.setTextColor(getResources().getColor(R.color.notice_font_color_2));
            }
            tv_parking_money.setText(TextUtils.isEmpty(info.getOccupyAmt()) ? "" : "¥" + info.getOccupyAmt());
        }

        if (TextUtils.isEmpty(info.getInvadeTime()) || !(new BigDecimal(info.getInvadeTime()).doubleValue() > 0)) {
            ll_occupy_time.setVisibility(View.GONE);
        } else {
            ll_occupy_time.setVisibility(View.VISIBLE);
            if (info.getOrderStatus().equals("7")) {
                tv_occupy_time.setTextColor(getResources().getColor(R.color.coupon_red));
                tv_occupy_time_tip.setTextColor(getResources().getColor(R.color.coupon_red));
            } else {
                tv_occupy_time.setTextColor(getResources().getColor(R.color.main_color));
                tv_occupy_time_tip.setTextColor(getResources().getColor(R.color.notice_font_color_2));
            }
            tv_occupy_time.setText(TextUtils.isEmpty(info.getInvadeTime()) ? "" : info.getInvadeTime() + "分钟");
        }

        if (TextUtils.isEmpty(info.getInvadeAmt()) || !(new BigDecimal(info.getInvadeAmt()).doubleValue() > 0)) {
            ll_occupy_money.setVisibility(View.GONE);
        } else {
            ll_occupy_money.setVisibility(View.VISIBLE);
            if (info.getOrderStatus().equals("7")) {
                tv_occupy_money.setTextColor(getResources().getColor(R.color.coupon_red));
                tv_occupy_money_tip.setTextColor(getResources().getColor(R.color.coupon_red));
            } else {
                tv_occupy_money.setTextColor(getResources().getColor(R.color.main_color));
                tv_occupy_money_tip.setTextColor(getResources().getColor(R.color.notice_font_color_2));
            }
            tv_occupy_money.setText(TextUtils.isEmpty(info.getInvadeAmt()) ? "" : "¥" + info.getInvadeAmt());
        }
    }

    /**
     * Called by the cancel dialog with the chosen reason text. The reason is mapped back to a
     * cancel type by comparing it with three string resources, and a reason matching none of them
     * is still sent, with a null type; an empty reason does nothing and leaves both buttons
     * enabled.
     */
    @Override
    public void onBookCancel(String cancelReason, BookChargingRecordInfo info) {
        if (!TextUtils.isEmpty(cancelReason)) {
            String cancelType = null;
            if (cancelReason.equals(getString(R.string.string_book_charging_cancel))) {
                cancelType = "PERSONAL";
            } else if (cancelReason.equals(getString(R.string.string_book_charging_cancel_2))) {
                cancelType = "DEVICE";
            } else if (cancelReason.equals(getString(R.string.string_book_charging_cancel_3))) {
                cancelType = "INVADE";
            }
            bookChangingRecordOperationPresenter.onCancelBookOrder(info.getRecodeId(), cancelType, cancelReason);
            // Both the cancel and the retry button show the spinner, since either callback of a
            // cancel request restores both of them.
            btnState(false, true);
            btnRetryState(false, true);
        }
    }

    /**
     * The alert's confirm click triggers the refetch, while the start button is re-enabled at
     * once, before the user confirms.
     */
    @Override
    public void onChangingStartSuccess(ChargingDeviceDetail changingDeviceDetail) {
        imgAlert(R.mipmap.icon_charging_tip_success, getString(R.string.ui_alert_default_ok), getString(R.string.string_start_charging_success_msg), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookChangingRecordInfoPresenter.getBookChangingRecordInfo(bookChargingRecordId);
            }
        });
        btnStartState(true, false);
    }

    @Override
    public void onChangingStartFail(int errorCode, String errorMsg) {
        imgAlert(errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookChangingRecordInfoPresenter.getBookChangingRecordInfo(bookChargingRecordId);
            }
        });
        btnStartState(true, false);
    }

    @Override
    public void onLockBookOrderSuccess() {

    }

    @Override
    public void onLockBookOrderFail(int errorCode, String errorMsg) {

    }

    /**
     * Success and failure of cancel, refund and start all follow this shape: show an alert,
     * refetch on its confirm click and restore the matching button immediately. Cancel restores
     * both cancel and retry, because onBookCancel and the retry click disable both.
     */
    @Override
    public void onCancelBookOrderSuccess() {
        imgAlert(R.mipmap.icon_charging_tip_success, getString(R.string.ui_alert_default_ok), getString(R.string.string_cancel_success_msg), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookChangingRecordInfoPresenter.getBookChangingRecordInfo(bookChargingRecordId);
            }
        });
        btnState(true, false);
        btnRetryState(true, false);
    }

    @Override
    public void onCancelBookOrderFail(int errorCode, String errorMsg) {
        imgAlert(errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookChangingRecordInfoPresenter.getBookChangingRecordInfo(bookChargingRecordId);
            }
        });
        btnState(true, false);
        btnRetryState(true, false);
    }

    @Override
    public void onRefundBookOrderSuccess() {
        imgAlert(R.mipmap.icon_charging_tip_success, getString(R.string.ui_alert_default_ok), getString(R.string.string_return_success_msg), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookChangingRecordInfoPresenter.getBookChangingRecordInfo(bookChargingRecordId);
            }
        });
        btnReturnState(true, false);
    }

    @Override
    public void onRefundBookOrderFail(int errorCode, String errorMsg) {
        imgAlert(errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookChangingRecordInfoPresenter.getBookChangingRecordInfo(bookChargingRecordId);
            }
        });
        btnReturnState(true, false);
    }

    /**
     * A null result is ignored, so the previous detail and the screen stay as they were.
     */
    @Override
    public void getBookChangingRecordInfoSuccess(BookChargingRecordDetail bookChargingRecordInfo) {
        if (bookChargingRecordInfo != null) {
            this.bookChargingRecordDetail = bookChargingRecordInfo;
            refreshUI();
        }
    }

    /**
     * A failed fetch only shows the message; bookChargingRecordDetail keeps its previous value,
     * and on the first load it stays null so the order actions in onClick do nothing.
     */
    @Override
    public void getBookChangingRecordInfoFail(int errorCode, String errorMsg) {
        alert(errorMsg, null);
    }

    /**
     * Handles two message codes on the inherited handler: the countdown tick and 1007, the
     * dial-permission code passed to showPermissionInformDlg by callPhone.
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case CHECK_SEND:
                // Each tick shows count before decrementing it, so a count of 2 shows 0分2秒, 0分1秒
                // and 0分0秒 on three ticks; the fourth tick finds -1, stops the timer and fetches
                // the detail again, which repaints the order in its new status.
                if (count >= 0) {
                    tv_countdown.setText((count / 60) + "分" + (count % 60) + "秒");
                    count--;
                } else {
                    cancelCheckSend();
                    bookChangingRecordInfoPresenter.getBookChangingRecordInfo(bookChargingRecordId);
                }
                break;
            case 1007:
                //拨号权限已获取
                String phone_gh = getString(R.string.me_menu_service_num);
                if (!TextUtils.isEmpty(phone_gh)) {
                    call(phone_gh);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Schedules the tick with fixed delay: first run immediately, then every 1000 ms. The daemon
     * Timer thread only posts CHECK_SEND and leaves the TextView update to handleMsg; callers run
     * cancelCheckSend first because an already scheduled task cannot be scheduled again.
     */
    private void startCheckSend() {
        if (timer == null) {
            timer = new Timer(true);
        }

        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(CHECK_SEND);
                }
            };
        }
        timer.schedule(task, 0, 1000);
    }

    /**
     * Stops the countdown in three steps: cancel the Timer, cancel the task and remove CHECK_SEND
     * messages already queued, so a tick posted just before cancelling cannot update the view
     * afterwards. Each step checks for null, so calling it with no countdown running does nothing.
     */
    private void cancelCheckSend() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (handler != null) {
            handler.removeMessages(CHECK_SEND);
        }
    }

    /**
     * Routes every clickable view: call icon, back arrow, copy icon and the five action labels.
     * Order actions read bookChargingRecordDetail and do nothing until a detail has been loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_operation:
                //call
                String phone_gh = getString(R.string.me_menu_service_num);
                if (!TextUtils.isEmpty(phone_gh)) {
                    callPhone(phone_gh);
                }
                break;
            case R.id.iv_app_return:
                // The back arrow reports RESULT_OK with an empty Intent before finishing; the
                // system back key goes through onBackPressed, which only delegates to the
                // superclass and sets no result.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.iv_copy:
                //复制
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the order number as currently displayed, trimmed; before the first
                // successful fetch that is whatever text the layout holds.
                cmb.setText(tv_order_no.getText().toString().trim());
                ToastUtils.showToast(UIBookChangingRecordInfoActivity.this, "复制成功");
                break;
            case R.id.tv_order_cancel:
            case R.id.tv_order_cancel_retry:
                if (bookChargingRecordDetail != null && bookChargingRecordDetail.getDetailVo() != null) {
                    // Both the cancel and the retry label land here; status "12" sends a cancel
                    // retry for the record id right away, while any other status opens the reason
                    // dialog, whose choice comes back through onBookCancel.
                    if (!TextUtils.isEmpty(bookChargingRecordDetail.getDetailVo().getOrderStatus()) && bookChargingRecordDetail.getDetailVo().getOrderStatus().equals("12")) {
                        //重试取消
                        bookChangingRecordOperationPresenter.onCancelRetryBookOrder(bookChargingRecordDetail.getDetailVo().getRecodeId());
                        btnState(false, true);
                        btnRetryState(false, true);
                    } else {
                        BookChangingCancelDlg cancelDlg = new BookChangingCancelDlg(this, bookChargingRecordDetail.getDetailVo());
                        cancelDlg.setListener(this);
                        cancelDlg.show();
                    }
                }
                break;
            case R.id.tv_pay:
                //待支付 待缴清
                if (bookChargingRecordDetail != null && bookChargingRecordDetail.getDetailVo() != null) {
                    //支付
                    if (bookChargingRecordDetail.getDetailVo().getOrderStatus().equals("1")) {
                        if (!TextUtils.isEmpty(bookChargingRecordDetail.getOrderPayExtendVo())) {
                            bookChangingRecordCreatePresenter.getBookChangingRecordCreate(bookChargingRecordDetail.getDetailVo(), "7", "2", bookChargingRecordDetail.getOrderPayExtendVo());
                        } else {
                            return;
                        }
                    } else if (bookChargingRecordDetail.getDetailVo().getOrderStatus().equals("7")) {
                        bookChangingRecordCreatePresenter.getBookChangingRecordCreate(bookChargingRecordDetail.getDetailVo(), "8", "1", null);
                    } else {
                        return;
                    }
                    btnPayState(false, true);
                }
                break;
            case R.id.tv_order_start_charging:
                //已入场，开始充电
                if (bookChargingRecordDetail != null && bookChargingRecordDetail.getDetailVo() != null) {

                    // Starts charging with the order number and record id; the three remaining
                    // arguments are passed as empty strings.
                    changingStartPresenter.onChangingStart(bookChargingRecordDetail.getDetailVo().getOrderNo(),
                            bookChargingRecordDetail.getDetailVo().getRecodeId(), "", "", "");
                    btnStartState(false, true);
                }
                break;
            case R.id.tv_order_return:
                //申请退款
                if (bookChargingRecordDetail != null && bookChargingRecordDetail.getDetailVo() != null) {
                    // Sends the refund request for the record id; both refund callbacks restore
                    // this button and show an alert that refetches on confirm.
                    bookChangingRecordOperationPresenter.onRefundBookOrder(bookChargingRecordDetail.getDetailVo().getRecodeId());
                    btnReturnState(false, true);
                }
                break;


            default:
                break;
        }
    }

    /**
     * The five button helpers share one contract: (true, false) enables container and label,
     * restores the label text and hides the spinner; (false, true) disables the container, clears
     * the label and shows the spinner; (false, false) disables the container but keeps the label
     * and hides the spinner.
     */
    private void btnStartState(boolean enable, boolean animationFlag) {
        if (enable) {
            rl_order_start_charging.setEnabled(true);
            tv_order_start_charging.setEnabled(true);
            tv_order_start_charging.setText(getString(R.string.book_changing_info_operation_start_charging));
            av_loading_start_charging.hide();
        } else {
            rl_order_start_charging.setEnabled(false);
            if (animationFlag) {
                tv_order_start_charging.setText("");
                av_loading_start_charging.show();
            } else {
                tv_order_start_charging.setText(getString(R.string.book_changing_info_operation_start_charging));
                av_loading_start_charging.hide();
            }
        }
    }

    /**
     * Same contract as btnStartState, applied to the refund block and its label text.
     */
    private void btnReturnState(boolean enable, boolean animationFlag) {
        if (enable) {
            rl_order_return.setEnabled(true);
            tv_order_return.setEnabled(true);
            tv_order_return.setText(getString(R.string.book_changing_info_operation_apply_return));
            av_loading_return.hide();
        } else {
            rl_order_return.setEnabled(false);
            if (animationFlag) {
                tv_order_return.setText("");
                av_loading_return.show();
            } else {
                tv_order_return.setText(getString(R.string.book_changing_info_operation_apply_return));
                av_loading_return.hide();
            }
        }
    }

    /**
     * Same contract as btnStartState, applied to the cancel block; onBookCancel and the retry
     * click drive it together with btnRetryState.
     */
    private void btnState(boolean enable, boolean animationFlag) {
        if (enable) {
            rl_order_cancel.setEnabled(true);
            tv_order_cancel.setEnabled(true);
            tv_order_cancel.setText(getString(R.string.book_changing_info_operation_cancel));
            av_loading.hide();
        } else {
            rl_order_cancel.setEnabled(false);
            if (animationFlag) {
                tv_order_cancel.setText("");
                av_loading.show();
            } else {
                tv_order_cancel.setText(getString(R.string.book_changing_info_operation_cancel));
                av_loading.hide();
            }
        }
    }

    /**
     * Same contract as btnStartState, applied to the pay block, which stays in the spinner state
     * across both payment requests.
     */
    private void btnPayState(boolean enable, boolean animationFlag) {
        if (enable) {
            rl_pay.setEnabled(true);
            tv_pay.setEnabled(true);
            tv_pay.setText(getString(R.string.book_changing_info_operation_pay));
            pay_loading_view.hide();
        } else {
            rl_pay.setEnabled(false);
            if (animationFlag) {
                tv_pay.setText("");
                pay_loading_view.show();
            } else {
                tv_pay.setText(getString(R.string.book_changing_info_operation_pay));
                pay_loading_view.hide();
            }
        }
    }

    /**
     * Same contract as btnStartState, applied to the cancel-retry block shown for status "12".
     */
    private void btnRetryState(boolean enable, boolean animationFlag) {
        if (enable) {
            rl_order_cancel_retry.setEnabled(true);
            tv_order_cancel_retry.setEnabled(true);
            tv_order_cancel_retry.setText(getString(R.string.book_changing_info_operation_cancel_retry));
            av_loading_retry.hide();
        } else {
            rl_order_cancel_retry.setEnabled(false);
            if (animationFlag) {
                tv_order_cancel_retry.setText("");
                av_loading_retry.show();
            } else {
                tv_order_cancel_retry.setText(getString(R.string.book_changing_info_operation_cancel_retry));
                av_loading_retry.hide();
            }
        }
    }

    /**
     * Asks for confirmation with the number; on OK it dials when checkPermission reports
     * PermissionManager.CALL as granted, otherwise it shows the explanation dialog with code 1007,
     * which later leads to handleMsg calling call. Cancel does nothing.
     */
    private void callPhone(String num) {
        interactiveDialog("拨号", num, "确定", "取消", new OnDialogClickListener() {
            @Override
            public void onOk() {
                if (checkPermission(PermissionManager.CALL)) {
                    call(num);
                } else {
                    showPermissionInformDlg(1007);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Builds an ACTION_DIAL intent for the tel: URI, then returns without starting it unless
     * CALL_PHONE is granted at that moment.
     */
    private void call(String num) {
        Intent intent_call = new Intent(Intent.ACTION_DIAL);
        intent_call.setData(Uri.parse("tel:" + num));
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent_call);
    }

    /**
     * The explanation dialog cannot be dismissed by the back key or an outside touch; its apply
     * choice comes back through onPermissionApply with the same type.
     */
    private void showPermissionInformDlg(int type) {
        PermissionInformDlg dlg = new PermissionInformDlg(this, type);
        dlg.setListener(this);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * Forwards the permission type as a message code, so type 1007 reaches the dialing branch of
     * handleMsg.
     */
    @Override
    protected void onPermission(int type) {
        super.onPermission(type);
        handler.sendEmptyMessage(type);
    }

    /**
     * From Lollipop on, the runtime request goes through requestMyPermissions; on older versions
     * the type is posted straight to the handler, continuing as if the permission step had
     * finished.
     */
    @Override
    public void onPermissionApply(int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestMyPermissions(type);
        } else {
            handler.sendEmptyMessage(type);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stops the countdown before the activity is torn down, so the daemon Timer posts no more
     * ticks and no refetch starts for a closed screen.
     */
    @Override
    protected void onDestroy() {
        cancelCheckSend();
        super.onDestroy();
    }

    /**
     * First payment step returned: the JSON is passed as it is to the pay-entry presenter, and the
     * pay spinner is shown again because a second request is now running. A null body leaves the
     * pay button enabled with no message.
     */
    @Override
    public void getBookChangingRecordCreateSuccess(JsonObject jsonObject) {
        btnPayState(true, false);
        if (jsonObject != null) {
            LogUtils.d(jsonObject.toString());
            Type type = new TypeToken<ChargingRecordCreate>() {
            }.getType();
            ChargingRecordCreate chargingRecordCreate = Http.GSON.fromJson(jsonObject, type);
            parkPayEntryPresenter.onParkPayEntry(jsonObject);
            btnPayState(false, true);
        }
    }

    /**
     * A failed create request shows the server message and re-enables pay; the detail is not
     * fetched again.
     */
    @Override
    public void getBookChangingRecordCreateFail(int errorCode, String errorMsg) {
        alert(errorMsg, null);
        btnPayState(true, false);
    }

    /**
     * Opens UIWebView for result with the amount matching the status (prepaid for "1", arrears for
     * "7", none otherwise), the dept id, pay_type "0", the pay entry's order number and order_type
     * "2". It reads bookChargingRecordDetail without a null check, relying on the pay click having
     * required it.
     */
    @Override
    public void onParkPayEntrySuccess(NewPayEntryResult newPayEntryResult, String order_type) {
        btnPayState(true, false);
        if (newPayEntryResult != null) {
            Intent intent = new Intent(this, UIWebView.class);
            if (bookChargingRecordDetail.getDetailVo().getOrderStatus().equals("1")) {
                String pay_amount = bookChargingRecordDetail.getDetailVo().getPrepaidAmt();
                intent.putExtra("pay_amount", pay_amount);

            } else if (bookChargingRecordDetail.getDetailVo().getOrderStatus().equals("7")) {
                String pay_amount = bookChargingRecordDetail.getDetailVo().getArrearsAmt();
                intent.putExtra("pay_amount", pay_amount);

            }
            intent.putExtra("pay_dept_id", bookChargingRecordDetail.getDetailVo().getDeptId());

            intent.putExtra("pay_type", "0");
            intent.putExtra("pay_id", newPayEntryResult.getOrderNo());
            intent.putExtra("order_type", "2");//订单类型 预约充电
            startActivityForResult(intent, REQUEST_PAY_RESULT);
        } else {
            alert("支付数据异常", null);
        }
    }

    /**
     * Only RESULT_OK from the payment page with a non-empty orderNo continues: a non-cancellable
     * Loading dialog is shown and its countdown callback refetches the detail, so the repaint
     * follows that dialog's countdown rather than happening at once. Any other result leaves the
     * screen unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PAY_RESULT:
                    //支付结束
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("orderNo"))) {
                        //倒计时后重新查询订单详情
                        Loading loading = new Loading(this);
                        loading.setTitle("支付查询中，请稍等");
                        loading.setListener(new Loading.OnCountDownListener() {
                            @Override
                            public void onCountDown() {
                                bookChangingRecordInfoPresenter.getBookChangingRecordInfo(bookChargingRecordId);
                            }
                        });
                        loading.setCancelable(false);
                        loading.setCanceledOnTouchOutside(false);
                        loading.show();
                    }
                    break;
            }
        }
    }

    /**
     * A failed pay-entry request shows the server message and re-enables pay, with no refetch,
     * matching the create-failure path.
     */
    @Override
    public void onParkPayEntryFail(int errorCode, String errorMsg) {
        alert(errorMsg, null);
        btnPayState(true, false);
    }
}
