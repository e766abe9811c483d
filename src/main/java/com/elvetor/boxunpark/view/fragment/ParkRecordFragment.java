/*
 * Shows the user's parking records in a RecyclerView, filtered by a four-tab bar bound to a
 * ViewPager, with pull-to-refresh and paged load-more fetched through ParkRecordPresenter. The
 * flags isQuery and reloadPending are shared by every list callback: only one list request runs at
 * a time, and a tab switch made during a request is put off until its reply arrives, whose data is
 * then dropped. Tapping pay either opens the record details or asks OrderSystemPresenter for the
 * order status, and the reply decides between the pay screen, an alert that queries
 * BankPayResultPresenter, or an alert that refreshes. Coming back with RESULT_OK from either child
 * activity reloads page one.
 */
package com.elvetor.boxunpark.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Acts as the view callback for three presenters, as the list adapter's item listener, as the
 * refresh layout's listener and as the pager's page listener.
 */
public class ParkRecordFragment extends BaseFragment implements View.OnClickListener, ParkRecordView, OnRefreshLoadmoreListener, OrderParkRecordListAdapter.OnPayListener, ViewPager.OnPageChangeListener, OrderSystemView, BankPayResultView {

    /**
     * The index of each title is also the record type sent to the presenter (through currentPage),
     * and the array length sets both the tab count and the pager page count.
     */
    public static final String[] TITLES = new String[]{"全部","待支付","停车中","已支付"};
    /**
     * Request code for UIOrderPaySubmit; a RESULT_OK reply reloads the list.
     */
    public static final int REQUEST_PAY = 18;
    /**
     * Request code for UIParkRecordInfoActivity; a RESULT_OK reply reloads the list.
     */
    public static final int RECORD_INFO_CODE = 19;

    /**
     * Index of the selected tab, passed unchanged as the type argument of every list request.
     */
    private int currentPage = 0;
    /**
     * Handed to the adapter at construction; every change below is followed by
     * notifyDataSetChanged so the adapter redraws.
     */
    private List<ParkRecord> mList = new ArrayList<>();
    private OrderParkRecordListAdapter adapter;
    private ParkRecordPresenter parkRecordPresenter;
    private OrderSystemPresenter orderSystemPresenter;
    private BankPayResultPresenter bankPayResultPresenter;
    /**
     * Record whose pay button was tapped last, kept so the asynchronous order-status reply can
     * attach it to the pay screen intent.
     */
    private ParkRecord mParkRecord;

    private MagicIndicator tabLayout;
    private ViewPager pager;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rcl_detail;
    private String defaultEmptyMsg;
    private View emptyView;
    private View emptyBox;
    private View emptyIcon;
    private ImageView iv_load;
    private TextView emptyMsgVew;

    /**
     * Next page to request: reset to 1 on refresh and incremented after a reply while total is
     * still greater than the loaded count, e.g. total 25 with 10 rows loaded moves it from 1 to 2.
     */
    private int pageNum = 1;
    /**
     * True from issuing a list request until one of onSuccess, onFail, onMoreSuccess or onMoreFail
     * runs; blocks overlapping refresh and load-more.
     */
    private boolean isQuery = false;
    /**
     * Set when the tab changes while a request is running, so the stale reply is discarded and the
     * new tab is loaded.
     */
    private boolean reloadPending = false;

    public ParkRecordFragment() {
        // Required empty public constructor
    }

    /**
     * The given string is stored in the arguments bundle; this class never reads it back.
     */
    public static ParkRecordFragment newInstance(String param1) {
        ParkRecordFragment fragment = new ParkRecordFragment();
        Bundle args = new Bundle();
        args.putString("", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way; a cancelled or failed return leaves the
        // list as it is.
        switch (requestCode){
            case REQUEST_PAY:
                if(resultCode != Activity.RESULT_OK)return;
                onRefresh(refreshLayout);
                break;
            case  RECORD_INFO_CODE:
                if(resultCode != Activity.RESULT_OK)return;
                onRefresh(refreshLayout);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the empty-state icon is handled, and hideLoading attaches this listener only when
        // its callBack flag is true, so it serves as a retry.
        switch (view.getId()){
            case R.id.check_empty_icon:
                onRefresh(refreshLayout);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_park_record, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFail(int code, String msg) {
        // The flag is cleared before reloadIfPending so the onRefresh call inside it is not
        // rejected as a duplicate request.
        isQuery = false;
        if (reloadIfPending()) return;
        // Both spinners are stopped because a failure can end either a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        hideLoading(true,true,msg);
    }

    @Override public void onItemInfoClicked(ParkRecord entity) {
        // Opens the detail screen with a result code so a change made there triggers a reload on
        // return.
        if (entity != null) {
            Intent intent = new Intent(getActivity(), UIParkRecordInfoActivity.class);
            intent.putExtra(UIParkRecordInfoActivity.QUERY_RECORD, entity);
            startActivityForResult(intent, RECORD_INFO_CODE);
        } else {
            ToastUtils.showToast(getActivity(), "数据异常");
        }
    }

    @Override
    public void onItemPayClicked(ParkRecord record) {
        if(record !=null){
            mParkRecord = record;
            // Only an IsOutSite value of exactly "0" opens the details; any other value, including
            // null or empty, asks for the order status first.
            if(!TextUtils.isEmpty(record.getIsOutSite()) && record.getIsOutSite().equals("0")){
                Intent intent = new Intent(getActivity(), UIParkRecordInfoActivity.class);
                intent.putExtra(UIParkRecordInfoActivity.QUERY_RECORD, mParkRecord);
                startActivityForResult(intent, RECORD_INFO_CODE);
            }else {
                orderSystemPresenter.onQueryOrderStatus(mParkRecord.getRecodeId());
            }
        }else{
            ToastUtils.showToast(getActivity(), "数据异常...");
        }
    }

    @Override public void onLoadmore(RefreshLayout refreshlayout) {
        // A running request, including a refresh, makes this call only stop the load-more spinner
        // without fetching.
        if (isQuery) {
            refreshlayout.finishLoadmore();
            return;
        }
        // Uses the pageNum left by the previous successful reply, so pages are fetched in order.
        getParkRecord(currentPage);
        isQuery = true;
    }

    @Override
    public void onMoreFail(int code, String msg) {
        isQuery = false;
        if (reloadIfPending()) return;
        refreshLayout.finishLoadmore();
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override public void onMoreSuccess(List<ParkRecord> entities, int total) {
        isQuery = false;
        // A pending tab switch wins: the returned page belongs to the old tab and is not appended.
        if (reloadIfPending()) return;
        refreshLayout.finishLoadmore();
        if (entities != null) {
            // Rows are appended to the current list, not replaced; with total 25 and 20 rows
            // already loaded, 5 more give 25, which is not below total, so load-more is marked
            // finished.
            mList.addAll(entities);
            if (total > mList.size()) {
                pageNum++;
                refreshLayout.setLoadmoreFinished(false);
            }else{
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            // A null page shows the error message in the empty view with retry enabled and stops
            // further load-more.
            hideLoading(true, true, "数据加载异常");
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override public void onPageScrollStateChanged(int arg0) {
    }

    @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // The old tab's rows are cleared at once so they are never shown under the new title.
        mList.clear();
        adapter.notifyDataSetChanged();
        // While a request is running, the reload is deferred to reloadIfPending in the reply
        // callback.
        if (isQuery) {
            reloadPending = true;
            return;
        }
        onRefresh(refreshLayout);
    }

    @Override
    public void onQueryOrderStatusFail(int code, String msg) {
        // Shows the failure message with no click action.
        alert(msg,null);
    }

    @Override
    public void onQueryOrderStatusSuccess(final OrderResultVo orderResultVo) {
        // A null reply still opens the pay screen, with the record only and no order extra.
        if (orderResultVo != null) {
            // Status "1" passes both the record and the order result to the pay screen.
            if (!TextUtils.isEmpty(orderResultVo.getOrderStatus()) && orderResultVo.getOrderStatus().equals("1")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), UIOrderPaySubmit.class);
                intent.putExtra("query_record", mParkRecord);
                intent.putExtra("query_order", orderResultVo);
                startActivityForResult(intent, REQUEST_PAY);
            } else if(!TextUtils.isEmpty(orderResultVo.getOrderStatus()) && orderResultVo.getOrderStatus().equals("2")){
                alert("该订单正在处理，请稍后重试",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bankPayResultPresenter.onParkQueryPayResult(orderResultVo.getOrderNo());
                    }
                });
            }else if(!TextUtils.isEmpty(orderResultVo.getOrderStatus()) && orderResultVo.getOrderStatus().equals("3")){
                alert("该订单已支付",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh(refreshLayout);
                    }
                });
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), UIOrderPaySubmit.class);
            intent.putExtra("query_record", mParkRecord);
            startActivityForResult(intent, REQUEST_PAY);
        }

    }

    @Override
    public void onQueryPayResultFail(int code, String msg) {

    }

    @Override
    public void onQueryPayResultSuccess(BaseEntity data) {
        // Reloads from page one so the record's new state is shown.
        onRefresh(refreshLayout);
    }

    @Override
    public void onQueryPayResultSuccess(String uri) {

    }

    @Override public void onRefresh(RefreshLayout refreshlayout) {
        // A running request makes this call only stop the refresh spinner; the request in flight
        // keeps its own pageNum.
        if (isQuery) {
            refreshlayout.finishRefresh();
            return;
        }
        // Refresh always restarts from page one; onSuccess then replaces the list instead of
        // appending.
        pageNum = 1;
        getParkRecord(currentPage);
        isQuery = true;
    }

    @Override
    public void onSuccess(List<ParkRecord> entities, int total) {
        isQuery = false;
        // Drops the reply when the tab changed during the request, loading the new tab instead.
        if (reloadIfPending()) return;
        refreshLayout.finishRefresh();
        if (entities != null) {
            mList.clear();
            mList.addAll(entities);
            // An empty result shows the default empty message with retry enabled and disables
            // load-more.
            if (mList.size() == 0) {
                hideLoading(true, true, getString(R.string.default_empty_msg));
                refreshLayout.setLoadmoreFinished(true);
            } else {
                // Non-empty data hides the empty box and removes the retry click.
                hideLoading(false, false, null);
                if (total > mList.size()) {
                    pageNum++;
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    refreshLayout.setLoadmoreFinished(true);
                }
            }
        } else {
            // A null list is treated as an error: message shown, retry enabled, load-more stopped.
            hideLoading(true, true, "数据加载异常");
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    /**
     * Drops the reply of a request made for a previous tab and loads the current tab instead.
     */
    private boolean reloadIfPending() {
        // Returns true when it took over; callers then return at once and do not touch the list or
        // the spinners.
        if (!reloadPending) return false;
        reloadPending = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        onRefresh(refreshLayout);
        return true;
    }

    private void getParkRecord(int type) {
        // The presenter exists only after initUI, so an earlier call sends nothing and shows no
        // loader.
        if (parkRecordPresenter != null) {
            parkRecordPresenter.getParkRecord(type,pageNum);
            showLoading();
        }
    }

    private void hideLoading(boolean isEmpty, boolean callBack, String msg) {
        // isEmpty toggles the empty box, callBack toggles the retry click on the icon, and msg
        // replaces the text only when non-empty, so a null msg keeps the previous text.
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

        if (!TextUtils.isEmpty(msg)){
            emptyMsgVew.setText(msg);
        }

        if (callBack) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }

    private void initEmptyView() {
        // Inflated without a parent, so the layout params below are set by hand to make it fill
        // the RecyclerView.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
        // Glide loads the loading image into iv_load, which showLoading and hideLoading toggle.
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
    }

    private void initTabBar() {
        // Fully transparent background.
        tabLayout.setBackgroundColor(0x00000000);
        CommonNavigator mCommonNavigator = new CommonNavigator(getActivity());
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override public int getCount() {
                return TITLES == null ? 0 : TITLES.length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; selection is shown only by setSelected on each
                // title's TextView.
                return null;
            }

            @Override public IPagerTitleView getTitleView(Context context, final int index) {

                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getActivity());
                commonPagerTitleView.setContentView(R.layout.item_order_indicator_layout);
                final TextView rb_title = (TextView) commonPagerTitleView.findViewById(R.id.rb_title);
                rb_title.setText(TITLES[index]);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int i, int i1) {
                        rb_title.setSelected(false);
                    }

                    @Override public void onEnter(int i, int i1, float v, boolean b) {
                    }

                    @Override public void onLeave(int i, int i1, float v, boolean b) {
                    }

                    @Override
                    public void onSelected(int i, int i1) {
                        rb_title.setSelected(true);
                    }
                });
                // Tapping a title moves the pager, and the pager's page change runs
                // onPageSelected, which loads that tab.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }
        });
        mCommonNavigator.setAdjustMode(false);
        tabLayout.setNavigator(mCommonNavigator);
        // Keeps the tab bar's selection in step with the pager's scrolling and selected page.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabLayout, pager);
        pager.setCurrentItem(currentPage);
    }

    private void initUI(View view) {
        // Presenters are created first so the load started at the end of this method can reach
        // them.
        parkRecordPresenter = new ParkRecordPresenter(getActivity(),this);
        orderSystemPresenter = new OrderSystemPresenter(getActivity(), this);
        bankPayResultPresenter = new BankPayResultPresenter(getActivity(), this);
        tabLayout = (MagicIndicator) view.findViewById(R.id.tab_bar);
        pager = (ViewPager) view.findViewById(R.id.view_pager);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        rcl_detail = (RecyclerView) view.findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderParkRecordListAdapter(getActivity(), mList);
        adapter.setListener(this);
        // The empty view must exist before it is handed to the adapter and before hideLoading or
        // showLoading use its child views.
        initEmptyView();
        adapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new BasePagerAdapter(TITLES.length));
        initTabBar();
        // Calling onPageSelected directly starts the first load for the current tab.
        onPageSelected(currentPage);
    }

    private void showLoading() {
        // Hides any empty or error message while a request is running and shows the loading image
        // in its place.
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }

        if (iv_load.getVisibility() != View.VISIBLE) {
            iv_load.setVisibility(View.VISIBLE);
        }
    }

}
