/*
 * Shows point lottery activities in a two-column grid and opens the detail screen for a tapped
 * one. initUI builds the adapter over mList and asks ActivityListPresenter for the list. The
 * result comes back through onPointLotteryListSuccess or onPointLotteryListFail. Both end in
 * hideLoading, which toggles the spinner and the empty box inside the adapter's empty view. When
 * that box is left tappable, a tap on its icon shows the spinner again and repeats the request.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.PointLottery;
import com.elvetor.boxunpark.presenter.ActivityListPresenter;
import com.elvetor.boxunpark.presenter.view.ActivityListView;
import com.elvetor.boxunpark.view.adapter.PointLotteryAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class UIPointLotteryActivity extends BaseActivity implements View.OnClickListener, PointLotteryAdapter.OnItemClickListener, ActivityListView {
    private ImageView iv_load;
    private View emptyIcon;
    private String defaultEmptyMsg;
    private TextView emptyMsgVew;
    private View emptyBox;
    private RecyclerView list_view;
    private View emptyView;
    private PointLotteryAdapter adapter;
    //抽奖活动列表
    private List<PointLottery> mList = new ArrayList<>();
    //活动列表presenter
    private ActivityListPresenter activityListPresenter;

    /**
     * Always hides the spinner, then shows or hides the empty box according to displayEmptyTip.
     * emptyClickable decides whether the icon routes taps to the check_empty_icon case of onClick
     * (retry) or ignores them.
     */
    private void hideLoading(boolean displayEmptyTip, boolean emptyClickable, String emptyMsg) {
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }

        if (displayEmptyTip) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        // A null or empty message keeps the text already shown, such as the default set in initUI
        // or the last failure text.
        if (!TextUtils.isEmpty(emptyMsg)) {
            emptyMsgVew.setText(emptyMsg);
        }

        if (emptyClickable) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }

    private void initUI() {
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        list_view = findViewById(R.id.list_view);
        // The adapter gets the mList object itself. onPointLotteryListSuccess therefore clears and
        // refills that same list in place instead of assigning a new one.
        adapter = new PointLotteryAdapter(this, mList);
        adapter.setListener(this);
        // 列表为空的展示
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(lp);
        iv_load = emptyView.findViewById(R.id.iv_load);
        Glide.with(getActivity())
                .load(R.mipmap.page_load)
                .into(iv_load);
        // 列表的加载显示
        adapter.setEmptyView(emptyView);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The empty view's position spans all 2 columns so it fills the row, while each
                // lottery item takes 1 of the 2 columns.
                return adapter.isEmptyPosition(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        list_view.setLayoutManager(gridLayoutManager);
        list_view.setAdapter(adapter);

        activityListPresenter = new ActivityListPresenter(this, this);
        activityListPresenter.onPointLotteryList();
        // showLoading hides the empty box and shows the spinner until one of the list callbacks
        // calls hideLoading.
        showLoading();
    }

    private void showLoading() {
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }

        if (iv_load.getVisibility() != View.VISIBLE) {
            iv_load.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_app_return:
                finish();
                break;

            // This case only fires while hideLoading has attached this listener, that is after an
            // empty, null or failed load.
            case R.id.check_empty_icon:
                showLoading();
                activityListPresenter.onPointLotteryList();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_point_lottery);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointLotteryListSuccess(List<PointLottery> pointLotteryList) {
        // A null list is treated as a load error and leaves mList holding its previous items. An
        // empty list shows the default message. In both cases the box becomes tappable for a
        // retry, while a non-empty list hides the box and detaches the retry listener.
        boolean isEmpty = false;
        String emptyMsg = null;
        if (pointLotteryList != null) {
            mList.clear();
            mList.addAll(pointLotteryList);
            if (mList.size() == 0) {
                isEmpty = true;
                emptyMsg = getString(R.string.default_empty_msg);
            }
        } else {
            isEmpty = true;
            emptyMsg = "数据加载异常";
        }
        hideLoading(isEmpty, isEmpty, emptyMsg);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPointLotteryListFail(int errorCode, String emptyMsg) {
        // A failure always shows a tappable retry box. If the presenter's message is empty, the
        // earlier text stays.
        boolean displayEmptyTip = true;
        boolean emptyTipClickable = true;
        hideLoading(displayEmptyTip, emptyTipClickable, emptyMsg);
    }

    @Override
    public void onItemClicked(PointLottery pointLottery) {
        // Null items are ignored. Otherwise the PointLottery is passed as a serializable extra
        // under the key the detail screen reads in its onCreate.
        if (pointLottery != null) {
            Intent gotoIntent = new Intent(this, UIPointLotteryInfoActivity.class);
            gotoIntent.putExtra(UIPointLotteryInfoActivity.POINT_LOTTERY, pointLottery);
            startActivity(gotoIntent);
        }
    }
}
