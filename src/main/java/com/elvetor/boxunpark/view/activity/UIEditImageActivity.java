/*
 * Lets the user replace their avatar by picking a gallery image or taking a photo, passing it
 * through a crop screen, uploading the cropped file to OSS and then saving the resulting URL to
 * the user profile. Each button click first checks a permission; if it is missing, a dialog leads
 * to a permission request whose callback comes back through the handler as message 1003 or 1005.
 * Activity results chain the pick or capture into the crop request, and the crop result starts the
 * upload. The upload callbacks post EventBus events, which onOSSFinish handles on the main thread
 * before calling the presenter, whose success callback closes the screen. The running upload task
 * is kept in a field so that finish and onDestroy can cancel it.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.dialog.PhotoOptionMenus;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UserInfo;
import com.elvetor.boxunpark.model.entity.event.OnOSSFinish;
import com.elvetor.boxunpark.model.entity.event.OnOSSProgress;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.UpdateUserInfoPresenter;
import com.elvetor.boxunpark.presenter.view.UpdateUserInfoView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIEditImageActivity extends BaseActivity implements
		View.OnClickListener,UpdateUserInfoView,PermissionInformDlg.OnPermissionApplyListener{

	/**
	 * Request codes for startActivityForResult. onActivityResult branches on the crop variants and
	 * on REQUEST_CROP_CODE, and UIEditUserActivity reuses these constants, so their values must
	 * stay distinct.
	 */
	public final static int REQUEST_PHOTO_CODE = 0x5227;
	public final static int REQUEST_CAPTURE_CODE = 0x5228;
	public final static int REQUEST_PHOTO_CROP_CODE = 0x5229;
	public final static int REQUEST_CAPTURE_CROP_CODE = 0x5230;
	public final static int REQUEST_PREVIEW_CODE = 0x5232;
	public final static int REQUEST_CROP_CODE = 0x5231;

	public final static String TEMP_PHOTO_NAME = "temp_capture_photo.png";//拍照生成临时文件名
	/**
	 * Folder for the camera's output file, built once when the class loads from the application's
	 * SD path; onCameraAction creates it if it is missing.
	 */
	public static String CACHE= MyApplication.getInstance().getSDPath() + "/boxunpark/";

	private ImageView profile_avatar;
	private RequestOptions options;
	private RequestManager manager;
	private View rootView;
	private RelativeLayout rl_choose_album;
	private TextView tv_title,tv_choose_album;
	private AVLoadingIndicatorView choose_album_loading_view;

	private RelativeLayout rl_photo;
	private TextView tv_photo;
	private AVLoadingIndicatorView photo_loading_view;

	private OSSAsyncTask task;
	private String url;
	private String cropResultPath;

	private Uri tempUri = null;
	/**
	 * Absolute path the camera writes to. It is reset to null at the start of each capture, set
	 * only after the camera activity is launched, and handed to the crop screen when the capture
	 * returns.
	 */
	private String capturePath = null; //选择号图片路径
	/**
	 * Picks the crop request codes in onAlbumAction and onCameraAction; with false the plain codes
	 * would be sent instead, and onActivityResult branches only on the crop codes.
	 */
	private boolean isCrop = true; //是否是裁剪

	private UpdateUserInfoPresenter updateUserInfoPresenter;

	/**
	 * Sets the album button. With state true it is enabled, shows its label and hides the spinner.
	 * With state false it is disabled, and loading decides whether the label is blanked and the
	 * spinner shown; for example btnState(false, true) leaves only the animation visible.
	 */
	private void btnState(boolean state, boolean loading) {
		if (state) {
			rl_choose_album.setEnabled(true);
			tv_choose_album.setEnabled(true);
			tv_choose_album.setText(getString(R.string.string_operation_choose_album));
			choose_album_loading_view.hide();
		} else {
			rl_choose_album.setEnabled(false);
			tv_choose_album.setEnabled(false);
			if (loading) {
				tv_choose_album.setText("");
				choose_album_loading_view.show();
			} else {
				tv_choose_album.setText(getString(R.string.string_operation_choose_album));
				choose_album_loading_view.hide();
			}
		}
	}

	/**
	 * Applies the same three-way scheme as btnState to the camera button.
	 */
	private void btnPhotoState(boolean state, boolean loading) {
		if (state) {
			rl_photo.setEnabled(true);
			tv_photo.setEnabled(true);
			tv_photo.setText(getString(R.string.string_operation_photo));
			photo_loading_view.hide();
		} else {
			rl_photo.setEnabled(false);
			tv_photo.setEnabled(false);
			if (loading) {
				tv_photo.setText("");
				photo_loading_view.show();
			} else {
				tv_photo.setText(getString(R.string.string_operation_photo));
				photo_loading_view.hide();
			}
		}
	}

	/**
	 * 获取SD path
	 * @return
	 */
	public static String getSDPath() {
		// Uses external storage only when it is mounted; otherwise falls back to the path of the
		// system root directory.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		return sdCardExist ? Environment.getExternalStorageDirectory()
				.getPath() : Environment.getRootDirectory().getAbsolutePath();
	}

	/**
	 * Builds a URI another app can write to. From Android N on, a FileProvider content URI is
	 * used, and its authority must match the provider declared in the manifest; older versions get
	 * a plain file URI. Null arguments throw NullPointerException.
	 */
	public static Uri getUriForFile(Context context, File file) {
		if (context == null || file == null) {
			throw new NullPointerException();
		}
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context.getApplicationContext(),
					"com.elvetor.boxunpark.fileprovider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		return uri;
	}

	private void initUI() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("个人头像");
		findViewById(R.id.iv_app_return).setOnClickListener(this);

		profile_avatar = findViewById(R.id.profile_avatar);
		//各个操作按钮
		rl_choose_album = findViewById(R.id.rl_choose_album);
		tv_choose_album = findViewById(R.id.tv_choose_album);
		tv_choose_album.setOnClickListener(this);
		choose_album_loading_view = findViewById(R.id.choose_album_loading_view);
		choose_album_loading_view.setIndicator("BallBeatIndicator");
		choose_album_loading_view.setIndicatorColor(getResources()
				.getColor(R.color.app_color));
		choose_album_loading_view.hide();
		btnState(true, false);

		rl_photo = findViewById(R.id.rl_photo);
		tv_photo = findViewById(R.id.tv_photo);
		tv_photo.setOnClickListener(this);
		photo_loading_view = findViewById(R.id.photo_loading_view);
		photo_loading_view.setIndicator("BallBeatIndicator");
		photo_loading_view.setIndicatorColor(getResources()
				.getColor(R.color.app_color));
		photo_loading_view.hide();
		btnPhotoState(true, false);

		// The placeholder and the error image are both the default avatar, and sizeMultiplier 0.5
		// loads the image at half the view's size. applyDefaultRequestOptions makes these options
		// apply to every load through manager, including the reload after an upload.
		options = new RequestOptions()
				.placeholder(R.mipmap.user_avatar)
				.error(R.mipmap.user_avatar)
				.sizeMultiplier(0.5f)
				.dontAnimate()// 防止动画
				.centerCrop()
				.dontTransform();
		manager = Glide.with(this);
		manager.applyDefaultRequestOptions(options);
		// Shows the default avatar when the stored avatar URL is empty; otherwise loads that URL.
		if (TextUtils.isEmpty(Me.info().avatar)) {
			manager.load(R.mipmap.user_avatar).into(profile_avatar);
		} else {
			String avatar = Me.info().avatar;
			manager.load(avatar).into(profile_avatar);
		}

		updateUserInfoPresenter = new UpdateUserInfoPresenter(this,this);
	}

	/**
	 * 相册调用
	 */
	private final void onAlbumAction() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// The chosen code decides how onActivityResult handles the picked image; with isCrop it is
		// sent to the crop screen.
		int code = isCrop ? REQUEST_PHOTO_CROP_CODE : REQUEST_PHOTO_CODE;
		/* 取得相片后返回本画面 */
		startActivityForResult(Intent.createChooser(intent, "头像"), code);
	}

	/**
	 * 拍照调用
	 */
	private final void onCameraAction() {
		// Cleared first so that a capture which never launches leaves no path from an earlier
		// attempt.
		capturePath = null;
		/* 开启Camera */
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		/* 创建存放相片的文件 */
		File dir = new File(CACHE);
		if (!dir.exists())
			dir.mkdirs();
		LogUtils.d("dir:" + dir.getPath());
		File file = new File(dir,TEMP_PHOTO_NAME);
		// The camera writes its full-size image to this URI through EXTRA_OUTPUT below; every
		// capture reuses the same file name, so it overwrites the last one.
		tempUri = getUriForFile(UIEditImageActivity.this,file);
		Util.log("路径" + capturePath);

		if(tempUri == null){
			return;
		}

		int code = isCrop ? REQUEST_CAPTURE_CROP_CODE : REQUEST_CAPTURE_CODE;
		/* 将Uri传递给Intent拍照 */
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);// 这里使用自定义的Uri，用于指示拍照后的图片位置
		/* 取得相片后返回画面 */
		startActivityForResult(intent, code);
		// Recorded after the launch; onActivityResult reads it when REQUEST_CAPTURE_CROP_CODE
		// returns.
		capturePath = file.getAbsolutePath();//输出原始图片路径
	}

	/**
	 * Opens the crop screen with either a file path (camera) or a content URI (gallery), with the
	 * other one null. onActivityResult reads the cropped file's path from the IMAGE_PATH extra of
	 * the REQUEST_CROP_CODE result.
	 */
	private void showCrop(String path,Uri uri) {
		Intent intent = new Intent(UIEditImageActivity.this, UIImageCrop.class);//跳转到剪裁activity
		intent.putExtra("IMAGE_PATH", path);
		intent.setData(uri);
		//需要在页面获取返回值，所以使用startActivityForResult跳转
		startActivityForResult(intent, REQUEST_CROP_CODE);
	}
	/**
	 * 获取文件名
	 * */
	public String getFileName(String pathandname){

		// Returns the text after the last slash, e.g. "/sdcard/boxunpark/crop.png" gives
		// "crop.png". A string with no slash returns null, and a null argument throws.
		int start=pathandname.lastIndexOf("/");
		if(start!=-1){
			return pathandname.substring(start+1,pathandname.length());
		}else{
			return null;
		}
	}

	/**
	 * The ret code goes to the dialog and comes back in onPermissionApply, where it becomes the
	 * handler message that resumes the original action.
	 */
	private void showPermissionInformDlg(int ret){

		PermissionInformDlg permissionInformDlg = new PermissionInformDlg(this,ret);
		permissionInformDlg.setListener(this);
		permissionInformDlg.setCancelable(false);
		permissionInformDlg.setCanceledOnTouchOutside(false);
		permissionInformDlg.show();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// The back arrow and cancel both close the screen, and finish also cancels any running
		// upload.
		if (i == R.id.iv_app_return || i == R.id.tv_cancel) {
			finish();
		} else if (i == R.id.tv_choose_album) {
			// If the permission is already granted, the action runs at once; otherwise 1003
			// (album) or 1005 (camera) is carried through the dialog and the permission request to
			// handleMsg.
			if (checkPermission(PermissionManager.STORE)){
				onAlbumAction();
			}else
				showPermissionInformDlg(1003);
		} else if (i == R.id.tv_photo) {
			if (checkPermission(PermissionManager.CAMERA))
				onCameraAction();
			else
				showPermissionInformDlg(1005);

		}
	}

	@Override
	protected void onPermission(int sign) {
		super.onPermission(sign);
		// Forwards the granted code through the handler. handleMsg maps 1003 to the gallery and
		// 1005 to the camera, and ignores other codes.
		handler.sendEmptyMessage(sign);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
			case 1003:
				onAlbumAction();
				break;
			case 1005:
				onCameraAction();
				break;
		}
	}

	@Override
	public void onPermissionApply(int ret) {
		// From Lollipop on, a runtime permission request is made; below it, the code is posted
		// straight to the handler to run the action.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			requestMyPermissions(ret);
		else
			handler.sendEmptyMessage(ret);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_edit_image);
		initUI();
	}

	@Override
	public void finish() {
		// Cancels an upload still in flight before the activity closes; onDestroy repeats the
		// check for exits that do not go through finish.
		if (task != null) {
			if (!task.isCanceled()) {
				task.cancel();
			}
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (task != null) {
			if (!task.isCanceled()) {
				task.cancel();
			}
		}
		//取消注册
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PHOTO_CROP_CODE) {
			//从相册取图片成功，开启裁剪图片
			if (resultCode == UIEditImageActivity.RESULT_OK) {
				LogUtils.e("REQUEST_PHOTO_CROP_CODE back ok");
				// A gallery pick goes on to cropping only when it carries a content URI.
				if (data.getData() != null) {
					showCrop(null,data.getData());
				} else
					LogUtils.e("REQUEST_PHOTO_CROP_CODE back uri null");
			}
		} else if (requestCode == REQUEST_CAPTURE_CROP_CODE) {
			//拍照成功，开启裁剪图片
			if (resultCode == RESULT_OK) {
				// With EXTRA_OUTPUT set, the image went to the file rather than into the result,
				// so the stored capturePath is passed instead of data.
				showCrop(capturePath,null);
			}
		} else if (requestCode == REQUEST_CROP_CODE) {
			//裁剪头像成功
			if (resultCode == RESULT_OK && data != null) {
				//展示、上传图片
				String path = data.getStringExtra("IMAGE_PATH");
				cropResultPath = path;
				// Builds the preview URI with PhotoOptionMenus.getUriForFile; the bare file name
				// then serves as the upload's object name.
				Uri uri = PhotoOptionMenus.getUriForFile(this,new File(path));
				LogUtils.d("剪切后保存路径：" + path);
				profile_avatar.setImageURI(uri);
				String fileName = getFileName(path);
				uploadPic(fileName,path);
			}
		}
	}

	/**
	 * 执行异步上传oss
	 * @param imageName OSS文件Key
	 * @param imagePath 图片路径
	 */
	private void uploadPic(String imageName, String imagePath) {
		LogUtils.d("imageName:" + imageName);
		LogUtils.d("imagePath:" + imagePath);
		// 构造上传请求
		PutObjectRequest put = new PutObjectRequest("demo-bucket", "carloanUpload/" + imageName, imagePath);
		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long c, long p) {
				LogUtils.d("PutObject currentSize: " + c + " totalSize: " + p);
				// Progress goes out as EventBus events, which onOSSProgress receives on the main
				// thread.
				EventBus.getDefault().post(new OnOSSProgress(c, p));
			}
		});

		// 异步上传
		if (Http.mOss == null) {
			Http.initOss(getApplicationContext());
		}
		// Kept in task so that finish and onDestroy can cancel it.
		task = Http.mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				LogUtils.d("getRequestId:" + result.getRequestId());
				LogUtils.d("PutObject:" + "UploadSuccess");
				LogUtils.d("ETag:" + result.getETag());
				// On success the posted event carries the file name, which onOSSFinish uses to
				// tell success from failure.
				EventBus.getDefault().post(new OnOSSFinish(request, result, imageName));
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
				if (clientException != null) {
					clientException.printStackTrace();
					LogUtils.e("clientExcepion:" + clientException.getMessage());
				}
				if (serviceException != null) {
					LogUtils.e("ErrorCode:" + serviceException.getErrorCode());
					LogUtils.e("RequestId:" + serviceException.getRequestId());
					LogUtils.e("HostId:" + serviceException.getHostId());
					LogUtils.e("RawMessage:" + serviceException.getRawMessage());
				}
				// On failure the posted event has a null file name, so onOSSFinish shows the
				// failure toast.
				EventBus.getDefault().post(new OnOSSFinish(null, null, null));
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onOSSFinish(OnOSSFinish event) {
		// An empty name means the upload failed. On success the URL is shown at once and sent to
		// the presenter with the current user id; the presenter's success callback then closes the
		// screen with RESULT_OK.
		if (!TextUtils.isEmpty(event.getFileName())) {
			String url = "http://demo-bucket.oss.example/carloanUpload/" + event.getFileName();
			manager.load(url).into(profile_avatar);
			UserInfo userInfo = new UserInfo();
			userInfo.setUserId(Me.info().id);
			userInfo.setHeadUrl(url);
			userInfo.setEditType("0");
			updateUserInfoPresenter.onUpdate(userInfo);
		} else {
			ToastUtils.showToast(this, "上传失败...");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onOSSProgress(OnOSSProgress event) {
	}

	@Override
	public void onUpdateUserInfoSuccess(UserInfo result) {
		// Tells the caller the avatar changed; finish then also cancels the upload task if it is
		// not already cancelled.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onUpdateUserInfoFailed(int code, String error) {
		// On failure the screen stays open and only the error text is shown.
		ToastUtils.showToast(this,error);
	}
}
