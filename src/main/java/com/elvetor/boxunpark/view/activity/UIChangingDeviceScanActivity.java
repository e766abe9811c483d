/*
 * Scans a code with a ZXing camera view, takes the "sn" query parameter from the scanned text, and
 * asks ScanChangingResultPresenter for that device's details. The presenter answers through
 * onChangingDeviceInfoSuccess or onChangingDeviceInfoFail. On success the subscribe flag and
 * status decide whether a booking screen, a regular detail screen or an alert is shown. Decoding
 * is paused with stopSpot as soon as a code is read. It restarts when the text has no sn, when the
 * lookup fails, when an alert is dismissed, or when the activity passes through onStart again. The
 * camera starts in onStart, stops in onStop, and the view is released in onDestroy.
 */
package com.elvetor.boxunpark.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.presenter.ScanChangingResultPresenter;
import com.elvetor.boxunpark.presenter.view.ScanChangingResultView;
import com.elvetor.boxunpark.utils.ToastUtils;

/**
 * 充电桩扫码
 */

public class UIChangingDeviceScanActivity extends BaseActivity implements View.OnClickListener, QRCodeView.Delegate,ScanChangingResultView {
    /**
     * Created in initUI, so every lifecycle and callback method below depends on onCreate having
     * run first.
     */
    private ZXingView mZXingView;
    private TextView tv_title;
    /**
     * The open and close flashlight buttons swap visibility in onClick, so after any click only
     * one of them is shown.
     */
    private LinearLayout ll_open_light;
    private LinearLayout ll_close_light;
    /**
     * Built with this activity as its view, so lookup results come back through the
     * ScanChangingResultView callbacks below.
     */
    private ScanChangingResultPresenter scanChangingResultPresenter;

    private void initUI() {
        setContentView(R.layout.ui_activity_changing_device_scan);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("扫一扫");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        ll_open_light = (LinearLayout) findViewById(R.id.ll_open_light);
        ll_open_light.setOnClickListener(this);

        ll_close_light = (LinearLayout) findViewById(R.id.ll_close_light);
        ll_close_light.setOnClickListener(this);
        findViewById(R.id.ll_input_code).setOnClickListener(this);

        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
        // ALL with null hints lets any supported barcode format reach onScanQRCodeSuccess, where
        // codes without an sn parameter are filtered out.
        mZXingView.setType(BarcodeType.ALL, null);
        // Only the area inside the scan box is decoded, so codes elsewhere in the preview are
        // ignored.
        mZXingView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
        //充电桩扫码
        scanChangingResultPresenter = new ScanChangingResultPresenter(this,this);
    }

    private void gotoInputCode() {
        Intent intent = new Intent(this, UIChangingDeviceInputCodeActivity.class);
        openActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both calls are needed here because onStop stops the camera, so returning from another
        // screen has to restart preview and decoding.
        mZXingView.startCamera();
        mZXingView.startSpot();

    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms pulse gives feedback for each successful read.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Decoding is paused before the lookup so later frames cannot start more requests while
        // this one is pending.
        mZXingView.stopSpot();
        //分解二维码，得到充电桩sn
        LogUtils.d("充电桩SN："+result);
        if (!TextUtils.isEmpty(result)){
            // The text is parsed as a URI, so a code whose query contains sn=ABC123 yields
            // "ABC123". Text without that parameter yields null or empty and falls through to
            // resume scanning.
            Uri uri = Uri.parse(result);
            //充电桩sn
            String sn = uri.getQueryParameter("sn");
            LogUtils.d("SN="+sn);
            if (!TextUtils.isEmpty(sn)){
                scanChangingResultPresenter.getChangingDeviceInfo(sn);
            }else {
                // No sn was found, so decoding resumes and the user can aim at another code.
                mZXingView.startSpot();
            }
        }else {
            mZXingView.startSpot();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only a toast is shown; nothing here retries opening the camera.
        ToastUtils.showToast(this, "打开相机出错");
    }

    /**
     * 扫一扫标题栏信息提示
     *
     * @param isDark
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The dark hint is appended at most once and cut off again when light returns. For
        // example, a tip "Scan" becomes "Scan" plus the hint when dark and goes back to "Scan"
        // when bright; the contains checks stop repeated callbacks from stacking the hint.
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts at the first occurrence of the hint, removing it and anything after it.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            //打开闪光灯
            case R.id.ll_open_light:
                // Turning the light on hides this button and shows the close button, and the close
                // case below reverses that.
                mZXingView.openFlashlight();
                ll_close_light.setVisibility(View.VISIBLE);
                ll_open_light.setVisibility(View.GONE);
                break;
            //关闭闪光灯
            case R.id.ll_close_light:
                mZXingView.closeFlashlight();
                ll_close_light.setVisibility(View.GONE);
                ll_open_light.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_input_code:
                gotoInputCode();
                break;
        }
    }

    @Override
    public void onBackPressed() {
         // RESULT_OK is reported only on the system back path; the title-bar return button calls
         // finish() directly without setting a result.
         setResult(Activity.RESULT_OK);
         super.onBackPressed();
    }

    @Override
    public void onChangingDeviceInfoSuccess(ChargingDeviceDetail chargingDeviceDetail) {
        // A null detail or empty status does nothing, and decoding stays paused until the activity
        // passes through onStart again.
        if (chargingDeviceDetail != null&&!TextUtils.isEmpty(chargingDeviceDetail.getStatus())){
            Intent intent;
            String key = null;
            //充电桩查询，根据充电桩的状态，进行不同的页面跳转

            //如果是预约类型的充电
            if (!TextUtils.isEmpty(chargingDeviceDetail.getIsSubscribe())&&chargingDeviceDetail.getIsSubscribe().equals("1")){
                //充电桩状态为0或者4或者6都可以进行预约,其他状态再进行弹框提示
                if (chargingDeviceDetail.getStatus().equals("0")||chargingDeviceDetail.getStatus().equals("4")||chargingDeviceDetail.getStatus().equals("6")){
                    // For a subscribed device, status 0, 4 or 6 opens the booking detail screen
                    // with the whole detail object as an extra under that screen's key.
                    intent = new Intent(this,UIBookChargingDeviceDetailActivity.class);
                    key = UIBookChargingDeviceDetailActivity.QUERY_DEVICE_INFO;
                    intent.putExtra(key,chargingDeviceDetail);
                    openActivity(intent);
                }else  if (chargingDeviceDetail.getStatus().equals("1")||chargingDeviceDetail.getStatus().equals("4")) {
                    // Status 1 gets a text alert, statuses 2, 3 and 5 get an image alert, and any
                    // other status gets a text alert.
                    onChangingAlert(chargingDeviceDetail.getError());
                }else if (chargingDeviceDetail.getStatus().equals("2")||chargingDeviceDetail.getStatus().equals("3")||chargingDeviceDetail.getStatus().equals("5")){
                    onAlertImgTip(chargingDeviceDetail.getError());
                }else {
                    onChangingAlert(chargingDeviceDetail.getError());
                }
                // Returning here keeps subscribed devices out of the regular-charging status
                // checks below.
                return;
            }
            // For non-subscribed devices, only status 0 opens the regular detail screen.
            if (chargingDeviceDetail.getStatus().equals("0")){
                intent = new Intent(this,UIChargingDeviceDetailActivity.class);
                key = UIChargingDeviceDetailActivity.QUERY_DEVICE_INFO;
                intent.putExtra(key,chargingDeviceDetail);
                openActivity(intent);
                return;
            }
            // Statuses 2, 3 and 5 show the image alert; 1, 4, 6, 7 and any unknown status show the
            // text alert. In every case the error text comes from the detail object.
            if (chargingDeviceDetail.getStatus().equals("1")){
                onChangingAlert(chargingDeviceDetail.getError());
            }else if (chargingDeviceDetail.getStatus().equals("2")||chargingDeviceDetail.getStatus().equals("3")){
                onAlertImgTip(chargingDeviceDetail.getError());
            } else if (chargingDeviceDetail.getStatus().equals("4")){
                onChangingAlert(chargingDeviceDetail.getError());
            }else if (chargingDeviceDetail.getStatus().equals("5")){
                onAlertImgTip(chargingDeviceDetail.getError());
            }else if (chargingDeviceDetail.getStatus().equals("6")){
                onChangingAlert(chargingDeviceDetail.getError());
            }else if (chargingDeviceDetail.getStatus().equals("7")){
                onChangingAlert(chargingDeviceDetail.getError());
            }else {
                onChangingAlert(chargingDeviceDetail.getError());
            }
        }
    }

    /**
     * Shows a text alert whose click listener restarts decoding, so dismissing it lets the user
     * scan again.
     */
    private void onChangingAlert(String msg){

        alert(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZXingView.startSpot();
            }
        });
    }

    /**
     * Same as onChangingAlert, but uses the image alert.
     */
    private void onAlertImgTip(String msg){
        imgAlert(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZXingView.startSpot();
            }
        });
    }

    @Override
    public void onChangingDeviceInfoFail(int errorcode, String msg) {
        // The alert has no listener, so decoding resumes at once rather than when the alert is
        // dismissed.
        alert(msg,null);
        mZXingView.startSpot();
    }
}
