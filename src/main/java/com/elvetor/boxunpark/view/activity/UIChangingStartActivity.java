/*
 * Asks the backend to start charging on a given port and waits for the answer while a loading
 * image is shown. onCreate copies five ids from the launching Intent, and initUI passes them to
 * the presenter, which replies through onChangingStartSuccess or onChangingStartFail. A success
 * with status "0" hands the same ids to UIChangingStateDetailActivity and closes this screen. Any
 * other status, or a failure, opens a tip dialog that the time counter chooses: the first offers a
 * retry, and later ones offer to call the service number, using the same permission dialog and
 * handler message 1007 for dialing.
 */
package com.elvetor.boxunpark.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.ChangingStartPresenter;
import com.elvetor.boxunpark.presenter.view.ChangingStartView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class UIChangingStartActivity extends BaseActivity implements View.OnClickListener, ChangingStartView, PermissionInformDlg.OnPermissionApplyListener {
    /**
     * Extra keys for the five ids. Each value is read once in onCreate and passed on as it is, or
     * as null when absent.
     */
    public static String QUERY_ORDER_NO = "query_order_no";
    public static String QUERY_RECORD_ID = "query_record_id";
    public static String QUERY_PORT_ID = "query_port_id";
    public static String QUERY_CHARGE_STATION_ID = "query_charge_station_id";
    public static String QUERY_CHARGE_PILE_ID = "query_charge_pile_id";

    private TextView tv_title;
    private ImageView iv_loading;

    private ChangingStartPresenter changingStartPresenter;

    private String orderNo;
    private String recordId;
    private String portId;
    private String chargeStationId;
    private String chargepileId;
    /**
     * Counts retries made from the tip dialog; while it is 0 the tip still offers a retry.
     */
    private int time = 0;

    /**
     * Starts the dialer only when CALL_PHONE is granted; otherwise it returns and nothing is
     * shown.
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
     * Forwards all five ids under the detail screen's own extra keys; the caller finishes this
     * screen right after.
     */
    private void gotoChangingState() {
        Intent intent = new Intent(this, UIChangingStateDetailActivity.class);
        intent.putExtra(UIChangingStateDetailActivity.QUERY_CHARGE_PILE_ID, chargepileId);
        intent.putExtra(UIChangingStateDetailActivity.QUERY_CHARGE_STATION_ID, chargeStationId);
        intent.putExtra(UIChangingStateDetailActivity.QUERY_PORT_ID, portId);
        intent.putExtra(UIChangingStateDetailActivity.QUERY_ORDER_NO, orderNo);
        intent.putExtra(UIChangingStateDetailActivity.QUERY_CHANGING_RECORD_ID, recordId);
        openActivity(intent);
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("充电中");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);

        // Glide loads the loading image into iv_loading and caches the decoded resource on disk.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(R.mipmap.icon_changing_loading);
        requestBuilder.apply(requestOptions);
        requestBuilder.into(iv_loading);

        changingStartPresenter = new ChangingStartPresenter(this, this);
        changingStartPresenter.onChangingStart(orderNo, recordId, portId, chargeStationId, chargepileId);
    }

    /**
     * Example: the first failure offers Retry. Pressing it sends the start request again with the
     * same ids and raises time to 1, so any later failure offers the contact button, which dials
     * or asks for permission with code 1007.
     */
    private void onTip() {
        String title;
        String btnName;
        String msg;
        View.OnClickListener clickListener;
        if (time == 0) {
            title = getString(R.string.string_start_charging_dlg_title);
            btnName = getString(R.string.string_operation_retry);
            msg = getString(R.string.string_start_charging_dlg_msg);
            clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    changingStartPresenter.onChangingStart(orderNo, recordId, portId, chargeStationId, chargepileId);
                    // Raised after the request is sent, so tips shown after a retry switch to the
                    // contact option.
                    time++;
                }
            };
        } else {
            title = getString(R.string.string_start_charging_dlg_title);
            btnName = getString(R.string.string_operation_link);
            msg = getString(R.string.string_start_charging_dlg_msg_2);
            clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (!checkPermission(PermissionManager.CALL)) {
                        showPermissionInformDlg(1007);
                    } else {
                        String no = getString(R.string.me_menu_service_num);
                        // Unlike handleMsg, this path dials the string resource without first
                        // checking that it is empty.
                        call(no);
                    }
                }
            };
        }
        alert(title, btnName, msg, clickListener);
    }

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
        setContentView(R.layout.ui_activity_changing_start);

        // The extras are not checked, so missing ones go to the presenter as null.
        orderNo = getIntent().getStringExtra(QUERY_ORDER_NO);
        recordId = getIntent().getStringExtra(QUERY_RECORD_ID);
        portId = getIntent().getStringExtra(QUERY_PORT_ID);
        chargeStationId = getIntent().getStringExtra(QUERY_CHARGE_STATION_ID);
        chargepileId = getIntent().getStringExtra(QUERY_CHARGE_PILE_ID);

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
        switch (v.getId()) {
            // Only the return icon is wired up; it finishes without setting a result.
            case R.id.iv_app_return: {
                finish();
            }
            break;
        }
    }

    @Override
    public void onChangingStartSuccess(ChargingDeviceDetail chargepileinfo) {
        if (chargepileinfo != null) {
            if (!TextUtils.isEmpty(chargepileinfo.getStatus()) && chargepileinfo.getStatus().equals("0")) {
                gotoChangingState();
                finish();
            } else {
                onTip();
            }
        }
    }

    @Override
    public void onChangingStartFail(int errorCode, String msg) {
        onTip();
    }
}
