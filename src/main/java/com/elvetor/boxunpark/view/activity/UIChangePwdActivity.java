/*
 * Lets the signed-in user set a new password from two password fields and an SMS verification code
 * sent to the phone number held in Me.info(). One shared TextWatcher enables the save button only
 * while all three inputs are non-blank. Tapping save validates the fields and hands a UserInfo to
 * UpdateUserInfoPresenter, whose callbacks restore the button and, on success, close the screen.
 * Requesting a code calls SendCodePresenter and starts a one-second Timer that posts CHECK_SEND
 * messages through handler, so handleMsg counts the send button down and then re-enables it. A
 * failed send and onDestroy both stop that countdown through cancelCheckSend.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UserInfo;
import com.elvetor.boxunpark.presenter.SendCodePresenter;
import com.elvetor.boxunpark.presenter.UpdateUserInfoPresenter;
import com.elvetor.boxunpark.presenter.view.SendCodeView;
import com.elvetor.boxunpark.presenter.view.UpdateUserInfoView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.custom.CommonEditInput;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改密码页面
 * */
public class UIChangePwdActivity extends BaseActivity implements View.OnClickListener,SendCodeView,UpdateUserInfoView, TextWatcher {
    /**
     * Message id posted by the timer task once per second and handled in handleMsg;
     * cancelCheckSend also removes this id from the handler queue.
     */
    private final static int  CHECK_SEND = 0x101;
    private RelativeLayout rl_save;

    private TextView tv_title;
    private CommonEditInput tv_pwd, tv_repwd;
    private CommonEditInput setting_code;
    private TextView tv_send_code;
    private TextView setting_phone_tv;
    private ImageView iv_repwd_no_see, iv_pwd_no_see, iv_repwd_see, iv_pwd_see;
    private TextView tv_save;
    private AVLoadingIndicatorView save_loading_view;


    /**
     * Seconds left in the resend countdown. startCheckSend and the end branch of handleMsg reset
     * it to 60, and each CHECK_SEND tick first shows it and then decrements it.
     */
    private int count = 60;
    /**
     * Timer and task exist only while a countdown runs. cancelCheckSend nulls both because a
     * cancelled Timer or TimerTask cannot be scheduled again, so startCheckSend must build fresh
     * ones.
     */
    private TimerTask task;
    private Timer timer;


    /**
     * enableTitle is the idle label of the send-code button; disableTitle is a resource format
     * string that receives the remaining seconds in handleMsg.
     */
    private String enableTitle,disableTitle;
    /**
     * Set when a code request is sent and cleared by either send-code callback, so requestCode
     * ignores calls made while a request is still pending.
     */
    private boolean isCodeRequesting = false;
    private SendCodePresenter sendCodePresenter;
    private UpdateUserInfoPresenter updateUserInfoPresenter;

    /**设置按钮的状态
     * @param available true---- 可以点击
     * **/
    private void btnState(boolean available,boolean isLoading) {
        if (available) {
            rl_save.setEnabled(true);
            tv_save.setEnabled(true);
            tv_save.setText(getString(R.string.string_operation_ok));
            save_loading_view.hide();
        } else {

            rl_save.setEnabled(false);
            tv_save.setEnabled(false);

            // The disabled state has two forms: loading, where the label is cleared so the spinner
            // takes its place, and incomplete input, where the label stays.
            if (isLoading) {
                tv_save.setText("");
                save_loading_view.show();
            } else {
                tv_save.setText(getString(R.string.string_operation_ok));
                save_loading_view.hide();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_change_pwd);

        // Both requests on this screen use the stored phone number, so when it is empty the screen
        // shows a toast and calls finish.
        if (TextUtils.isEmpty(Me.info().phone)){
            ToastUtils.showToast(this,"用户信息异常");
            this.finish();
        }

        initUI();
    }

    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        this.tv_title.setText("重置密码");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        enableTitle = "获取验证码";
        disableTitle = getString(R.string.msg_code_link_disable);

        tv_pwd = findViewById(R.id.tv_pwd);
        tv_repwd = findViewById(R.id.tv_repwd);

        tv_pwd.addTextChangedListener(this);
        tv_repwd.addTextChangedListener(this);

        setting_phone_tv = findViewById(R.id.setting_phone_tv);

        if (!TextUtils.isEmpty(Me.info().phone)) {
            setting_phone_tv.setText(Me.info().phone);
        }

        setting_code = findViewById(R.id.setting_code);

        setting_code.addTextChangedListener(this);

        tv_send_code = findViewById(R.id.tv_send_code);
        tv_send_code.setOnClickListener(this);

        iv_repwd_no_see = findViewById(R.id.iv_repwd_no_see);
        iv_pwd_no_see = findViewById(R.id.iv_pwd_no_see);

        iv_repwd_no_see.setOnClickListener(this);
        iv_pwd_no_see.setOnClickListener(this);


        iv_repwd_see = findViewById(R.id.iv_repwd_see);
        iv_pwd_see = findViewById(R.id.iv_pwd_see);

        iv_repwd_see.setOnClickListener(this);
        iv_pwd_see.setOnClickListener(this);


        rl_save = (RelativeLayout) findViewById(R.id.rl_save);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

        save_loading_view = (AVLoadingIndicatorView) findViewById(R.id.save_loading_view);
        save_loading_view.setIndicator("BallBeatIndicator");
        save_loading_view.setIndicatorColor(getResources().getColor(R.color.app_color));
        save_loading_view.hide();

        // Starts disabled; afterTextChanged enables the button once all three fields hold text.
        btnState(false,false);

        updateUserInfoPresenter = new UpdateUserInfoPresenter(this,this);

        sendCodePresenter = new SendCodePresenter(this,this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //修改密码
            case R.id.tv_save:
                // Each check shows an alert and returns early, so no request is sent and the
                // button never enters loading. Both passwords are compared after trimming, so
                // surrounding spaces cannot cause a mismatch and are not part of the saved
                // password.
                if (TextUtils.isEmpty(tv_repwd.getText().toString().trim())) {
                    alert("新确认密码不能为空",null);
                    return;
                }

                if (TextUtils.isEmpty(tv_pwd.getText().toString().trim())) {
                    alert("新密码不能为空",null);
                    return;
                }

                if (!tv_pwd.getText().toString().trim().equals( tv_repwd.getText().toString().trim())) {
                    alert("两次输入的密码不一样，请重新输入",null);
                    return;
                }

                if (TextUtils.isEmpty(setting_code.getText().toString().trim())) {
                    alert("验证码不能为空",null);
                    return;
                }

                // The request carries the user id, the phone number as tel, the trimmed new
                // password and the trimmed code.
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(Me.info().id);
                userInfo.setTel(Me.info().account);
                userInfo.setTel(Me.info().phone);
                userInfo.setPassword(tv_pwd.getText().toString().trim());
                userInfo.setCode(setting_code.getText().toString().trim());
                userInfo.setEditType("0");

                //更新用户信息
                updateUserInfoPresenter.onUpdate(userInfo);

                // Loading begins once the request is issued; onUpdateUserInfoSuccess and
                // onUpdateUserInfoFailed both set the button back to available.
                btnState(false,true);

                break;

            //发送验证码
            case R.id.tv_send_code:

                // A code is requested only when both password fields are filled and match. These
                // are the same checks as saving, except that the code itself is not yet required.
                if (TextUtils.isEmpty(tv_pwd.getText().toString().trim())) {
                    alert("新密码不能为空",null);
                    return;
                }

                if (TextUtils.isEmpty(tv_repwd.getText().toString().trim())) {
                    alert("新确认密码不能为空",null);
                    return;
                }

                if (!tv_pwd.getText().toString().trim().equals( tv_repwd.getText().toString().trim())) {
                    alert("两次输入的密码不一样，请重新输入",null);
                    return;
                }

                requestCode();

                break;

            //查看密码
            case R.id.iv_repwd_no_see:
                // Each eye-icon pair swaps which icon is visible and switches its field between
                // plain text and masked password, so exactly one icon of each pair shows at a
                // time.
                iv_repwd_see.setVisibility(View.VISIBLE);
                iv_repwd_no_see.setVisibility(View.GONE);
                tv_repwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                break;
            case R.id.iv_pwd_no_see:
                iv_pwd_see.setVisibility(View.VISIBLE);
                iv_pwd_no_see.setVisibility(View.GONE);
                tv_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                break;
            case R.id.iv_repwd_see:
                iv_repwd_see.setVisibility(View.GONE);
                iv_repwd_no_see.setVisibility(View.VISIBLE);
                tv_repwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case R.id.iv_pwd_see:
                iv_pwd_see.setVisibility(View.GONE);
                iv_pwd_no_see.setVisibility(View.VISIBLE);
                tv_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            //返回
            case R.id.iv_app_return:
                finish();
                break;
        }
        // Runs after every click that does not return early, closing the keyboard through the
        // window token of setting_code.
        hideSoft();
    }

    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(setting_code.getApplicationWindowToken(), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The same watcher is registered on all three inputs, so the Editable argument is ignored
        // and every field is rechecked on each edit.
        if (tv_pwd.getText().toString().trim().length() > 0 && tv_repwd.getText().toString().trim().length() > 0 && setting_code.getText().toString().trim().length() > 0) {
            btnState(true,false);
        } else {
            btnState(false,false);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before the activity is torn down, so no further ticks reach the handler.
        cancelCheckSend();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case CHECK_SEND:
                // Trace: the first tick fires at once, shows 60 and leaves 59. The tick at 59
                // seconds shows 1 and leaves 0. The tick at 60 seconds finds 0, restores the idle
                // label, re-enables the button and resets count to 60.
                if (count > 0) {
                    tv_send_code.setText(String.format(disableTitle ,count));
                    count --;
                } else {
                    tv_send_code.setText(enableTitle);
                    if(!tv_send_code.isEnabled()){
                        tv_send_code.setEnabled(true);
                    }
                    tv_send_code.setClickable(true);
                    count = 60;
                    cancelCheckSend();
                }
                break;
        }
    }

    private final void requestCode(){
        if(isCodeRequesting){
            return;
        }
        // The button is disabled and the countdown started as soon as the request is issued,
        // without waiting for its result; onSendCodeFailed undoes both.
        sendCodePresenter.sendCode(Me.info().phone,"2","0");
        tv_send_code.setEnabled(false);
        tv_send_code.setClickable(false);
        isCodeRequesting = true; //状态置为请求中
        startCheckSend();
    }

    private void startCheckSend(){
        count = 60;
        if (timer == null) {
            timer = new Timer(true);
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so it only posts a message
                    // and leaves the view updates to handleMsg.
                    handler.sendEmptyMessage(CHECK_SEND);
                }
            };
        }
        // With a delay of 0 and a period of 1000 ms, the first tick is immediate and the rest
        // follow one per second.
        timer.schedule(task, 0, 1000);
    }

    private void cancelCheckSend(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        // Drops ticks already queued, so a message posted just before cancellation cannot change
        // the label afterwards.
        if(handler != null){
            handler.removeMessages(CHECK_SEND);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onSendCodeSuccess() {
        // Only clears the pending flag; the countdown keeps running, and the button stays disabled
        // until handleMsg reaches zero.
        isCodeRequesting = false;
    }

    @Override
    public void onSendCodeFailed(int code, String message) {
        // Reverses what requestCode set by stopping the countdown and restoring the idle,
        // clickable button. count is not reset here because startCheckSend sets it to 60 on the
        // next request.
        isCodeRequesting = false;
        cancelCheckSend();
        tv_send_code.setEnabled(true);
        tv_send_code.setText(enableTitle);
        tv_send_code.setClickable(true);
        alert(message,null);
    }

    @Override
    public void onUpdateUserInfoSuccess(UserInfo data) {
        // Restores the button, then returns RESULT_OK to the activity that started this screen
        // before closing.
        btnState(true,false);
        ToastUtils.showToast(this,"修改成功");
        setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void onUpdateUserInfoFailed(int code, String message) {
        // Re-enables the save button so the user can correct the input and retry; the alert's
        // click listener adds no action of its own.
        btnState(true,false);
        alert(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
