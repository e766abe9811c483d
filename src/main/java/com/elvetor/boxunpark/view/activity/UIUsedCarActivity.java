/*
 * Shows a list of UsedCar entries and lets the user add one through UIUsedCarPublishActivity.
 * initUI fills usedCars through getData before building the adapter over that same list, then
 * attaches an empty view with a running loading indicator. The title-bar operation button starts
 * the publish screen for a result with type "1". onActivityResult appends the returned car to
 * usedCars and refreshes the adapter.
 */
package com.elvetor.boxunpark.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.UsedCar;
import com.elvetor.boxunpark.utils.Util;
import com.elvetor.boxunpark.view.adapter.UsedCarListAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class UIUsedCarActivity extends BaseActivity implements View.OnClickListener{

    //发布二手车的请求码
    private static final int REQUEST_PUBLISH_CODE = 261;
    /**
     * One list instance shared with the adapter: getData fills it, onActivityResult appends to it.
     */
    private List<UsedCar> usedCars = new ArrayList<>();
    private UsedCarListAdapter adapter;

    private TextView tv_title;
    private TextView tv_operation;

    /**
     * The adapter shows this view when the list has no rows; its indicator is started in initUI.
     */
    private View emptyView;
    private View emptyIcon;
    private AVLoadingIndicatorView loadingView;
    private TextView emptyMsgVew;
    private View emptyBox;
    private String defaultEmptyMsg;

    private RecyclerView listView;

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.home_used_car_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tv_operation = (TextView) findViewById(R.id.tv_operation);
        tv_operation.setVisibility(View.VISIBLE);
        tv_operation.setText(getResources().getString(R.string.home_used_car_operation));
        tv_operation.setOnClickListener(this);

        listView = (RecyclerView) findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));

        // Runs before the adapter is built, so the adapter starts with the two generated entries.
        getData();
        adapter = new UsedCarListAdapter(this, usedCars);

        // Inflated without a parent, so it needs the explicit MATCH_PARENT params below to fill
        // the list area.
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams (RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        this.emptyView.setLayoutParams(params);
        loadingView = (AVLoadingIndicatorView) emptyView.findViewById(R.id.check_loading_view);
        // The indicator is chosen by its class-name string, which
        // AVLoadingIndicatorView.setIndicator accepts.
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.black));
        loadingView.show();
        adapter.setEmptyView(emptyView);
        listView.setAdapter(adapter);

    }

    /**
     * Type "1" makes the publish screen use its second-hand-car labels. On API 21 and later a
     * scene-transition bundle is passed; otherwise, or when getActivity() is null, a plain
     * startActivityForResult is used.
     */
    private void gotoPublish() {
        Intent it = new Intent(this, UIUsedCarPublishActivity.class);
        it.putExtra("type", "1");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            startActivityForResult(it, REQUEST_PUBLISH_CODE, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle());
        } else {
            startActivityForResult(it, REQUEST_PUBLISH_CODE);
        }
    }

    /**
     * Adds exactly two cars with ids "0" and "1"; the other fields come from Util helpers. Money
     * comes from Util.getNum(5000, 20000), and the year from Util.getNum(1, 5) with "年" appended,
     * so a value of 3 becomes "3年".
     */
    private void getData() {
        for (int i = 0; i < 2; i++) {
            UsedCar usedCar = new UsedCar();
            usedCar.setId(String.valueOf(i));
            usedCar.setBrand(Util.getBrand());
            usedCar.setType(Util.getBrandType());

            usedCar.setPerson(Util.getChineseName());
            usedCar.setTele(Util.getTel());
            usedCar.setMoney(String.valueOf(Util.getNum(5000, 20000)));
            usedCar.setUsedYear(String.valueOf(Util.getNum(1, 5)) + "年");
            usedCars.add(usedCar);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PUBLISH_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    UsedCar car = (UsedCar) data.getSerializableExtra("used_car");
                    usedCars.add(car);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operation:
                gotoPublish();
                break;
            case R.id.iv_app_return:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView; Android throws if a window feature is
        // requested after content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ui_used_car);
        initUI();
    }
}
