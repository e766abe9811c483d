/*
 * Shows the details of one charging port passed in through the intent, and takes the user from
 * picking a plate and a prepaid amount through payment to starting a charge. onCreate reads the
 * detail, initUI binds the views and builds the three presenters, and refreshUI fills in the
 * device, price and parking fields. The start button opens two dialogs before
 * ChangingRecordCreatePresenter creates a charging order. That order's JSON goes to
 * ParkPayEntryPresenter, whose result opens a payment web page for REQUEST_PAY_RESULT. When the
 * page returns an order number, BankPayResultPresenter is queried after a loading countdown, and a
 * paid status leads to the charging screen, with mUserCar, mAmount and mChargingRecordCreate
 * carrying state between the steps.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.CarbindDlg;
import com.elvetor.boxunpark.dialog.ChooseCarNoDlg;
import com.elvetor.boxunpark.dialog.Loading;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.BaseEntity;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.model.entity.ChargingPrice;
import com.elvetor.boxunpark.model.entity.ChargingRecordCreate;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.NewPayEntryResult;
import com.elvetor.boxunpark.model.entity.ParkPriceRule;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.presenter.BankPayResultPresenter;
import com.elvetor.boxunpark.presenter.ChangingRecordCreatePresenter;
import com.elvetor.boxunpark.presenter.ParkPayEntryPresenter;
import com.elvetor.boxunpark.presenter.view.BankPayResultView;
import com.elvetor.boxunpark.presenter.view.ChangingRecordCreateView;
import com.elvetor.boxunpark.presenter.view.ParkPayEntryView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 充电桩详情页
 */
public class UIChargingDeviceDetailActivity extends BaseActivity implements View.OnClickListener, TextWatcher, CarbindDlg.OnBindListener, ChooseCarNoDlg.OnOperationListener, ChangingRecordCreateView, ParkPayEntryView, BankPayResultView {

    /**
     * Intent extra key under which callers put the Serializable ChargingDeviceDetail that onCreate
     * reads.
     */
    public static String QUERY_DEVICE_INFO = "query_device_info";

    private TextView tv_title;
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
    private TextView tv_fee_top;
    private TextView tv_changing_free_time_unit;
    private TextView tv_free_time_unit;
    private TextView tv_fee_starand_unit;

    private TextView tv_car_number;
    private ImageView iv_car_number_more;
    private TextView tv_payable;
    private ImageView iv_payable_more;

    private RelativeLayout rl_start_changing;
    private TextView tv_start_changing;
    private AVLoadingIndicatorView av_loading;

    private ChargingDeviceDetail mChargingDeviceDetail = null;

    /**
     * Request codes for startActivityForResult; onActivityResult routes only on these values, so
     * they must stay distinct from each other.
     */
    public static final int CAR_BIND_CODE = 17;//绑定车辆
    public static final int PAYED_CHOOSE_CODE = 18;//预支付金额选择
    private static final int REQUEST_PAY_RESULT = 19;

    private ChangingRecordCreatePresenter changingRecordCreatePresenter;//创建订单请求
    private ParkPayEntryPresenter parkPayEntryPresenter;//请求支付参数
    private BankPayResultPresenter bankPayResultPresenter;//查询支付结果

    /**
     * Held without the currency sign, which is added only to the displayed text; this raw value is
     * what the order request receives.
     */
    private String mAmount = null;//预支付金额
    /**
     * Set only in onCarNoClick; both this and mAmount must be set before an order can be created.
     */
    private UserCar mUserCar = null;//选中车辆

    /**
     * Parsed from the order-creation JSON; gotoChangingStart later reads the order number and the
     * first record id from it.
     */
    private ChargingRecordCreate mChargingRecordCreate = null;//创建充电订单返回结果


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_charging_device_detail);
        // If the extra is missing, finish() only schedules the close, so execution still reaches
        // initUI; initUI therefore checks for null before calling refreshUI.
        mChargingDeviceDetail = (ChargingDeviceDetail) getIntent().getSerializableExtra(QUERY_DEVICE_INFO);
        if (mChargingDeviceDetail == null) {
            ToastUtils.showToast(this, "充电桩数据异常");
            finish();
        }
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("终端详情");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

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
        tv_car_number.setHintTextColor(getResources().getColor(R.color.coupon_red_2));//字体色
        iv_car_number_more = (ImageView) findViewById(R.id.iv_car_number_more);
        tv_car_number.setOnClickListener(this);
        iv_car_number_more.setOnClickListener(this);
        // One watcher instance serves both the plate view and the amount view, so afterTextChanged
        // re-checks the start button whenever either text changes.
        tv_car_number.addTextChangedListener(this);

        tv_payable = (TextView) findViewById(R.id.tv_payable);
        tv_payable.setHintTextColor(getResources().getColor(R.color.coupon_red_2));
        iv_payable_more = (ImageView) findViewById(R.id.iv_payable_more);
        tv_payable.setOnClickListener(this);
        iv_payable_more.setOnClickListener(this);
        tv_payable.addTextChangedListener(this);

        rl_start_changing = (RelativeLayout) findViewById(R.id.rl_start_changing);
        tv_start_changing = (TextView) findViewById(R.id.tv_start_changing);
        tv_start_changing.setOnClickListener(this);
        av_loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);

        // The button starts disabled and idle; afterTextChanged enables it once both fields have
        // text.
        btnState(false, false);

        // Each presenter reports back to this activity through the view interface it implements,
        // which is where the order and payment callbacks below come from.
        changingRecordCreatePresenter = new ChangingRecordCreatePresenter(this, this);
        parkPayEntryPresenter = new ParkPayEntryPresenter(this, this);
        bankPayResultPresenter = new BankPayResultPresenter(this, this);

        if (mChargingDeviceDetail != null) {
            refreshUI();
        }
    }

    /**
     * 刷新UI
     */
    private void refreshUI() {


        String deviceInfo;
        // Port number is appended only when a name exists, and the serial only when a port number
        // exists; for example name "A01", port "2", serial "X9" gives "A012枪(X9)", and an empty
        // name gives an empty label.
        if (!TextUtils.isEmpty(mChargingDeviceDetail.getChargepileName())) {//充电桩名称
            deviceInfo = "" + mChargingDeviceDetail.getChargepileName();
            if (!TextUtils.isEmpty(mChargingDeviceDetail.getPortNum())) {//充电枪口编号
                deviceInfo += mChargingDeviceDetail.getPortNum() + "枪";
                if (!TextUtils.isEmpty(mChargingDeviceDetail.getPortSn())) {//充电枪口sn
                    deviceInfo += "(" + mChargingDeviceDetail.getPortSn() + ")";
                }
            }
        } else {
            deviceInfo = "";
        }
        tv_device_name.setText(deviceInfo);

        tv_device_lot_num.setText("车位号：" + (TextUtils.isEmpty(mChargingDeviceDetail.getLotNumber()) ? "暂无" : mChargingDeviceDetail.getLotNumber()));//车位号

        String deviceTypeInfo = "";
        // Codes other than "1" and "2" leave the type label empty, but the power is still appended
        // after three spaces. For example, type "1" with power "60" gives "直流快充   60KW", and no
        // type with power "7" gives "7KW".
        if (!TextUtils.isEmpty(mChargingDeviceDetail.getDcAcType())) {//1=>直流快充；2=>交流单相
            if (mChargingDeviceDetail.getDcAcType().equals("1")) {
                deviceTypeInfo = "直流快充";
            } else if (mChargingDeviceDetail.getDcAcType().equals("2")) {
                deviceTypeInfo = "交流单相";
            }
            if (!TextUtils.isEmpty(mChargingDeviceDetail.getMaxPower())) {//最大功率
                deviceTypeInfo += "   " + mChargingDeviceDetail.getMaxPower() + "KW";
            }
        } else {
            if (!TextUtils.isEmpty(mChargingDeviceDetail.getMaxPower())) {//最大功率
                deviceTypeInfo = mChargingDeviceDetail.getMaxPower() + "KW";
            }
        }
        tv_device_type.setText(deviceTypeInfo);

        // A non-empty code other than "1" or "2" leaves tv_starand with whatever text it already
        // had.
        if (!TextUtils.isEmpty(mChargingDeviceDetail.getGbStandard())) {//国标标准  1：2011；2：2015
            if (mChargingDeviceDetail.getGbStandard().equals("1")) {
                tv_starand.setText("国标2011");
            } else if (mChargingDeviceDetail.getGbStandard().equals("2")) {
                tv_starand.setText("国标2015");
            }
        } else {
            tv_starand.setText("");
        }


        List<ChargingPrice> chargingPrices = new ArrayList<>();//价格列表
        if (mChargingDeviceDetail.getChargingPriceRule() != null) {
            chargingPrices.addAll(mChargingDeviceDetail.getChargingPriceRule());
            if (chargingPrices.size() > 0) {
                String referencePrice = null;
                String referenceTime = null;
                // The first rule whose interval contains the current time wins, and the loop stops
                // there.
                for (int i = 0; i < chargingPrices.size(); i++) {
                    // The times are compared as strings, so the ordering is correct only when the
                    // current time and the interval bounds use the same zero-padded format.
                    String curTime = Util.dateFormatTIME(new Date(System.currentTimeMillis()));
                    LogUtils.d("curTime:" + curTime);
                    String timeInterval = chargingPrices.get(i).getTime();
                    // Each rule's time must contain a "-"; without one, index 1 of the split
                    // result does not exist and an ArrayIndexOutOfBoundsException is thrown.
                    String startTime = timeInterval.split("-", 2)[0];//起始时间
                    String endTime = timeInterval.split("-", 2)[1];//结束时间

                    // Intervals are half-open, with the end excluded. With "22:00-06:00" the start
                    // sorts after the end, so the OR branch applies: "23:30" and "05:00" match,
                    // while "12:00" and "06:00" do not. With "08:00-20:00", "12:00" matches.
                    boolean inInterval = startTime.compareTo(endTime) <= 0
                            ? (curTime.compareTo(startTime) >= 0 && curTime.compareTo(endTime) < 0)
                            : (curTime.compareTo(startTime) >= 0 || curTime.compareTo(endTime) < 0);//跨零点时段
                    if (inInterval) {
                        referencePrice = chargingPrices.get(i).getReferencePrice();//多时段
                        referenceTime = chargingPrices.get(i).getTime();
                        break;
                    }

                }
                // When no interval contains the current time, the price shows "--" and the
                // interval "暂无", but the detail link stays visible because the list is non-empty.
                if (!TextUtils.isEmpty(referencePrice)) {
                    tv_charging_price.setText(referencePrice);
                } else {
                    tv_charging_price.setText("--");
                }

                if (!TextUtils.isEmpty(referenceTime)) {
                    tv_time_interval.setText(referenceTime);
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
            // When the rule list is null, only the detail link is hidden; the price and interval
            // views keep their layout text.
            tv_charging_price_detail.setVisibility(View.GONE);
        }

        // The parking values are shown raw with unit labels beside them; when no parking rule
        // exists, the units are hidden so that "暂无" stands alone.
        ParkPriceRule parkPriceRule = mChargingDeviceDetail.getParkPriceRule();//停车专有价格
        if (parkPriceRule != null) {
            tv_changing_free_time.setText(TextUtils.isEmpty(parkPriceRule.getChangingFreeTime()) ? "" : parkPriceRule.getChangingFreeTime());
            tv_free_time.setText(TextUtils.isEmpty(parkPriceRule.getParkFreeTime()) ? "" : parkPriceRule.getParkFreeTime());
            tv_fee_starand.setText(TextUtils.isEmpty(parkPriceRule.getFirstFee()) ? "" : parkPriceRule.getFirstFee());
            // The daily cap is wrapped in its own sentence, so an empty cap shows nothing instead
            // of a bare "元".
            tv_fee_top.setText(TextUtils.isEmpty(parkPriceRule.getTopsFee()) ? "" : "（全天限额" + parkPriceRule.getTopsFee() + "元）");

            tv_changing_free_time_unit.setVisibility(View.VISIBLE);
            tv_free_time_unit.setVisibility(View.VISIBLE);
            tv_fee_starand_unit.setVisibility(View.VISIBLE);
            tv_fee_top.setVisibility(View.VISIBLE);
        } else {
            // tv_fee_top keeps its old text here but is hidden below, so nothing stale shows.
            tv_changing_free_time.setText("暂无");
            tv_free_time.setText("暂无");
            tv_fee_starand.setText("暂无");

            tv_changing_free_time_unit.setVisibility(View.GONE);
            tv_free_time_unit.setVisibility(View.GONE);
            tv_fee_starand_unit.setVisibility(View.GONE);
            tv_fee_top.setVisibility(View.GONE);
        }


    }

    /**
     * 按钮状态
     */
    private void btnState(boolean isEnable, boolean isLoading) {
        // There are three states: enabled with its label, disabled with a spinner while a request
        // runs, and disabled idle with its label.
        if (isEnable) {
            rl_start_changing.setEnabled(true);
            tv_start_changing.setEnabled(true);
            tv_start_changing.setText(getString(R.string.book_changing_info_operation_start_charging));
            av_loading.hide();
        } else {
            rl_start_changing.setEnabled(false);
            tv_start_changing.setEnabled(false);
            if (isLoading) {
                // The label is cleared so the spinner stands alone in the button while an order or
                // payment request is in flight.
                tv_start_changing.setText("");
                av_loading.show();
            } else {
                tv_start_changing.setText(getString(R.string.book_changing_info_operation_start_charging));
                av_loading.hide();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.tv_car_number:
            case R.id.iv_car_number_more:
                // With no licences on the account, the bind dialog opens instead of the chooser;
                // its callbacks lead to UIAddEditLicence.
                if (Me.info().licences == null || Me.info().licences.size() == 0) {
                    gotoCarBind();
                } else {
                    gotoChooseCarNum();
                }
                break;
            case R.id.tv_payable:
            case R.id.iv_payable_more:
                gotoPayedChoose();
                break;
            case R.id.tv_charging_price_detail:
                gotoPriceDetail();
                break;
            case R.id.tv_start_changing:
                // The button's enabled state follows only the displayed text, so the fields that
                // actually feed the request are checked here.
                if (mUserCar == null) {
                    alert("车牌不能为空", null);
                    return;
                }
                if (TextUtils.isEmpty(mAmount)) {
                    alert("预付款金额不能为空", null);
                    return;
                }

                // Starts the dialog chain: notice, then prepay confirmation, then order creation.
                onChargingTip();
                break;

        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both views need non-blank text. The amount view only ever gets text such as "￥50" from
        // onActivityResult, and the plate view gets the plate from onCarNoClick.
        if (tv_car_number.getText().toString().trim().length() > 0 && tv_payable.getText().toString().trim().length() > 0) {
            btnState(true, false);
        } else {
            btnState(false, false);
        }
    }

    /**
     * 开启充电前说明
     */
    private void onChargingTip() {
        // Confirming this notice opens the prepay confirmation; closing it any other way stops the
        // flow.
        alert(getString(R.string.string_charging_dlg_title),
                getString(R.string.ui_alert_default_ok), getString(R.string.string_charging_dlg_msg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入支付step
                        onPayTip();
                    }
                });
    }


    /**
     * 进入支付环节
     */
    private void onPayTip() {
        interactiveDialog(getString(R.string.string_prepay_dlg_title), getString(R.string.string_prepay_dlg_msg), getString(R.string.string_prepay_dlg_submit), getString(R.string.dialog_cancel), new OnDialogClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {

                // Checked again because this runs only after two dialogs, right before the request
                // is sent.
                if (mUserCar == null) {
                    alert("车牌不能为空", null);
                    return;
                }
                if (TextUtils.isEmpty(mAmount)) {
                    alert("预付款金额不能为空", null);
                    return;
                }
                // Disabling the button with the spinner blocks a second tap while the order is
                // created; the fail callbacks, a null creation result and onParkPayEntrySuccess
                // re-enable it.
                btnState(false, true);

                // The result arrives at getChangingRecordCreateSuccess or
                // getChangingRecordCreateFail.
                changingRecordCreatePresenter.getChangingRecordCreate(mChargingDeviceDetail, mUserCar, mAmount);
            }
        });
    }

    /**
     * 跳转充电中
     */
    private void gotoChangingStart() {
        Intent intent = new Intent(this, UIChangingStartActivity.class);
        if (mChargingDeviceDetail != null) {
            // The pile, station and port ids come from the device detail, and the order fields
            // from the creation result, when present.
            intent.putExtra(UIChangingStartActivity.QUERY_CHARGE_PILE_ID, mChargingDeviceDetail.getChargepileId());//充电桩ID
            intent.putExtra(UIChangingStartActivity.QUERY_CHARGE_STATION_ID, mChargingDeviceDetail.getChargeStationId());//充电站ID
            intent.putExtra(UIChangingStartActivity.QUERY_PORT_ID, mChargingDeviceDetail.getPortId());//充电插口id
            if (mChargingRecordCreate != null) {

                intent.putExtra(UIChangingStartActivity.QUERY_ORDER_NO, mChargingRecordCreate.getOrderNo());//订单号

                if (mChargingRecordCreate.getDetails() != null && mChargingRecordCreate.getDetails().size() > 0) {
                    // Only the first detail's record id is forwarded; with no details, the extra
                    // is not added.
                    intent.putExtra(UIChangingStartActivity.QUERY_RECORD_ID, mChargingRecordCreate.getDetails().get(0).getRecodeId());//记录id
                }
            }

        }
        openActivity(intent);
        // This screen closes so that Back from the charging screen does not return to a finished
        // payment flow.
        finish();
    }

    /**
     * 绑定车辆
     */
    private void gotoCarBind() {
        CarbindDlg carbindDlg = new CarbindDlg(this);
        carbindDlg.setListener(this);
        carbindDlg.show();
    }

    /**
     * 选择预付款金额
     */
    private void gotoPayedChoose() {
        // The chosen amount comes back in onActivityResult under PAYED_CHOOSE_CODE as the "amount"
        // extra.
        startActivityForResult(new Intent(this, UIChangingPayedChooseActivity.class), PAYED_CHOOSE_CODE);
    }

    /**
     * 选择车辆
     */
    private void gotoChooseCarNum() {
        List<UserCar> cars = new ArrayList<>();
        // The selected flags are cleared on the account's own licence objects, because cars holds
        // the same references rather than copies.
        for (UserCar userCarVM : Me.info().licences) {
            userCarVM.setSelected(false);
        }
        cars.addAll(Me.info().licences);
        Iterator<UserCar> iterator = cars.iterator();
        while (iterator.hasNext()) {
            UserCar userCarVM = iterator.next();
            // Only normal plates with colour types "1", "2", "4" or "5" are removed; temporary
            // plates and other colours stay. getCarNormalType and getColorType must be non-null,
            // because equals is called on them.
            if (userCarVM.getCarNormalType().equals("0")) {//正常车牌
                if (userCarVM.getColorType().equals("1") || userCarVM.getColorType().equals("4") || userCarVM.getColorType().equals("5") || userCarVM.getColorType().equals("2")) {//不可选的车牌颜色类型
                    iterator.remove();
                }
            }
        }

        // If every plate was filtered out, the user is offered the licence manager instead of an
        // empty chooser.
        if (cars.size() > 0) {
            ChooseCarNoDlg chooseCarNoDlg = new ChooseCarNoDlg(this, cars, "1");
            chooseCarNoDlg.setListener(this);
            chooseCarNoDlg.show();
        } else {
            interactiveDialog(getString(R.string.string_bind_car_num_title),
                    getString(R.string.string_bind_car_num_msg), getString(R.string.string_operation_go),
                    getString(R.string.dialog_cancel), new OnDialogClickListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            Intent intent = new Intent(UIChargingDeviceDetailActivity.this, UILicenceManager.class);
                            startActivity(intent);
                        }
                    });
        }
    }

    /**
     * 查看价格详情
     */
    private void gotoPriceDetail() {
        Intent intent = new Intent(this, UIChangingPriceDetailActivity.class);

        ArrayList<ChargingPrice> priceList = new ArrayList<>();
        // This is reachable only through the detail link, which refreshUI shows only when the rule
        // list is non-null and non-empty; the "query_price_list" key must match the one the detail
        // screen reads.
        priceList.addAll(mChargingDeviceDetail.getChargingPriceRule());
        intent.putExtra("query_price_list", priceList);

        openActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The bind result is not used here; the next plate tap reads Me.info().licences again.
            case CAR_BIND_CODE:

                break;
            case PAYED_CHOOSE_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // An amount of "50" is stored as "50" and displayed as "￥50" in orange; an
                        // empty amount changes nothing.
                        String amount = data.getExtras().getString("amount");
                        if (!TextUtils.isEmpty(amount)) {
                            mAmount = amount;
                            tv_payable.setText("￥" + amount);
                            tv_payable.setTextColor(getResources().getColor(R.color.orange));
                        }
                    }
                }
                break;
            case REQUEST_PAY_RESULT:
                /* 处理支付结果 */
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        //根据订单号，调用后台相关业务接口，并做相应的业务处理
                        final String orderNo = data.getStringExtra("orderNo");
                        if (!TextUtils.isEmpty(orderNo)) {
                            final Loading loading = new Loading(this);
                            loading.setTitle("支付查询中，请稍等");
                            // The query is deferred until the Loading countdown fires, and the
                            // dialog cannot be dismissed, so the user waits for that query.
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
                break;
        }
    }

    @Override
    public void onBindClick() {
        Intent intent = new Intent(this, UIAddEditLicence.class);
        startActivityForResult(intent, CAR_BIND_CODE);
    }

    @Override
    public void onCarNoClick(UserCar carNum, String type) {
        if (carNum != null) {
            mUserCar = carNum;
            // A temporary plate gets its own background with the main colour text; a normal plate
            // gets white text on a colour-specific background.
            if (carNum.getCarNormalType().equals("1")) {//0：正常车牌；1:临时车牌
                tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_temp_bg);
                tv_car_number.setTextColor(getResources().getColor(R.color.main_color));
            } else if (carNum.getCarNormalType().equals("0")) {//0：正常车牌；1:临时车牌

                tv_car_number.setTextColor(getResources().getColor(R.color.white));
                // Colour "3" and colour "6" have their own backgrounds; any other colour clears
                // the background.
                if (carNum.getColorType().equals("3")) {
                    tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_g_bg);
                } else if (carNum.getColorType().equals("6")) {//黄绿牌
                    tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_yg_bg);
                } else {
                    tv_car_number.setBackground(null);
                }
            }
            tv_car_number.setText(carNum.getCarNumber());

        }
    }

    @Override
    public void onGotoCarBind() {
        Intent intent = new Intent(this, UIAddEditLicence.class);
        startActivityForResult(intent, CAR_BIND_CODE);
    }

    @Override
    public void getChangingRecordCreateFail(int code, String msg) {
        // Re-enabling the button lets the user retry from the start after a failed order.
        btnState(true, false);
        alert(msg, null);
    }

    @Override
    public void getChangingRecordCreateSuccess(JsonObject data) {
        if (data != null) {
            LogUtils.d(data.toString());
            Type type = new TypeToken<ChargingRecordCreate>() {
            }.getType();
            // The parsed order is kept for gotoChangingStart, while the raw JSON is passed
            // unchanged to the payment-entry request.
            mChargingRecordCreate = Http.GSON.fromJson(data, type);

            // The result arrives at onParkPayEntrySuccess or onParkPayEntryFail.
            parkPayEntryPresenter.onParkPayEntry(data);
        } else {
            btnState(true, false);
        }

    }

    @Override
    public void onParkPayEntryFail(int code, String msg) {
        btnState(true, false);
        alert(msg, null);
    }

    @Override
    public void onParkPayEntrySuccess(NewPayEntryResult newPayEntryResult, String msg) {
        // The button is restored before the payment page opens, so it is usable again if the user
        // comes back without paying.
        btnState(true, false);
        if (newPayEntryResult != null) {
            Intent intent = new Intent(this, UIWebView.class);
            intent.putExtra("pay_amount", mAmount);//预付款金额
            intent.putExtra("pay_dept_id", mChargingDeviceDetail.getDeptId());//部门id
            intent.putExtra("pay_type", "0");
            intent.putExtra("pay_id", newPayEntryResult.getOrderNo());//订单号
            intent.putExtra("order_type", "2");
            // The page's result returns to onActivityResult under REQUEST_PAY_RESULT.
            startActivityForResult(intent, REQUEST_PAY_RESULT);
        } else {
            alert("支付数据异常", null);
        }
    }

    @Override
    public void onQueryPayResultFail(int code, String msg) {
        // Only the message is shown; the start button is already enabled, so the user can begin
        // again.
        alert(msg, null);
    }

    @Override
    public void onQueryPayResultSuccess(String message) {

    }

    @Override
    public void onQueryPayResultSuccess(BaseEntity baseEntity) {
        if (baseEntity != null) {
            // Only "paid" continues to the charging screen, after the alert is confirmed. "cancel"
            // reports cancellation, and any other status, or a null result, asks the user to retry
            // later.
            if (!TextUtils.isEmpty(baseEntity.getStatus()) && baseEntity.getStatus().equals("paid")) {//已支付
                alert("支付成功", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoChangingStart();
                    }
                });
            } else if (!TextUtils.isEmpty(baseEntity.getStatus()) && baseEntity.getStatus().equals("cancel")) {//已取消
                alert("支付已取消", null);

            } else {
                alert("订单正在处理中，请稍后重试", null);
            }
        } else {
            alert("订单正在处理中，请稍后重试", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
