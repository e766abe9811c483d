/*
 * Collects a resident's name, phone and address for the plate and car park passed in extras
 * "user_car" and "park_info". It checks the input and hands an IndoorUser to IndoorUserPresenter,
 * which reports back through onIndoorUserSuccess or onIndoorUserFailed. Success returns RESULT_OK
 * and closes the screen; failure re-enables submit and shows the message.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.IndoorUser;
import com.elvetor.boxunpark.model.entity.IndoorVerify;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.presenter.IndoorUserPresenter;
import com.elvetor.boxunpark.presenter.view.IndoorUserView;
import com.elvetor.boxunpark.utils.Util;

/**
 * 室内用户认证：为所选车牌（extra user_car）在所选停车场（extra park_info）提交住户信息，交后台审核。
 * 提交成功后以 RESULT_OK 返回，由打开者重新查询认证状态。
 */
public class UIIndoorUserActivity extends BaseActivity implements View.OnClickListener, IndoorUserView {

    private UserCar mUserCar;
    private ParkInfoOrg mParkInfoOrg;
    private EditText et_name, et_tel, et_address;
    private TextView tv_submit;
    private IndoorUserPresenter indoorUserPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_indoor_user);
        ((TextView) findViewById(R.id.tv_title)).setText("室内用户认证");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        mUserCar = (UserCar) getIntent().getSerializableExtra("user_car");
        mParkInfoOrg = (ParkInfoOrg) getIntent().getSerializableExtra("park_info");
        ((TextView) findViewById(R.id.tv_car_number)).setText(mUserCar.getCarNumber());
        ((TextView) findViewById(R.id.tv_park_name)).setText(mParkInfoOrg.getName());
        et_name = findViewById(R.id.et_name);
        et_tel = findViewById(R.id.et_tel);
        et_address = findViewById(R.id.et_address);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // The presenter is given this activity for both constructor arguments, and its results
        // come back through the IndoorUserView callbacks below.
        indoorUserPresenter = new IndoorUserPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.tv_submit:
                // All three fields are trimmed first, so input of only spaces counts as empty. The
                // checks run in the order name, phone, address and stop at the first failure with
                // an alert.
                String name = et_name.getText().toString().trim();
                String tel = et_tel.getText().toString().trim();
                String address = et_address.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    alert("请输入姓名", null);
                    return;
                }
                if (!Util.isMobileNo(tel)) {
                    alert("请输入正确的手机号", null);
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    alert("请输入住址", null);
                    return;
                }
                IndoorUser indoorUser = new IndoorUser();
                indoorUser.setParkId(mParkInfoOrg.getParkId());
                indoorUser.setCarNumber(mUserCar.getCarNumber());
                // The plate's colour type is copied from the selected car, so the submission
                // matches the car the caller chose.
                indoorUser.setIsColor(mUserCar.getColorType());
                indoorUser.setName(name);
                indoorUser.setTel(tel);
                indoorUser.setAddress(address);
                // Submit is disabled before the request so a second tap cannot send a duplicate.
                // Only onIndoorUserFailed turns it back on, because success closes the screen.
                tv_submit.setEnabled(false);
                indoorUserPresenter.onIndoorUser(indoorUser);
                break;
        }
    }

    @Override
    public void onIndoorUserSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onIndoorUserFailed(int code, String msg) {
        tv_submit.setEnabled(true);
        alert(msg, null);
    }

    @Override
    public void onIndoorVerifySuccess(IndoorVerify org) {

    }

    @Override
    public void onIndoorVerifyFailed(int code, String msg) {

    }
}
