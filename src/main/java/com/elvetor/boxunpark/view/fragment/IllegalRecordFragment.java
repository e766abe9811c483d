/*
 * Shows a paged list of IllegalParkRecord entries under three tabs, with pull-to-refresh,
 * load-more, a detail screen and a payment screen. Selecting a tab clears the one shared list and
 * asks IllegalRecordPresenter for page 1, passing the tab index as the pay type. The presenter
 * answers through the IllegalRecordView callbacks, which fill mList, move pageNum forward and
 * switch between the spinner and the empty box. Only one request runs at a time: isQuery blocks
 * new refresh or load-more calls. A tab chosen during a request sets reloadPending, so the late
 * reply is dropped and the new tab is loaded.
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
import com.elvetor.boxunpark.model.entity.IllegalParkRecord;
import com.elvetor.boxunpark.presenter.IllegalRecordPresenter;
import com.elvetor.boxunpark.presenter.view.IllegalRecordView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.activity.UIIllegalPaySubmit;
import com.elvetor.boxunpark.view.activity.UIIllegalRecordInfoActivity;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class IllegalRecordFragment extends BaseFragment implements
		View.OnClickListener, ViewPager.OnPageChangeListener, OnRefreshLoadmoreListener,
		IllegalRecordListAdapter.OnPayListener,IllegalRecordView {

	/**
	 * Tab labels. A tab's index is also the pay-type value sent with each query, so reordering
	 * these changes which records each tab requests.
	 */
	public static final String[] TITLES = {"全部","未支付","已支付"};
	private SmartRefreshLayout refreshLayout;
	private RecyclerView rcl_detail;
	private IllegalRecordListAdapter adapter;
	private View emptyView;
	private View emptyIcon;
	private TextView emptyMsgVew;
	private String defaultEmptyMsg;
	private View emptyBox;
	private ViewPager pager;
	private MagicIndicator tabLayout;
	/**
	 * Index of the selected tab, kept current by onPageSelected and reused as the pay type for
	 * refresh and load-more.
	 */
	private int currentPage = 0;
	/**
	 * Backing list handed to the adapter. It is only cleared and refilled in place, never
	 * reassigned, so the adapter keeps seeing the same list.
	 */
	private List<IllegalParkRecord> mList = new ArrayList<>();
	private ImageView iv_load;
	private IllegalRecordPresenter illegalRecordPresenter;
	/**
	 * Page to request next. onRefresh resets it to 1, and each success that leaves total above the
	 * loaded count moves it on, so load-more asks for the following page.
	 */
	private int pageNum = 1;//查询页数索引
	public static final int REQUEST_PAY = 0x12;
	/**
	 * Record most recently sent to the payment screen.
	 */
	private IllegalParkRecord illegalParkRecord;
	/**
	 * True while a request is in flight. Every presenter callback clears it before doing anything
	 * else.
	 */
	private boolean isQuery = false;
	/**
	 * Set when a tab is chosen during a request, so that request's reply is discarded and the new
	 * tab is loaded instead.
	 */
	private boolean reloadPending = false;
	
	
	/**
	 * Sends the query only when the presenter exists, then shows the spinner. Callers set isQuery
	 * afterwards.
	 */
	private void getIllegalRecord(int payTye){
		if(illegalRecordPresenter != null){
			illegalRecordPresenter.getIllegalRecord(payTye, pageNum);
			showLoading();
		}
	}

	/**
	 * Turns the spinner off and shows or hides the empty box. A null or empty hint keeps the
	 * message already shown. enableRetry makes a tap on the empty icon reach onClick and reload.
	 */
	private void hideLoading(boolean showEmptyBox, boolean enableRetry, String hint){
		if(iv_load.getVisibility() == View.VISIBLE){
			iv_load.setVisibility(View.INVISIBLE);
		}
		if(showEmptyBox){
			if (emptyBox.getVisibility() != View.VISIBLE) {
				emptyBox.setVisibility(View.VISIBLE);
			}
		}else{
			if (emptyBox.getVisibility() == View.VISIBLE) {
				emptyBox.setVisibility(View.INVISIBLE);
			}
		}
		if(!TextUtils.isEmpty(hint)){
			emptyMsgVew.setText(hint);
		}
		if(enableRetry){
			emptyIcon.setOnClickListener(this);
		}else{
			emptyIcon.setOnClickListener(null);
		}
	}

	/**
	 * Builds the tab strip with one title per TITLES entry and no indicator drawable. The selected
	 * title is marked with setSelected, and tapping a title switches the pager page, which in turn
	 * reaches onPageSelected.
	 */
	private void initTabBar() {
		tabLayout.setBackgroundColor(Color.TRANSPARENT);
		CommonNavigator commonNavigator = new CommonNavigator(getActivity());
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			
			@Override
			public IPagerIndicator getIndicator(Context context) {
				return null;
			}
			
			@Override
			public int getCount() {
				return TITLES == null ? 0 : TITLES.length;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int position) {
				CommonPagerTitleView titleView = new CommonPagerTitleView(
						getActivity());
				titleView.setContentView(R.layout.item_order_indicator_layout);
				
				final TextView rb_title = (TextView) titleView.findViewById(R.id.rb_title);
				rb_title.setText(TITLES[position]);
				titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

					@Override
					public void onSelected(int index, int totalCount) {
						rb_title.setSelected(true);
					}

					@Override
					public void onLeave(int index, int totalCount,
							float leavePercent, boolean leftToRight) {
						
					}

					@Override
					public void onEnter(int index, int totalCount,
							float enterPercent, boolean leftToRight) {
						
					}

					@Override
					public void onDeselected(int index, int totalCount) {
						rb_title.setSelected(false);
					}
				});

				titleView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pager.setCurrentItem(position);
					}
				});
				return titleView;
			}
			
		});
		// Titles keep their own widths rather than being spread evenly across the strip.
		commonNavigator.setAdjustMode(false);
		tabLayout.setNavigator(commonNavigator);
		// Binds the strip to the pager so that scrolling and selection on either side stay in
		// step.
		net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabLayout, pager);
		pager.setCurrentItem(currentPage);
	}

	private void initUI(View view) {
		tabLayout = (MagicIndicator) view.findViewById(R.id.tab_bar);
		pager = (ViewPager) view.findViewById(R.id.view_pager);
		pager.addOnPageChangeListener(this);
		// The pager holds one page per title. The records are shown in the single RecyclerView
		// found below, which every tab reuses.
		pager.setAdapter(new BasePagerAdapter(TITLES.length));
		refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshLoadmoreListener(this);
		rcl_detail = (RecyclerView) view.findViewById(R.id.rcl_detail);
		rcl_detail.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new IllegalRecordListAdapter(getActivity(), mList);
		adapter.setListener(this);
		// Inflated without a parent, so its layout params are set by hand below to make the empty
		// view fill the list.
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.check_list_empty_error_view, null, false);
		emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
		defaultEmptyMsg = getString(R.string.default_empty_msg);
		emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
		emptyMsgVew.setText(defaultEmptyMsg);
		emptyBox = emptyView.findViewById(R.id.check_empty_box);
		RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
		emptyView.setLayoutParams(layoutParams);
		iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
		// Glide loads the loading animation into the spinner view.
		com.bumptech.glide.Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
		adapter.setEmptyView(emptyView);
		rcl_detail.setAdapter(adapter);
		initTabBar();
		// The presenter must exist before onPageSelected starts the first load, because
		// getIllegalRecord does nothing while it is null.
		illegalRecordPresenter = new IllegalRecordPresenter(getActivity(), this);
		// Called directly to run the first load for the initial tab.
		onPageSelected(currentPage);
	}

	public static IllegalRecordFragment newInstance(String param1) {
		IllegalRecordFragment fragment = new IllegalRecordFragment();
		Bundle args = new Bundle();
		args.putString("", param1);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Counterpart of hideLoading: hides the empty box and shows the spinner.
	 */
	private void showLoading(){
		if (emptyBox.getVisibility() == View.VISIBLE) {
			emptyBox.setVisibility(View.INVISIBLE);
		}
		if(iv_load.getVisibility() != View.VISIBLE){
			iv_load.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the payment screen reloads page 1 of the current tab.
		if(requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK){
			onRefresh(refreshLayout);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only reached while hideLoading has enabled retry on the empty icon.
		case R.id.check_empty_icon:
			onRefresh(refreshLayout);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_illegal_record, container,
				false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFail(int code, String msg) {
		// isQuery is cleared before reloadIfPending because that method calls onRefresh, which
		// would otherwise return at once.
		isQuery = false;
		if (reloadIfPending()) return;
		// Both animations are stopped, and the empty box shows the error message with retry
		// enabled.
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadmore();
		hideLoading(true, true, msg);
	}

	//违章信息
	@Override
	public void onItemInfoClicked(IllegalParkRecord illegalRecord) {
		if(illegalRecord != null){
			Intent intent = new Intent(getActivity(), UIIllegalRecordInfoActivity.class);
			intent.putExtra(UIIllegalRecordInfoActivity.QUERY_ILLEGAL_RECORD, illegalRecord);
			startActivity(intent);
		}else{
			ToastUtils.showToast(getActivity(), "数据异常");
		}
	}

	//去支付
	@Override
	public void onItemPayClicked(IllegalParkRecord illegalRecord) {
		if(illegalRecord == null){
			ToastUtils.showToast(getActivity(), "数据异常...");
			return;
		}
		this.illegalParkRecord = illegalRecord;
		Intent intent = new Intent();
		intent.setClass(getActivity(), UIIllegalPaySubmit.class);
		intent.putExtra("query_illegal_record", illegalRecord);
		// onActivityResult reloads the list when this screen returns RESULT_OK.
		startActivityForResult(intent, REQUEST_PAY);
	
	}

	@Override
	public void onLoadmore(RefreshLayout refreshLayout) {
		// A load-more during another request only stops the footer animation.
		if(isQuery){
			refreshLayout.finishLoadmore();
			return;
		}
		// pageNum is not reset here, so this asks for the page that the last success moved it to.
		getIllegalRecord(currentPage);
		isQuery = true;
	}

	@Override
	public void onMoreFail(int code, String msg) {
		isQuery = false;
		if (reloadIfPending()) return;
		refreshLayout.finishLoadmore();
		// Records already loaded stay on screen; the error only appears as a toast.
		ToastUtils.showToast(getActivity(), msg);
	}

	@Override
	public void onMoreSuccess(List<IllegalParkRecord> result, int total) {
		isQuery = false;
		if (reloadIfPending()) return;
		refreshLayout.finishLoadmore();
		// Appends the page. Example: with total 25 and 10 loaded, 10 more gives 20, still below
		// 25, so pageNum goes from 2 to 3 and load-more stays on. After the last 5 arrive, the
		// count equals total and load-more is switched off.
		if(result != null){
			mList.addAll(result);
			if(total > mList.size()){
				pageNum++;
				refreshLayout.setLoadmoreFinished(false);
			}else{
				refreshLayout.setLoadmoreFinished(true);
			}
		}else{
			// A null page shows the error box and stops further load-more.
			hideLoading(true, true, "数据加载异常");
			refreshLayout.setLoadmoreFinished(true);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The list is emptied at once, so the old tab's rows never show under the new title.
		currentPage = position;
		mList.clear();
		adapter.notifyDataSetChanged();
		// While a request is still running, the reload is put off to that request's callback
		// through reloadPending.
		if (isQuery) {
			reloadPending = true;
			return;
		}
		onRefresh(refreshLayout);
	}

	/**
	 * Drops the reply of a request made for a previous tab and loads the current tab instead.
	 */
	private boolean reloadIfPending() {
		if (!reloadPending) return false;
		// Cleared first so that the onRefresh below starts a normal load. The caller must already
		// have cleared isQuery.
		reloadPending = false;
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadmore();
		onRefresh(refreshLayout);
		return true;
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// A pull or retry during a request only closes the refresh header.
		if(isQuery){
			refreshLayout.finishRefresh();
			return;
		}
		// A refresh always starts from page 1.
		pageNum = 1;
		getIllegalRecord(currentPage);
		isQuery = true;
	}

	@Override
	public void onSuccess(List<IllegalParkRecord> result, int total) {//违章记录请求成功
		isQuery = false;
		if (reloadIfPending()) return;
		refreshLayout.finishRefresh();
		if(result != null){
			// Replaces the list. With total 25 and 10 returned, pageNum becomes 2 and load-more is
			// enabled. With total 10 and 10 returned, load-more is turned off.
			mList.clear();
			mList.addAll(result);
			if(mList.size() != 0){
				hideLoading(false, false, null);
				if(total > mList.size()){
					pageNum++;
					refreshLayout.setLoadmoreFinished(false);
				}else{
					refreshLayout.setLoadmoreFinished(true);
				}
			}else{
				// An empty first page shows the default message with retry enabled.
				String hint = getString(R.string.default_empty_msg);
				hideLoading(true, true, hint);
				refreshLayout.setLoadmoreFinished(true);
			}
		}else{
			hideLoading(true, true, "数据加载异常");
			refreshLayout.setLoadmoreFinished(true);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI(view);
	}

}
