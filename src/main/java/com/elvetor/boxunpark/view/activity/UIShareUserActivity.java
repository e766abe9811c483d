/*
 * Shows the friends the user invited today in a RecyclerView, fetched through
 * ShareUserListPresenter. The same inflated empty view serves as the loading animation, the empty
 * or error message, and a retry button. initUI builds the adapter over the shared mList and fires
 * the first request. The presenter answers through onInviteTodayListSuccess or
 * onInviteTodayListFail, which refill mList, update the title counter and call hideLoading. After
 * an empty or failed load the icon is clickable, and tapping it re-requests the list and calls
 * showLoading to swap the message box for the animation.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.ShareRecord;
import com.elvetor.boxunpark.presenter.ShareUserListPresenter;
import com.elvetor.boxunpark.presenter.view.ShareUserListView;
import com.elvetor.boxunpark.view.adapter.ShareUserListAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class UIShareUserActivity extends BaseActivity implements View.OnClickListener, ShareUserListView
{
	private TextView
			tv_title;
	private RecyclerView
			rcl_detail;
	/**
	 * The adapter gets this same list instance, so it is refilled in place (clear then addAll) and
	 * notifyDataSetChanged picks up the new rows without a new adapter.
	 */
	private List<ShareRecord>
			mList = new ArrayList<ShareRecord>();
	private ShareUserListAdapter
			adapter;
	/**
	 * emptyView is the adapter's placeholder; emptyBox holds the message, emptyIcon is the retry
	 * target, and iv_load inside the same view plays the loading animation.
	 */
	private View
			emptyView,
			emptyBox,
			emptyIcon;
	private String
			defaultEmptyMsg;
	private TextView
			emptyMsgVew;

	//加载动画
	private ImageView
			iv_load;

	private ShareUserListPresenter
			shareUserListPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_share_user_list);
		initUI();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void initUI()
	{
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("邀请好友注册");
		findViewById(R.id.iv_app_return).setOnClickListener(this);//返回
		rcl_detail = findViewById(R.id.rcl_detail);
		rcl_detail.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ShareUserListAdapter(this, mList);
		// Inflated without a parent, so layout params are set by hand below; MATCH_PARENT makes
		// the placeholder fill the RecyclerView.
		emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
		emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
		defaultEmptyMsg = getString(R.string.default_empty_msg);
		emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
		emptyMsgVew.setText(defaultEmptyMsg);
		emptyBox = emptyView.findViewById(R.id.check_empty_box);
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
		emptyView.setLayoutParams(params);
		iv_load = emptyView.findViewById(R.id.iv_load);
		// The animation is shown from the start, so the first request appears as loading until a
		// callback calls hideLoading.
		Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
		adapter.setEmptyView(emptyView);
		rcl_detail.setAdapter(adapter);
		shareUserListPresenter = new ShareUserListPresenter(this, this);
		// Fired last so every view the callbacks touch already exists.
		shareUserListPresenter.onInviteTodayList();
	}

	/**
	 * Each visibility check skips a redundant set.
	 */
	private void showLoading()
	{
		if (emptyBox.getVisibility() == View.VISIBLE)
		{
			emptyBox.setVisibility(View.INVISIBLE);
		}
		if (iv_load.getVisibility() != View.VISIBLE)
		{
			iv_load.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * isEmptyBox decides whether the message box shows, isEmptyIcon whether the icon acts as a
	 * retry button, and exMsg replaces the text only when non-empty, so null keeps the last
	 * message.
	 */
	private void hideLoading(boolean isEmptyBox, boolean isEmptyIcon, String exMsg)
	{
		if (iv_load.getVisibility() == View.VISIBLE)
		{
			iv_load.setVisibility(View.INVISIBLE);
		}
		if (isEmptyBox)
		{
			if (emptyBox.getVisibility() != View.VISIBLE)
			{
				emptyBox.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (emptyBox.getVisibility() == View.VISIBLE)
			{
				emptyBox.setVisibility(View.INVISIBLE);
			}
		}
		if (!TextUtils.isEmpty(exMsg))
		{
			emptyMsgVew.setText(exMsg);
		}
		// Detaching the listener when rows exist stops a tap on the hidden icon from refetching.
		if (isEmptyIcon)
		{
			emptyIcon.setOnClickListener(this);
		}
		else
		{
			emptyIcon.setOnClickListener(null);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_app_return:
				finish();
				break;
			// Reachable only while hideLoading has attached the listener, that is after an empty
			// or failed load.
			case R.id.check_empty_icon:
				shareUserListPresenter.onInviteTodayList();
				showLoading();
				break;
			default:
				break;
		}
	}

	@Override
	public void onInviteTodayListSuccess(List<ShareRecord> datas)
	{
		boolean isEmptyBox = true;
		String excMessage = null;
		// A null list counts as a load error with a fixed message, and an empty list gets the
		// default empty message. For example, 3 records give the title "(3/10)", hide the box and
		// detach retry.
		if(null != datas)
		{
			mList.clear();
			mList.addAll(datas);
			tv_title.setText("邀请好友注册(" + mList.size() + "/10)");
			isEmptyBox = mList.size() == 0;
			if (isEmptyBox)
			{
				excMessage = getString(R.string.default_empty_msg);
			}
		}else
		{
			isEmptyBox = true;
			excMessage = "数据加载异常";
		}
		// The same flag is passed twice, so retry is offered exactly when the message box is
		// visible.
		hideLoading(isEmptyBox,isEmptyBox,excMessage);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onInviteTodayListFail(int errcode, String errmsg)
	{
		// The box, retry and server message are shown; mList keeps any earlier rows.
		hideLoading(true,true,errmsg);
	}
}
