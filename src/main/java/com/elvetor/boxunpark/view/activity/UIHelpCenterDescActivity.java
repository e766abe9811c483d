/*
 * Shows one help article passed in the serializable extra "help_center". The screen finishes at
 * once when the extra is missing. Otherwise it fills a fixed page title plus the article's title
 * and content, and the back arrow's click goes through onClick to finish.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.HelpCenter;

/**
 * 帮助中心详情：一篇帮助文章（extra "help_center"）
 */
public class UIHelpCenterDescActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_help_title;
    private TextView tv_help_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_help_center_desc);
        HelpCenter helpCenter = (HelpCenter) getIntent().getSerializableExtra("help_center");
        if (helpCenter == null) {
            finish();
            return;
        }
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("帮助详情");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tv_help_title = findViewById(R.id.tv_help_title);
        tv_help_content = findViewById(R.id.tv_help_content);
        // TextUtils.isEmpty treats null and empty alike, so setText always gets a string, blank
        // when the article has no title or content.
        tv_help_title.setText(TextUtils.isEmpty(helpCenter.getTetle()) ? "" : helpCenter.getTetle());
        tv_help_content.setText(TextUtils.isEmpty(helpCenter.getContent()) ? "" : helpCenter.getContent());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        }
    }
}
