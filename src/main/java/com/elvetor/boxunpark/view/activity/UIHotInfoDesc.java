/*
 * Displays one car news item from the serializable extra "hot_info". The layout is set first, then
 * the item is checked, and the screen finishes if the item is absent. Otherwise the views are
 * looked up and filled from the item's fields. The picture is loaded with Glide only when
 * getAdFile has text, and empty strings stand in for a null or empty name, source, date and body.
 * The back arrow is the only click handled.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.HotInfo;
import com.bumptech.glide.Glide;

/**
 * 爱车资讯详情：一条资讯（extra "hot_info"）的图片、标题、来源、日期和正文
 */
public class UIHotInfoDesc extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_hot_info_pic;
    private TextView tv_hot_info_name;
    private TextView tv_hot_info_source;
    private TextView tv_hot_info_date;
    private TextView tv_hot_info_word;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_hot_info_desc);
        HotInfo hotInfo = (HotInfo) getIntent().getSerializableExtra("hot_info");
        if (hotInfo == null) {
            finish();
            return;
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("资讯详情");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        iv_hot_info_pic = (ImageView) findViewById(R.id.iv_hot_info_pic);
        tv_hot_info_name = (TextView) findViewById(R.id.tv_hot_info_name);
        tv_hot_info_source = (TextView) findViewById(R.id.tv_hot_info_source);
        tv_hot_info_date = (TextView) findViewById(R.id.tv_hot_info_date);
        tv_hot_info_word = (TextView) findViewById(R.id.tv_hot_info_word);

        // 没有图片时不占位置
        if (!TextUtils.isEmpty(hotInfo.getAdFile())) {
            // Glide loads the getAdFile value into the image view in the background, so the text
            // fields below are filled without waiting for the picture.
            Glide.with(getActivity()).load(hotInfo.getAdFile()).into(iv_hot_info_pic);
        } else {
            iv_hot_info_pic.setVisibility(View.GONE);
        }
        // Each text field gets an empty string when its value is null or empty, since
        // TextUtils.isEmpty treats both alike.
        tv_hot_info_name.setText(TextUtils.isEmpty(hotInfo.getAdName()) ? "" : hotInfo.getAdName());
        tv_hot_info_source.setText(TextUtils.isEmpty(hotInfo.getReferer()) ? "" : hotInfo.getReferer());
        // 只显示日期部分，同列表
        tv_hot_info_date.setText(TextUtils.isEmpty(hotInfo.getCreateTime()) ? "" : hotInfo.getCreateTime().substring(0, 10));
        tv_hot_info_word.setText(TextUtils.isEmpty(hotInfo.getAdWord()) ? "" : hotInfo.getAdWord());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        }
    }
}
