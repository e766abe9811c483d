/*
 * Logs in by phone through MsgLoginPresenter, with either an SMS code or a password, toggled by
 * tv_login_type; SendCodePresenter requests the code. Requesting a code disables its link and
 * starts a 60-second countdown: a daemon Timer posts CHECK_SEND once a second and handleMsg
 * updates the label. The timer and any pending messages are cleared in cancelCheckSend, which is
 * called on send failure, at countdown end and in onDestroy. Register callbacks are handled the
 * same way as login ones.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.presenter.MsgLoginPresenter;
import com.elvetor.boxunpark.presenter.SendCodePresenter;
import com.elvetor.boxunpark.presenter.view.MsgLoginView;
import com.elvetor.boxunpark.presenter.view.SendCodeView;
import com.elvetor.boxunpark.utils.Util;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 短信验证码登录，也可切换为密码登录；忘记密码时由找回密码页带回账号。
 * Opened for a result, it returns RESULT_OK; otherwise it opens the main screen.
 */
public class UIMsgLogin extends BaseActivity implements View.OnClickListener, MsgLoginView, SendCodeView {

    private static final int REQUEST_FORGET_PWD = 0x101;
    private static final int CHECK_SEND = 0x102;

    private EditText phone_input;
    private EditText code_input;
    private EditText pwd_input;
    private View ll_code;
    private TextView msg_code_link;
    private TextView tv_login_type;
    private TextView login_button;
    private AVLoadingIndicatorView login_loading_view;

    private MsgLoginPresenter msgLoginPresenter;
    private SendCodePresenter sendCodePresenter;

    /**
     * False shows the code row and true shows the password field. The same flag decides which
     * value onLogin receives.
     */
    private boolean pwdLogin = false;
    /**
     * Seconds left on the code-link countdown, reset to 60 each time a code is requested.
     */
    private int count = 60;
    private Timer timer;
    private String enableTitle, disableTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_msg_login);
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        phone_input = findViewById(R.id.phone_input);
        code_input = findViewById(R.id.code_input);
        pwd_input = findViewById(R.id.pwd_input);
        ll_code = findViewById(R.id.ll_code);
        msg_code_link = findViewById(R.id.msg_code_link);
        msg_code_link.setOnClickListener(this);
        tv_login_type = findViewById(R.id.tv_login_type);
        tv_login_type.setOnClickListener(this);
        login_button = findViewById(R.id.login_button);
        login_button.setOnClickListener(this);
        login_loading_view = findViewById(R.id.login_loading_view);
        login_loading_view.hide();
        enableTitle = "点击获取验证码";
        disableTitle = getString(R.string.msg_code_link_disable);
        msgLoginPresenter = new MsgLoginPresenter(this, this);
        sendCodePresenter = new SendCodePresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before destruction so its ticks cannot update the views of a
        // destroyed screen.
        cancelCheckSend();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_app_return) {
            finish();
        } else if (id == R.id.tv_forget_pwd) {
            startActivityForResult(new Intent(this, UIForgetPwd.class), REQUEST_FORGET_PWD);
        } else if (id == R.id.tv_login_type) {
            pwdLogin = !pwdLogin;
            ll_code.setVisibility(pwdLogin ? View.GONE : View.VISIBLE);
            pwd_input.setVisibility(pwdLogin ? View.VISIBLE : View.GONE);
            tv_login_type.setText(pwdLogin ? "验证码登录" : "密码登录");
        } else if (id == R.id.msg_code_link) {
            String phone = phone_input.getText().toString().trim();
            if (!Util.isMobileNo(phone)) {
                alert("请输入正确的手机号", null);
                return;
            }
            // The link is disabled as soon as the request is sent, not when it succeeds, so
            // repeated taps cannot send again during the countdown.
            sendCodePresenter.sendCode(phone, "1", "0");
            msg_code_link.setEnabled(false);
            startCheckSend();
        } else if (id == R.id.login_button) {
            String phone = phone_input.getText().toString().trim();
            String code = code_input.getText().toString().trim();
            String pwd = pwd_input.getText().toString().trim();
            if (!Util.isMobileNo(phone)) {
                alert("请输入正确的手机号", null);
                return;
            }
            // Only the field for the current mode is required. For example, in password mode an
            // empty code is fine but an empty password is rejected.
            if (pwdLogin ? TextUtils.isEmpty(pwd) : TextUtils.isEmpty(code)) {
                alert(pwdLogin ? "请输入密码" : "请输入验证码", null);
                return;
            }
            login_button.setEnabled(false);
            login_loading_view.show();
            // The unused credential is sent as an empty string. The button stays disabled until
            // onLoginFail or onRegisterFail re-enables it.
            msgLoginPresenter.onLogin(phone, pwdLogin ? pwd : "", pwdLogin ? "" : code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FORGET_PWD && resultCode == RESULT_OK && data != null) {
            phone_input.setText(data.getStringExtra("account"));
            // The account from the reset screen is filled in and the form is switched to password
            // mode. The pwdLogin check stops onClick's toggle from switching back when the form is
            // already in that mode.
            if (!pwdLogin) {
                onClick(tv_login_type);
            }
        }
    }

    private void startCheckSend() {
        count = 60;
        // The timer starts with delay 0, so the first tick shows 60 at once. Later ticks show 59
        // down to 1, and the tick with count 0, after 60 seconds, restores the link.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(CHECK_SEND);
            }
        }, 0, 1000);
    }

    private void cancelCheckSend() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Queued CHECK_SEND messages are removed because a tick may already have been posted when
        // the timer is cancelled.
        handler.removeMessages(CHECK_SEND);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == CHECK_SEND) {
            if (count > 0) {
                // disableTitle is a format string from resources with the seconds filled in; for
                // example, count 42 puts 42 into the label.
                msg_code_link.setText(String.format(disableTitle, count));
                count--;
            } else {
                cancelCheckSend();
                msg_code_link.setText(enableTitle);
                msg_code_link.setEnabled(true);
            }
        }
    }

    @Override
    public void onSendCodeSuccess() {
    }

    @Override
    public void onSendCodeFailed(int code, String msg) {
        cancelCheckSend();
        msg_code_link.setText(enableTitle);
        msg_code_link.setEnabled(true);
        alert(msg, null);
    }

    @Override
    public void onLoginSuccess() {
        login_loading_view.hide();
        // getCallingActivity is non-null only when this screen was started for a result. In that
        // case the caller gets RESULT_OK; otherwise the main screen is opened before finishing.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onLoginFail(int code, String msg) {
        login_loading_view.hide();
        login_button.setEnabled(true);
        alert(msg, null);
    }

    @Override
    public void onRegisterSuccess() {
        onLoginSuccess();
    }

    @Override
    public void onRegisterFail(int code, String msg) {
        onLoginFail(code, msg);
    }
}
