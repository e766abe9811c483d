/*
 * Shows the signed-in phone number and, once the user confirms a warning dialog, asks
 * LogoffPresenter to close the account. The presenter answers through the LogoffView callbacks. On
 * success the local session is wiped and the app restarts at the SMS login screen. On failure the
 * server's message is shown and the user stays here.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.LogoffPresenter;
import com.elvetor.boxunpark.presenter.view.LogoffView;

/**
 * 注销账号：确认后注销当前账号，清除本地用户信息并回到登录页
 */
public class UICancelAccountActivity extends BaseActivity implements View.OnClickListener, LogoffView {

    /**
     * Created in onCreate with this screen as both context and view, so the logoff result comes
     * back through onLogoffSuccess or onLogoffFailed.
     */
    private LogoffPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_cancel_account);
        ((TextView) findViewById(R.id.tv_title)).setText("注销账号");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_account)).setText(Me.info().phone);
        findViewById(R.id.tv_cancel_account).setOnClickListener(this);
        presenter = new LogoffPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        } else if (v.getId() == R.id.tv_cancel_account) {
            interactiveDialog(getString(R.string.ui_alert_default_title), "注销后账号信息将被清除且无法恢复，确定注销吗？",
                    getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new OnDialogClickListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onOk() {
                            // Only OK sends the request; the empty onCancel just closes the dialog
                            // and keeps the account.
                            presenter.onLogoff();
                        }
                    });
        }
    }

    @Override
    public void onLogoffSuccess() {
        // Local user data is cleared before navigating, and NEW_TASK with CLEAR_TASK drops every
        // activity of the old task, so back cannot return to screens of the closed account.
        Me.info().logout();
        Intent intent = new Intent(this, UIMsgLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onLogoffFailed(int code, String msg) {
        alert(msg, null);
    }
}
