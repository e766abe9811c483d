/*
 * Shows the ChargingPrice list passed in the intent under QUERY_PRICE_LIST in a RecyclerView
 * through ChargingPriceAdapter, with no network request made here. The list is read in onCreate
 * before initUI builds the adapter around it. An empty view inflated from the shared error layout
 * is given to the adapter; it holds a Glide-loaded loading image and an empty box with a message.
 * hideLoading and showLoading switch between the loading image and the empty box.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.ChargingPrice;
import com.elvetor.boxunpark.view.adapter.ChargingPriceAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 充电价格详情界面.
 *
 */

public class UIChangingPriceDetailActivity extends BaseActivity implements View.OnClickListener {
    //充电桩价格列表信息
    private List<ChargingPrice> mList = new ArrayList<>();
    private RecyclerView rcl_detail;
    private TextView tv_title;
    //加载圆图
    private ImageView iv_load;
    //空视图
    private View emptyView;
    private View emptyIcon;
    //空视图信息
    private String defaultEmptyMsg;
    private TextView emptyMsgVew;
    private View emptyBox;
    //价格列表的intent键值
    public static final String QUERY_PRICE_LIST = "query_price_list";
    private ChargingPriceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_charging_price_detail);
        // The extra is cast without a type check. If it is missing, this is null and the adapter
        // receives null instead of the initial empty list.
        mList = (List<ChargingPrice>) getIntent().getSerializableExtra(QUERY_PRICE_LIST);
        initUI();
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("价格详情");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        //初始化RecyclerView及适配器
        rcl_detail = (RecyclerView) findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChargingPriceAdapter(this, mList);
        // The view is inflated with no parent, so the full-size layout params are set on it by
        // hand below.
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
        Glide.with(getActivity())
                .load(R.mipmap.page_load)
                .into(iv_load);
        // The empty view is set before the adapter is attached, so it is already in place the
        // first time the RecyclerView asks the adapter for items.
        adapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * flag shows or hides the empty box, and enableRetry sets or clears the icon's click listener.
     * A non-empty errMsg replaces the message; an empty one keeps the current text. The loading
     * image is hidden in every case.
     */
    private void hideLoading(boolean flag, boolean enableRetry, String errMsg) {
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }
        if (flag) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(errMsg)) {
            emptyMsgVew.setText(errMsg);
        }
        if (enableRetry) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }

    /**
     * Shows the loading image and hides the empty box, the reverse of hideLoading.
     */
    private void showLoading() {
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if (iv_load.getVisibility() != View.VISIBLE) {
            iv_load.setVisibility(View.VISIBLE);
        }
    }
}
