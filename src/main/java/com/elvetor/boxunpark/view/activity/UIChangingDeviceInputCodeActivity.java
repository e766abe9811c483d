/*
 * Lets the user type a charging device code by hand and look the device up. The TextWatcher
 * enables the charge button only while the code holds non-blank text. Tapping the button hides the
 * keyboard, shows the spinner and passes the trimmed code to ScanChangingResultPresenter. The
 * success callback restores the button and, based on whether the device is booked and on its
 * status code, opens the booked-device screen, opens the ordinary device detail screen, or shows
 * the returned error through alert or imgAlert. The failure callback restores the button and shows
 * the message.
 */
package com.elvetor.boxunpark.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.presenter.ScanChangingResultPresenter;
import com.elvetor.boxunpark.presenter.view.ScanChangingResultView;
import com.elvetor.boxunpark.view.custom.CommonEditInput;
import com.wang.avi.AVLoadingIndicatorView;

/**
 *  扫码后无法识别，手动输入的页面
 * */
public class UIChangingDeviceInputCodeActivity extends BaseActivity implements View.OnClickListener, TextWatcher, ScanChangingResultView {

    //标题
    private TextView tv_title;
    //设备编码文本
    private CommonEditInput et_input_sn;
    //测试或充电按钮
    private RelativeLayout rl_changing;
    private TextView tv_changing;
    private AVLoadingIndicatorView av_loading;


    /**
     * Created in initUI with this activity as its view, so results come back through
     * onChangingDeviceInfoSuccess and onChangingDeviceInfoFail.
     */
    private ScanChangingResultPresenter scanChangingResultPresenter;

    /**
     * When not available, only rl_changing is disabled; while loading tv_changing is disabled too,
     * and the spinner replaces the label.
     */
    private void btnState(boolean available,boolean isLoading) {
        if (available) {
            rl_changing.setEnabled(true);
            tv_changing.setEnabled(true);
            tv_changing.setText("立即充电");
            av_loading.hide();
        } else {
            rl_changing.setEnabled(false);
            tv_changing.setEnabled(!isLoading);
            if (isLoading) {
                tv_changing.setText("");
                av_loading.show();
            } else {
                tv_changing.setText("立即充电");
                av_loading.hide();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_changing_device_input_code);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("输入编码");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        et_input_sn = findViewById(R.id.et_input_sn);
        et_input_sn.addTextChangedListener(this);

        rl_changing = findViewById(R.id.rl_changing);
        tv_changing = findViewById(R.id.tv_changing);
        tv_changing.setOnClickListener(this);

        av_loading = findViewById(R.id.av_loading);

        // Starts disabled until afterTextChanged sees a non-blank code.
        btnState(false,false);

        scanChangingResultPresenter = new ScanChangingResultPresenter(this,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_app_return:
                this.finish();
                break;
            case R.id.tv_changing:

                // The keyboard is hidden before validation, so it closes even when the empty-code
                // alert is shown.
                hideKeyboard(this);
                //立即充电
                if (TextUtils.isEmpty(et_input_sn.getText().toString().trim())) {
                    alert("设备编号不能为空",null);
                    return;
                }

                // Either presenter callback clears this loading state.
                btnState(false,true);

                scanChangingResultPresenter.getChangingDeviceInfo(et_input_sn.getText().toString().trim());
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
        // A code made only of whitespace counts as empty, matching the trim applied when the code
        // is sent.
        if (et_input_sn.getText().toString().trim().length() > 0) {
            btnState(true,false);
        } else {
            btnState(false,false);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // peekDecorView returns null if the window's decor view has not been created yet; in that
        // case there is no token to use and nothing is hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onChangingDeviceInfoSuccess(ChargingDeviceDetail chargingDeviceDetail) {
        // The button is restored before routing, so it is available again after the opened screen
        // or alert is closed. A null result or an empty status opens nothing.
        btnState(true,false);
        if (chargingDeviceDetail != null) {
            if(!TextUtils.isEmpty(chargingDeviceDetail.getStatus())) {
                // Only the exact string "1" marks a booked device; a null, empty or any other
                // value takes the unbooked branch.
                if (!TextUtils.isEmpty(chargingDeviceDetail.getIsSubscribe()) && chargingDeviceDetail.getIsSubscribe().equals("1")) {
                    //状态（0空闲 2充电 1测试 3超时4预定5故障 6线下占用7离线）,isSubscribe 是否是预定
                    if (chargingDeviceDetail.getStatus().equals("0") || chargingDeviceDetail.getStatus().equals("4") || chargingDeviceDetail.getStatus().equals("6")) {
                        //可以充电 预约过的
                        Intent intent2 = new Intent(UIChangingDeviceInputCodeActivity.this, UIBookChargingDeviceDetailActivity.class);
                        // A booked device in status 0, 4 or 6 opens the booking detail screen. For
                        // example, status 4 here opens UIBookChargingDeviceDetailActivity, while
                        // the same status on an unbooked device only shows an alert.
                        intent2.putExtra(UIBookChargingDeviceDetailActivity.QUERY_DEVICE_INFO, chargingDeviceDetail);
                        openActivity(intent2);
                    } else if (chargingDeviceDetail.getStatus().equals("1")) {
                        alert(chargingDeviceDetail.getError(), null);
                    } else if (chargingDeviceDetail.getStatus().equals("2") || chargingDeviceDetail.getStatus().equals("3") || chargingDeviceDetail.getStatus().equals("5")) {
                        // For a booked device, statuses 2, 3 and 5 use imgAlert and any other
                        // status uses the plain alert, both showing the server's error text.
                        imgAlert(chargingDeviceDetail.getError(), null);
                    } else {
                        alert(chargingDeviceDetail.getError(), null);
                    }
                } else {
                 //状态（0空闲 2充电 1测试 3超时4预定5故障 6线下占用7离线）,isSubscribe 是否是预定
                    if (chargingDeviceDetail.getStatus().equals("0")) {


                        // Without a booking, only status 0 opens UIChargingDeviceDetailActivity;
                        // statuses 2, 3 and 5 use imgAlert, and every other value, including
                        // unknown ones, uses alert.
                        Intent intent2 = new Intent(UIChangingDeviceInputCodeActivity.this, UIChargingDeviceDetailActivity.class);
                        intent2.putExtra(UIChargingDeviceDetailActivity.QUERY_DEVICE_INFO, chargingDeviceDetail);
                        openActivity(intent2);

                    } else if (chargingDeviceDetail.getStatus().equals("1")) {
                        alert(chargingDeviceDetail.getError(), null);
                    } else if (chargingDeviceDetail.getStatus().equals("2") || chargingDeviceDetail.getStatus().equals("3")) {
                        imgAlert(chargingDeviceDetail.getError(), null);
                    } else if (chargingDeviceDetail.getStatus().equals("4")) {
                        alert(chargingDeviceDetail.getError(), null);
                    } else if (chargingDeviceDetail.getStatus().equals("5")) {
                        imgAlert(chargingDeviceDetail.getError(), null);
                    } else if (chargingDeviceDetail.getStatus().equals("6")) {
                        //线下占用
                        alert(chargingDeviceDetail.getError(), null);
                    } else if (chargingDeviceDetail.getStatus().equals("7")) {
                        //离线
                        alert(chargingDeviceDetail.getError(), null);
                    } else {
                        alert(chargingDeviceDetail.getError(), null);
                    }
                }

            }
        }
    }

    @Override
    public void onChangingDeviceInfoFail(int code, String message) {
        // Restores the button so the same code can be retried.
        btnState(true,false);
        alert(message,null);
    }
}
