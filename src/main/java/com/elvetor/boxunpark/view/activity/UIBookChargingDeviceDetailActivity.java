/*
 * Shows one charging pile's details and walks the user through booking a charging slot and paying
 * for it. The device comes in through the launching intent, and refreshUI fills in its status, its
 * price rules and the parking fee rules. Once the presenter confirms that no paid booking is
 * pending, the free and blocked time sections load into the seek bar. Picking a car, then a
 * section, a start and an end, gets the presenter to validate the span and return a prepaid
 * amount. Only then does the booking button create the record and open the payment page. The
 * payment result comes back through onActivityResult and is polled for.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.BookTimeInternalChooseDlg;
import com.elvetor.boxunpark.dialog.BookTimeInternalEndDlg;
import com.elvetor.boxunpark.dialog.BookTimeInternalStartDlg;
import com.elvetor.boxunpark.dialog.CarbindDlg;
import com.elvetor.boxunpark.dialog.ChooseCarNoDlg;
import com.elvetor.boxunpark.dialog.Loading;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.BaseEntity;
import com.elvetor.boxunpark.model.entity.BookChargingHasPayOrder;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;
import com.elvetor.boxunpark.model.entity.BookChargingSectionDate;
import com.elvetor.boxunpark.model.entity.BookChargingSectionDateInfo;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.model.entity.ChargingPrice;
import com.elvetor.boxunpark.model.entity.ChargingRecordCreate;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.NewPayEntryResult;
import com.elvetor.boxunpark.model.entity.ParkPriceRule;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.presenter.BankPayResultPresenter;
import com.elvetor.boxunpark.presenter.BookChangingRecordCreatePresenter;
import com.elvetor.boxunpark.presenter.BookChargingDeviceDetailPresenter;
import com.elvetor.boxunpark.presenter.ParkPayEntryPresenter;
import com.elvetor.boxunpark.presenter.view.BankPayResultView;
import com.elvetor.boxunpark.presenter.view.BookChangingRecordCreateView;
import com.elvetor.boxunpark.presenter.view.BookChargingDeviceDetailView;
import com.elvetor.boxunpark.presenter.view.ParkPayEntryView;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.TimeUtiles;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;
import com.elvetor.boxunpark.view.custom.MulticolourSeekBar;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the view for four presenters and as the listener for the car and time dialogs. The
 * shared fields mUserCar, mAmount and mBookChargingRecordInfo carry the booking from one callback
 * to the next, and any change of car or time clears them.
 */
public class UIBookChargingDeviceDetailActivity extends BaseActivity implements View.OnClickListener, TextWatcher, CarbindDlg.OnBindListener, ChooseCarNoDlg.OnOperationListener, BookChangingRecordCreateView, ParkPayEntryView, BankPayResultView, BookTimeInternalChooseDlg.OnTimeInternalChooseListener, BookChargingDeviceDetailView, BookTimeInternalStartDlg.OnTimeStartChooseListener, BookTimeInternalEndDlg.OnTimeEndChooseListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for the payment web page; onActivityResult matches it to start polling the pay
     * result.
     */
    private static final int REQUEST_PAY_RESULT = 18;
    /**
     * Intent extra key under which the caller must put a ChargingDeviceDetail; without it onCreate
     * closes the screen.
     */
    public static String QUERY_DEVICE_INFO = "query_device_info";
    public static final int CAR_BIND_CODE = 17;
    /**
     * Message code the countdown timer posts once per second to the handler; handleMsg consumes
     * it.
     */
    private static final int CHECK_SEND = 0x101;

    private TextView tv_title;

    private ImageView iv_device_img;

    private TextView tv_device_state;

    private TextView tv_device_name;

    private TextView tv_device_lot_num;

    private TextView tv_device_type;

    private TextView tv_starand;

    private TextView tv_time_interval;

    private TextView tv_charging_price;

    private TextView tv_charging_price_detail;

    private TextView tv_changing_free_time;

    private TextView tv_free_time;

    private TextView tv_fee_starand;

    private TextView tv_changing_free_time_unit;

    private TextView tv_free_time_unit;

    private TextView tv_fee_starand_unit;

    private TextView tv_car_number;

    private ImageView iv_car_number_more;

    private MulticolourSeekBar seek_bar;

    private TextView tv_start;

    private TextView tv_mid;

    private TextView tv_end;


    private TextView tv_book_start_time;

    private ImageView iv_book_start;

    private TextView tv_book_end_time;

    private TextView tv_book_time_internal;

    private TextView tv_book_fee;

    private TextView tv_book_rule_tip;

    private CheckBox cb_agree;

    private TextView tv_book_agreement;

    private RelativeLayout rl_book_changing;

    private TextView tv_book_changing;

    private AVLoadingIndicatorView av_loading;

    private ChargingDeviceDetail mChargingDeviceDetail;

    private BookChangingRecordCreatePresenter bookChangingRecordCreatePresenter;

    private BankPayResultPresenter bankPayResultPresenter;

    private ParkPayEntryPresenter parkPayEntryPresenter;

    private BookChargingDeviceDetailPresenter bookChargingDeviceDetailPresenter;


    /**
     * Prepaid amount string from a successful section check; null until then, and reset whenever
     * the car or time changes, so the booking click is refused until a new check succeeds.
     */
    private String mAmount = null;

    /**
     * Selected car; required before a time can be picked and before booking.
     */
    private UserCar mUserCar = null;


    /**
     * Parsed copy of the record-creation response, stored before the payment entry request is
     * sent.
     */
    private ChargingRecordCreate mChargingRecordCreate = null;

    /**
     * Last section data from the presenter; showBookTimeInternal needs it, and onTimeEndChoose
     * reads its min and max span limits from it.
     */
    private BookChargingSectionDate mBookChargingSectionDate = null;


    /**
     * Validated booking returned by the section check and passed unchanged to record creation.
     */
    private BookChargingRecordInfo mBookChargingRecordInfo = null;


    /**
     * Sets the booking button to one of three looks. With zt true it is enabled with its label.
     * With zt false and load true it is disabled, the label is blanked and the spinner shows. With
     * both false it is disabled with the label and no spinner.
     */
    private void btnState(boolean zt, boolean load) {
        if (zt) {
            rl_book_changing.setEnabled(true);
            tv_book_changing.setEnabled(true);
            tv_book_changing.setText("预约充电");
            av_loading.hide();
        } else {
            rl_book_changing.setEnabled(false);
            tv_book_changing.setEnabled(!load);
            if (load) {
                tv_book_changing.setText("");
                av_loading.show();
            } else {
                tv_book_changing.setText("预约充电");
                av_loading.hide();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_book_charging_device_detail);
        // The device is required for every later step, so a missing extra shows a toast and ends
        // the activity before any view is bound.
        mChargingDeviceDetail = (ChargingDeviceDetail) getIntent().getSerializableExtra(QUERY_DEVICE_INFO);
        if (mChargingDeviceDetail == null) {
            ToastUtils.showToast(this, "充电桩数据异常");
            finish();
            return;
        }
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no timer thread keeps posting to the handler after the activity
        // is gone.
        cancelCheckSend();
        super.onDestroy();
    }

    /**
     * Binds the views, wires the listeners, and builds the presenters before refreshUI and the
     * first request, because refreshUI may call onCarNoClick, which touches these views.
     */
    private void initUI() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("终端详情");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        iv_device_img = (ImageView) findViewById(R.id.iv_device_img);

        tv_device_state = (TextView) findViewById(R.id.tv_device_state);

        tv_device_name = (TextView) findViewById(R.id.tv_device_name);

        tv_device_lot_num = (TextView) findViewById(R.id.tv_device_lot_num);

        tv_device_type = (TextView) findViewById(R.id.tv_device_type);

        tv_starand = (TextView) findViewById(R.id.tv_starand);

        tv_time_interval = (TextView) findViewById(R.id.tv_time_interval);

        tv_charging_price = (TextView) findViewById(R.id.tv_charging_price);

        tv_charging_price_detail = (TextView) findViewById(R.id.tv_charging_price_detail);
        tv_charging_price_detail.setOnClickListener(this);

        tv_changing_free_time = (TextView) findViewById(R.id.tv_changing_free_time);

        tv_free_time = (TextView) findViewById(R.id.tv_free_time);

        tv_fee_starand = (TextView) findViewById(R.id.tv_fee_starand);
        tv_fee_top = (TextView) findViewById(R.id.tv_fee_top);

        tv_changing_free_time_unit = (TextView) findViewById(R.id.tv_changing_free_time_unit);

        tv_free_time_unit = (TextView) findViewById(R.id.tv_free_time_unit);

        tv_fee_starand_unit = (TextView) findViewById(R.id.tv_fee_starand_unit);

        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_car_number.setHintTextColor(getResources().getColor(R.color.coupon_red_2));

        iv_car_number_more = (ImageView) findViewById(R.id.iv_car_number_more);
        tv_car_number.setOnClickListener(this);
        iv_car_number_more.setOnClickListener(this);
        // The car number and fee texts both feed afterTextChanged, so setting either text
        // re-evaluates whether the booking button may be enabled.
        tv_car_number.addTextChangedListener(this);

        tv_start = (TextView) findViewById(R.id.tv_start);

        tv_mid = (TextView) findViewById(R.id.tv_mid);

        tv_end = (TextView) findViewById(R.id.tv_end);

        seek_bar = (MulticolourSeekBar) findViewById(R.id.seek_bar);

        tv_book_start_time = (TextView) findViewById(R.id.tv_book_start_time);

        iv_book_start = (ImageView) findViewById(R.id.iv_book_start);

        tv_book_end_time = (TextView) findViewById(R.id.tv_book_end_time);

        tv_book_time_internal = (TextView) findViewById(R.id.tv_book_time_internal);

        tv_book_fee = (TextView) findViewById(R.id.tv_book_fee);
        // onCarNoClick and onTimeEndChoose blank this text, and through this watcher that also
        // disables the button.
        tv_book_fee.addTextChangedListener(this);

        tv_book_start_time.setOnClickListener(this);
        iv_book_start.setOnClickListener(this);

        tv_book_rule_tip = (TextView) findViewById(R.id.tv_book_rule_tip);

        SpannableString tip = new SpannableString(getString(R.string.string_book_tip));
        //部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(UIBookChargingDeviceDetailActivity.this, UIBookChargingRulesActivity.class);
                intent.putExtra("query_charging_device_detail", mChargingDeviceDetail);
                openActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.app_color));
            }
        };

        // The clickable part is fixed at character offsets 53 to 59 of the string resource, so
        // editing that text means changing these offsets to match.
        tip.setSpan(clickableSpan, 53, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的单击事件
        tv_book_rule_tip.setText(tip);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // the rules link would not respond.
        tv_book_rule_tip.setMovementMethod(LinkMovementMethod.getInstance());

        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        cb_agree.setOnCheckedChangeListener(this);

        tv_book_agreement = (TextView) findViewById(R.id.tv_book_agreement);
        tv_book_agreement.setOnClickListener(this);

        rl_book_changing = (RelativeLayout) findViewById(R.id.rl_book_changing);
        tv_book_changing = (TextView) findViewById(R.id.tv_book_changing);
        tv_book_changing.setOnClickListener(this);

        av_loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);

        // Starts disabled because no car, fee or agreement is set yet.
        btnState(false, false);

        bookChangingRecordCreatePresenter = new BookChangingRecordCreatePresenter(this, this);

        parkPayEntryPresenter = new ParkPayEntryPresenter(this, this);

        bankPayResultPresenter = new BankPayResultPresenter(UIBookChargingDeviceDetailActivity.this, this);

        bookChargingDeviceDetailPresenter = new BookChargingDeviceDetailPresenter(this, this);

        if (mChargingDeviceDetail != null) refreshUI();

        // Starts the load chain: the pay-order check decides whether the section dates are fetched
        // at all.
        bookChargingDeviceDetailPresenter.getUserHasPayOrder();

    }

    /**
     * Daily cap label, shown next to the parking fee only when a park price rule exists.
     */
    private TextView tv_fee_top;

    /**
     * Fills the static device info from mChargingDeviceDetail and may preselect a car. Each block
     * falls back to a blank or placeholder text when its field is empty. A status other than the
     * three handled codes leaves the image and state text untouched.
     */
    private void refreshUI() {

        if (!TextUtils.isEmpty(mChargingDeviceDetail.getPortStatus())) {

            if (mChargingDeviceDetail.getPortStatus().equals("0")) {
                iv_device_img.setImageResource(R.mipmap.icon_charging_device_idle);
                tv_device_state.setText("空闲");
            } else if (mChargingDeviceDetail.getPortStatus().equals("1")) {
                iv_device_img.setImageResource(R.mipmap.icon_charging_device_employ);
                tv_device_state.setText("充电中");
            } else if (mChargingDeviceDetail.getPortStatus().equals("2")) {
                iv_device_img.setImageResource(R.mipmap.icon_charging_device_error);
                tv_device_state.setText("故障");
            }

        }

        // Each part is added only when the one before it is present. For example, a pile name A
        // with port 1 and serial X gives "A1枪(X)", and the serial alone is ignored if there is no
        // port number.
        String devie_name = "";

        if (!TextUtils.isEmpty(mChargingDeviceDetail.getChargepileName())) {
            devie_name = devie_name + mChargingDeviceDetail.getChargepileName();
            if (!TextUtils.isEmpty(mChargingDeviceDetail.getPortNum())) {
                devie_name = devie_name + mChargingDeviceDetail.getPortNum() + "枪";
                if (!TextUtils.isEmpty(mChargingDeviceDetail.getPortSn())) {
                    devie_name = devie_name + "(" + mChargingDeviceDetail.getPortSn() + ")";
                }
            }
        }

        tv_device_name.setText(devie_name);

        tv_device_lot_num.setText("车位号：" + (TextUtils.isEmpty(mChargingDeviceDetail.getLotNumber()) ? "暂无" : mChargingDeviceDetail.getLotNumber()));

        // Power is appended after the AC/DC label when both exist. With DC/AC code "1" and power 7
        // this gives "直流快充   7KW"; with no type it is just "7KW".
        String device_type = "";

        if (!TextUtils.isEmpty(mChargingDeviceDetail.getDcAcType())) {
            if (mChargingDeviceDetail.getDcAcType().equals("1")) {
                device_type = device_type + "直流快充";
            } else if (mChargingDeviceDetail.getDcAcType().equals("2")) {
                device_type = device_type + "交流单相";
            }
            if (!TextUtils.isEmpty(mChargingDeviceDetail.getMaxPower())) {

                device_type = device_type + "   " + mChargingDeviceDetail.getMaxPower() + "KW";
            }
        } else if (!TextUtils.isEmpty(mChargingDeviceDetail.getMaxPower())) {

            device_type = device_type + mChargingDeviceDetail.getMaxPower() + "KW";
        }

        tv_device_type.setText(device_type);

        if (!TextUtils.isEmpty(mChargingDeviceDetail.getGbStandard())) {
            if (mChargingDeviceDetail.getGbStandard().equals("1")) {
                tv_starand.setText("国标2011");
            } else if (mChargingDeviceDetail.getGbStandard().equals("2")) {
                tv_starand.setText("国标2015");
            }
        } else {
            tv_starand.setText("");
        }

        // Looks for the price rule whose time range contains now. The detail link shows only when
        // the rule list is non-empty, so gotoPriceDetail never runs with a null list.
        List<ChargingPrice> chargingPriceList = new ArrayList<>();
        if (mChargingDeviceDetail.getChargingPriceRule() != null) {
            chargingPriceList.addAll(mChargingDeviceDetail.getChargingPriceRule());

            if (chargingPriceList.size() > 0) {

                String price = null;
                String time = null;
                for (int i = 0; i < chargingPriceList.size(); i++) {
                    String curTime = Util.dateFormatTIME(new Date(System.currentTimeMillis()));
                    LogUtils.d("curTime:" + curTime);
                    // Each rule's time must hold a "-" separator, since index 1 of the split is
                    // read without a check.
                    String range = chargingPriceList.get(i).getTime();
                    String time_start = range.split("-", 2)[0];
                    String time_end = range.split("-", 2)[1];
                    // This is a plain string comparison. It only orders correctly when curTime and
                    // the range ends share one zero-padded format. A range whose end sorts before
                    // its start crosses midnight, and the end itself is excluded. The first
                    // matching rule wins.
                    boolean inInterval = time_start.compareTo(time_end) <= 0
                            ? (curTime.compareTo(time_start) >= 0 && curTime.compareTo(time_end) < 0)
                            : (curTime.compareTo(time_start) >= 0 || curTime.compareTo(time_end) < 0);//跨零点时段
                    // In HH:mm form, the range 08:00-22:00 at 23:30 fails, because 23:30 is not
                    // below 22:00. The range 22:00-08:00 matches, since start sorts after end and
                    // 23:30 is at or after 22:00.
                    if (inInterval) {
                        price = chargingPriceList.get(i).getReferencePrice();
                        time = range;
                        break;
                    }
                }

                if (!TextUtils.isEmpty(price)) {
                    tv_charging_price.setText(price);
                } else {
                    tv_charging_price.setText("--");
                }

                if (!TextUtils.isEmpty(time)) {
                    tv_time_interval.setText(time);
                } else {
                    tv_time_interval.setText("暂无");
                }

                tv_charging_price_detail.setVisibility(View.VISIBLE);

            } else {
                tv_charging_price.setText("--");
                tv_time_interval.setText("暂无");
                tv_charging_price_detail.setVisibility(View.GONE);
            }
        } else {

            tv_charging_price_detail.setVisibility(View.GONE);

        }

        // With no park rule the unit labels and cap are hidden, so the placeholder text stands
        // alone.
        ParkPriceRule parkPriceRule = mChargingDeviceDetail.getParkPriceRule();

        if (parkPriceRule != null) {

            tv_changing_free_time.setText(TextUtils.isEmpty(parkPriceRule.getChangingFreeTime()) ? "" : parkPriceRule.getChangingFreeTime());
            tv_free_time.setText(TextUtils.isEmpty(parkPriceRule.getParkFreeTime()) ? "" : parkPriceRule.getParkFreeTime());
            tv_fee_starand.setText(TextUtils.isEmpty(parkPriceRule.getFirstFee()) ? "" : parkPriceRule.getFirstFee());
            tv_fee_top.setText(!TextUtils.isEmpty(parkPriceRule.getTopsFee()) ? "（全天限额" + parkPriceRule.getTopsFee() + "元）" : "");

            tv_changing_free_time_unit.setVisibility(View.VISIBLE);
            tv_free_time_unit.setVisibility(View.VISIBLE);
            tv_fee_starand_unit.setVisibility(View.VISIBLE);
            tv_fee_top.setVisibility(View.VISIBLE);

        } else {
            tv_changing_free_time.setText("暂无");
            tv_free_time.setText("暂无");
            tv_fee_starand.setText("暂无");

            tv_changing_free_time_unit.setVisibility(View.GONE);
            tv_free_time_unit.setVisibility(View.GONE);
            tv_fee_starand_unit.setVisibility(View.GONE);
            tv_fee_top.setVisibility(View.GONE);
        }

        // Clears the selected flag on the user's shared licence objects, then filters a copy. Cars
        // of normal type "0" with color type 1, 2, 4 or 5 are dropped, and the rest are eligible.
        List<UserCar> CarLicenceList = new ArrayList<>();

        for (UserCar car : Me.info().licences) {
            car.setSelected(false);
        }

        CarLicenceList.addAll(Me.info().licences);

        Iterator<UserCar> it = CarLicenceList.iterator();
        while (it.hasNext()) {
            UserCar temp = it.next();
            if (temp.getCarNormalType().equals("0")) {
                if (temp.getColorType().equals("1") || temp.getColorType().equals("4") || temp.getColorType().equals("5") || temp.getColorType().equals("2")) {
                    it.remove();
                }
            }
        }

        // With exactly one eligible car it is selected directly. With zero or several, the user
        // must choose.
        if (CarLicenceList.size() == 1) {
            onCarNoClick(CarLicenceList.get(0), "1");
        }

    }

    /**
     * Reference kept so the countdown can dismiss it; the cancel and close callbacks clear it.
     */
    private BookTimeInternalChooseDlg mBookTimeInternalChooseDlg = null;

    /**
     * Opens the section picker only once section data has loaded; otherwise a tap does nothing.
     * Showing it starts the five-minute selection countdown.
     */
    private void showBookTimeInternal() {

        if (mBookChargingSectionDate != null && mBookChargingSectionDate.getBookData() != null) {

            List<BookChargingSectionDateInfo> infoList = new ArrayList<>();
            for (int i = 0; i < mBookChargingSectionDate.getBookData().size(); i++) {

                infoList.add(mBookChargingSectionDate.getBookData().get(i));

            }

            mBookTimeInternalChooseDlg = new BookTimeInternalChooseDlg(this, infoList);
            mBookTimeInternalChooseDlg.setListener(UIBookChargingDeviceDetailActivity.this);
            Window win = mBookTimeInternalChooseDlg.getWindow();
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.width = (int) MyApplication.screenWidth;
            mBookTimeInternalChooseDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    cancelCheckSend();
                    mBookTimeInternalChooseDlg = null;
                }
            });

            mBookTimeInternalChooseDlg.show();

            // The countdown runs across the whole choose, start and end dialog chain. Cancelling
            // or closing any of them, or finishing the end choice, stops it.
            startCheckSend();

        }

    }


    /**
     * Timer is created as a daemon and is discarded on cancel, because a cancelled java.util.Timer
     * cannot schedule again.
     */
    private Timer timer;
    private TimerTask task;

    //倒计时
    private int count = 300;

    /**
     * Resets the counter to 300 and schedules a tick every 1000 ms starting at once. The task only
     * posts a message, so the count changes and dialog handling happen in handleMsg rather than in
     * the timer thread.
     */
    private void startCheckSend() {
        count = 300;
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
     * Cancels the timer and task and drops pending ticks, so a message already queued cannot
     * expire the dialogs after a stop.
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
        // Clears CHECK_SEND messages already posted but not yet handled.
        if (handler != null) {
            handler.removeMessages(CHECK_SEND);
        }
    }

    /**
     * Counts the ticks down. The first tick comes at once and takes 300 to 299, so count reaches 0
     * after about 299 seconds and the next tick, near 300 seconds, expires the selection.
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == CHECK_SEND) {
            if (count > 0) {
                count--;
                LogUtils.d("count: " + count);
            } else {
                // On expiry every open time dialog is dismissed. The alert's button reloads the
                // section data, since the slots shown may be stale.
                count = 300;
                cancelCheckSend();
                if (mBookTimeInternalChooseDlg != null) {
                    mBookTimeInternalChooseDlg.dismiss();
                }
                if (mBookTimeInternalStartDlg != null) {
                    mBookTimeInternalStartDlg.dismiss();
                }
                if (mBookTimeInternalEndDlg != null) {
                    mBookTimeInternalEndDlg.dismiss();
                }
                imgAlert(getString(R.string.string_choose_time_internal_msg), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bookChargingDeviceDetailPresenter.getSectionDate(mChargingDeviceDetail);
                    }
                });
            }
        }
    }

    /**
     * Shown when the user has no licences; its bind callback opens the add-licence screen.
     */
    private void gotoCarBind() {
        CarbindDlg dlg = new CarbindDlg(this);
        dlg.setListener(this);
        dlg.show();
    }

    /**
     * Applies the same eligibility filter as refreshUI. If no car is eligible, it offers to open
     * the licence manager instead of showing an empty list.
     */
    private void gotoChooseCarNum() {

        List<UserCar> CarLicenceList = new ArrayList<>();

        for (UserCar car : Me.info().licences) {
            car.setSelected(false);
        }

        CarLicenceList.addAll(Me.info().licences);

        Iterator<UserCar> it = CarLicenceList.iterator();
        while (it.hasNext()) {
            UserCar temp = it.next();
            if (temp.getCarNormalType().equals("0")) {
                if (temp.getColorType().equals("1") || temp.getColorType().equals("4") || temp.getColorType().equals("5") || temp.getColorType().equals("2")) {
                    it.remove();
                }
            }
        }


        if (CarLicenceList.size() > 0) {
            ChooseCarNoDlg dlg = new ChooseCarNoDlg(this, CarLicenceList, "1");
            dlg.setListener(this);
            dlg.show();
        } else {
            interactiveDialog(getString(R.string.string_bind_car_num_title), getString(R.string.string_bind_car_num_msg), getString(R.string.string_operation_go), getString(R.string.dialog_cancel), new OnDialogClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    Intent intent = new Intent(UIBookChargingDeviceDetailActivity.this, UILicenceManager.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Opens the booking agreement in the in-app web view by passing a title and a URL.
     */
    private void gotoBookChangingProtocol() {
        Intent intent = new Intent(this, UIStaticWeb.class);
        intent.putExtra("web_title", "用户预约充电协议");
        intent.putExtra("web_url", "http://protocol.example/yycd/index.html");
        startActivity(intent);
    }

    /**
     * Copies the price rules into an ArrayList so they can travel as a Serializable extra.
     */
    private void gotoPriceDetail() {
        Intent intent = new Intent(this, UIChangingPriceDetailActivity.class);
        List<ChargingPrice> chargingPriceList = new ArrayList<>();
        chargingPriceList.addAll(mChargingDeviceDetail.getChargingPriceRule());
        intent.putExtra("query_price_list", (Serializable) chargingPriceList);
        openActivity(intent);
    }

    /**
     * Finishes this screen after opening the records list, so going back does not return to a
     * booking that is already paid.
     */
    private void gotoBookChangingList() {

        Intent intent = new Intent(this, UIBookChargingRecordActivity.class);
        openActivity(intent);
        finish();

    }

    /**
     * Routes the clicks. The start-time and booking paths both require a car first; booking also
     * requires a non-zero amount and the agreement.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.tv_car_number:
            case R.id.iv_car_number_more:
                // A null or empty licence list leads to binding a car; otherwise the filtered
                // chooser opens.
                if (Me.info().licences == null || Me.info().licences.size() == 0) {
                    gotoCarBind();
                } else {
                    gotoChooseCarNum();
                }
                break;
            case R.id.iv_book_start:
            case R.id.tv_book_start_time:
                if (mUserCar == null) {
                    alert("车牌不能为空", null);
                    return;
                }
                showBookTimeInternal();
                break;
            case R.id.tv_book_agreement:
                gotoBookChangingProtocol();
                break;
            case R.id.tv_book_changing:
                String msg = null;

                if (mUserCar == null) {
                    alert("车牌不能为空", null);
                    return;
                }

                // The amount is summed with "0.00" at scale 2 and compared to "0.00", which
                // rejects a zero prepaid amount as well as a missing one.
                if (TextUtils.isEmpty(mAmount) || BigDecimalUtils.add(mAmount, "0.00", 2).equals("0.00")) {
                    alert("预付款金额不能为空", null);
                    return;
                }

                if (!cb_agree.isChecked()) {
                    msg = "请勾选阅读并同意《用户预约充电协议》";
                    alert(msg, null);
                    return;
                }
                // Shows the spinner and locks the button until create or pay-entry reports back,
                // which stops double submission.
                btnState(false, true);
                bookChangingRecordCreatePresenter.getBookChangingRecordCreate(mBookChargingRecordInfo, "7", "1", null);
                break;
            case R.id.tv_charging_price_detail:
                gotoPriceDetail();
                break;
            default:
                break;
        }

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * The button is enabled only when a car is shown, a fee is shown and the agreement is checked;
     * any other state disables it.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (tv_car_number.getText().toString().trim().length() > 0 && tv_book_fee.getText().toString().trim().length() > 0 && cb_agree.isChecked()) {
            btnState(true, false);
        } else {
            btnState(false, false);
        }
    }

    /**
     * Opens the licence editor for a result, under the same request code as onGotoCarBind.
     */
    @Override
    public void onBindClick() {
        startActivityForResult(new Intent(this, UIAddEditLicence.class), CAR_BIND_CODE);
    }

    /**
     * For the payment result it needs RESULT_OK and a non-empty orderNo. A non-cancellable Loading
     * dialog then runs, and its countdown callback queries the pay result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAR_BIND_CODE) {

        } else if (requestCode == REQUEST_PAY_RESULT) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    final String orderNo = data.getStringExtra("orderNo");
                    if (!TextUtils.isEmpty(orderNo)) {
                        final Loading loading = new Loading(UIBookChargingDeviceDetailActivity.this);
                        loading.setTitle("支付查询中，请稍等");
                        loading.setListener(new Loading.OnCountDownListener() {
                            @Override
                            public void onCountDown() {
                                bankPayResultPresenter.onParkQueryPayResult(orderNo);
                            }
                        });
                        loading.setCancelable(false);
                        loading.setCanceledOnTouchOutside(false);
                        loading.show();
                    }
                }
            }
        }
    }

    /**
     * Selecting a car drops any amount and checked booking, because the check was made for the old
     * car. Blanking the fee also disables the button.
     */
    @Override
    public void onCarNoClick(UserCar car, String car_no_color_type) {
        if (car != null) {
            mUserCar = car;
            mAmount = null;
            mBookChargingRecordInfo = null;
            tv_book_fee.setText("");
            // The plate background follows the car type: type "1" gets the temporary style, type
            // "0" with color "3" or "6" gets its own background, and other color types get none.
            if (car.getCarNormalType().equals("1")) {
                tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_temp_bg);
                tv_car_number.setTextColor(getResources().getColor(R.color.main_color));
            } else if (car.getCarNormalType().equals("0")) {
                tv_car_number.setTextColor(getResources().getColor(R.color.white));
                if (car.getColorType().equals("3")) {
                    tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_g_bg);
                } else if (car.getColorType().equals("6")) {
                    tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_yg_bg);
                } else {
                    tv_car_number.setBackground(null);
                }
            }
            tv_car_number.setText(car.getCarNumber());
        }
    }

    @Override
    public void onGotoCarBind() {
        startActivityForResult(new Intent(this, UIAddEditLicence.class), CAR_BIND_CODE);
    }

    /**
     * A null response re-enables the button. Otherwise the same JSON is parsed and forwarded as
     * the payment entry request, so the spinner stays until that request answers.
     */
    @Override
    public void getBookChangingRecordCreateSuccess(JsonObject jsonObject) {

        if (jsonObject != null) {
            LogUtils.d(jsonObject.toString());
            Type returnType = new TypeToken<ChargingRecordCreate>() {
            }.getType();
            mChargingRecordCreate = Http.GSON.fromJson(jsonObject, returnType);
            parkPayEntryPresenter.onParkPayEntry(jsonObject);
        } else {
            btnState(true, false);
        }

    }

    @Override
    public void getBookChangingRecordCreateFail(int code, String msg) {
        btnState(true, false);
        alert(msg, null);
    }

    /**
     * Restores the button, then opens the payment page with the amount, department, order number
     * and fixed type codes, expecting a result under REQUEST_PAY_RESULT.
     */
    @Override
    public void onParkPayEntrySuccess(NewPayEntryResult newPayEntryResult, String msg) {
        btnState(true, false);
        if (newPayEntryResult != null) {
            Intent intent = new Intent(this, UIWebView.class);
            intent.putExtra("pay_amount", mAmount);
            intent.putExtra("pay_dept_id", mChargingDeviceDetail.getDeptId());
            intent.putExtra("pay_type", "0");
            intent.putExtra("pay_id", newPayEntryResult.getOrderNo());
            intent.putExtra("order_type", "2");
            startActivityForResult(intent, REQUEST_PAY_RESULT);
        } else {
            alert("支付数据异常", null);
        }
    }

    @Override
    public void onParkPayEntryFail(int code, String msg) {
        btnState(true, false);
        alert(msg, null);
    }

    /**
     * "paid" leads to the records list after the alert, and "cancel" only informs the user. A null
     * entity or any other status is reported as still processing.
     */
    @Override
    public void onQueryPayResultSuccess(BaseEntity baseEntity) {
        if (baseEntity != null) {
            if (!TextUtils.isEmpty(baseEntity.getStatus()) && baseEntity.getStatus().equals("paid")) {
                alert("支付成功", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoBookChangingList();
                    }
                });
                return;
            } else if (!TextUtils.isEmpty(baseEntity.getStatus()) && baseEntity.getStatus().equals("cancel")) {
                alert("支付已取消", null);
                return;
            }
        }
        alert("订单正在处理中，请稍后重试", null);
    }

    @Override
    public void onQueryPayResultFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onQueryPayResultSuccess(String s) {

    }

    /**
     * Second dialog in the chain: the picked section opens the start-time dialog, whose choice
     * opens the end-time dialog.
     */
    @Override
    public void onTimeInternalChoose(BookChargingSectionDateInfo info) {
        mBookTimeInternalStartDlg = new BookTimeInternalStartDlg(this, info);
        mBookTimeInternalStartDlg.setListener(UIBookChargingDeviceDetailActivity.this);
        Window win = mBookTimeInternalStartDlg.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.width = (int) MyApplication.screenWidth;
        mBookTimeInternalStartDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelCheckSend();
                mBookTimeInternalStartDlg = null;
            }
        });

        mBookTimeInternalStartDlg.show();
    }

    /**
     * Closing the picker also stops the countdown, since no selection is in progress any more.
     */
    @Override
    public void onTimeInternalClose() {
        if (mBookTimeInternalChooseDlg != null) {
            cancelCheckSend();
            mBookTimeInternalChooseDlg.dismiss();
            mBookTimeInternalChooseDlg = null;
        }

    }

    /**
     * Marks bookable sections true and blocked ones false, then merges them for the seek bar. The
     * objects are shared with mBookChargingSectionDate, so the picker later sees the same flags.
     */
    @Override
    public void getSectionDateSuccess(BookChargingSectionDate sectionDate) {

        if (sectionDate != null) {
            mBookChargingSectionDate = sectionDate;

            List<BookChargingSectionDateInfo> infoList = new ArrayList<>();

            for (int i = 0; i < mBookChargingSectionDate.getBookData().size(); i++) {
                mBookChargingSectionDate.getBookData().get(i).setFlag(true);
                infoList.add(mBookChargingSectionDate.getBookData().get(i));
            }

            for (int i = 0; i < mBookChargingSectionDate.getBookDisableData().size(); i++) {
                mBookChargingSectionDate.getBookDisableData().get(i).setFlag(false);
                infoList.add(mBookChargingSectionDate.getBookDisableData().get(i));
            }

            // Sorts by start-time string, which follows time order only when every start time uses
            // the same fixed-width format.
            Collections.sort(infoList, new Comparator<BookChargingSectionDateInfo>() {
                @Override
                public int compare(BookChargingSectionDateInfo bookChargingSectionDateInfo, BookChargingSectionDateInfo t1) {

                    return bookChargingSectionDateInfo.getStartTime().compareTo(t1.getStartTime());
                }
            });

            // The bar spans now to now plus 24 hours, with the middle label at plus 12 hours. The
            // end label gets the next-day prefix because it is always a day later.
            long cur = System.currentTimeMillis();
            long abc = cur + (24 * 60 * 60 * 1000);
            long cdf = cur + (12 * 60 * 60 * 1000);

            String start = TimeUtiles.getHHmm(String.valueOf(cur));

            String mid = TimeUtiles.getHHmm(String.valueOf(cdf));

            String end = TimeUtiles.getHHmm(String.valueOf(abc));

            tv_start.setText(start);

            tv_mid.setText(mid);

            tv_end.setText("次日" + end);

            seek_bar.setShowTopOfThumb(false);

            seek_bar.setTimeList(infoList, TimeUtiles.getDateTime(String.valueOf(cur)), TimeUtiles.getDateTime(String.valueOf(abc)));

        }
    }

    @Override
    public void getSectionDateFail(int code, String msg) {
        alert(msg, null);
    }

    /**
     * A pending paid booking shows an alert linking to that record, and section data is not
     * loaded, so the time picker stays unavailable. Otherwise the sections are fetched; a null
     * result does nothing.
     */
    @Override
    public void getUserHasPayOrderSuccess(final BookChargingHasPayOrder hasPayOrder) {

        if (hasPayOrder != null) {
            if (hasPayOrder.isHasPay()) {
                alert(getString(R.string.ui_alert_default_title), getString(R.string.web_view_title), getString(R.string.string_charging_un_pay_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(UIBookChargingDeviceDetailActivity.this, UIBookChangingRecordInfoActivity.class);
                        intent.putExtra(UIBookChangingRecordInfoActivity.QUERY_BOOK_CHANGING_RECORD_ID, hasPayOrder.getRecodeId());
                        openActivity(intent);
                    }
                });
            } else {
                bookChargingDeviceDetailPresenter.getSectionDate(mChargingDeviceDetail);
            }
        }

    }

    /**
     * On failure nothing is loaded until the query is run again from the alert.
     */
    @Override
    public void getUserHasPayOrderFail(int code, String msg) {
        alert(msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookChargingDeviceDetailPresenter.getUserHasPayOrder();
            }
        });
    }

    /**
     * Stops the countdown and clears the previous amount and check, since the time changed. It
     * then shows the span and checks it against the section limits before asking the server to
     * validate it.
     */
    @Override
    public void onTimeEndChoose(String start, String end) {
        cancelCheckSend();
        mAmount = null;
        mBookChargingRecordInfo = null;
        tv_book_fee.setText("");
        // Only the first 16 characters of each time are shown, so non-empty start and end strings
        // must be at least that long.
        tv_book_start_time.setText(TextUtils.isEmpty(start) ? "" : start.substring(0, 16));
        tv_book_end_time.setText(!TextUtils.isEmpty(end) ? end.substring(0, 16) : "");
        // The span is truncated to whole minutes and shown in hours with two decimals; a 90-minute
        // span gives 90 / 60 = 1.50.
        long time_internal = TimeUtiles.getTimesTamp(end) - TimeUtiles.getTimesTamp(start);
        long time_intervalh = time_internal / (60 * 1000);
        float hours = time_intervalh / (float) 60;
        DecimalFormat df = new DecimalFormat("0.00");
        String time_time_internal = df.format(hours) + "小时";
        tv_book_time_internal.setText(time_time_internal);

        long between = TimeUtiles.getTimesTamp(end) - TimeUtiles.getTimesTamp(start);

        // The minimum comes from getBookTimeMin in minutes; an empty value means 0, so any span
        // passes this test.
        if (between < Integer.valueOf(TextUtils.isEmpty(mBookChargingSectionDate.getBookTimeMin()) ? "0" : mBookChargingSectionDate.getBookTimeMin()) * 60 * 1000) {
            alert("预约时段不能少于" + (TextUtils.isEmpty(mBookChargingSectionDate.getBookTimeMin()) ? "0" : mBookChargingSectionDate.getBookTimeMin()) + "分钟，请重新选择！！！", null);
            return;
        }

        // The maximum from getBookTimeMax is in hours and is converted to milliseconds before
        // comparing.
        if ((TimeUtiles.getTimesTamp(end) - TimeUtiles.getTimesTamp(start)) > Integer.valueOf(TextUtils.isEmpty(mBookChargingSectionDate.getBookTimeMax()) ? "0" : mBookChargingSectionDate.getBookTimeMax()) * 60 * 60 * 1000) {
            alert("预约时段不能大于" + (TextUtils.isEmpty(mBookChargingSectionDate.getBookTimeMax()) ? "0" : mBookChargingSectionDate.getBookTimeMax()) + "小时，请重新选择！！！", null);
            return;
        }

        // The server check runs only after the user confirms the rules dialog; cancelling leaves
        // the fee blank and the button disabled.
        interactiveDialog(getString(R.string.ui_alert_default_title), getString(R.string.string_book_charging_rule_tip_3), new OnDialogClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {
                bookChargingDeviceDetailPresenter.getCheckSectionDate(mChargingDeviceDetail, start, end, mUserCar);
            }
        });

    }

    @Override
    public void onTimeEndClose() {
        if (mBookTimeInternalEndDlg != null) {
            cancelCheckSend();
            mBookTimeInternalEndDlg.dismiss();
            mBookTimeInternalEndDlg = null;
        }
    }

    /**
     * Stores the validated booking and its prepaid amount, where an empty amount becomes "0.00"
     * and is later refused at booking. Setting the fee text re-runs the button check, and the
     * sections reload to show the new state.
     */
    @Override
    public void getCheckSectionDateSuccess(BookChargingRecordInfo bookChargingRecordInfo) {
        if (bookChargingRecordInfo != null) {
            mBookChargingRecordInfo = bookChargingRecordInfo;

            mAmount = TextUtils.isEmpty(bookChargingRecordInfo.getPrepaidAmt()) ? "0.00" : bookChargingRecordInfo.getPrepaidAmt();

            tv_book_fee.setText("￥" + mAmount);

            bookChargingDeviceDetailPresenter.getSectionDate(mChargingDeviceDetail);

            ToastUtils.showToast(this, "提交成功");
        }
    }

    /**
     * On a rejected span, the alert's button reloads the section data so the user can pick again
     * from fresh slots.
     */
    @Override
    public void getCheckSectionDateFail(int code, String msg) {
        imgAlert(msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookChargingDeviceDetailPresenter.getSectionDate(mChargingDeviceDetail);
            }
        });
    }


    /**
     * Start-time dialog reference, cleared by its cancel and close callbacks and dismissed on
     * countdown expiry.
     */
    private BookTimeInternalStartDlg mBookTimeInternalStartDlg = null;

    /**
     * Opens the end-time dialog for the chosen section and start date; its choice comes back in
     * onTimeEndChoose.
     */
    @Override
    public void onTimeStartChoose(BookChargingSectionDateInfo info, String date) {
        mBookTimeInternalEndDlg = new BookTimeInternalEndDlg(this, info, date);
        mBookTimeInternalEndDlg.setListener(UIBookChargingDeviceDetailActivity.this);
        Window win = mBookTimeInternalEndDlg.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.width = (int) MyApplication.screenWidth;
        mBookTimeInternalEndDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelCheckSend();
                mBookTimeInternalEndDlg = null;
            }
        });

        mBookTimeInternalEndDlg.show();
    }

    /**
     * Closing the start dialog ends the selection, so the countdown is stopped too.
     */
    @Override
    public void onTimeStartClose() {
        if (mBookTimeInternalStartDlg != null) {
            cancelCheckSend();
            mBookTimeInternalStartDlg.dismiss();
            mBookTimeInternalStartDlg = null;
        }
    }


    /**
     * End-time dialog reference; it is dismissed on expiry, and onTimeEndClose or cancel sets it
     * back to null.
     */
    private BookTimeInternalEndDlg mBookTimeInternalEndDlg = null;

    /**
     * Checking the agreement enables the button only when the fee and car texts are both present,
     * the same rule afterTextChanged applies.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b && tv_book_fee.getText().toString().trim().length() > 0 && tv_car_number.getText().toString().trim().length() > 0) {
            btnState(true, false);
        } else {
            btnState(false, false);
        }
    }
}
