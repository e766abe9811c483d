/*
 * Pages through the charging orders PAGE_SIZE at a time via ChangingRecordListPresenter, which
 * answers through the refresh callbacks or the getMore… ones. pageNum and isQuery are the shared
 * state. onRefresh resets pageNum to 1. addPage moves pageNum on while total exceeds the rows
 * held. isQuery lets only one request run at once. All three row actions open their screen with
 * RECORD_INFO_CODE, so onActivityResult can reload from page one.
 */
package com.elvetor.boxunpark.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.ChargingRecord;
import com.elvetor.boxunpark.presenter.ChangingRecordListPresenter;
import com.elvetor.boxunpark.presenter.view.ChangingRecordListView;
import com.elvetor.boxunpark.view.adapter.ChargingRecordListAdapter;
import com.elvetor.boxunpark.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 充电订单：the user's charging orders, newest first, with pull-to-refresh and paged load-more.
 * A row opens the order's detail, or its live state while it charges; a paid order waiting to
 * start can be started from its row. A RESULT_OK from those screens reloads the list.
 */
public class UIChargingRecordActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshLoadmoreListener, ChargingRecordListAdapter.OnItemListener, ChangingRecordListView {

    /**
     * One request code for the detail, live-state and start screens; RESULT_OK from any of them
     * triggers a reload.
     */
    private static final int RECORD_INFO_CODE = 19;
    /**
     * Rows asked for per request.
     */
    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private ChargingRecordListAdapter adapter;
    private View emptyBox;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private ImageView iv_load;
    private final List<ChargingRecord> mList = new ArrayList<>();
    /**
     * Next page to request: 1 after a refresh, then one past the last page received while more
     * rows remain.
     */
    private int pageNum = 1;
    /**
     * True from sending a request until one of its callbacks runs; it blocks an overlapping
     * refresh or load-more.
     */
    private boolean isQuery = false;
    private ChangingRecordListPresenter changingRecordListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_charging_record);
        initUI();
    }

    private void initUI() {
        ((TextView) findViewById(R.id.tv_title)).setText("充电订单");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        RecyclerView rcl_detail = findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChargingRecordListAdapter(this, mList);
        adapter.setListener(this);
        // The spinner, empty box, icon and message share this one view, sized to fill the
        // RecyclerView.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(getString(R.string.default_empty_msg));
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        iv_load = emptyView.findViewById(R.id.iv_load);
        com.bumptech.glide.Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
        adapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(adapter);
        changingRecordListPresenter = new ChangingRecordListPresenter(this, this);
        // The first load takes the same path as a pull, so it also sets isQuery and shows the
        // spinner.
        onRefresh(refreshLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.check_empty_icon:
                // The icon has this listener only while the empty box shows (see hideLoading), so
                // this reload runs from the empty state.
                onRefresh(refreshLayout);
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // One request at a time; a pull while one runs only closes the indicator.
        if (isQuery) {
            refreshlayout.finishRefresh();
            return;
        }
        pageNum = 1;
        changingRecordListPresenter.getChangingRecordList(pageNum, PAGE_SIZE);
        isQuery = true;
        showLoading();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishLoadmore();
            return;
        }
        // Asks for pageNum as addPage left it; showLoading is skipped so the empty-view spinner is
        // not touched while rows are on screen.
        changingRecordListPresenter.getChangingRecordList(pageNum, PAGE_SIZE);
        isQuery = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or results other than RESULT_OK leave the list as it is.
        if (requestCode == RECORD_INFO_CODE && resultCode == Activity.RESULT_OK) {
            onRefresh(refreshLayout);
        }
    }

    /**
     * Hides the empty box and shows the spinner inside the empty view; only the refresh path calls
     * it.
     */
    private void showLoading() {
        emptyBox.setVisibility(View.INVISIBLE);
        iv_load.setVisibility(View.VISIBLE);
    }

    /**
     * empty shows the empty box; the icon then reloads on a tap. A null msg keeps the text shown.
     */
    private void hideLoading(boolean empty, String msg) {
        iv_load.setVisibility(View.INVISIBLE);
        emptyBox.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            emptyMsgVew.setText(msg);
        }
        emptyIcon.setOnClickListener(empty ? this : null);
    }

    /**
     * Appends a page and moves pageNum on while the server holds more rows than shown.
     */
    private void addPage(List<ChargingRecord> list, int total) {
        // A null page counts as an error: the error text shows and load-more is switched off until
        // a later page with rows remaining re-enables it.
        if (list == null) {
            hideLoading(true, "数据加载异常");
            refreshLayout.setLoadmoreFinished(true);
        } else {
            mList.addAll(list);
            // The fixed message is also set when rows exist; it then only changes text in a hidden
            // box.
            hideLoading(mList.isEmpty(), "暂无订单信息哦！");
            // total is the server's row count. With total 23 and pages of 10: after page 1 mList
            // holds 10 and pageNum becomes 2; after page 2 it holds 20 and pageNum becomes 3. Page
            // 3 adds 3, 23 is not above 23, so load-more ends.
            if (total > mList.size()) {
                pageNum++;
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getChangingRecordListSuccess(List<ChargingRecord> data, int total) {
        // Cleared first so a new pull or load-more is accepted again.
        isQuery = false;
        refreshLayout.finishRefresh();
        // A first page replaces everything shown before.
        mList.clear();
        addPage(data, total);
    }

    @Override
    public void getChangingRecordListFail(int code, String errorMsg) {
        isQuery = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // A failed refresh empties the list too, so only the error box with its retry icon
        // remains.
        mList.clear();
        adapter.notifyDataSetChanged();
        hideLoading(true, errorMsg);
    }

    @Override
    public void getMoreChangingRecordListSuccess(List<ChargingRecord> data, int total) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        // Appends without clearing; addPage then advances pageNum.
        addPage(data, total);
    }

    @Override
    public void getMoreChangingRecordListFail(int code, String errorMsg) {
        // pageNum stays, so the next load-more asks for the same page again.
        isQuery = false;
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onItemInfoClicked(ChargingRecord record) {
        Intent intent = new Intent(this, UIChangingRecordInfoActivity.class);
        // Only the record id is passed to the detail screen.
        intent.putExtra(UIChangingRecordInfoActivity.QUERY_CHANGING_RECORD_ID, record.getRecodeId());
        startActivityForResult(intent, RECORD_INFO_CODE);
    }

    @Override
    public void onItemChargingStateClicked(ChargingRecord record) {
        Intent intent = new Intent(this, UIChangingStateDetailActivity.class);
        intent.putExtra(UIChangingStateDetailActivity.QUERY_CHARGE_PILE_ID, record.getDeviceId());
        intent.putExtra(UIChangingStateDetailActivity.QUERY_CHARGE_STATION_ID, record.getChargestationId());
        intent.putExtra(UIChangingStateDetailActivity.QUERY_PORT_ID, record.getMuzzleId());
        intent.putExtra(UIChangingStateDetailActivity.QUERY_ORDER_NO, record.getOrderNo());
        intent.putExtra(UIChangingStateDetailActivity.QUERY_CHANGING_RECORD_ID, record.getRecodeId());
        startActivityForResult(intent, RECORD_INFO_CODE);
    }

    /**
     * The rows show no pay button (the adapter never makes it visible), so this is never called.
     */
    @Override
    public void onItemPayClicked(ChargingRecord record) {
    }

    @Override
    public void onItemStartChargingClicked(ChargingRecord record) {
        // The start screen gets the same identifiers as the live-state screen, with the record id
        // under its own key. It uses the same request code, so a RESULT_OK reloads the list.
        Intent intent = new Intent(this, UIChangingStartActivity.class);
        intent.putExtra(UIChangingStartActivity.QUERY_CHARGE_PILE_ID, record.getDeviceId());
        intent.putExtra(UIChangingStartActivity.QUERY_CHARGE_STATION_ID, record.getChargestationId());
        intent.putExtra(UIChangingStartActivity.QUERY_PORT_ID, record.getMuzzleId());
        intent.putExtra(UIChangingStartActivity.QUERY_ORDER_NO, record.getOrderNo());
        intent.putExtra(UIChangingStartActivity.QUERY_RECORD_ID, record.getRecodeId());
        startActivityForResult(intent, RECORD_INFO_CODE);
    }
}
