/*
 * Lets a user reset a forgotten password by phone: request an SMS code, enter it with the new
 * password twice, then submit. requestCode asks SendCodePresenter for a code and starts a
 * one-second Timer whose task posts CHECK_SEND to the inherited handler, and handleMsg counts the
 * code link down from 60 and re-enables it at zero. The TextWatcher callbacks gate the save button
 * on the four fields. onClick validates and hands a UserInfo to ForgetPwdPresenter, whose
 * callbacks either alert the error or return the phone to the caller. cancelCheckSend runs on send
 * failure, at countdown end and in onDestroy.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UserInfo;
import com.elvetor.boxunpark.presenter.ForgetPwdPresenter;
import com.elvetor.boxunpark.presenter.SendCodePresenter;
import com.elvetor.boxunpark.presenter.view.ForgetPwdView;
import com.elvetor.boxunpark.presenter.view.SendCodeView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 */

public class UIForgetPwd extends BaseActivity implements View.OnClickListener, TextWatcher, SendCodeView, ForgetPwdView {
    private ImageView iv_phone_delete;
    private EditText phone_input_reg;       //手机号
    private EditText code_input_reg;        //验证码
    private EditText pwd_input_reg;        //密码
    private EditText repwd_input_reg;        //确认密码
    private ImageView iv_repwd_see;        //确认密码可见
    private ImageView iv_pwd_see;        //密码可见
    private ImageView iv_repwd_no_see;
    private ImageView iv_pwd_no_see;

    private TextView reg_button;
    private AVLoadingIndicatorView reg_loading_view;

    private TextView codeLinkView;

    private SendCodePresenter sendCodePresenter;
    private ForgetPwdPresenter forgetPwdPresenter;

    private int count = 60;//获取验证码的读秒钟
    /**
     * Timer and task exist only while a countdown runs; cancelCheckSend nulls both so
     * startCheckSend builds fresh ones, because a cancelled Timer cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * enableTitle is the idle link text; disableTitle is a format string that String.format fills
     * with the seconds left.
     */
    private String enableTitle, disableTitle;
    /**
     * True from the moment a code is requested until the presenter reports success or failure;
     * requestCode ignores clicks while it is set.
     */
    private boolean isCodeRequesting = false;
    private static final int CHECK_SEND = 0x101;

    /**
     * Stops the countdown by cancelling timer and task, dropping their references and removing
     * CHECK_SEND messages already queued, so a late tick cannot rewrite the link text. Every step
     * is null-checked, so calling it twice or before any countdown does nothing extra.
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
        if (handler != null) {
            handler.removeMessages(CHECK_SEND);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == CHECK_SEND) {
            if (count > 0) {
                codeLinkView.setText(String.format(disableTitle, count));
                count--;
            } else {
                codeLinkView.setText(enableTitle);
                if (!codeLinkView.isEnabled()) {
                    codeLinkView.setEnabled(true);
                }
                codeLinkView.setClickable(true);
                count = 60;
                cancelCheckSend();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_forget_pwd);
        initUI();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy keeps the daemon timer from posting further ticks once
        // the screen is gone.
        cancelCheckSend();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        reg_button.setVisibility(View.INVISIBLE);
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // root_view is registered with this listener too; its clicks match no branch and only
        // reach hideSoft, so tapping the background dismisses the keyboard.
        if (v.getId() == R.id.iv_app_return) {
            finish();
        } else if (v.getId() == R.id.msg_code_link_reg) {
            requestCode();
        } else if (v.getId() == R.id.iv_phone_delete) {
            phone_input_reg.setText("");
        } else if(v.getId()==R.id.iv_pwd_no_see){
            iv_pwd_see.setVisibility(View.VISIBLE);
            iv_pwd_no_see.setVisibility(View.GONE);
            pwd_input_reg.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else if(v.getId()==R.id.iv_pwd_see){
            iv_pwd_see.setVisibility(View.GONE);
            iv_pwd_no_see.setVisibility(View.VISIBLE);
            pwd_input_reg.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else if(v.getId()==R.id.iv_repwd_no_see){
            iv_repwd_see.setVisibility(View.VISIBLE);
            iv_repwd_no_see.setVisibility(View.GONE);
            repwd_input_reg.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else if(v.getId()==R.id.iv_repwd_see){
            iv_repwd_see.setVisibility(View.GONE);
            iv_repwd_no_see.setVisibility(View.VISIBLE);
            repwd_input_reg.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (v.getId() == R.id.reg_button) {

            // Checks run in field order; the first failure alerts and returns early, which also
            // skips hideSoft.
            if (TextUtils.isEmpty(phone_input_reg.getText())
                    || !Util.isMobileNo(phone_input_reg.getText().toString().trim())) {
                alert("请输入正确的手机号", null);
                return;
            }

            if (TextUtils.isEmpty(code_input_reg.getText())) {
                alert("请输入验证码", null);
                return;
            }

            if (TextUtils.isEmpty(pwd_input_reg.getText())) {
                alert("请输入密码", null);
                return;
            }

            if (TextUtils.isEmpty(repwd_input_reg.getText())) {
                alert("请输入确认密码", null);
                return;
            }

            // The comparison uses the raw text, while the values sent below are trimmed.
            if (!repwd_input_reg.getText().toString().equals(pwd_input_reg.getText().toString())) {
                alert("两次密码不一致，请重新输入", null);
                return;
            }
            UserInfo userInfo = new UserInfo();
            // The trimmed phone number fills both the account and the tel of the request.
            userInfo.setAccount(phone_input_reg.getText().toString().trim());
            userInfo.setTel(phone_input_reg.getText().toString().trim());
            userInfo.setPassword(pwd_input_reg.getText().toString().trim());
            userInfo.setCode(code_input_reg.getText().toString().trim());
            forgetPwdPresenter.forgetPwd(userInfo);
        }
        hideSoft();
    }

    private void hideSoft() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(phone_input_reg.getApplicationWindowToken(), 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared by all four fields. Whitespace-only text counts as empty,
        // so the save button needs all four fields to be non-blank.
        if (phone_input_reg.getText().toString().trim().length() > 0
                && code_input_reg.getText().toString().trim().length() > 0
                && pwd_input_reg.getText().toString().trim().length() > 0
                && repwd_input_reg.getText().toString().trim().length() > 0) {
            reg_button.setEnabled(true);
        } else {
            reg_button.setEnabled(false);
        }

        // The delete icon follows only the phone field and is shown while it holds non-blank text.
        if (phone_input_reg.getText().toString().trim().length() > 0) {
            iv_phone_delete.setVisibility(View.VISIBLE);
        } else {
            iv_phone_delete.setVisibility(View.GONE);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    /**
     * Ends the countdown at once and restores the link so the user can retry; count needs no reset
     * here because startCheckSend sets it to 60.
     */
    @Override
    public void onSendCodeFailed(int code, String msg) {
        isCodeRequesting = false;
        cancelCheckSend();
        codeLinkView.setEnabled(true);
        codeLinkView.setText(enableTitle);
        codeLinkView.setClickable(true);
        alert(msg, null);
    }

    @Override
    public void onSendCodeSuccess() {
        isCodeRequesting = false;
    }

    @Override
    public void onForgetPwdSuccess() {
        reg_button.setText("保存");
        reg_button.setEnabled(true);
        reg_loading_view.hide();
        ToastUtils.showToast(this, "密码修改成功");
        Intent data = new Intent();
        data.putExtra("account",phone_input_reg.getText().toString().trim());
        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    public void onForgetPwdFailed(int code, String msg) {
        reg_button.setText("保存");
        reg_button.setEnabled(true);
        reg_loading_view.hide();
        alert(msg, null);
    }

    private void initUI() {
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        enableTitle = "点击获取验证码";
        disableTitle = getString(R.string.msg_code_link_disable);
        findViewById(R.id.root_view).setOnClickListener(this);
        phone_input_reg = (EditText) findViewById(R.id.phone_input_reg);
        iv_phone_delete = (ImageView) findViewById(R.id.iv_phone_delete);
        // The stored phone is set before any text listener is attached, so this prefill does not
        // run afterTextChanged.
        if (!TextUtils.isEmpty(Me.info().phone)) {
            phone_input_reg.setText(Me.info().phone);
        }

        phone_input_reg.addTextChangedListener(this);
        code_input_reg = (EditText) findViewById(R.id.code_input_reg);
        code_input_reg.addTextChangedListener(this);
        codeLinkView = (TextView) findViewById(R.id.msg_code_link_reg);
        codeLinkView.setOnClickListener(this);

        pwd_input_reg = (EditText) findViewById(R.id.pwd_input_reg);
        pwd_input_reg.addTextChangedListener(this);
        repwd_input_reg = (EditText) findViewById(R.id.repwd_input_reg);
        repwd_input_reg.addTextChangedListener(this);


        iv_repwd_no_see = (ImageView) findViewById(R.id.iv_repwd_no_see);
        iv_pwd_no_see = (ImageView) findViewById(R.id.iv_pwd_no_see);
        iv_repwd_no_see.setOnClickListener(this);
        iv_pwd_no_see.setOnClickListener(this);

        iv_repwd_see = (ImageView) findViewById(R.id.iv_repwd_see);
        iv_pwd_see = (ImageView) findViewById(R.id.iv_pwd_see);
        iv_repwd_see.setOnClickListener(this);
        iv_pwd_see.setOnClickListener(this);

        reg_button = (TextView) findViewById(R.id.reg_button);
        reg_button.setOnClickListener(this);
        reg_loading_view = (AVLoadingIndicatorView) findViewById(R.id.reg_loading_view);
        reg_loading_view.hide();

        sendCodePresenter = new SendCodePresenter(this, this);
        forgetPwdPresenter = new ForgetPwdPresenter(this, this);

    }

    private void requestCode() {
        if (isCodeRequesting) {
            return;//如果已经发送了则不需要重复发送
        }
        // Same phone rule as on submit; nothing is sent and no countdown starts for an invalid
        // number.
        if (TextUtils.isEmpty(phone_input_reg.getText()) || !Util.isMobileNo(phone_input_reg.getText().toString().trim())) {
            alert("请输入正确的手机号", null);
            return;
        }
        // The link is disabled and the countdown started right after the request, without waiting
        // for its result; onSendCodeFailed undoes both.
        sendCodePresenter.sendCode(phone_input_reg.getText().toString().trim(), "2", "2");
        codeLinkView.setEnabled(false);
        codeLinkView.setClickable(false);
        isCodeRequesting = true;
        startCheckSend();
    }


    private void startCheckSend() {
        // count restarts at 60 on every start. Timer(true) runs on a daemon thread, and the task
        // only posts CHECK_SEND, so the view changes happen in handleMsg rather than on the timer
        // thread.
        count = 60;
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
        // Delay 0 and period 1000 ms: the first tick is immediate, then one follows each second.
        timer.schedule(task, 0, 1000);
    }

}
