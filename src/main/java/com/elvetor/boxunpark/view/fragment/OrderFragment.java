/*
 * Shows the user's parking records as a paged, pull-to-refresh list split into four status tabs,
 * and opens the detail or payment screen from list items. Selecting a tab sets currentPage, clears
 * the list and calls onRefresh, which resets pageNum to 1 and asks ParkRecordPresenter for that
 * tab's status. onSuccess replaces the list, onMoreSuccess appends to it, and both advance pageNum
 * while the server total exceeds the loaded count. The isQuery flag allows one query at a time,
 * and queryStatus records which tab a query was for, so a late reply for a tab no longer shown
 * triggers a reload instead. A pay tap disables the item and asks OrderSystemPresenter whether the
 * order may be paid; a RESULT_OK return from either opened screen, showing the fragment again, or
 * a bus event switching tabs leads back to a refresh.
 */
package com.elvetor.boxunpark.view.fragment;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.model.entity.BaseEntity;
import com.elvetor.boxunpark.model.entity.OrderResultVo;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.event.OnSwitchOrderUnPay;
import com.elvetor.boxunpark.presenter.BankPayResultPresenter;
import com.elvetor.boxunpark.presenter.OrderSystemPresenter;
import com.elvetor.boxunpark.presenter.ParkRecordPresenter;
import com.elvetor.boxunpark.presenter.view.BankPayResultView;
import com.elvetor.boxunpark.presenter.view.OrderSystemView;
import com.elvetor.boxunpark.presenter.view.ParkRecordView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.activity.UIOrderPaySubmit;
import com.elvetor.boxunpark.view.activity.UIParkRecordInfoActivity;
import com.elvetor.boxunpark.view.adapter.BasePagerAdapter;
import com.elvetor.boxunpark.view.adapter.OrderParkRecordListAdapter;
import com.elvetor.boxunpark.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class OrderFragment extends BaseFragment implements View.OnClickListener, ParkRecordView,
        OnRefreshLoadmoreListener, OrderParkRecordListAdapter.OnPayListener, ViewPager.OnPageChangeListener
        , OrderSystemView, BankPayResultView {
    /**
     * The tab index doubles as the status code sent with each query, because getParkRecord is
     * always called with currentPage, so the order of these titles fixes which status each tab
     * requests.
     */
    public static final String[] TITLES = {"全部", "待支付", "停车中", "已完成"};
    /**
     * Request codes told apart in onActivityResult; a RESULT_OK return for either one refreshes
     * the list.
     */
    public static final int REQUEST_PAY = 18;
    public static final int RECORD_INFO_CODE = 19;

    private MagicIndicator tabLayout;
    private ViewPager pager;
    private RecyclerView rcl_detail;
    private ParkRecordPresenter parkRecordPresenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Index of the selected tab and also the status value passed to the presenter.
     */
    private int currentPage = 0;
    /**
     * Handed to the adapter at construction and afterwards only changed in place with clear and
     * addAll, each change followed by notifyDataSetChanged.
     */
    private List<ParkRecord> mList = new ArrayList<>();
    /**
     * Next page to request: reset to 1 by onRefresh, and incremented after a successful load only
     * while totalNum is larger than the number of records held.
     */
    private int pageNum = 1;
    private OrderParkRecordListAdapter adapter;
    private View emptyView;
    private TextView emptyMsgVew;
    private View emptyBox;
    private View emptyIcon;
    private ImageView iv_load;
    private String defaultEmptyMsg;
    //正在查询
    private boolean isQuery = false;
    private OrderSystemPresenter orderSystemPresenter;
    private BankPayResultPresenter bankPayResultPresenter;
    /**
     * Record whose pay button was tapped last; kept so the pay screen can be opened with it when
     * the order-status reply arrives later.
     */
    private ParkRecord mParkRecord;
    //当前查询对应的状态
    private int queryStatus = 0;

    /**
     * If the finished query was for another tab than the current one, reloads the current tab.
     */
    private boolean reloadIfStale() {
        // Callers clear isQuery before calling this, otherwise onRefresh would return at once.
        // Example: a query for tab 0 is running, the user swipes to tab 2, and onRefresh is
        // skipped because isQuery is true; the tab 0 reply then finds queryStatus 0 and
        // currentPage 2, closes both indicators and loads tab 2 instead of showing tab 0 data.
        if (queryStatus == currentPage) return false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        onRefresh(refreshLayout);
        return true;
    }

    /**
     * Re-enables every record, undoing the setEnable(false) that onItemPayClicked applies to block
     * repeat taps while the order-status query runs.
     */
    private List<ParkRecord> dealData() {
        for (ParkRecord parkRecord : mList) {
            parkRecord.setEnable(true);
        }
        return mList;
    }

    /**
     * 获取停车记录列表
     *
     * @param status
     */
    private void getParkRecord(int status) {
        // Nothing is requested while the presenter is null. queryStatus is set before the request
        // so every reply can be checked against the tab that is current by then.
        if (parkRecordPresenter != null) {
            queryStatus = status;
            parkRecordPresenter.getParkRecord(status, pageNum);
            showLoading();
        }
    }

    /**
     * Reverses showLoading: isShow shows the empty/error box, isClick makes a tap on its icon
     * retry through onClick, and a null or empty msg keeps whatever text the box already shows.
     */
    private void hideLoading(boolean isShow, boolean isClick, String msg) {
        if (iv_load.getVisibility() == View.VISIBLE)
            iv_load.setVisibility(View.INVISIBLE);
        if (isShow) {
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
        if (isClick) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }

    private void initEmptyView() {
        // Builds the view the adapter shows in place of rows: a message box with a retry icon and
        // a loading image, switched between by showLoading and hideLoading.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        //null:作用找到xml的根容器, 由于用adapter魔板绑定数据所以这里使用recycler的容器
        emptyView = layoutInflater.inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = ((TextView) emptyView.findViewById(R.id.check_empty_msg));
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // Because the view is inflated without a parent, no layout params come from the XML; they
        // are set here so it fills the RecyclerView.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        iv_load = ((ImageView) emptyView.findViewById(R.id.iv_load));
        // Glide loads the loading image into iv_load, which showLoading makes visible while a
        // query runs.
        Glide.with(getActivity())
                .load(R.mipmap.page_load)
                .into(iv_load);
    }

    /**
     * 初始化标签栏
     */
    private void initTabBar() {
        // Builds one title per entry of TITLES with a line indicator under the selected one, and
        // binds the indicator to the pager so scrolling and selection stay in step.
        tabLayout.setBackgroundColor(Color.WHITE);

        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES == null ? 0 : TITLES.length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineWidth(30);//线条的宽
                indicator.setRoundRadius(1.5f);//圆角大小
                indicator.setColors(context.getResources().getColor(R.color.app_color));//设置标签下的坐标为主色
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setNormalColor(context.getResources().getColor(R.color.font_important_color));//未选中文字颜色
                titleView.setSelectedColor(context.getResources().getColor(R.color.app_color));//选中字体颜色
                titleView.setTextSize(16);
                titleView.setText(TITLES[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Title taps are ignored while a query runs; a swipe on the pager can
                        // still change the tab, which reloadIfStale handles when the reply
                        // arrives.
                        if (isQuery) return;
                        pager.setCurrentItem(index, true);//让viewpager和导航栏关联
                    }
                });
                return titleView;
            }
        });

        navigator.setAdjustMode(true);
        tabLayout.setNavigator(navigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabLayout, pager);
    }

    private void initUI(View v) {
        // The presenters are created first and the empty view is inflated before it is given to
        // the adapter; the pager gets its listener and adapter before initTabBar binds the
        // indicator to it.
        parkRecordPresenter = new ParkRecordPresenter(getActivity(), this);
        orderSystemPresenter = new OrderSystemPresenter(getActivity(), this);
        bankPayResultPresenter = new BankPayResultPresenter(getActivity(), this);
        tabLayout = (MagicIndicator) v.findViewById(R.id.tab_bar);
        pager = (ViewPager) v.findViewById(R.id.view_pager);
        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        rcl_detail = (RecyclerView) v.findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(getActivity()));//线性，横向或纵向
        adapter = new OrderParkRecordListAdapter(getActivity(), mList);
        adapter.setListener(this);
        initEmptyView();
        adapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new BasePagerAdapter(TITLES.length));
        initTabBar();
        // Initial load of tab 0, since currentPage starts at 0.
        onRefresh(refreshLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        // Registration is paired with the unregister in onDestroy, so onSwitchOrderUnPay can
        // receive events while the fragment exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        return view;
    }

    public static OrderFragment newInstance(String param) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString("", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Hides the empty/error box and shows the loading image; called by getParkRecord for every
     * request.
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
    public void onFail(int statusCode, String msg) {
        isQuery = false;
        if (reloadIfStale()) return;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        hideLoading(true, true, msg);
    }

    @Override
    public void onSuccess(List<ParkRecord> list, int totalNum) {
        isQuery = false;
        if (reloadIfStale()) return;
        refreshLayout.finishRefresh();
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            if (mList.size() != 0) {
                hideLoading(false, false, null);
                if (totalNum > mList.size()) {
                    pageNum++;
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    refreshLayout.setLoadmoreFinished(true);
                }
            } else {
                // An empty page shows the default message with tap-to-retry and closes load-more.
                hideLoading(true, true, getString(R.string.default_empty_msg));
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            // A null list is treated as a load error, not as an empty result.
            hideLoading(true, true, "数据加载异常");
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the retry icon of the empty view is registered with this listener, and only while
        // hideLoading was called with isClick true.
        switch (v.getId()) {
            case R.id.check_empty_icon:
                this.onRefresh(refreshLayout);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // While a query runs, only the pull indicator is closed, so a second request never
        // overlaps the first.
        if (isQuery) {
            refreshLayout.finishRefresh();
            return;
        }
        pageNum = 1;
        getParkRecord(currentPage);
        isQuery = true;
    }

    /**
     * 加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (isQuery) {
            refreshLayout.finishLoadmore();
            return;
        }
        getParkRecord(currentPage);
        isQuery = true;
    }

    @Override
    public void onMoreSuccess(List<ParkRecord> list, int totalNum) {
        isQuery = false;
        if (reloadIfStale()) return;
        refreshLayout.finishLoadmore();
        if (list != null) {
            mList.addAll(list);
            if (totalNum > mList.size()) {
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
    public void onMoreFail(int statusCode, String msg) {
        isQuery = false;
        if (reloadIfStale()) return;
        refreshLayout.finishLoadmore();
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.currentPage = position;
        mList.clear();
        adapter.notifyDataSetChanged();
        onRefresh(refreshLayout);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 详情
     *
     * @param parkRecord
     */
    @Override
    public void onItemInfoClicked(ParkRecord parkRecord) {
        if (parkRecord != null) {
            Intent intent = new Intent(getActivity(), UIParkRecordInfoActivity.class);
            intent.putExtra(UIParkRecordInfoActivity.QUERY_RECORD, parkRecord);
            startActivityForResult(intent, RECORD_INFO_CODE);
        } else {
            ToastUtils.showToast(getActivity(), "数据异常");
        }
    }

    @Override
    public void onItemPayClicked(ParkRecord parkRecord) {
        if (parkRecord != null) {
            mParkRecord = parkRecord;
            // 未出场，查询详情
            if (!TextUtils.isEmpty(mParkRecord.getIsOutSite()) && mParkRecord.getIsOutSite().equals("0")) {
                Intent intent = new Intent(getActivity(), UIParkRecordInfoActivity.class);
                intent.putExtra(UIParkRecordInfoActivity.QUERY_RECORD, mParkRecord);
                startActivityForResult(intent, RECORD_INFO_CODE);
            } else {
                // 支付判断
                mParkRecord.setEnable(false);
                adapter.notifyDataSetChanged();
                //查询是否允许支付
                orderSystemPresenter.onQueryOrderStatus(mParkRecord.getRecodeId());
            }
        } else {
            ToastUtils.showToast(getActivity(), "数据异常...");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY ? resultCode == Activity.RESULT_OK : requestCode == RECORD_INFO_CODE && resultCode == Activity.RESULT_OK) {
            onRefresh(refreshLayout);
        }
    }

    /**
     * 不允许订单支付
     *
     * @param code
     * @param msg
     */
    @Override
    public void onQueryOrderStatusFail(int code, String msg) {
        dealData();
        adapter.notifyDataSetChanged();
        alert(msg, null);
    }

    /**
     * 允许订单支付
     *
     * @param orderResultVo
     */
    @Override
    public void onQueryOrderStatusSuccess(final OrderResultVo orderResultVo) {
        if (orderResultVo != null) {
            if (!TextUtils.isEmpty(orderResultVo.getOrderStatus()) && orderResultVo.getOrderStatus().equals("1")) {
                dealData();
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.setClass(getActivity(), UIOrderPaySubmit.class);
                intent.putExtra("query_record", mParkRecord);
                intent.putExtra("query_order", orderResultVo);
                startActivityForResult(intent, REQUEST_PAY);
            } else if (!TextUtils.isEmpty(orderResultVo.getOrderStatus()) && orderResultVo.getOrderStatus().equals("2")) {
                alert("该订单正在处理，请稍后重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //查询订单支付结果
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
            dealData();
            adapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.setClass(getActivity(), UIOrderPaySubmit.class);
            intent.putExtra("query_record", mParkRecord);
            startActivityForResult(intent, REQUEST_PAY);
        }
    }

    @Override
    public void onQueryPayResultSuccess(String success) {

    }

    @Override
    public void onQueryPayResultSuccess(BaseEntity baseEntity) {
        onRefresh(refreshLayout);
    }

    @Override
    public void onQueryPayResultFail(int code, String msg) {
        dealData();
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchOrderUnPay(OnSwitchOrderUnPay event) {
        if (!TextUtils.isEmpty(event.getType()) && event.getType().equals("1")) {
            pager.setCurrentItem(1);
        } else if (!TextUtils.isEmpty(event.getType()) && event.getType().equals("0")) {
            pager.setCurrentItem(0);
        }
    }
}
