/*
 * Drives the sign-in screen: avatar, point balance, cumulative sign-in days, the week's sign-in
 * grid, a banner carousel and three task buttons, each filled by its own presenter callback.
 * onResume re-queries points, sign-in info and the three task statuses, so returning from any task
 * screen refreshes them; the banner is fetched once in initUI. Tapping sign-in disables the button
 * and calls onSignIn. Success re-enables it, refreshes info and points, and shows a dialog with
 * todaySignInPoint cached by onSignInInfoSuccess. The car identification and fee tasks are started
 * for a result, and a RESULT_OK reply re-queries that task's status.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.OtherAlert;
import com.elvetor.boxunpark.dialog.SignSuccessDlg;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.DaySignIn;
import com.elvetor.boxunpark.model.entity.HomeBanner;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.PointInfo;
import com.elvetor.boxunpark.model.entity.SignInInfo;
import com.elvetor.boxunpark.presenter.HomeBannerPresenter;
import com.elvetor.boxunpark.presenter.PointInfoPresenter;
import com.elvetor.boxunpark.presenter.SignInInfoPresenter;
import com.elvetor.boxunpark.presenter.TaskStatusPresenter;
import com.elvetor.boxunpark.presenter.view.HomeBannerView;
import com.elvetor.boxunpark.presenter.view.PointInfoView;
import com.elvetor.boxunpark.presenter.view.SignInInfoView;
import com.elvetor.boxunpark.presenter.view.TaskStatusView;
import com.elvetor.boxunpark.view.adapter.SignPointAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到
 */

public class UISign extends BaseActivity implements View.OnClickListener,
		PointInfoView,
		SignInInfoView,
		TaskStatusView,
		HomeBannerView,
		OnBannerListener
{
	/**
	 * Request codes for startActivityForResult; onActivityResult matches them to decide which task
	 * status to re-query.
	 */
	public static final int CAR_IDENTIFICATION_CODE = 17;
	public static final int PAY_FEE_CODE = 18;

	private ImageView
			profile_avatar;//头像
	private TextView
			tv_sign_num,//签到天数
			tv_next_sign_point,//明日签到积分
			tv_point,//积分
			tv_sign;//签到

	private GridView
			gv_sign;

	private SignPointAdapter
			adapter;

	private TextView
			btn_task_car_identification,
			btn_task_car_fee,
			btn_task_car_share,
			tv_task_car_share,
			tv_title;


	private HomeBannerPresenter
			homeBannerPresenter;
	private Banner
			banner;
	private PointInfoPresenter
			pointInfoPresenter;
	private SignInInfoPresenter
			signInInfoPresenter;


	/**
	 * Parallel lists: index i of list_path and of list_title come from the same HomeBanner.
	 */
	private ArrayList<String> list_path = new ArrayList<>();
	private ArrayList<String> list_title = new ArrayList<>();
	/**
	 * Slide interval in milliseconds, passed to setDelayTime.
	 */
	private int
			mCutDownTime = 3000;


	/**
	 * Shared with SignPointAdapter and refilled in place in onSignInInfoSuccess, so the grid
	 * updates through notifyDataSetChanged.
	 */
	private List<DaySignIn> mList = new ArrayList<DaySignIn>();

	private TaskStatusPresenter
			taskStatusPresenter;

	/**
	 * Today's reward as last reported with canSignIn 1; it stays 0 until such a response arrives,
	 * and it is the number the success dialog shows.
	 */
	private int
			todaySignInPoint = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_sign);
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
		tv_title.setText(getResources().getString(R.string.sign_title));
		findViewById(R.id.iv_app_return).setOnClickListener(this);
		//个人信息
		profile_avatar = (ImageView) findViewById(R.id.profile_avatar);
		// Falls back to the bundled avatar when the profile has none; both paths crop the image to
		// a circle.
		if (TextUtils.isEmpty(Me.info().avatar))
		{
			Glide.with(this).load(R.mipmap.user_avatar).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(profile_avatar);
		}
		else
		{
			Glide.with(this).load(Me.info().avatar).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(profile_avatar);
		}
		tv_sign_num = (TextView) findViewById(R.id.tv_sign_num);

		tv_next_sign_point = (TextView) findViewById(R.id.tv_next_sign_point);

		tv_point = (TextView) findViewById(R.id.tv_point);

		gv_sign = (GridView) findViewById(R.id.gv_sign);

		adapter = new SignPointAdapter(this, mList);

		gv_sign.setAdapter(adapter);

		tv_sign = (TextView) findViewById(R.id.tv_sign);
		tv_sign.setOnClickListener(this);

		banner = (Banner) findViewById(R.id.banner);
		findViewById(R.id.iv_tip).setOnClickListener(this);
		tv_task_car_share = (TextView)findViewById(R.id.tv_task_car_share);
		tv_task_car_share.setOnClickListener(this);
		btn_task_car_identification = (TextView) findViewById(R.id.btn_task_car_identification);
		btn_task_car_identification.setOnClickListener(this);
		btn_task_car_fee = (TextView) findViewById(R.id.btn_task_car_fee);
		btn_task_car_fee.setOnClickListener(this);
		btn_task_car_share = (TextView) findViewById(R.id.btn_task_car_share);
		btn_task_car_share.setOnClickListener(this);
		//获取积分
		pointInfoPresenter = new PointInfoPresenter(this, this);
		//获取签到信息
		signInInfoPresenter = new SignInInfoPresenter(this, this);
		//任务
		taskStatusPresenter = new TaskStatusPresenter(this, this);
		//获取首页轮播图
		homeBannerPresenter = new HomeBannerPresenter(this, this);
		// Only the banner is requested here. The point, sign-in and task queries are left to
		// onResume, which runs after onCreate on first show.
		homeBannerPresenter.onBannerList("", "3");
	}

	/**
	 * Appends each banner's image URL and title to the parallel lists, then hands the lists and
	 * display settings to the carousel.
	 */
	private void loadBanner(List<HomeBanner> banners)
	{
		for (HomeBanner banner : banners)
		{
			list_path.add(banner.getImageUrl());
			list_title.add(banner.getTitle());
		}
		banner.setBannerStyle(1);
		//设置图片加载器-
		banner.setImageLoader(new MyLoader());
		//设置图片集合
		banner.setImages(list_path);
		//设置banner动画效果
		banner.setBannerAnimation(Transformer.ScaleInOut);
		//设置标题集合（当banner样式有显示title时）
		banner.setBannerTitles(list_title);
		//设置轮播时间
		banner.setDelayTime(mCutDownTime);
		//设置是否自动轮播（不设置则没有轮播）
		banner.isAutoPlay(true);
		//设置指示器的位置，小点点，左中右。
		banner.setIndicatorGravity(6)//轮播图点击监听
				.setOnBannerListener(this)
				//必须最后调用的方法，启动轮播图。
				.start();
	}

	@Override
	public void OnBannerClick(int position)
	{
		LogUtils.d(getPackageName() + "你点了" + "第" + position + "张轮播图");
	}

	/**
	 * The carousel items are the URL strings from list_path, so path is cast to String before
	 * Glide loads it.
	 */
	private class MyLoader extends ImageLoader
	{
		@Override
		public void displayImage(Context context, Object path, ImageView imageView)
		{
			Glide.with(context).load((String) path).into(imageView);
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
			case R.id.iv_tip:
				showRuleTip();
				break;
			case R.id.tv_sign:
				// Disabled before the request so repeated taps cannot send a second sign-in;
				// onSignInSuccess and onSignInFail both turn it back on.
				tv_sign.setEnabled(false);
				signInInfoPresenter.onSignIn();
				break;
			case R.id.btn_task_car_identification:
				gotoLicenceManager();
				break;
			case R.id.btn_task_car_fee:
				gotoPayFee();
				break;
			case R.id.btn_task_car_share:
				gotoShare();
				break;
			case R.id.tv_task_car_share:
				gotoShareUserList();
				break;
			default:
				break;
		}
	}

	private void gotoShareUserList()
	{
		startActivity(new Intent(UISign.this,UIShareUserActivity.class));
	}

	private void gotoShare()
	{
		Intent intent = new Intent(this, UIShareActivity.class);
		startActivity(intent);
	}

	private void gotoPayFee()
	{
		Intent intent = new Intent(this, UIParkRecordActivity.class);
		startActivityForResult(intent, PAY_FEE_CODE);
	}

	private void gotoLicenceManager()
	{
		Intent intent = new Intent(this, UILicenceManager.class);
		startActivityForResult(intent, CAR_IDENTIFICATION_CODE);
	}

	private void showRuleTip()
	{
		OtherAlert dlg = new OtherAlert(this);
		dlg.setTitle(getString(R.string.string_car_num_identification_rule_dlg_title));
		dlg.setMsg(getString(R.string.string_car_num_identification_rule_dlg_msg));
		dlg.show();
	}

	@Override
	public void handleMsg(Message msg)
	{
		super.handleMsg(msg);
		switch (msg.what)
		{
			default:
				break;
		}
	}

	/**
	 * Only RESULT_OK triggers a re-query, so cancelling a task screen leaves its button unchanged
	 * here. onResume, which follows, queries all statuses anyway.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAR_IDENTIFICATION_CODE)
		{
			if (resultCode == RESULT_OK)
			{
				taskStatusPresenter.onQueryAuthStatus();
			}
		}
		else if (requestCode == PAY_FEE_CODE && resultCode == RESULT_OK)
		{
			taskStatusPresenter.onUserPayTask();
		}
	}

	/**
	 * Runs on first show and on every return, keeping points, sign-in state and all three task
	 * statuses current.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		pointInfoPresenter.onPointInfo();
		signInInfoPresenter.onSignInInfo();
		//查询车辆认证情况
		taskStatusPresenter.onQueryAuthStatus();
		//查询车辆缴费情况
		taskStatusPresenter.onUserPayTask();
		//查询分享任务情况
		taskStatusPresenter.onTodayInviteCount();
	}

	@Override
	public void onPointInfoSuccess(PointInfo pointInfo)
	{
		if (pointInfo != null)
		{
			// Shows the usable score followed by a unit suffix; a null result shows zero.
			tv_point.setText(pointInfo.getUsableScore() + "宾点");
		}
		else
		{
			tv_point.setText("0宾点");
		}

	}

	@Override
	public void onPointInfoFail(int errcode, String errmsg)
	{
		alert(errmsg, null);
	}

	@Override
	public void onSignInSuccess()
	{
		// The button is re-enabled before the refresh; if the refreshed info reports canSignIn 2,
		// onSignInInfoSuccess disables it again.
		tv_sign.setEnabled(true);
		signInInfoPresenter.onSignInInfo();
		pointInfoPresenter.onPointInfo();
		// The dialog shows the reward cached from the last onSignInInfoSuccess call that had
		// canSignIn 1.
		showSignSuccess(String.valueOf(todaySignInPoint));
	}

	private void showSignSuccess(String content)
	{
		SignSuccessDlg dlg = new SignSuccessDlg(this, content);
		dlg.show();
	}

	@Override
	public void onSignInInfoSuccess(SignInInfo signInInfo)
	{
		if (signInInfo != null)
		{
			String signText = String.format(getString(R.string.string_sign_date_num), String.valueOf(signInInfo.getCumulativeDayCount()));
			tv_sign_num.setText(signText);
			String nextPoint = String.format(getString(R.string.string_sign_next_point), String.valueOf((int) signInInfo.getMorrowRewardCount()));
			tv_next_sign_point.setText(nextPoint);
			// canSignIn 1 enables the button and shows today's reward, and 2 disables it with a
			// signed-in label. Any other value leaves the button as it was. Rewards are cast to
			// int before display, so 5.7 would show as 5.
			if (signInInfo.getCanSignIn() == 1)
			{
				tv_sign.setEnabled(true);
				todaySignInPoint = (int) signInInfo.getTodayRewardCount();
				String signPoint = String.format(getString(R.string.string_sign_point), String.valueOf((int) signInInfo.getTodayRewardCount()));
				tv_sign.setText(signPoint);
			}
			else if (signInInfo.getCanSignIn() == 2)
			{
				tv_sign.setEnabled(false);
				tv_sign.setText("今日已签到");
			}
			// The grid is replaced only when the week list is present; null keeps the previous
			// rows.
			if (signInInfo.getWeekSignInList() != null)
			{
				mList.clear();
				mList.addAll(signInInfo.getWeekSignInList());
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onSignInInfoFail(int errcode, String errmsg)
	{
		alert(errmsg, null);
	}

	@Override
	public void onSignInFail(int errcode, String errmsg)
	{
		tv_sign.setEnabled(true);
		alert(errmsg, null);
	}

	@Override
	public void onQueryAuthStatusSuccess(int authStatus)
	{
		// Status 3 or above counts as done: 2 keeps the button enabled, 3 disables it.
		btn_task_car_identification.setEnabled(!(authStatus >= 3));
	}

	@Override
	public void onQueryAuthStatusFail(int errcode, String errmsg)
	{
		alert(errmsg, null);
	}

	@Override
	public void onUserPayTaskSuccess(String status)
	{
		// Disabled only when status is exactly "SUCCESS"; null, empty or any other value keeps the
		// fee task clickable.
		btn_task_car_fee.setEnabled(!(!TextUtils.isEmpty(status) && status.equals("SUCCESS")));
	}

	@Override
	public void onUserPayTaskFail(int errcode, String errmsg)
	{
		alert(errmsg, null);
	}



	@Override
	public void onBannerListSuccess(List<HomeBanner> data)
	{
		// Returns early when the base class's isDestroy check reports this activity as destroyed,
		// so the carousel is not set up on a closed screen.
		if(super.isDestroy(this))
			return;
		// Null or empty data leaves the carousel unconfigured.
		if (data != null && data.size() > 0)
		{
			loadBanner(data);
		}
	}

	@Override
	public void onBannerListFail(int errcode, String errmsg)
	{
		alert(errmsg, null);
	}

	@Override
	public void onTodayInviteCountSuccess(int count)
	{
		// The daily cap is 10: count 7 shows (7/10) with the button enabled, and 10 or more
		// disables it.
		btn_task_car_share.setEnabled(!(count >= 10));
		tv_task_car_share.setText("邀请好友注册("+count+"/10)");
	}

	@Override
	public void onTodayInviteCountFail(int errcode, String errmsg)
	{
		alert(errmsg, null);
	}
}
