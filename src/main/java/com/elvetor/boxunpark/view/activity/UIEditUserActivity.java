/*
 * Shows a profile-editing screen with the current avatar, nickname and intro, and lets the user
 * pick or take a new avatar through PhotoOptionMenus, crop it and upload it with UploadTask. The
 * image flow reuses UIEditImageActivity's request codes: the menus start the gallery or camera,
 * onActivityResult sends the result to the crop screen, and the crop result is previewed and
 * uploaded. The upload task is held in a field so that finish and onDestroy can cancel it.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.PhotoOptionMenus;
import com.elvetor.boxunpark.http.response.InspectBaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.services.UploadTask;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

/**
 * 设置用户信息的界面
 */
@Deprecated
public class UIEditUserActivity extends BaseActivity implements View.OnClickListener {

	private ImageView avatarView;
	protected AVLoadingIndicatorView loading;
	private View loadingCover;
	private TextView tv_operation,tv_title;
	private Snackbar tipBar;
	private UploadTask task;
	private RequestOptions options;
	private RequestManager manager;
	private EditText nickInput,introInput;
	/**
	 * Set from the crop screen's result and read by uploadAvatar, so it must be assigned before
	 * the upload starts, as onActivityResult does.
	 */
	private String cropResultPath;

	/**
	 * Created on the first avatar request and reused after that; onActivityResult also reads the
	 * camera's capture path from it.
	 */
	private PhotoOptionMenus menus;

	private View  rootView;

	/**
	 * 隐藏键盘
	 */
	private void hideSoft() {
		// Uses nickInput's window token, which closes the keyboard for the whole window no matter
		// which view was clicked.
		InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nickInput.getApplicationWindowToken(), 0);
	}

	/**
	 * 初始化页面
	 */
	private void initUI() {

		tv_title = findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.change_user_title));
		findViewById(R.id.iv_app_return).setOnClickListener(this);
		tv_operation = findViewById(R.id.tv_operation);
		tv_operation.setText(getResources().getString(R.string.change_user_operation));
		tv_operation.setVisibility(View.VISIBLE);
		tv_operation.setOnClickListener(this);

		// Clicks on the root layout reach onClick, which hides the keyboard after every click, so
		// tapping outside the inputs closes it.
		rootView =  findViewById(R.id.drawer_layout);
		rootView.setOnClickListener(this);

		//上传用户头像按钮
		avatarView = findViewById(R.id.profile_avatar);

		options = new RequestOptions()
				.placeholder(R.mipmap.user_avatar)
				.error(R.mipmap.user_avatar)
				.sizeMultiplier(0.5f)
				.dontAnimate()// 防止动画
				.centerCrop()
				.dontTransform();
		manager = Glide.with(this);
		manager.applyDefaultRequestOptions(options);
		if (TextUtils.isEmpty(Me.info().avatar)) {
			manager.load(R.mipmap.user_avatar).into(avatarView);
		} else {
			String avatar = Me.info().avatar;
			manager.load(avatar).into(avatarView);
		}

		findViewById(R.id.avatar_link).setOnClickListener(this);
		loadingCover = findViewById(R.id.loading_cover_view);
		loading = findViewById(R.id.loading_view);
		loading.setIndicator("BallClipRotatePulseIndicator");
		loading.setIndicatorColor(getResources().getColor(R.color.red));
		loading.hide();

		//输入框
		nickInput =  findViewById(R.id.nick_input);
		//默认提示值
		nickInput.setText(Me.info().nick);
		// Each watcher is tagged with its field: 0 for the nickname, 1 for the intro.
		nickInput.addTextChangedListener(new InputChangeListener(0));

		introInput =  findViewById(R.id.intro_input);
		introInput.setText(Me.info().intro);
		introInput.addTextChangedListener(new InputChangeListener(1));
	}

	/**
	 * 文本变化监听
	 */
	private class InputChangeListener implements TextWatcher {

		//0:昵称 1:个人简介
		private int index = 0;

		public InputChangeListener(int index) {
			this.index = index;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_app_return) {
			finish();
		} else if (id == R.id.tv_operation) {
			submit();
		} else if (id == R.id.avatar_link) {//选择头像
			// Above Lollipop, permission request 1002 runs first and the menus open from
			// onPermission; on older versions they open directly.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
				requestMyPermissions(1002);
			else
				showPhotoMenus();
		}
		// Runs after every click, including the one that closes the screen.
		hideSoft();
	}

	@Override
	protected void onPermission(int sign) {
		super.onPermission(sign);
		// Opens the menus for any granted code, because sign is not checked.
		showPhotoMenus();
	}

	//显示选择头像
	private void showPhotoMenus() {
		// The dialog is built once, and its window width is set to the screen width before it is
		// first shown.
		if (menus == null) {
			menus = new PhotoOptionMenus(this);
			Window window = menus.getWindow();
			WindowManager.LayoutParams attr = window.getAttributes();
			attr.width = (int) MyApplication.getInstance().screenWidth;
		}
		menus.show(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 21 and later the screen slides in from the right, and on return slides out toward
		// the left, each in 200 ms.
		if (Build.VERSION.SDK_INT >= 21) {
			Slide slide = new Slide();
			slide.setSlideEdge(Gravity.RIGHT);
			slide.setDuration(200);
			// Setup the enter transition
			getWindow().setEnterTransition(slide);
			Slide slideRight = new Slide();
			slideRight.setMode(Slide.MODE_OUT);
			slideRight.setSlideEdge(Gravity.LEFT);
			slideRight.setDuration(200);
			// Setup the return transition
			getWindow().setReturnTransition(slideRight);
		}
		setContentView(R.layout.activity_ui_edit_user);
		initUI();
	}

	@Override
	protected void onDestroy() {
		// Cancels the upload if it is still running; finish does the same, so either exit path
		// stops it.
		if (task != null){
			if (!task.isCancelled()){
				task.cancelTask();
			}
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		if (task != null){
			if (!task.isCancelled()){
				task.cancelTask();
			}
		}
		super.finish();
	}

	/**
	 * 上传头像
	 */
	private final void uploadAvatar() {
		// Uploads the path saved by the last successful crop. The cover view and spinner are shown
		// before the background work starts and hidden when it ends.
		task = new UploadTask(false,cropResultPath) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadingCover.setVisibility(View.VISIBLE);
				loading.show();
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(InspectBaseResponse<String> result) {
				super.onPostExecute(result);
				loadingCover.setVisibility(View.GONE);
				loading.hide();
				// A null response or any errcode other than 200 counts as failure; on success the
				// preview stays as it is with no further notice.
				if (result == null || result.getErrcode() != 200) {
					ToastUtils.showToast(UIEditUserActivity.this, "上传失败...");
				}
			}
		};
		task.execute();
	}

	/**
	 * 提交用户信息
	 */
	private final void submit() {

	}

	/**
	 * 显示操作提示条
	 * @param action
	 */
	private void showActionTip(String action) {
		//初始化提示条
		if (tipBar == null) {
			// Built once and anchored on the root layout, so later calls only replace the text.
			// The action button sets RESULT_OK and closes the screen.
			tipBar = Snackbar.make(rootView, "", Snackbar.LENGTH_LONG);
			View tipView = tipBar.getView();
			tipView.setBackgroundColor(getResources().getColor(R.color.main_color));
			TextView textView = (TextView) tipView.findViewById(R.id.snackbar_text);
			textView.setTextColor(getResources().getColor(R.color.red));
			tipBar.setActionTextColor(getResources().getColor(R.color.white));
			tipBar.setAction("知道了", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setResult(RESULT_OK);
					finish();
				}
			});
		}
		tipBar.setText(action);
		tipBar.show();
	}

	/**
	 * Sends either a file path (camera) or a content URI (gallery) to the crop screen. Its result
	 * comes back under REQUEST_CROP_CODE with the cropped path in IMAGE_PATH.
	 */
	private void showCrop(String path, Uri uri) {
		Intent intent = new Intent(UIEditUserActivity.this, UIImageCrop.class);//跳转到剪裁activity
		intent.putExtra("IMAGE_PATH", path);
		intent.setData(uri);
		//需要在页面获取返回值，所以使用startActivityForResult跳转
		startActivityForResult(intent, UIEditImageActivity.REQUEST_CROP_CODE);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == UIEditImageActivity.REQUEST_PHOTO_CROP_CODE) {
			//从相册取图片成功，开启裁剪图片
			if (resultCode == UIEditUserActivity.RESULT_OK) {
				LogUtils.e("REQUEST_PHOTO_CROP_CODE back ok");
				if (data.getData() != null) {
					showCrop(null,data.getData());
				} else
					LogUtils.e("REQUEST_PHOTO_CROP_CODE back uri null");
			}
		} else if (requestCode == UIEditImageActivity.REQUEST_CAPTURE_CROP_CODE) {
			//拍照成功，开启裁剪图片
			if (resultCode == RESULT_OK) {
				// The capture path lives in the menus object, so when menus is null there is no
				// file to crop and the result is only logged.
				if(menus==null){
					LogUtils.e("拍照出错!!");
					return;
				}
				showCrop(menus.getCapturePath(),null);
			}
		} else if (requestCode == UIEditImageActivity.REQUEST_CROP_CODE) {
			//裁剪头像成功
			if (resultCode == RESULT_OK && data != null) {
				//展示、上传图片
				String path = data.getStringExtra("IMAGE_PATH");
				// Stored before uploadAvatar runs, because the task takes its path from this
				// field.
				cropResultPath = path;
				Uri uri = PhotoOptionMenus.getUriForFile(this,new File(path));
				LogUtils.d("剪切后保存路径：" + path);
				avatarView.setImageURI(uri);
				uploadAvatar();
			}
		}
	}
}
