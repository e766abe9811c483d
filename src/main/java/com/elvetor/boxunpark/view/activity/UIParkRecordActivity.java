/*
 * Lists the user's parking records in a RecyclerView, with four status tabs whose index is passed
 * as the query type together with pageNum. onRefresh reloads from page 1 and onLoadmore asks for
 * the next page. The presenter answers through onSuccess, which replaces the list, onMoreSuccess,
 * which appends, or the matching fail callbacks. While isQuery is set, new refreshes, load-mores,
 * tab clicks and swipes are refused. A pay click either opens the record details or queries the
 * order status. The status answer then opens the pay screen, offers a pay-result query or reloads
 * the list. Returning from the details or pay screen with RESULT_OK reloads the list.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.BaseEntity;
import com.elvetor.boxunpark.model.entity.OrderResultVo;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.presenter.BankPayResultPresenter;
import com.elvetor.boxunpark.presenter.OrderSystemPresenter;
import com.elvetor.boxunpark.presenter.ParkRecordPresenter;
import com.elvetor.boxunpark.presenter.view.BankPayResultView;
import com.elvetor.boxunpark.presenter.view.OrderSystemView;
import com.elvetor.boxunpark.presenter.view.ParkRecordView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.BasePagerAdapter;
import com.elvetor.boxunpark.view.adapter.OrderParkRecordListAdapter;
import com.elvetor.boxunpark.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class UIParkRecordActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, OrderParkRecordListAdapter.OnPayListener, ParkRecordView, OnRefreshLoadmoreListener, OrderSystemView, BankPayResultView {
    public static final String[] TITLES = new String[]{
            "全部", "待支付", "停车中", "已完成"
    };
    private static final int RECORD_INFO_CODE = 0x00013;
    private static final int REQUEST_PAY_SUCCESS_RESULT = 0x12;
    private TextView tv_title;
    MagicIndicator tabLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Tab index 0 to 3, matching TITLES, sent to the presenter as the record type.
     */
    private int currentPage = 0;
    private OrderParkRecordListAdapter adapter;
    private ParkRecordPresenter parkRecordPresenter;
    private OrderSystemPresenter orderSystemPresenter;
    private BankPayResultPresenter bankPayResultPresenter;
    /**
     * Shared with the adapter, so changing it must be followed by notifyDataSetChanged.
     */
    private List<ParkRecord> mList = new ArrayList<>();
    RecyclerView rcl_detail;
    ViewPager pager;
    private View emptyView;
    private String defaultEmptyMsg;
    private TextView emptyMsgVew;
    private View emptyBox;
    /**
     * The record whose pay button was last clicked, kept for the status callbacks that open the
     * pay screen.
     */
    private ParkRecord mParkRecord;
    private View emptyIcon;
    private ImageView iv_load;
    private String discountAmount = "0.00";
    private String couponCode;
    private String couponId;
    /**
     * Next page to request; onRefresh resets it to 1 and each successful load that leaves records
     * outstanding increments it.
     */
    private int pageNum = 1;
    /**
     * Set when a list request starts and cleared by onSuccess, onFail, onMoreSuccess or
     * onMoreFail.
     */
    private boolean isQuery = false;

    /**
     * Re-enables every loaded record, undoing the setEnable(false) of a pay click; callers follow
     * it with notifyDataSetChanged so the rows redraw.
     */
    private List<ParkRecord> dealData() {
        for (ParkRecord recode : mList
        ) {
            recode.setEnable(true);
        }
        return mList;
    }

    /**
     * Requests pageNum of the given tab type and switches the empty view to its loading spinner.
     */
    private void getParkRecord(int type) {
        if (null != parkRecordPresenter) {
            parkRecordPresenter.getParkRecord(type, pageNum);
            showLoading();
        }
    }
    /**
     * Ends the spinner and shows or hides the empty box. A null or empty msg keeps the previous
     * text. clickEnable makes a tap on the empty icon retry through onClick, which calls
     * onRefresh.
     */
    private void hideLoading(boolean showEmpty, boolean clickEnable, String msg) {
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }
        if (showEmpty) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            emptyMsgVew.setText(msg);
        }
        if (clickEnable) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }

    private void initTabBar() {
        tabLayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES == null ? 0 : TITLES.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(context.getResources().getColor(R.color.app_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.font_important_color));
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.app_color));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(TITLES[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tab clicks are ignored while a list request is running, so the result
                        // cannot land under a different tab.
                        if (!isQuery) {
                            pager.setCurrentItem(index, true);
                        }
                    }
                });
                return simplePagerTitleView;
            }
        });
        commonNavigator.setAdjustMode(true);
        tabLayout.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabLayout, pager);
    }

    private void initUI() {
        // The presenters must exist before the onRefresh at the end of this method issues the
        // first request.
        parkRecordPresenter = new ParkRecordPresenter(this, this);
        orderSystemPresenter = new OrderSystemPresenter(this, this);
        bankPayResultPresenter = new BankPayResultPresenter(this, this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.park_record_title));
        this.findViewById(R.id.iv_app_return).setOnClickListener(this);
        tabLayout = (MagicIndicator) findViewById(R.id.tab_bar);
        pager = (ViewPager) findViewById(R.id.view_pager);
        refreshLayout = findViewById(R.id.refresh_layout);
        //指定监听器
        refreshLayout.setOnRefreshLoadmoreListener(this);
        rcl_detail = (RecyclerView) findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderParkRecordListAdapter(this, mList);
        adapter.setListener(this);
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // The empty view is inflated without a parent, so it is given MATCH_PARENT RecyclerView
        // params to fill the list area.
        RecyclerView.LayoutParams layoutParams =
                new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        iv_load = emptyView.findViewById(R.id.iv_load);
        com.bumptech.glide.Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
        adapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new BasePagerAdapter(TITLES.length));
        initTabBar();
        // Starts the first load for tab 0 here, because onPageSelected ignores a selection equal
        // to currentPage.
        onRefresh(refreshLayout);
    }

    /**
     * The inverse of hideLoading: it hides the empty box so the spinner is the only thing shown.
     */
    private void showLoading() {
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if (iv_load.getVisibility() != View.VISIBLE) {
            iv_load.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the details or pay screen reloads; any other result leaves
        // the list as it is.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_PAY_SUCCESS_RESULT || requestCode == RECORD_INFO_CODE)) {
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_app_return:
                // Reports RESULT_OK so the calling screen can react to the user having viewed the
                // records.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.check_empty_icon:
                onRefresh(refreshLayout);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_park_record);
        initUI();
    }

    @Override
    public void onFail(int code, String msg) {
        isQuery = false;
        // Both indicators are ended, so any pull animation still running stops.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Shows the server message in the empty box, with tap-to-retry.
        hideLoading(true, true, msg);
    }

    @Override
    public void onItemInfoClicked(ParkRecord parkRecode) {
        if (null != parkRecode) {
            Intent mIntent = new Intent(this, UIParkRecordInfoActivity.class);
            mIntent.putExtra(UIParkRecordInfoActivity.QUERY_RECORD, parkRecode);
            // Started for a result so that a RESULT_OK return reloads the list in
            // onActivityResult.
            startActivityForResult(mIntent, RECORD_INFO_CODE);
        } else {
            ToastUtils.showToast(this, "数据异常");
        }
    }

    @Override
    public void onItemPayClicked(ParkRecord parkRecode) {
        if (null != parkRecode) {
            mParkRecord = parkRecode;
            // An isOutSite of "0" opens the details screen instead of starting payment.
            if (!TextUtils.isEmpty(mParkRecord.getIsOutSite()) && mParkRecord.getIsOutSite().equals("0")) {
                Intent mIntent = new Intent(this, UIParkRecordInfoActivity.class);
                mIntent.putExtra(UIParkRecordInfoActivity.QUERY_RECORD, mParkRecord);
                startActivityForResult(mIntent, RECORD_INFO_CODE);
            } else {
                // The row is disabled while the status query runs. It is re-enabled through
                // dealData on a failed query, on status "1", on an unrecognised status and on a null result.
                parkRecode.setEnable(false);
                adapter.notifyDataSetChanged();
                orderSystemPresenter.onQueryOrderStatus(parkRecode.getRecodeId());//去支付
            }
        } else {
            ToastUtils.showToast(this, "数据异常...");
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishLoadmore();
            return;
        }
        getParkRecord(currentPage);
        isQuery=true;
    }

    /**
     * Existing rows stay as they are and pageNum is unchanged, so the next load-more asks for the
     * same page again.
     */
    @Override
    public void onMoreFail(int code, String msg) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onMoreSuccess(List<ParkRecord> mOrders, int totals) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        // Example: totals 25 with 20 rows loaded after this page gives 25 > 20, so pageNum
        // advances and load-more stays open. A later page bringing the size to 25 marks load-more
        // finished.
        if (null != mOrders) {
            mList.addAll(mOrders);
            if (totals > mList.size()) {
                pageNum++;
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            hideLoading(true, true, "数据加载异常");
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe while a query is running goes back to the current tab, like a tab click; it is
        // posted so that the tab bar, told of the swipe after this listener, follows.
        if (isQuery) {
            if (position != currentPage) {
                pager.post(() -> pager.setCurrentItem(currentPage, true));
            }
            return;
        }
        if (position == currentPage) {
            return;
        }
        // The old tab's rows are cleared at once so they do not show under the new tab while its
        // first page loads.
        currentPage = position;
        mList.clear();
        adapter.notifyDataSetChanged();
        onRefresh(refreshLayout);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onQueryOrderStatusFail(int code, String msg) {
        // Every row is re-enabled so the user can retry the payment after the alert.
        dealData();
        adapter.notifyDataSetChanged();
        alert(msg,null);
    }

    @Override
    public void onQueryOrderStatusSuccess(OrderResultVo orderResultVo) {
        if (null != orderResultVo) {
            // Status "1" opens payment. Status "2" lets the user query the pay result, and status
            // "3" lets the user reload the list. Any other status re-enables the rows.
            if (!TextUtils.isEmpty(orderResultVo.getOrderStatus()) && orderResultVo.getOrderStatus().equals("1")) {
                dealData();
                adapter.notifyDataSetChanged();
                Intent mIntent = new Intent();
                mIntent.setClass(UIParkRecordActivity.this.getActivity(), UIOrderPaySubmit.class);
                // Hands the pay screen the record chosen in onItemPayClicked together with the
                // order answer.
                mIntent.putExtra("query_record", mParkRecord);
                mIntent.putExtra("query_order", orderResultVo);
                startActivityForResult(mIntent, REQUEST_PAY_SUCCESS_RESULT);//去支付
            } else if (!TextUtils.isEmpty(orderResultVo.getOrderStatus()) && orderResultVo.getOrderStatus().equals("2")) {
                alert("该订单正在处理，请稍后重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Queries the pay result by the order number from the status answer; a
                        // success reloads the list and a failure re-enables the rows.
                        bankPayResultPresenter.onParkQueryPayResult(orderResultVo.getOrderNo());
                    }
                });
            } else if (!TextUtils.isEmpty(orderResultVo.getOrderStatus()) && orderResultVo.getOrderStatus().equals("3")) {
                alert("该订单已支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh(refreshLayout);
                    }
                });
            } else {
                dealData();
                adapter.notifyDataSetChanged();
            }
        } else {
            // With no status answer, the rows are re-enabled and the pay screen is still opened,
            // carrying only the record and no order.
            dealData();
            adapter.notifyDataSetChanged();
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), UIOrderPaySubmit.class);
            mIntent.putExtra("query_record", mParkRecord);
            startActivityForResult(mIntent, REQUEST_PAY_SUCCESS_RESULT);//去支付
        }
    }

    @Override
    public void onQueryPayResultFail(int code, String msg) {
        dealData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryPayResultSuccess(BaseEntity baseEntity) {
        // A successful pay-result query reloads the list from page 1.
        onRefresh(refreshLayout);
    }

    @Override
    public void onQueryPayResultSuccess(String out_trade_no) {

    }

    /**
     * A pull or call made while a request is running only ends the pull animation, so requests
     * never overlap.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishRefresh();
            return;
        }
        pageNum = 1;
        getParkRecord(currentPage);
        isQuery=true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(List<ParkRecord> mOrders, int totals) {
        isQuery = false;
        refreshLayout.finishRefresh();
        // A null list is treated as a load error, while an empty list shows the default empty
        // message. Both offer tap-to-retry and close load-more.
        if (null != mOrders) {
            mList.clear();
            mList.addAll(mOrders);
            if (mList.size() != 0) {
                hideLoading(false, false, null);
                // Example: a first page of 10 records with totals 10 closes load-more. With totals
                // 11, pageNum becomes 2 for the next load-more.
                if (totals > mList.size()) {
                    pageNum++;
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    refreshLayout.setLoadmoreFinished(true);
                }
            } else {
                String msg = getString(R.string.default_empty_msg);
                hideLoading(true, true, msg);
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            String msg = "数据加载异常";
            hideLoading(true, true, msg);
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }
}
