/*
 * Changes the account's phone number in two steps: the user requests an SMS code for the new
 * number, then submits the number with the code. Sending the code starts a 60-second countdown. A
 * Timer posts CHECK_SEND through handler, and handleMsg updates the button on each tick; a failed
 * send or onDestroy stops it. Saving goes through UpdateUserInfoPresenter, and only its success
 * callback sets RESULT_OK and closes the screen.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.elvetor.boxunpark.utils.Util;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改手机号：向新手机号发送验证码，验证后更新账号的手机号；成功返回 RESULT_OK，设置页重读 Me.info().phone
 */
public class UIChangePhoneActivity extends BaseActivity implements View.OnClickListener, SendCodeView, UpdateUserInfoView {

    /**
     * Message what used only for countdown ticks, so cancelCheckSend can remove the pending ones
     * by this value.
     */
    private static final int CHECK_SEND = 0x101;
    private TextView setting_phone_tv;
    private EditText phone_input;
    private EditText code_input;
    private TextView tv_send_code;
    private TextView tv_save;
    private AVLoadingIndicatorView save_loading_view;
    private SendCodePresenter sendCodePresenter;
    private UpdateUserInfoPresenter updateUserInfoPresenter;
    /**
     * Non-null only while a countdown runs; cancelCheckSend nulls it, so calling cancel twice does
     * nothing extra.
     */
    private Timer timer;
    /**
     * Seconds left to show; reset to 60 at each start and lowered once per tick.
     */
    private int count = 60;
    /**
     * enableTitle is the idle button text; disableTitle is a format string filled with the seconds
     * left.
     */
    private String enableTitle, disableTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_change_phone);
        initUI();
    }

    private void initUI() {
        ((TextView) findViewById(R.id.tv_title)).setText("修改手机号");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        setting_phone_tv = findViewById(R.id.setting_phone_tv);
        setting_phone_tv.setText(Me.info().phone);
        phone_input = findViewById(R.id.phone_input);
        code_input = findViewById(R.id.code_input);
        tv_send_code = findViewById(R.id.tv_send_code);
        tv_send_code.setOnClickListener(this);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        save_loading_view = findViewById(R.id.save_loading_view);
        // Hidden until a save request is in flight.
        save_loading_view.hide();
        enableTitle = "获取验证码";
        disableTitle = getString(R.string.msg_code_link_disable);
        sendCodePresenter = new SendCodePresenter(this, this);
        updateUserInfoPresenter = new UpdateUserInfoPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        cancelCheckSend();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read on every click, the return button included, though only send and save use it.
        String phone = phone_input.getText().toString().trim();
        if (id == R.id.iv_app_return) {
            finish();
        } else if (id == R.id.tv_send_code) {
            if (!Util.isMobileNo(phone)) {
                alert("请输入正确的手机号", null);
                return;
            }
            // The button is disabled and the countdown starts at once, before the server answers;
            // onSendCodeFailed undoes both.
            sendCodePresenter.sendCode(phone, "2", "1");
            tv_send_code.setEnabled(false);
            startCheckSend();
        } else if (id == R.id.tv_save) {
            String code = code_input.getText().toString().trim();
            // Checked again at save time because the field can be edited after the code was sent;
            // saving does not require a code to have been sent from this screen.
            if (!Util.isMobileNo(phone)) {
                alert("请输入正确的手机号", null);
                return;
            }
            if (TextUtils.isEmpty(code)) {
                alert("验证码不能为空", null);
                return;
            }
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(Me.info().id);
            userInfo.setTel(phone);
            userInfo.setCode(code);
            userInfo.setEditType("1");
            // Disabling save and showing the spinner blocks a second submit until the failure
            // callback re-enables it or success closes the screen.
            tv_save.setEnabled(false);
            save_loading_view.show();
            updateUserInfoPresenter.onUpdate(userInfo);
        }
    }

    private void startCheckSend() {
        // Delay 0 and period 1000 ms make the first tick immediate. Ticks show 60, 59 … 1, and the
        // 61st tick, with count at 0, restores the button about 60 seconds after the tap.
        count = 60;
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
        // Also drops ticks already queued on handler, so none can change the button after a
        // cancel.
        handler.removeMessages(CHECK_SEND);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == CHECK_SEND) {
            // count is shown before it is decremented, so the text runs from 60 down to 1 and the
            // tick after 1 ends the countdown.
            if (count > 0) {
                tv_send_code.setText(String.format(disableTitle, count));
                count--;
            } else {
                cancelCheckSend();
                tv_send_code.setText(enableTitle);
                tv_send_code.setEnabled(true);
            }
        }
    }

    @Override
    public void onSendCodeSuccess() {
    }

    @Override
    public void onSendCodeFailed(int code, String msg) {
        cancelCheckSend();
        tv_send_code.setText(enableTitle);
        tv_send_code.setEnabled(true);
        alert(msg, null);
    }

    @Override
    public void onUpdateUserInfoSuccess(UserInfo userInfo) {
        // tv_save stays disabled, since the screen closes right after.
        save_loading_view.hide();
        ToastUtils.showToast(this, "修改成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUpdateUserInfoFailed(int code, String msg) {
        // Re-enables save so the user can correct the code and submit again; the send-code
        // countdown is left running.
        save_loading_view.hide();
        tv_save.setEnabled(true);
        alert(msg, null);
    }
}
