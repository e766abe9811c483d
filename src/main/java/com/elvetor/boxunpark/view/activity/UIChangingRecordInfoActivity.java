/*
 * Shows the details of one charging order and lets the user dial a service number. onCreate reads
 * the record id from the launching Intent and closes at once if it is empty. Otherwise initUI
 * binds the views and asks the presenter to load the record, and the presenter answers through
 * getChangingRecordInfoSuccess or getChangingRecordInfoFail. A record that arrives is kept in
 * chargingRecord and drawn by refreshUI. Dialing goes through a confirm dialog and a permission
 * check, plus a permission explanation dialog when needed, whose result comes back as handler
 * message 1007.
 */
package com.elvetor.boxunpark.view.activity;

import android.Manifest;
import android.app.Activity;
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
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.model.entity.ChargingRecord;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.ChangingRecordInfoPresenter;
import com.elvetor.boxunpark.presenter.view.ChangingRecordInfoView;
import com.elvetor.boxunpark.utils.ToastUtils;

public class UIChangingRecordInfoActivity extends BaseActivity implements View.OnClickListener, ChangingRecordInfoView, PermissionInformDlg.OnPermissionApplyListener {

    /**
     * Intent extra key under which callers pass the record id; it is read once in onCreate.
     */
    public static String QUERY_CHANGING_RECORD_ID = "query_changing_record_id";

    private ImageView iv_operation;
    private TextView tv_title, tv_changing_name, tv_device_name, tv_order_no, tv_car_number, tv_start_time, tv_end_time, tv_time_duration, tv_reason,
            tv_pay_way, tv_pay_time, tv_return_time, tv_dosage, tv_payed_fee, tv_return_fee, tv_fee;

    private ChangingRecordInfoPresenter changingRecordInfoPresenter;
    private String chargingRecordId;
    /**
     * Set only by getChangingRecordInfoSuccess with a non-null record, and refreshUI draws nothing
     * while it is still null.
     */
    private ChargingRecord chargingRecord;

    /**
     * Builds an ACTION_DIAL intent but returns without starting anything when CALL_PHONE is not
     * granted, so in that case the user sees nothing happen.
     */
    private void call(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * On OK, a missing CALL permission opens the explanation dialog with request code 1007, which
     * handleMsg later matches; otherwise the number is dialed at once. Cancel does nothing.
     */
    private void callPhone(final String phone) {
        interactiveDialog("拨号", phone, "确定", "取消", new OnDialogClickListener() {
            @Override
            public void onOk() {
                if (!checkPermission(PermissionManager.CALL)) {
                    showPermissionInformDlg(1007);
                } else {
                    call(phone);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Must run after setContentView, because it looks up views in that layout, and after
     * chargingRecordId is set, because it starts the load with it; the result arrives later
     * through the view callbacks.
     */
    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        // The header action icon becomes the call button, and its clicks go to onClick.
        iv_operation = (ImageView) findViewById(R.id.iv_operation);
        iv_operation.setVisibility(View.VISIBLE);
        iv_operation.setImageResource(R.mipmap.icon_changing_record_call);
        iv_operation.setOnClickListener(this);

        tv_changing_name = (TextView) findViewById(R.id.tv_changing_name);
        tv_device_name = (TextView) findViewById(R.id.tv_device_name);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_time_duration = (TextView) findViewById(R.id.tv_time_duration);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_return_time = (TextView) findViewById(R.id.tv_return_time);
        tv_dosage = (TextView) findViewById(R.id.tv_dosage);
        tv_payed_fee = (TextView) findViewById(R.id.tv_payed_fee);
        tv_return_fee = (TextView) findViewById(R.id.tv_return_fee);
        tv_fee = (TextView) findViewById(R.id.tv_fee);

        changingRecordInfoPresenter = new ChangingRecordInfoPresenter(this, this);
        changingRecordInfoPresenter.getChangingRecordInfo(chargingRecordId);
    }

    /**
     * Copies each record field to its view, with empty or null text shown as blank unless another
     * default is given below.
     */
    private void refreshUI() {
        if (chargingRecord != null) {
            tv_changing_name.setText(TextUtils.isEmpty(chargingRecord.getChargestationName()) ? "" : chargingRecord.getChargestationName());
            {
                // Device name, then muzzle name with 枪, then a suffix for DC/AC type "1" or "2";
                // other types add nothing. With no device name the label stays empty even when the
                // other fields are set. Example: device "A01", muzzle "2", type "1" gives
                // "A012枪(直流桩)".
                String content = "";
                if (!TextUtils.isEmpty(chargingRecord.getDeviceName())) {
                    content = chargingRecord.getDeviceName();
                    if (!TextUtils.isEmpty(chargingRecord.getMuzzleName())) {
                        content += chargingRecord.getMuzzleName() + "枪";
                    }
                    if (!TextUtils.isEmpty(chargingRecord.getDcAcType())) {
                        content += chargingRecord.getDcAcType().equals("1") ? "(直流桩)" : (chargingRecord.getDcAcType().equals("2") ? "(交流桩)" : "");
                    }
                }
                tv_device_name.setText(content);
            }
            tv_order_no.setText(TextUtils.isEmpty(chargingRecord.getOrderNo()) ? "" : chargingRecord.getOrderNo());
            tv_car_number.setText(TextUtils.isEmpty(chargingRecord.getCarNumber()) ? "" : chargingRecord.getCarNumber());
            // Car type "1" gets the temporary background and main colour text. Type "0" gets white
            // text and a background picked by colour code "3" or "6". Any other type, or "0" with
            // another colour code, leaves the view's previous styling as it was.
            if ("1".equals(chargingRecord.getCarNormalType())) {
                tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_temp_bg);
                tv_car_number.setTextColor(getResources().getColor(R.color.main_color));
            } else if ("0".equals(chargingRecord.getCarNormalType())) {
                tv_car_number.setTextColor(getResources().getColor(R.color.white));
                if (!TextUtils.isEmpty(chargingRecord.getIsColor()) && chargingRecord.getIsColor().equals("3")) {
                    tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_g_bg);
                } else if (!TextUtils.isEmpty(chargingRecord.getIsColor()) && chargingRecord.getIsColor().equals("6")) {
                    tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_yg_bg);
                }
            }
            tv_start_time.setText(TextUtils.isEmpty(chargingRecord.getChargingStartTime()) ? "" : chargingRecord.getChargingStartTime());
            tv_end_time.setText(TextUtils.isEmpty(chargingRecord.getChargingEndTime()) ? "" : chargingRecord.getChargingEndTime());
            if (!TextUtils.isEmpty(chargingRecord.getChargingTime())) {
                // charging time is given in minutes
                long time = 0;
                // A non-numeric value is caught and leaves time at 0, so the view shows "0分钟"; a
                // negative value also ends up in the last branch.
                try {
                    time = Long.valueOf(chargingRecord.getChargingTime());
                } catch (NumberFormatException ignore) {
                }
                // Example: 1500 gives 1500/1440 = 1 day, (1500 - 1440)/60 = 1 hour and 1500 % 60 =
                // 0, so "1天1小时0分钟". A value of 90 gives "1小时30分钟", and exactly 1440 or exactly 60
                // drop the zero parts and show "1天" or "1小时".
                if (time > 24 * 60) {
                    tv_time_duration.setText((time / (24 * 60)) + "天" + ((time - ((24 * 60) * (time / (24 * 60)))) / 60) + "小时" + (time % 60) + "分钟");
                } else if (time == 24 * 60) {
                    tv_time_duration.setText((time / (24 * 60)) + "天");
                } else if (time > 60) {
                    tv_time_duration.setText((time / 60) + "小时" + (time % 60) + "分钟");
                } else if (time == 60) {
                    tv_time_duration.setText((time / 60) + "小时");
                } else {
                    tv_time_duration.setText(time + "分钟");
                }
            } else {
                tv_time_duration.setText("");
            }
            // The reason is fixed text and does not come from the record.
            tv_reason.setText("电量已充满");
            // Filled only for pay type "1" or "2". Either may be followed by a method tag, "0" for
            // WeChat or "1" for Alipay. Any other pay type leaves the view empty. Example: type
            // "2" with method "1" gives "先充后付(支付宝)".
            String payWay = "";
            if (!TextUtils.isEmpty(chargingRecord.getPayType()) && chargingRecord.getPayType().equals("1")) {
                payWay += "预付费";
                if (!TextUtils.isEmpty(chargingRecord.getPayMethod()) && chargingRecord.getPayMethod().equals("0")) {
                    payWay += "(微信)";
                } else if (!TextUtils.isEmpty(chargingRecord.getPayMethod()) && chargingRecord.getPayMethod().equals("1")) {
                    payWay += "(支付宝)";
                }
            } else if (!TextUtils.isEmpty(chargingRecord.getPayType()) && chargingRecord.getPayType().equals("2")) {
                payWay += "先充后付";
                if (!TextUtils.isEmpty(chargingRecord.getPayMethod()) && chargingRecord.getPayMethod().equals("0")) {
                    payWay += "(微信)";
                } else if (!TextUtils.isEmpty(chargingRecord.getPayMethod()) && chargingRecord.getPayMethod().equals("1")) {
                    payWay += "(支付宝)";
                }
            }
            tv_pay_way.setText(payWay);
            tv_pay_time.setText(TextUtils.isEmpty(chargingRecord.getPayTime()) ? "" : chargingRecord.getPayTime());
            // An empty refund time shows "/" rather than blank.
            tv_return_time.setText(TextUtils.isEmpty(chargingRecord.getRefundTime()) ? "/" : chargingRecord.getRefundTime());

            // The unit 度 is added only when a capacity is present. The refund amount defaults to
            // "0.00", and the real amount gets a ￥ prefix, so "12.50" shows as "￥12.50".
            tv_dosage.setText(TextUtils.isEmpty(chargingRecord.getChargingCapacity()) ? "" : chargingRecord.getChargingCapacity() + "度");
            tv_payed_fee.setText(TextUtils.isEmpty(chargingRecord.getPrepaidAmt()) ? "" : chargingRecord.getPrepaidAmt());
            tv_return_fee.setText(TextUtils.isEmpty(chargingRecord.getRefundAmt()) ? "0.00" : chargingRecord.getRefundAmt());
            tv_fee.setText(TextUtils.isEmpty(chargingRecord.getRealAmt()) ? "" : "￥" + chargingRecord.getRealAmt());

        }
    }

    /**
     * The dialog can't be closed with back or an outside touch, so the user must answer through
     * it; its listener is onPermissionApply below.
     */
    private void showPermissionInformDlg(int requestCode) {
        PermissionInformDlg dlg = new PermissionInformDlg(this, requestCode);
        dlg.setListener(this);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_changing_record_info);

        // With no record id there is nothing to load, so a toast is shown and the screen closes
        // before initUI binds any views.
        chargingRecordId = getIntent().getStringExtra(QUERY_CHANGING_RECORD_ID);
        if (TextUtils.isEmpty(chargingRecordId)) {
            ToastUtils.showToast(this, "充电订单数据异常");
            finish();
            return;
        }
        initUI();
    }

    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        handler.sendEmptyMessage(requestCode);
    }

    @Override
    public void onPermissionApply(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestMyPermissions(requestCode);
        } else {
            handler.sendEmptyMessage(requestCode);
        }
    }

    @Override
    public void handleMsg(Message message) {
        super.handleMsg(message);
        switch (message.what) {
            case 1007: {
                String no = getString(R.string.me_menu_service_num);
                if (!TextUtils.isEmpty(no)) {
                    call(no);
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // The operation icon confirms before dialing. The return icon finishes with RESULT_OK and
        // an empty data Intent.
        switch (v.getId()) {
            case R.id.iv_operation: {
                String no = getString(R.string.me_menu_service_num);
                if (!TextUtils.isEmpty(no)) {
                    callPhone(no);
                }
            }
            break;
            case R.id.iv_app_return: {
                Intent data = new Intent();
                setResult(Activity.RESULT_OK, data);
                finish();
            }
            break;
        }
    }

    @Override
    public void getChangingRecordInfoSuccess(ChargingRecord changingRecord) {
        if (changingRecord != null) {
            chargingRecord = changingRecord;
            refreshUI();
        }
    }

    @Override
    public void getChangingRecordInfoFail(int errorCode, String msg) {
        // Shows the error text in an alert; the screen stays open with its earlier content.
        alert(msg, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
