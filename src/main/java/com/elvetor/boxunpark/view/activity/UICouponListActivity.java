/*
 * Shows the user's coupons under three status tabs in a single RecyclerView whose contents are
 * reloaded whenever the selected tab changes; the ViewPager only tracks which tab is selected and
 * drives the indicator bar. Start-up, pull-to-refresh, tab changes and retry taps go through
 * onRefresh, which restarts paging at page 1, while load-more asks for the next page.
 * CouponPresenter answers through the CouponReceiveView callbacks, which replace or append to
 * mList and notify the shared adapter. The isQuery flag is set after each request is sent and
 * cleared by all four coupon-list callbacks; while it is set, further refreshes, loads and tab
 * changes are refused.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.elvetor.boxunpark.dialog.CouponUseTipDlg;
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.presenter.CouponPresenter;
import com.elvetor.boxunpark.presenter.view.CouponReceiveView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.BasePagerAdapter;
import com.elvetor.boxunpark.view.adapter.CouponListAdapter;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 *  优惠券列表
 */
public class UICouponListActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, CouponListAdapter.OnCouponItemOperateListener, CouponReceiveView, OnRefreshLoadmoreListener {
    /**
     * Tab labels; each index also forms the status value sent in getCouponListData (index plus
     * two), so reordering them changes which coupons each tab loads.
     */
    public static final String[] TITLES = new String[]{"未使用", "已使用", "已过期"};
    MagicIndicator tabLayout;
    ViewPager pager;
    RecyclerView rcl_detail;

    /**
     * Index of the tab whose coupons are in mList; changed only in onPageSelected, and only when
     * no request is running.
     */
    private int currentPage = 0;
    /**
     * Backing list shared with CouponListAdapter, so it is cleared and refilled in place rather
     * than replaced, and the adapter is notified after each change.
     */
    private List<CouponReceive> mList = new ArrayList<>();
    private CouponListAdapter adapter;
    private View emptyView;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private String defaultEmptyMsg;
    private View emptyBox;
    private SmartRefreshLayout refreshLayout;
    /**
     * Server page to request next; reset to 1 by onRefresh and advanced by one only after a
     * response that leaves more items on the server than are loaded.
     */
    private int pageNum = 1;
    /**
     * True from sending a request until one of the coupon-list callbacks arrives; guards against
     * overlapping requests and tab changes mid-load.
     */
    private boolean isQuery = false;
    private TextView tv_title;
    private ImageView iv_load;
    private CouponPresenter couponPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_coupon_list);
        initUI();
    }

    //初始化
    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("优惠券");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_bar);
        pager = findViewById(R.id.view_pager);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        rcl_detail = findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CouponListAdapter(this, mList);
        adapter.setListener(this);
        // Inflated without a parent so the adapter can host it; it holds the loading image, the
        // empty box and the retry icon, all toggled by showLoading and hideLoading.
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // MATCH_PARENT params let the empty view fill the RecyclerView when there are no coupons.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        iv_load = emptyView.findViewById(R.id.iv_load);
        com.bumptech.glide.Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
        adapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // The pager is given one page per title; the coupons themselves are shown in rcl_detail,
        // not in the pager.
        pager.setAdapter(new BasePagerAdapter(TITLES.length));
        initTabBar();
        // Created before the first onRefresh, because getCouponListData sends nothing while the
        // presenter is null.
        couponPresenter = new CouponPresenter(this, this);
        // Loads the first tab on start by the same path a pull-to-refresh takes.
        onRefresh(refreshLayout);
    }


    //顶部标题bar
    private void initTabBar() {
        tabLayout.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES == null ? 0 : TITLES.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineWidth(30f);
                indicator.setRoundRadius(1.5f);
                indicator.setColors(context.getResources().getColor(R.color.app_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setNormalColor(context.getResources().getColor(R.color.font_important_color));
                titleView.setSelectedColor(context.getResources().getColor(R.color.app_color));
                titleView.setTextSize(16f);
                titleView.setText(TITLES[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignored while a request is running, so the selected tab cannot drift
                        // away from the tab whose data is loading.
                        if (isQuery) {
                            return;
                        }
                        pager.setCurrentItem(index, true);
                    }
                });
                return titleView;
            }
        });

        // Adjust mode spreads the three titles evenly across the bar width.
        navigator.setAdjustMode(true);
        tabLayout.setNavigator(navigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabLayout, pager);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            // Clicks reach here only after hideLoading has attached this listener to the empty
            // icon; a tap reloads the current tab.
            case R.id.check_empty_icon:
                onRefresh(refreshLayout);
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // A swipe while a request is running goes back to the current tab, like a tab click.
        // It is posted so that the tab bar, told of the swipe after this listener, follows.
        if (isQuery) {
            if (i != currentPage) {
                pager.post(() -> pager.setCurrentItem(currentPage, true));
            }
            return;
        }
        if (i == currentPage) {
            return;
        }
        currentPage = i;
        // Cleared before the reload so the previous tab's coupons are not shown under the new tab.
        mList.clear();
        adapter.notifyDataSetChanged();
        onRefresh(refreshLayout);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * 显示规则详情
     *
     * @param receiveEntity
     */
    @Override
    public void onShowCouponDesc(CouponReceive receiveEntity) {
        // A null entry shows an error alert instead of the rules dialog.
        if (receiveEntity != null) {
            CouponUseTipDlg dlg = new CouponUseTipDlg(this, receiveEntity);
            dlg.show();
        } else {
            super.alert("数据异常", null);
        }
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh gesture during a running request is closed at once so the header stops
        // spinning; no second request is sent.
        if (isQuery) {
            refreshlayout.finishRefresh();
            return;
        }
        // Paging restarts from 1; the response arrives in onCouponReceiveSuccess, which replaces
        // the list.
        pageNum = 1;
        getCouponListData(currentPage);
        this.isQuery = true;
    }


    //上拉加载
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishLoadmore();
            return;
        }
        // pageNum is not reset, so the page after the last one received is requested and its
        // result is appended by onMoreCouponReceiveSuccess.
        getCouponListData(currentPage);
        this.isQuery = true;
    }

    @Override
    public void onReceiveSuccess(String msg) {

    }


    @Override
    public void onReceiveFailed(int errorCode, String message) {

    }

    //下拉加载数据
    @Override
    public void onCouponReceiveSuccess(List<CouponReceive> receiveList, int total) {
        // Clearing the flag first re-enables refresh, load-more and tab changes whatever the
        // outcome below.
        isQuery = false;
        refreshLayout.finishRefresh();
        String msg = null;
        if (receiveList != null) {
            mList.clear();
            mList.addAll(receiveList);
            if (mList.size() != 0) {
                hideLoading(false, false, null);
                // For example, total 25 with 10 loaded moves pageNum from 1 to 2 and keeps
                // load-more on; with total 10 and 10 loaded, load-more is switched off.
                if (total > mList.size()) {
                    pageNum += 1;
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    refreshLayout.setLoadmoreFinished(true);
                }
            } else {
                // An empty first page shows the empty box with the default message and lets the
                // icon retry.
                msg = getString(R.string.default_empty_msg);
                hideLoading(true, true, msg);
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            // A null list is treated as a load error, shown in the empty view with retry enabled.
            msg = "数据加载异常";
            hideLoading(true, true, msg);
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCouponReceiveFailed(int code, String message) {
        isQuery = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // The server message replaces the empty text and the icon becomes a retry button.
        hideLoading(true, true, message);
    }

    //隐藏菊花
    private void hideLoading(boolean isEmpty, boolean enableRetry, String emptyMsg) {
        // The spinner is hidden in every case; isEmpty shows or hides the empty box, and
        // enableRetry attaches or removes the retry click on the icon.
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }
        if (isEmpty) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        // A null or empty message keeps the text already shown, as on the success path that passes
        // null.
        if (!TextUtils.isEmpty(emptyMsg)) {
            emptyMsgVew.setText(emptyMsg);
        }
        if (enableRetry) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }

    }

    //显示菊花
    private void showLoading() {
        // Hides the empty box so that only the spinner is visible while a request runs.
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if (iv_load.getVisibility() != View.VISIBLE) {
            iv_load.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取优惠券列表
     */
    private void getCouponListData(int page) {
        if (couponPresenter != null) {
            // The tab index is offset by two to form the status argument, so tab 0 sends "2" and
            // tab 2 sends "4"; pageNum is read at call time, so callers set it first.
            couponPresenter.getCouponList(String.valueOf(page + 2), "", "", pageNum);
            showLoading();
        }
    }


    @Override
    public void onMoreCouponReceiveSuccess(List<CouponReceive> receiveList, int total) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        if (receiveList != null) {
            mList.addAll(receiveList);
            // total is compared with all items loaded so far: with total 25 and pages of 10,
            // pageNum goes to 2 then 3, and a third page of 5 reaches 25 and ends load-more.
            if (total > mList.size()) {
                pageNum += 1;
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            // A null page keeps the coupons already loaded, shows the error text and stops further
            // load-more.
            hideLoading(true, true, "数据加载异常");
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreCouponReceiveFailed(int code, String message) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        // A failed next page only shows a toast; mList and pageNum stay as they were, so the next
        // load-more asks for the same page again.
        ToastUtils.showToast(this, message);
    }
}
