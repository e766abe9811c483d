/*
 * Points hub screen: it shows the user's usable points and three daily tasks (car identification,
 * paying a parking fee, inviting friends), and links to the point detail, gift, lottery, purchase,
 * sign-in, rule and invite-list screens. Each time the screen resumes, onResume asks the point
 * presenter for the balance and the task presenter for all three task states, and each success
 * callback turns its task button on or off. When the identification or fee screen returns OK,
 * onActivityResult queries only that task again. Every failure callback shows the server message
 * in an alert.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.OtherAlert;
import com.elvetor.boxunpark.model.entity.PointInfo;
import com.elvetor.boxunpark.presenter.PointInfoPresenter;
import com.elvetor.boxunpark.presenter.TaskStatusPresenter;
import com.elvetor.boxunpark.presenter.view.PointInfoView;
import com.elvetor.boxunpark.presenter.view.TaskStatusView;

public class UIPointActivity extends BaseActivity implements View.OnClickListener, PointInfoView, TaskStatusView {
    /**
     * The first two codes are handled in onActivityResult; the purchase and sign-in codes are only
     * passed to startActivityForResult and are never matched.
     */
    public static final int CAR_IDENTIFICATION_CODE = 0x11;
    public static final int PAY_FEE_CODE = 0x12;
    public static final int POINT_SIGN_CODE = 0x13;
    public static final int BUY_POINT_CODE = 0x14;

    private TextView tv_title;
    private TextView tv_point;
    private TextView tv_task_car_share;
    private TextView btn_task_car_identification;
    private TextView btn_task_car_fee;
    private TextView btn_task_car_share;

    private PointInfoPresenter pointInfoPresenter;
    private TaskStatusPresenter taskStatusPresenter;

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.point_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        findViewById(R.id.tv_operation).setOnClickListener(this);

        tv_point = (TextView) findViewById(R.id.tv_point);

        findViewById(R.id.ll_point_detail).setOnClickListener(this);
        findViewById(R.id.ll_my_gift).setOnClickListener(this);
        findViewById(R.id.rl_point_gift).setOnClickListener(this);
        findViewById(R.id.rl_point_bug).setOnClickListener(this);
        findViewById(R.id.rl_point_sign).setOnClickListener(this);
        findViewById(R.id.iv_tip).setOnClickListener(this);

        tv_task_car_share = (TextView) findViewById(R.id.tv_task_car_share);
        tv_task_car_share.setOnClickListener(this);

        btn_task_car_identification = (TextView) findViewById(R.id.btn_task_car_identification);
        btn_task_car_identification.setOnClickListener(this);

        btn_task_car_fee = (TextView) findViewById(R.id.btn_task_car_fee);
        btn_task_car_fee.setOnClickListener(this);

        btn_task_car_share = (TextView) findViewById(R.id.btn_task_car_share);
        btn_task_car_share.setOnClickListener(this);

        // The presenters are built here, so initUI must run in onCreate before onResume uses them.
        pointInfoPresenter = new PointInfoPresenter(this, this);
        taskStatusPresenter = new TaskStatusPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_point);

        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * onResume runs on first display and after every return from a child screen, so points and
     * task states are refreshed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 获取积分信息
        pointInfoPresenter.onPointInfo();

        taskStatusPresenter.onQueryAuthStatus();

        taskStatusPresenter.onUserPayTask();

        taskStatusPresenter.onTodayInviteCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // onActivityResult is delivered before onResume, so after an OK return the matching status
        // is queried here and again in onResume.
        if (requestCode == CAR_IDENTIFICATION_CODE) {
            if (resultCode == RESULT_OK) {
                taskStatusPresenter.onQueryAuthStatus();
            }
        } else if (requestCode == PAY_FEE_CODE) {
            if (resultCode == RESULT_OK) {
                taskStatusPresenter.onUserPayTask();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tip:
                showRuleTip();
                break;
            case R.id.btn_task_car_identification:
                gotoLicenceManager();
                break;
            case R.id.btn_task_car_fee:
                gotoPayFee();
                break;
            case R.id.btn_task_car_share:
                gotoShare();
                break;
            case R.id.ll_point_detail:
                gotoPointDetail();
                break;
            case R.id.ll_my_gift:
                gotoPointGift();
                break;
            case R.id.rl_point_gift:
                gotoPointLottery();
                break;
            case R.id.rl_point_bug:
                gotoBugPoint();
                break;
            case R.id.rl_point_sign:
                gotoSign();
                break;
            case R.id.tv_operation:
                gotoPointRule();
                break;
            case R.id.tv_task_car_share:
                gotoShareUserList();
                break;
            case R.id.iv_app_return:
                // Sets RESULT_OK before finishing, so a screen that opened this one for a result
                // sees success.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onPointInfoSuccess(PointInfo data) {
        // A null result shows 0 points.
        if (data != null)
            tv_point.setText(String.valueOf(data.getUsableScore()));
        else
            tv_point.setText("0");
    }

    @Override
    public void onPointInfoFail(int errCode, String errMsg) {
        alert(errMsg, null);
    }

    @Override
    public void onQueryAuthStatusSuccess(int authStatus) {
        // The button stays enabled below status 3 and is disabled from 3 up, so 2 leaves it on and
        // 3 turns it off.
        btn_task_car_identification.setEnabled(!(authStatus >= 0x03));
    }

    @Override
    public void onQueryAuthStatusFail(int errCode, String errMsg) {
        alert(errMsg, null);
    }

    @Override
    public void onUserPayTaskSuccess(String status) {
        // The button is disabled only for the exact text "SUCCESS"; a null, empty or other status
        // leaves it enabled.
        btn_task_car_fee.setEnabled(TextUtils.isEmpty(status) || !status.equals("SUCCESS"));
    }

    @Override
    public void onUserPayTaskFail(int errCode, String errMsg) {
        alert(errMsg, null);
    }

    @Override
    public void onTodayInviteCountSuccess(int count) {
        // Ten invites a day is the limit shown: a count of 9 keeps the button enabled, 10 disables
        // it, and the label reads like "(3/10)".
        btn_task_car_share.setEnabled(count < 10);
        tv_task_car_share.setText("邀请好友注册(" + count + "/10" + ")");
    }

    @Override
    public void onTodayInviteCountFail(int errCode, String errMsg) {
        alert(errMsg, null);
    }

    /**
     * Shows the car number identification rule in a dialog, with title and message from string
     * resources.
     */
    private void showRuleTip() {
        OtherAlert otherAlert = new OtherAlert(UIPointActivity.this);
        otherAlert.setTitle(getString(R.string.string_car_num_identification_rule_dlg_title));
        otherAlert.setMsg(getString(R.string.string_car_num_identification_rule_dlg_msg));
        otherAlert.show();
    }

    /**
     * 车牌识别
     */
    private void gotoLicenceManager() {
        // Opened for a result so an OK return triggers a new auth status query.
        startActivityForResult(new Intent(this, UILicenceManager.class), CAR_IDENTIFICATION_CODE);
    }

    /**
     * 停车缴费
     */
    private void gotoPayFee() {
        // Opened for a result so an OK return triggers a new pay-task query.
        startActivityForResult(new Intent(this, UIParkRecordActivity.class), PAY_FEE_CODE);
    }

    /**
     * 邀请好友注册
     */
    private void gotoShare() {
        startActivity(new Intent(this, UIShareActivity.class));
    }

    /**
     * 积分详情
     */
    private void gotoPointDetail() {
        startActivity(new Intent(this, UIPointDetailActivity.class));
    }

    /**
     * Opens the user's gift list.
     */
    private void gotoPointGift() {
        startActivity(new Intent(this, UIPointGiftActivity.class));
    }

    /**
     * 中奖纪录
     */
    private void gotoPointLottery() {
        startActivity(new Intent(this, UIPointLotteryActivity.class));
    }

    /**
     * 购买积分
     */
    private void gotoBugPoint() {
        // Any balance change from a purchase is picked up by onResume, since this request code is
        // not handled.
        startActivityForResult(new Intent(this, UIBuyPoint.class), BUY_POINT_CODE);
    }

    /**
     * 积分规则
     */
    private void gotoPointRule() {
        startActivity(new Intent(this, UIPointRuleActivity.class));
    }

    /**
     * 签到
     */
    private void gotoSign() {
        // As with purchases, the sign-in result is not matched, and onResume refreshes the points.
        startActivityForResult(new Intent(this, UISign.class), POINT_SIGN_CODE);
    }

    /**
     * 邀请用户列表
     */
    private void gotoShareUserList() {
        startActivity(new Intent(this, UIShareUserActivity.class));
    }
}
