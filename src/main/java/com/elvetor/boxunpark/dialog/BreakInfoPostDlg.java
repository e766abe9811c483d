/*
 * Two-step dialog for posting information. In TIP mode it shows a message; confirming switches it
 * to POST mode, where the user enters a phone number and an SMS code. Requesting a code goes
 * through MsgCodePresenter and starts a one-second Timer whose task posts CHECK_SEND to a Handler;
 * the Handler counts down on the link text and re-enables the link at zero. Posting checks the
 * phone, then the code, hands both to OnPostBreakRuleListener and dismisses. The owner calls
 * onDestroy to stop the timer.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.MsgCodePresenter;
import com.elvetor.boxunpark.presenter.view.MsgCodeView;
import com.elvetor.boxunpark.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class BreakInfoPostDlg extends Dialog implements View.OnClickListener, MsgCodeView {
    public static final int TIP = 1;
    public static final int POST = 2;
    private static final int CHECK_SEND = 0x111;

    private String msg;
    private View inputBox;
    private EditText phoneInput;
    private EditText msgInput;
    private TextView codeLinkView;
    private TextView errMsgView;
    private TextView msgView;
    private TextView titleView;
    private TextView okBtn;

    private OnPostBreakRuleListener listener;
    private MsgCodePresenter presenter;

    private Timer timer;
    private TimerTask task;
    private String enableTitle;
    private String disableTitle;
    private int count = 60;    //默认一分钟不能重发短信
    /**
     * A Handler built without a Looper binds to the thread that creates the dialog, so ticks
     * posted from the Timer thread update views there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == CHECK_SEND) {
                // Each tick shows the count, then decrements it. Starting from 60, the link reads
                // 60 down to 1, and the tick after the count reaches 0 restores the link, about 60
                // seconds in all.
                int count = BreakInfoPostDlg.this.count;
                if (count > 0) {
                    codeLinkView.setText(String.format(disableTitle, BreakInfoPostDlg.this.count));
                    BreakInfoPostDlg.this.count--;
                } else {
                    codeLinkView.setText(enableTitle);
                    if (!codeLinkView.isEnabled()) {
                        codeLinkView.setEnabled(true);
                    }
                    codeLinkView.setClickable(true);
                    BreakInfoPostDlg.this.count = 60;
                    cancelCheckSend();
                }
            }
        }
    };

    private String postTitle = "发布信息";
    private int mode = TIP;

    public BreakInfoPostDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.break_info_post_dlg);
        setCanceledOnTouchOutside(false);
        initUI();
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled and
     * startCheckSend builds new ones. Removing queued CHECK_SEND messages stops a tick that was
     * already posted from changing the text after the reset.
     */
    private void cancelCheckSend() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        if(task != null) {
            task.cancel();
            task = null;
        }
        if(handler != null) {
            handler.removeMessages(CHECK_SEND);
        }
    }
    private void initUI() {
        enableTitle = "获取验证码";
        // Used as a String.format pattern that receives the remaining seconds.
        disableTitle = getContext().getString(R.string.msg_code_link_disable);
        titleView = findViewById(R.id.dialog_title);
        msgView = findViewById(R.id.dialog_description);
        inputBox = findViewById(R.id.post_box);
        errMsgView = findViewById(R.id.err_msg);
        phoneInput = findViewById(R.id.phone_input);
        phoneInput.setText(Me.info().phone);
        phoneInput.addTextChangedListener(new InputListener(1));
        phoneInput.requestFocus();
        codeLinkView = findViewById(R.id.msg_code_link);
        codeLinkView.setOnClickListener(this);
        msgInput = findViewById(R.id.code_input);
        msgInput.addTextChangedListener(new InputListener(2));
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        okBtn = findViewById(R.id.dialog_ok);
        okBtn.setOnClickListener(this);

        presenter = new MsgCodePresenter(getContext(), this);
    }

    /**
     * Checks in order: phone not empty, Util.isMobileNo, code not empty. The first failure is
     * shown in errMsgView. On success the listener is notified if set, and the dialog dismisses
     * either way.
     */
    private void onPost() {
        String errMsg = null;
        if(!TextUtils.isEmpty(phoneInput.getText())) {
            String phone = phoneInput.getText().toString();
            if (Util.isMobileNo(phone)) {
                if (!TextUtils.isEmpty(msgInput.getText())) {
                    if(listener != null) {
                        listener.onPostBreakRule(phone, msgInput.getText().toString());
                    }
                    dismiss();
                } else {
                    errMsg = "请填写验证码!";
                }
            } else {
                errMsg = "请填写正确的手机号";
            }
        } else {
            errMsg = "请填写手机号";
        }
        if(!TextUtils.isEmpty(errMsg)) {
            showErrView(errMsg);
        }
    }

    private final void requestCode() {
        if(TextUtils.isEmpty(phoneInput.getText())) {
            showErrView("请填写手机号");
            return ;
        }
        String phone = phoneInput.getText().toString();
        if(!Util.isMobileNo(phone)) {
            showErrView("请填写正确的手机号");
            return ;
        }
        // After sending, the phone field and link are locked. The link unlocks when the countdown
        // ends; the phone field unlocks only in onRequestMsgCodeFailed.
        presenter.requestMsgCode(phone, null);
        phoneInput.setEnabled(false);
        codeLinkView.setEnabled(false);
        codeLinkView.setClickable(false);
        startCheckSend();
    }

    private void showErrView(String errMsg) {
        if(errMsgView.getVisibility() != View.VISIBLE) {
            errMsgView.setVisibility(View.VISIBLE);
        }
        errMsgView.setText(errMsg);
    }

    private void startCheckSend() {
        count = 60 ;
        if(timer == null) {
            // Timer(true) runs on a daemon thread; zero delay with a 1000 ms period makes the
            // first tick immediate.
            timer = new Timer(true);
        }
        if(task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(CHECK_SEND) ;
                }
            } ;
        }
        timer.schedule(task, 0l, 1000l) ;
    }

    /**
     * Only POST shows the input box and the post title; any other value gets the tip layout. This
     * does not change the mode field, which callers set themselves.
     */
    private void switchMode(int mode) {
        if(mode == POST) {
            if(msgView.getVisibility() == View.VISIBLE) {
                msgView.setVisibility(View.GONE);
            }
            if(inputBox.getVisibility() != View.VISIBLE) {
                inputBox.setVisibility(View.VISIBLE);
            }
            titleView.setText(postTitle);
            okBtn.setText("发布信息");
        } else {
            if(msgView.getVisibility() != View.VISIBLE) {
                msgView.setVisibility(View.VISIBLE);
            }
            if(inputBox.getVisibility() == View.VISIBLE) {
                inputBox.setVisibility(View.GONE);
            }
            okBtn.setText("我要发布");
            titleView.setText("提示");
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.msg_code_link) {
            requestCode();
        } else if(v.getId() == R.id.dialog_cancel) {
            if(listener != null) {
                listener.onPostBreakCancel();
            }
            dismiss();
        } else if(v.getId() == R.id.dialog_ok) {
            // The first OK tap in TIP mode only reveals the inputs; the next tap posts.
            if(mode == TIP) {
                mode = POST ;
                switchMode(POST);
            } else if(mode == POST) {
                onPost();
            }
        }
    }
    /**
     * Not a Dialog callback: the owner calls it to stop the countdown and drop the listener.
     */
    public void onDestroy() {
        cancelCheckSend();
        listener = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key press, so Dialog's default key handling does not run.
        return true ;
    }

    @Override
    public void onRequestMsgCodeFailed(String codeMsg, String errorMsg) {
        // A failed request stops the countdown and unlocks the phone field and link at once.
        cancelCheckSend();
        phoneInput.setEnabled(true);
        codeLinkView.setEnabled(true);
        codeLinkView.setText(enableTitle);
        codeLinkView.setClickable(true);
    }

    @Override
    public void onRequestMsgCodeSuccess() {

    }

    /**
     * Any edit in the watched field hides a visible error message.
     */
    public class InputListener implements TextWatcher {
        private int index = -1;
        public InputListener(int index) {
            this.index = index ;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            if(null != errMsgView && errMsgView.getVisibility() == View.VISIBLE) {
                errMsgView.setVisibility(View.GONE);
            }
        }
    }

    public interface OnPostBreakRuleListener {
        void onPostBreakRule(String phone, String msgCode);
        void onPostBreakCancel();
    }

    public void setListener(OnPostBreakRuleListener listener) {
        this.listener = listener;
    }
    public void show(String msg, int mode) {
        this.msg = msg;
        this.mode = mode;
        switchMode(mode);
        // In POST mode msgView is hidden, so the message is not set.
        if(this.mode != POST) {
            msgView.setText(msg);
        }
        super.show();
    }
}
