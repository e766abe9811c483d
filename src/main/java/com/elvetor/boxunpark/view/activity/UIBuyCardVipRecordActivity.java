/*
 * Shows the user's parking card purchase records in a paged RecyclerView with pull-to-refresh and
 * load-more, fed by BuyCardVipRecordPresenter. onCreate builds an empty view that holds a loading
 * animation and an empty-or-error box, then starts the first refresh. The refresh and load-more
 * paths share pageNum and isQuery: refresh restarts at page 1, each success advances pageNum while
 * the server's total exceeds the rows held, and isQuery blocks overlapping requests. hideLoading
 * switches the empty view from loading to its message and turns the retry tap on the icon on or
 * off.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.presenter.BuyCardVipRecordPresenter;
import com.elvetor.boxunpark.presenter.view.BuyCardVipRecordView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.BuyCardVipRecordAdapter;
import com.elvetor.boxunpark.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车卡购买记录，分页加载；区域卡的记录可查看其适用停车场。
 */
public class UIBuyCardVipRecordActivity extends BaseActivity implements View.OnClickListener,
        BuyCardVipRecordView, BuyCardVipRecordAdapter.OnRecordListener, OnRefreshLoadmoreListener {

    private SmartRefreshLayout refreshLayout;
    private BuyCardVipRecordAdapter adapter;
    private List<BuyCardVipRecord> mList = new ArrayList<>();
    /**
     * Parts of the list's empty view: emptyBox holds the message and emptyIcon, and iv_load is the
     * loading animation; at most one of emptyBox and iv_load is visible after onRefresh or
     * hideLoading.
     */
    private View emptyBox;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private ImageView iv_load;
    private BuyCardVipRecordPresenter buyCardVipRecordPresenter;
    private int pageNum = 1;
    private boolean isQuery = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_buy_card_vip_record);
        ((TextView) findViewById(R.id.tv_title)).setText("购买记录");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        RecyclerView rcl_detail = findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BuyCardVipRecordAdapter(this, mList);
        adapter.setListener(this);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        // MATCH_PARENT height lets the empty view fill the list area.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(getString(R.string.default_empty_msg));
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        iv_load = emptyView.findViewById(R.id.iv_load);
        // The loading animation is loaded once here and afterwards only shown or hidden.
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
        adapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(adapter);

        buyCardVipRecordPresenter = new BuyCardVipRecordPresenter(this, this);
        // First page load; it also shows the loading animation in the empty view.
        onRefresh(refreshLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.check_empty_icon://加载错误，重试
                // This case only fires after hideLoading has made this activity the icon's
                // listener.
                onRefresh(refreshLayout);
                break;
        }
    }

    /**
     * 区域卡：查看记录所购之卡的适用停车场
     */
    @Override
    public void onDetailInfoClicked(BuyCardVipRecord cardVip) {
        if (cardVip != null) {
            Intent intent = new Intent(this, UICardParksInfoActivity.class);
            // The record's logId is passed as the card id that UICardParksInfoActivity queries.
            intent.putExtra("query_card_id", cardVip.getLogId());
            super.openActivity(intent);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishRefresh();
            return;
        }
        isQuery = true;
        pageNum = 1;
        // Hides the previous message and shows the spinner until a refresh callback calls
        // hideLoading; load-more never touches them.
        emptyBox.setVisibility(View.INVISIBLE);
        iv_load.setVisibility(View.VISIBLE);
        buyCardVipRecordPresenter.getBuyCardVipRecordList("", pageNum);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishLoadmore();
            return;
        }
        isQuery = true;
        // Uses the pageNum left by the last success, so there is no reset here.
        buyCardVipRecordPresenter.getBuyCardVipRecordList("", pageNum);
    }

    @Override
    public void onBuyCardVipRecordSuccess(List<BuyCardVipRecord> data, int total) {
        isQuery = false;
        refreshLayout.finishRefresh();
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        // Retry is turned on only when the list came back empty; a null list shows the load-error
        // text, and an empty one shows the default message.
        hideLoading(mList.size() == 0, mList.size() == 0, data == null ? "数据加载异常" : getString(R.string.default_empty_msg));
        // total 为总条数：尚未取完时才可继续加载下一页
        if (total > mList.size()) {
            // E.g. total 23 with 10 rows loaded: pageNum becomes 2 and load-more stays open.
            pageNum += 1;
            refreshLayout.setLoadmoreFinished(false);
        } else {
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBuyCardVipRecordFailed(int code, String errorMsg) {
        isQuery = false;
        refreshLayout.finishRefresh();
        // The error text goes into the empty view and the icon becomes a retry button; rows loaded
        // earlier are left in mList.
        hideLoading(true, true, errorMsg);
    }

    @Override
    public void onMoreBuyCardVipRecordSuccess(List<BuyCardVipRecord> data, int total) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        if (data != null) {
            mList.addAll(data);
        }
        if (total > mList.size()) {
            pageNum += 1;
            refreshLayout.setLoadmoreFinished(false);
        } else {
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreBuyCardVipRecordFailed(int code, String errorMsg) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        // Only a toast is shown; pageNum stays, so the next load-more retries the same page.
        ToastUtils.showToast(this, errorMsg);
    }

    private void hideLoading(boolean isEmpty, boolean enableRetry, String emptyMsg) {
        iv_load.setVisibility(View.INVISIBLE);
        emptyBox.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        // A null or empty message keeps the text already shown.
        if (!TextUtils.isEmpty(emptyMsg)) {
            emptyMsgVew.setText(emptyMsg);
        }
        // Passing null removes the retry listener, so tapping the icon does nothing while retry is
        // off.
        emptyIcon.setOnClickListener(enableRetry ? this : null);
    }
}
