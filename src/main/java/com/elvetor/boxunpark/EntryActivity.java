/*
 * Runs the launch screen. It first checks that the user has agreed to the user and privacy
 * agreements, shows a consent dialog if the stored flag is not "1", and then asks
 * HomeBannerPresenter for the banner list. A non-empty list shows the first banner with a tappable
 * countdown, driven by a Timer whose ticks are posted to the activity's handler. An empty list or
 * a failure shows the login image and posts a delayed jump. Every path that navigates goes through
 * gotoNext, while refusing consent ends the process.
 */
package com.elvetor.boxunpark;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.UserProtocolAndSecretDlg;
import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.model.entity.HomeBanner;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.HomeBannerPresenter;
import com.elvetor.boxunpark.presenter.view.HomeBannerView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.activity.UIMsgLogin;
import com.elvetor.boxunpark.view.activity.UIStaticWeb;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EntryActivity extends BaseActivity implements UserProtocolAndSecretDlg.OnOperationListener, HomeBannerView, View.OnClickListener {

    private ImageView iv_ad;
    private ImageView iv_login;
    private TextView tv_countdown;
    private UserProtocolAndSecretDlg protocolAndSecretDlg;

    /**
     * Message code the timer task posts once per second; handleMsg reacts to it and
     * cancelCheckSend removes any still queued.
     */
    private static final int CHECK_SEND = 0x101;

    /**
     * Value shown on the countdown label; startCheckSend resets it to 3 and handleMsg decrements
     * it down to -1.
     */
    private int count = 3;
    private Timer timer;
    private TimerTask task;

    private HomeBannerPresenter homeBannerPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        iv_ad = findViewById(R.id.iv_ad);
        iv_login = findViewById(R.id.iv_login);
        tv_countdown = findViewById(R.id.tv_countdown);
        homeBannerPresenter = new HomeBannerPresenter(this, this);
        //判断是否同意协议
        if (!TextUtils.isEmpty(Me.info().mAgree) && Me.info().mAgree.equals("1")) {
            // Consent is already stored, so the banners are fetched at once; otherwise onUserAgree
            // makes the same call after the dialog.
            homeBannerPresenter.onBannerList("", "1");
        } else {
            protocolAndSecretDlg = new UserProtocolAndSecretDlg(this);
            protocolAndSecretDlg.setListener(this);
            protocolAndSecretDlg.show();
        }
    }


    /**
     * Schedules the first tick at once and then one every 1000 ms. The task runs on the timer's
     * daemon thread, so it only posts CHECK_SEND and leaves the view updates to handleMsg on the
     * handler's thread.
     */
    private void startCheckSend() {
        count = 3;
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
        timer.schedule(task, 0, 1000);
    }


    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == CHECK_SEND) {
            // With count starting at 3, the ticks at 0, 1, 2 and 3 seconds show 3, 2, 1 and 0. The
            // tick at about 4 seconds finds -1, stops the timer and moves on.
            if (count >= 0) {
                tv_countdown.setText("跳过 " + count);
                count--;
            } else {
                // If the agreement flag is not "1" at this point, the countdown stops and no
                // navigation follows.
                cancelCheckSend();
                //判断是否同意协议
                if (!TextUtils.isEmpty(Me.info().mAgree) && Me.info().mAgree.equals("1")) {
                    gotoNext();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the timer before super.onDestroy, so no further tick is posted to this activity.
        cancelCheckSend();
        super.onDestroy();
    }

    private void cancelCheckSend() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        // Removing queued CHECK_SEND messages keeps a tick posted just before the cancel from
        // running handleMsg again.
        if (handler != null) {
            handler.removeMessages(CHECK_SEND);
        }
    }

    /**
     * An empty stored user id leads to the login screen, any other to the main screen; finish
     * takes this launch screen off the back stack.
     */
    private void gotoNext() {
        Intent intent;
        if (TextUtils.isEmpty(Me.info().id)) {
            intent = new Intent(getActivity(), UIMsgLogin.class);
        } else {
            intent = new Intent(getActivity(), MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onReadProtocol() {
        Intent intent = new Intent(this, UIStaticWeb.class);
        intent.putExtra("web_title", "用户协议");
        intent.putExtra("web_url", "http://protocol.example/zhucexieyi.html");
        startActivity(intent);
    }

    @Override
    public void onReadSecret() {
        Intent intent = new Intent(this, UIStaticWeb.class);
        intent.putExtra("web_title", "隐私协议");
        intent.putExtra("web_url", "http://protocol.example/yinsizhengce.html");
        startActivity(intent);
    }

    @Override
    public void onUserAgree() {
        //记住用户选择
        Me.info().update("user_protocol_agree", "1");
        //查询广告列表
        homeBannerPresenter.onBannerList("", "1");
    }

    @Override
    public void onUserUnAgree() {
        ToastUtils.showToast(this, "示例APP，必须同意《用户协议》和《隐私策略》方能使用！");
        // Ends the whole process right after queuing the toast, so the app cannot be used without
        // consent.
        System.exit(0);
    }

    /**
     * Posted on the application-wide handler, which this activity's onDestroy does not clear, so
     * the isFinishing check keeps it from navigating after the activity has finished.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                gotoNext();
            }
        }
    };

    @Override
    public void onBannerListSuccess(List<HomeBanner> list) {
        if (!isDestroy(this)) {
            if (list != null && list.size() > 0) {
                iv_login.setVisibility(View.GONE);
                // Only the first banner's image is shown.
                Glide.with(this).load(list.get(0).getImageUrl()).into(iv_ad);
                startCheckSend();
                tv_countdown.setVisibility(View.VISIBLE);
                tv_countdown.setOnClickListener(this);
            } else {
                iv_login.setVisibility(View.VISIBLE);
                tv_countdown.setVisibility(View.GONE);
                getHandler().postDelayed(runnable, 2000);
            }
        }

    }

    @Override
    public void onBannerListFail(int code, String msg) {
        iv_login.setVisibility(View.VISIBLE);
        tv_countdown.setVisibility(View.GONE);
        getHandler().postDelayed(runnable, 2000);
    }

    @Override
    public void onClick(View view) {
        // Tapping the countdown skips the rest of it and navigates at once, subject to the same
        // agreement check.
        if (view.getId() == R.id.tv_countdown) {
            cancelCheckSend();
            //判断是否同意协议
            if (!TextUtils.isEmpty(Me.info().mAgree) && Me.info().mAgree.equals("1")) {
                gotoNext();
            }
        }
    }
}
