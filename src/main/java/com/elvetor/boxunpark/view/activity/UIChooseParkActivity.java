/*
 * Lets the user pick one park in the region passed in and hands it back to the caller. Pages come
 * from NearParkPresenter's search with an empty keyword. onRefresh and onLoadmore share pageNum
 * and the isQuery guard. The getSearchPark and getMoreSearchPark callbacks clear or extend mList
 * and advance pageNum while total exceeds the rows held. The near-park and rule callbacks of
 * NearParkView are empty, since this screen only issues the search.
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
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.RegionArea;
import com.elvetor.boxunpark.model.entity.Rule;
import com.elvetor.boxunpark.presenter.NearParkPresenter;
import com.elvetor.boxunpark.presenter.view.NearParkView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.ChooseParkAdapter;
import com.elvetor.boxunpark.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择停车场：列出所选区域（extra query_area，其名称为 query_area_string）内可办停车卡的停车场，
 * 分页加载；点选一个停车场即以 parkInfo 带回。
 */
public class UIChooseParkActivity extends BaseActivity implements View.OnClickListener, NearParkView,
        ChooseParkAdapter.OnItemClickListener, OnRefreshLoadmoreListener {

    /**
     * Read from the query_area extra and sent unchanged with every search, load-more included.
     */
    private RegionArea mRegionArea;
    private SmartRefreshLayout refreshLayout;
    private ChooseParkAdapter adapter;
    private List<ParkInfoOrg> mList = new ArrayList<>();
    private View emptyBox;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private ImageView iv_load;
    private NearParkPresenter nearParkPresenter;
    /**
     * Page to request next: reset to 1 on refresh and moved on by each successful page while rows
     * remain.
     */
    private int pageNum = 1;
    /**
     * Set before each request and cleared in every callback; while true, a new pull or load-more
     * only closes its indicator.
     */
    private boolean isQuery = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_choose_park);
        ((TextView) findViewById(R.id.tv_title)).setText("选择停车场");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        mRegionArea = (RegionArea) getIntent().getSerializableExtra("query_area");
        ((TextView) findViewById(R.id.tv_area)).setText(getIntent().getStringExtra("query_area_string"));

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        RecyclerView rcl_detail = findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseParkAdapter(this, mList);
        adapter.setListener(this);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(getString(R.string.default_empty_msg));
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        iv_load = emptyView.findViewById(R.id.iv_load);
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
        adapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(adapter);

        nearParkPresenter = new NearParkPresenter(this, this);
        onRefresh(refreshLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.check_empty_icon://加载错误，重试
                onRefresh(refreshLayout);
                break;
        }
    }

    @Override
    public void onItemClicked(ParkInfoOrg parkInfoOrg) {
        Intent data = new Intent();
        // The chosen park goes back under parkInfo with RESULT_OK and the screen closes at once;
        // leaving by the return button sets no result.
        data.putExtra("parkInfo", parkInfoOrg);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishRefresh();
            return;
        }
        isQuery = true;
        pageNum = 1;
        showLoading();
        nearParkPresenter.getSearchParkList(mRegionArea, "", pageNum);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishLoadmore();
            return;
        }
        isQuery = true;
        // pageNum already points past the last page received, so this asks for the next one.
        nearParkPresenter.getSearchParkList(mRegionArea, "", pageNum);
    }

    @Override
    public void getSearchParkSuccess(List<ParkInfoOrg> orgs, int total) {
        isQuery = false;
        refreshLayout.finishRefresh();
        mList.clear();
        if (orgs != null) {
            mList.addAll(orgs);
        }
        // With rows, the box is hidden and retry stays off. With none, a null list counts as an
        // error and an empty one shows the default message; either way the icon retries.
        if (mList.size() > 0) {
            hideLoading(false, false, null);
        } else {
            hideLoading(true, true, orgs == null ? "数据加载异常" : getString(R.string.default_empty_msg));
        }
        // total 为总条数：尚未取完时才可继续加载下一页
        if (total > mList.size()) {
            // With total 25 and a first page of 10, 25 > 10 moves pageNum to 2; once mList holds
            // 25, load-more is marked finished.
            pageNum += 1;
            refreshLayout.setLoadmoreFinished(false);
        } else {
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getSearchParkFailed(int code, String msg) {
        // mList is left as it was, and the icon now retries through onRefresh.
        isQuery = false;
        refreshLayout.finishRefresh();
        hideLoading(true, true, msg);
    }

    @Override
    public void getMoreSearchParkSuccess(List<ParkInfoOrg> orgs, int total) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        // A null page adds nothing, but total is still compared with the rows held, so load-more
        // can stay open.
        if (orgs != null) {
            mList.addAll(orgs);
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
    public void getMoreSearchParkFailed(int code, String msg) {
        // pageNum is unchanged, so the next load-more asks for the same page again; the failure
        // only shows as a toast.
        isQuery = false;
        refreshLayout.finishLoadmore();
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void getNearParkSuccess(List<ParkInfoOrg> orgs, int currentPage) {

    }

    @Override
    public void getNearParkFailed(int code, String msg) {

    }

    @Override
    public void getMoreNearParkSuccess(List<ParkInfoOrg> orgs, int currentPage) {

    }

    @Override
    public void getMoreNearParkFailed(int code, String msg) {

    }

    @Override
    public void getNearParkListSuccess(List<ParkInfoOrg> orgs, int currentPage) {

    }

    @Override
    public void getNearParkListFailed(int code, String msg) {

    }

    @Override
    public void getRuleListSuccess(ParkInfoOrg org, List<Rule> rules, int currentPage) {

    }

    @Override
    public void getRuleListFailed(int code, String msg) {

    }

    private void showLoading() {
        emptyBox.setVisibility(View.INVISIBLE);
        iv_load.setVisibility(View.VISIBLE);
    }

    /**
     * @param isEmpty     true：显示空界面
     * @param enableRetry true：点击空界面图标重新加载
     * @param emptyMsg    提示信息，为空时保留原提示
     */
    private void hideLoading(boolean isEmpty, boolean enableRetry, String emptyMsg) {
        iv_load.setVisibility(View.INVISIBLE);
        emptyBox.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        if (!TextUtils.isEmpty(emptyMsg)) {
            emptyMsgVew.setText(emptyMsg);
        }
        // Retry is wired only when enableRetry is true; otherwise the listener is cleared and a
        // tap on the icon does nothing.
        emptyIcon.setOnClickListener(enableRetry ? this : null);
    }
}
