/*
 * Shows the static points-rule page: after setting the layout it fills the shared title bar from a
 * string resource, and it closes the screen when the return icon is tapped.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;

/**
 * 宾点规则：说明宾点的获得与使用（签到、任务、充值、抽奖、奖品退回）的静态页面。
 */
public class UIPointRuleActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_point_rule);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.point_rule_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the return icon is registered with this listener, so any other id falls through and
        // does nothing.
        if (v.getId() == R.id.iv_app_return) {
            finish();
        }
    }
}
