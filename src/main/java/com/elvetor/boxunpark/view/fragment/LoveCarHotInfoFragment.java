/*
 * Shows a list of HotInfo items fetched by HotInfoPresenter, with no paging. The whole list is
 * reloaded by pull-to-refresh, or by tapping the empty icon after an empty or failed result.
 * Loading starts as soon as the view is built. The presenter replies through HotInfoView callbacks
 * that refill mList, which is shared with the adapter, and switch between the spinner and the
 * empty box. isQuery lets only one request run at a time, and tapping an item opens UIHotInfoDesc.
 */
package com.elvetor.boxunpark.view.fragment;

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
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.model.entity.HotInfo;
import com.elvetor.boxunpark.presenter.HotInfoPresenter;
import com.elvetor.boxunpark.presenter.view.HotInfoView;
import com.elvetor.boxunpark.view.activity.UIHotInfoDesc;
import com.elvetor.boxunpark.view.adapter.HotInfoAdapter;
import com.elvetor.boxunpark.view.refreshview.OnRefreshListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LoveCarHotInfoFragment extends BaseFragment implements
		View.OnClickListener, OnRefreshListener, HotInfoAdapter.OnItemHotInfoClickListener,
		HotInfoView {

	private SmartRefreshLayout refresh_layout;
	private RecyclerView rcl_detail;
	private HotInfoAdapter adapter;
	private View emptyView;
	private View emptyIcon;
	private TextView emptyMsgVew;
	private String defaultEmptyMsg;
	private View emptyBox;
	private ImageView iv_load;
	private HotInfoPresenter hotInfoPresenter;
	/**
	 * Shared with the adapter and only changed in place, so notifyDataSetChanged is enough to
	 * redraw it.
	 */
	private List<HotInfo> mList = new ArrayList<>();
	/**
	 * True from onRefresh until either presenter callback arrives.
	 */
	private boolean isQuery = false;

	/**
	 * Hides the spinner and shows or hides the empty box. An empty hint keeps the current message,
	 * and enableRetry routes taps on the empty icon to onClick.
	 */
	private void hideLoading(boolean showEmptyBox, boolean enableRetry,
			String hint) {
		if (iv_load.getVisibility() == View.VISIBLE) {
			iv_load.setVisibility(View.INVISIBLE);
		}
		if (showEmptyBox) {
			if (emptyBox.getVisibility() != View.VISIBLE) {
				emptyBox.setVisibility(View.VISIBLE);
			}
		} else {
			if (emptyBox.getVisibility() == View.VISIBLE) {
				emptyBox.setVisibility(View.INVISIBLE);
			}
		}
		if (!TextUtils.isEmpty(hint)) {
			emptyMsgVew.setText(hint);
		}
		if (enableRetry) {
			emptyIcon.setOnClickListener(this);
		} else {
			emptyIcon.setOnClickListener(null);
		}
	}

	private void initUI(View view) {
		refresh_layout = (SmartRefreshLayout) view
				.findViewById(R.id.refresh_layout);
		refresh_layout.setOnRefreshListener(this);
		rcl_detail = (RecyclerView) view.findViewById(R.id.rcl_detail);
		rcl_detail.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new HotInfoAdapter(getActivity(), mList);
		adapter.setListener(this);
		// Inflated without a parent, so the MATCH_PARENT params set below are what let the empty
		// view fill the list.
		emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.check_list_empty_error_view, null, false);
		emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
		defaultEmptyMsg = getString(R.string.default_empty_msg);
		emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
		emptyMsgVew.setText(defaultEmptyMsg);
		emptyBox = emptyView.findViewById(R.id.check_empty_box);
		RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
				RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
		emptyView.setLayoutParams(layoutParams);
		iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
		Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
		adapter.setEmptyView(emptyView);
		rcl_detail.setAdapter(adapter);
		// Created before the first onRefresh, which calls it without a null check.
		hotInfoPresenter = new HotInfoPresenter(getActivity(), this);
		// Starts the first load as soon as the view is ready.
		onRefresh(refresh_layout);
	}

	public static LoveCarHotInfoFragment newInstance(String param1) {
		LoveCarHotInfoFragment fragment = new LoveCarHotInfoFragment();
		Bundle args = new Bundle();
		args.putString("", param1);
		fragment.setArguments(args);
		return fragment;
	}

	private void showLoading() {
		if (emptyBox.getVisibility() == View.VISIBLE) {
			emptyBox.setVisibility(View.INVISIBLE);
		}
		if (iv_load.getVisibility() != View.VISIBLE) {
			iv_load.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Reachable only after a result has enabled retry on the empty icon.
		case R.id.check_empty_icon:
			onRefresh(refresh_layout);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_love_upkeep, container, false);
	}

	@Override
	public void onHotInfoFailed(int code, String msg) {
		isQuery = false;
		// Both header and footer animations are stopped, and the error text is shown with retry
		// enabled.
		refresh_layout.finishRefresh();
		refresh_layout.finishLoadmore();
		hideLoading(true, true, msg);
	}

	@Override
	public void onHotInfoSuccess(List<HotInfo> result) {
		isQuery = false;
		refresh_layout.finishRefresh();
		if (result != null) {
			// Old items are replaced, not appended, since there is no paging here.
			if (mList.size() > 0) {
				mList.clear();
			}
			mList.addAll(result);
			adapter.notifyDataSetChanged();
			if (mList.size() != 0) {
				hideLoading(false, false, null);
			} else {
				String hint = getString(R.string.default_empty_msg);
				hideLoading(true, true, hint);
			}
		} else {
			// A null result is treated as a load error.
			hideLoading(true, true, "数据加载异常");
		}
	}

	@Override
	public void onItemHotInfoClicked(HotInfo hotInfo) {
		// A null item is ignored without feedback.
		if (hotInfo != null) {
			Intent intent = new Intent(getActivity(), UIHotInfoDesc.class);
			intent.putExtra("hot_info", hotInfo);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// A pull during a running request only closes the header.
		if (isQuery) {
			refreshLayout.finishRefresh();
			return;
		}
		hotInfoPresenter.getHotInfo();
		isQuery = true;
		// The spinner shows after the request is sent and is hidden again in either callback.
		showLoading();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI(view);
	}

}
