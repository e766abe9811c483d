/*
 * Shows a paged list of point detail records under three tabs, all of which share one
 * RecyclerView, one adapter and the backing list mList. Selecting a tab clears the list and calls
 * onRefresh, which resets pageNum to 1 and asks PointDetailPresenter for that tab's first page,
 * while onLoadmore asks for the current pageNum without resetting it. Responses come back through
 * the four PointDetailView callbacks, which update mList, pageNum and the refresh layout's
 * load-more state. The isQuery flag lets only one request be outstanding at a time. isStale and
 * dropStaleResult discard a response that arrives after the user changed tabs, then reload the
 * selected tab.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.PointDetail;
import com.elvetor.boxunpark.presenter.PointDetailPresenter;
import com.elvetor.boxunpark.presenter.view.PointDetailView;
import com.elvetor.boxunpark.view.adapter.BasePagerAdapter;
import com.elvetor.boxunpark.view.adapter.PointListAdapter;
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

// Point detail list, one tab per record type
public class UIPointDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, OnRefreshLoadmoreListener, PointDetailView {
    /**
     * Tab labels; their count sets both the pager's page count and the navigator's title count,
     * and a tab's index is sent unchanged as the first argument of onPointDetailList.
     */
    public static final String[] TITLES = {"\u5168\u90e8", "\u6536\u5165", "\u652f\u51fa"};

    private MagicIndicator tabLayout;
    private ViewPager pager;

    private TextView tv_title;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rcl_detail;
    private PointListAdapter adapter;

    private String defaultEmptyMsg;
    /**
     * Inflated once in initUI and handed to the adapter; emptyBox, emptyIcon, emptyMsgVew and
     * iv_load are views inside it that showLoading and hideLoading switch between the loading and
     * empty states.
     */
    private View emptyView;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private View emptyBox;
    private ImageView iv_load;
    private PointDetailPresenter pointDetailPresenter;
    /**
     * Index of the selected tab, from 0 to TITLES.length - 1; every request, refresh or load more,
     * is made for this tab.
     */
    private int currentPage = 0;
    /**
     * Next page to request: onRefresh resets it to 1 and a successful response advances it only
     * when more records remain, e.g. total 25 with 10 rows loaded moves it from 1 to 2.
     */
    private int pageNum = 1;
    /**
     * True from sending a request until dropStaleResult clears it, and every response callback
     * calls that first; while it is set, onRefresh and onLoadmore only stop the layout's animation
     * and send nothing.
     */
    private boolean isQuery = false;
    /**
     * True when the tab changed while a request was outstanding. Its result is dropped and the
     * selected tab is reloaded.
     */
    private boolean isStale = false;

    /**
     * The adapter was built on this same list, so it is changed in place and each change is
     * followed by notifyDataSetChanged; reassigning it would detach it from the adapter.
     */
    private List<PointDetail> mList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // emptyIcon only has this listener while hideLoading has made it clickable, so the retry
        // case fires only from the empty or error state.
        int vid = v.getId();
        switch (vid) {
            case R.id.iv_app_return:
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
        setContentView(R.layout.activity_ui_point_detail);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("\u5bbe\u70b9\u660e\u7ec6");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tabLayout = (MagicIndicator) findViewById(R.id.tab_bar);
        pager = (ViewPager) findViewById(R.id.view_pager);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        rcl_detail = (RecyclerView) findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PointListAdapter(this, mList);

        // Inflated without a parent, so it gets no layout params from one; the match-parent params
        // set below make it fill the list area.
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
        // The loading animation is loaded into iv_load once here; after that showLoading and
        // hideLoading only toggle its visibility.
        com.bumptech.glide.Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);

        adapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(adapter);

        // Page changes, including those started by tapping a tab title, reach onPageSelected,
        // which reloads the list for the new tab.
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new BasePagerAdapter(TITLES.length));

        initTabBar();
        // initialize data
        pointDetailPresenter = new PointDetailPresenter(this, this);
        // Loads the first page of tab 0; the presenter was created just before, since
        // getPointDetailData sends nothing while it is null, and every view is bound by now, which
        // showLoading needs.
        onRefresh(refreshLayout);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Rows of the old tab are cleared at once. If a request is still outstanding, isStale
        // marks its result for dropping and onRefresh only ends the refresh animation, so the new
        // tab is loaded once that result arrives.
        currentPage = position;
        mList.clear();
        adapter.notifyDataSetChanged();
        isStale = isQuery;
        onRefresh(refreshLayout);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh during an outstanding request sends nothing; that request's response
        // is handled when it arrives.
        if (isQuery) {
            refreshLayout.finishRefresh();
            return;
        }
        // A refresh always restarts from the first page, and its success callback replaces mList
        // rather than appending to it.
        pageNum = 1;
        // start requesting data
        getPointDetailData(currentPage);
        isQuery = true;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Load more does not reset pageNum, so it asks for the page the last successful response
        // advanced it to, or the same page again after a failed load.
        if (isQuery) {
            refreshlayout.finishLoadmore();
            return;
        } else {
            getPointDetailData(currentPage);
        }
        isQuery = true;
    }


    /**
     * Builds a title strip of TITLES.length tabs with a line indicator; tapping a title moves the
     * pager with animation, which fires onPageSelected and reloads the list.
     */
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
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineWidth(30);
                indicator.setRoundRadius(1.5f);
                indicator.setColors(context.getResources().getColor(R.color.app_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.font_important_color));
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.app_color));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(TITLES[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index, true);
                    }
                });
                return simplePagerTitleView;
            }
        });
        commonNavigator.setAdjustMode(true);
        tabLayout.setNavigator(commonNavigator);
        // Keeps the indicator's selected title and line position in step with the pager's
        // scrolling and selection.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabLayout, pager);


    }


    /**
     * Called each time a request is sent: hides the empty message box and shows the loading
     * animation.
     */
    private void showLoading() {
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if (iv_load.getVisibility() != View.VISIBLE) {
            iv_load.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the loading state: hides the animation, then shows or hides the empty box. It replaces
     * the message only when errorMsg is non-empty, so null keeps the previous text, and it
     * attaches or removes the retry click listener.
     */
    private void hideLoading(boolean isShowEmpty, boolean isClickable, String errorMsg) {
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }
        if (isShowEmpty) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            emptyMsgVew.setText(errorMsg);
        }
        if (isClickable) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }

    /**
     * Clears isQuery first so that a new request can be sent. If the tab changed while this
     * request was out, it ends both the refresh and the load-more animation, since the stale
     * response may belong to either, and reloads the selected tab from page 1; true tells the
     * caller to ignore the response.
     */
    private boolean dropStaleResult() {
        isQuery = false;
        if (!isStale) {
            return false;
        }
        isStale = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        onRefresh(refreshLayout);
        return true;
    }

    /**
     * Sends the tab index as a string together with pageNum, then shows the loading state; nothing
     * is sent while the presenter is still null.
     */
    private void getPointDetailData(int pos) {
        if (pointDetailPresenter != null) {
            pointDetailPresenter.onPointDetailList(String.valueOf(pos), pageNum);
            showLoading();
        }
    }

    @Override
    public void onPointDetailListSuccess(List<PointDetail> infos, int total) {
        if (dropStaleResult()) return;
        refreshLayout.finishRefresh();
        if (infos != null) {
            mList.clear();
            mList.addAll(infos);
            if (mList.size() == 0) {
                hideLoading(true, true, getString(R.string.default_empty_msg));
                refreshLayout.setLoadmoreFinished(true);
            } else {
                hideLoading(false, false, null);
                if (total > mList.size()) {
                    pageNum++;
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    refreshLayout.setLoadmoreFinished(true);
                }
            }
        } else {
            // A null list is treated as a load failure: the error text is shown in the empty box
            // with retry enabled, and load more is turned off.
            hideLoading(true, true, "\u6570\u636e\u52a0\u8f7d\u5f02\u5e38");
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPointDetailListFail(int errcode, String errormessage) {
        if (dropStaleResult()) return;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        hideLoading(true, true, errormessage);
    }

    @Override
    public void onPointDetailListMoreSuccess(List<PointDetail> infos, int total) {
        if (dropStaleResult()) return;
        refreshLayout.finishLoadmore();
        if (infos != null) {
            mList.addAll(infos);
            if (total > mList.size()) {
                pageNum++;
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            // Rows already loaded stay in mList while the error text is shown in the empty box.
            hideLoading(true, true, "\u6570\u636e\u52a0\u8f7d\u5f02\u5e38");
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPointDetailListMoreFail(int errcode, String errormessage) {
        if (dropStaleResult()) return;
        refreshLayout.finishLoadmore();
        alert(errormessage, null);
    }
}
