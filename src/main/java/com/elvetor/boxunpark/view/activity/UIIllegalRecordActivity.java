/*
 * Shows a user's illegal-parking records in a three-tab list and opens a detail or payment screen
 * for a chosen record. Selecting a tab maps it to a status value in currentPage. onRefresh then
 * asks the presenter for page 1 of that status, and the IllegalRecordView callbacks fill mList,
 * which the adapter renders. Only one request runs at a time (isQuery). When a result comes back
 * for a tab that is no longer selected, it is thrown away and the current tab is queried again.
 * showLoading and hideLoading switch the list's empty view between a loading animation and a
 * message with a retry tap.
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
import com.elvetor.boxunpark.model.entity.IllegalParkRecord;
import com.elvetor.boxunpark.presenter.IllegalRecordPresenter;
import com.elvetor.boxunpark.presenter.view.IllegalRecordView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.BasePagerAdapter;
import com.elvetor.boxunpark.view.adapter.IllegalRecordListAdapter;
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

public class UIIllegalRecordActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, OnRefreshLoadmoreListener, IllegalRecordListAdapter.OnPayListener, IllegalRecordView {

    /**
     * The title count sets the number of pager pages and of navigator tabs.
     */
    public static final String[] TITLES = {"全部", "未支付", "已支付"};

    MagicIndicator tabLayout;
    ViewPager pager;
    RecyclerView rcl_detail;
    private IllegalRecordListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_title;
    /**
     * This is the status value sent to the presenter, not the tab index: tab 0 sends 0, tab 1
     * sends 1, tab 2 sends 3.
     */
    private int currentPage = 0;
    /**
     * The adapter shares this list, so the callbacks clear and refill it in place and then call
     * notifyDataSetChanged.
     */
    private List<IllegalParkRecord> mList = new ArrayList<>();
    private View emptyView, emptyBox, emptyIcon;
    private TextView emptyMsgVew;
    private String defaultEmptyMsg;
    private ImageView iv_load;
    /**
     * The page number sent with each request; onRefresh resets it to 1, and it grows by one
     * whenever totalData exceeds the records loaded so far.
     */
    private int pageNum = 1;
    /**
     * Set while a request is outstanding; onRefresh does nothing while it is set, and every
     * presenter callback clears it.
     */
    private boolean isQuery = false;
    /**
     * Status value of the outstanding request, compared with currentPage when its callback arrives.
     */
    private int queryPage = 0;
    private IllegalRecordPresenter illegalRecordPresenter;
    /**
     * The record last handed to the payment screen.
     */
    private IllegalParkRecord illegalParkRecord;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_park_illegal_record);
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first start, initUI has already issued a request, so this refresh is swallowed by the
        // isQuery guard while that request is outstanding; on later resumes, such as returning
        // from payment, it reloads the current tab.
        onRefresh(refreshLayout);
    }

    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("违停记录");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tabLayout = (MagicIndicator) findViewById(R.id.tab_bar);
        pager = (ViewPager) findViewById(R.id.view_pager);
        pager.addOnPageChangeListener(this);
        // The pager only drives tab switching; its page changes reach onPageSelected, which
        // reloads the single shared RecyclerView.
        BasePagerAdapter mPagerAdapter = new BasePagerAdapter(TITLES.length);
        pager.setAdapter(mPagerAdapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        rcl_detail = (RecyclerView) findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IllegalRecordListAdapter(this, mList);
        adapter.setListener(this);


        LayoutInflater inflater = LayoutInflater.from(this);
        // The view is inflated without a parent, so MATCH_PARENT params are set on it explicitly
        // to let it fill the list area when the adapter shows it.
        emptyView = inflater.inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);

        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);

        iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
        com.bumptech.glide.Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
        adapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(adapter);
        initTabBar();
        // The presenter must exist before onRefresh below; otherwise getParkRecord sends nothing,
        // yet isQuery is still set and every later refresh is ignored.
        illegalRecordPresenter = new IllegalRecordPresenter(this,this);
        onRefresh(refreshLayout);
    }

    private void initTabBar() {
        tabLayout.setBackgroundColor(Color.TRANSPARENT);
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
                        // Tapping a title scrolls the pager, and the resulting onPageSelected
                        // performs the reload.
                        pager.setCurrentItem(index, true);
                    }
                });
                return simplePagerTitleView;
            }
        });
        commonNavigator.setAdjustMode(true);
        tabLayout.setNavigator(commonNavigator);
        // Binds the indicator to the pager so the highlighted tab follows swipes as well as taps.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabLayout, pager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: position 2 gives currentPage 3, positions 0 and 1 pass through unchanged.
        currentPage = position;
        if (position == 2) {
            currentPage = 3;
        }

        // Clearing at once hides the old tab's rows; if a request is still running, the refresh
        // below is ignored and the stale callback re-queries instead.
        mList.clear();
        adapter.notifyDataSetChanged();
        onRefresh(refreshLayout);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_app_return) {
            finish();
        }else if(id == R.id.check_empty_icon){
           onRefresh(refreshLayout);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onItemInfoClicked(IllegalParkRecord illegalParkRecord) {
        if (illegalParkRecord != null) {
            // 跳到详情
            Intent intent = new Intent(UIIllegalRecordActivity.this, UIIllegalRecordInfoActivity.class);
            intent.putExtra(UIIllegalRecordInfoActivity.QUERY_ILLEGAL_RECORD, illegalParkRecord);
            super.openActivity(intent);
        } else {
            ToastUtils.showToast(this, "数据异常");
        }
    }

    /**
     * 支付
     *
     * @param illegalRecord
     */
    @Override
    public void onItemPayClicked(IllegalParkRecord illegalRecord) {
        if (illegalRecord != null) {
            illegalParkRecord = illegalRecord;
            Intent intent = new Intent();
            // Started without a result, so on return onResume reloads the list to pick up the new
            // payment state.
            intent.setClass(this.getActivity(), UIIllegalPaySubmit.class);
            intent.putExtra("query_illegal_record", illegalParkRecord);
            startActivity(intent);
        } else {
            ToastUtils.showToast(this, "数据异常...");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (isQuery) {
            refreshLayout.finishRefresh();
            return;
        }

        // queryPage records which status this request is for, so the callbacks can tell whether
        // the tab changed meanwhile.
        pageNum = 1;
        queryPage = currentPage;
        getParkRecord(currentPage);
        // The flag is set after the call, so a callback delivered synchronously inside
        // getParkRecord would have its reset overwritten.
        isQuery = true;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
    }

    /**
     * 获取停车记录
     *
     * @param index
     */
    private void getParkRecord(int index) {
        if(illegalRecordPresenter != null) {
            illegalRecordPresenter.getIllegalRecord(index,pageNum);
            // Hides any empty message and shows the loading image until a callback calls
            // hideLoading.
            showLoading();
        }
    }

    private void showLoading() {
        if (emptyBox.getVisibility() == View.VISIBLE)
            emptyBox.setVisibility(View.INVISIBLE);
        if (iv_load.getVisibility() != View.VISIBLE)
            iv_load.setVisibility(View.VISIBLE);
    }

    /**
     * toEmptyBox chooses whether the message box is shown, buttonEnable attaches or removes the
     * retry listener, and a null or empty errMsg keeps the text already shown.
     */
    private void hideLoading(boolean toEmptyBox, boolean buttonEnable, String errMsg) {
        if (iv_load.getVisibility() == View.VISIBLE)
            iv_load.setVisibility(View.INVISIBLE);
        if (toEmptyBox) {
            if (emptyBox.getVisibility() != View.VISIBLE)
                emptyBox.setVisibility(View.VISIBLE);
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE)
                emptyBox.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(errMsg))
            emptyMsgVew.setText(errMsg);

        if (buttonEnable)
            emptyIcon.setOnClickListener(this);
        else
            emptyIcon.setOnClickListener(null);
    }

    @Override
    public void onSuccess(List<IllegalParkRecord> mResult, int totalData) {
        isQuery = false;
        // Example: a request for status 0 is running and the user picks tab 2; the refresh from
        // onPageSelected was swallowed, so here 0 differs from 3 and a request for status 3 is
        // issued.
        if (queryPage != currentPage) {
            onRefresh(refreshLayout);
            return;
        }
        refreshLayout.finishRefresh();
        // A null result is treated as a load error, an empty list as "no records"; both show the
        // box with retry enabled.
        if (mResult != null) {
            mList.clear();
            mList.addAll(mResult);
            if (mList.size() != 0) {
                hideLoading(false, false, null);
                // Example: totalData 25 with 10 records loaded moves pageNum to 2 and leaves
                // load-more open; totalData 10 closes it.
                if (totalData > mList.size()) {
                    pageNum++;
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    refreshLayout.setLoadmoreFinished(true);
                }
            } else {
                String errMsg = getString(R.string.default_empty_msg);
                hideLoading(true, true, errMsg);
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            String errMsg = "数据加载异常";
            hideLoading(true, true, errMsg);
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(int errcode, String errMsg) {
        isQuery = false;
        if (queryPage != currentPage) {
            onRefresh(refreshLayout);
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        hideLoading(true, true, errMsg);
    }

    @Override
    public void onMoreSuccess(List<IllegalParkRecord> mResult, int totalData) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        if (mResult != null) {
            mList.addAll(mResult);
            // Example: totalData 25 with 20 records now held makes pageNum advance and keeps
            // load-more open.
            if (totalData > mList.size()) {
                pageNum++;
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            String errMsg = "数据加载异常";
            hideLoading(true, true, errMsg);
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreFail(int errcode, String errMsg) {
        // The records already shown are kept; only a toast reports the error.
        isQuery = false;
        refreshLayout.finishLoadmore();
        ToastUtils.showToast(this, errMsg);
    }

}
