/*
 * A settings screen that shows the signed-in user's avatar, nickname, phone and app version, all
 * read from Me.info(). onClick sends each tap to a dialog or to another screen. The phone,
 * password and avatar screens are started for a result, so that onActivityResult can reload the
 * matching view from Me.info(). A version check starts in initUI; an OnUpdate event then enables
 * the update dialog, whose download runs after a storage-permission step (request code 1003
 * through the handler to handleMsg). The finished APK is opened in openApkInstall.
 */
package com.elvetor.boxunpark.view.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.dialog.SetNickDlg;
import com.elvetor.boxunpark.dialog.VersionUpdateDlg;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.VersionCheckModel;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.event.OnUpdate;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.LogoutPresenter;
import com.elvetor.boxunpark.presenter.view.LogoutView;
import com.elvetor.boxunpark.update.DownAPKService;
import com.elvetor.boxunpark.update.DownloadSuccess;
import com.elvetor.boxunpark.update.VersionUpdateManager;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * This activity is its own listener for logout results, the nickname dialog, the update dialog,
 * download completion and the permission dialog, so each of those calls lands on a method below.
 */
public class UISettingActivity extends BaseActivity implements LogoutView,
                                                               SetNickDlg.OnOperationListener,
                                                               View.OnClickListener,
                                                               VersionUpdateDlg.OnOperationListener,
                                                               DownloadSuccess,
                                                               PermissionInformDlg.OnPermissionApplyListener {

    //标题
    private TextView     tv_title;
    //昵称
    private TextView     setting_nick_tv;
    //手机号
    private TextView     settingPhoneTv;
    //版本信息
    private TextView     tv_version;
    //头像
    private ImageView    iv_user_image;
    //版本跟新提示
    private ImageView    iv_version_tip;
    //版本跟新实体
    private OnUpdate     mOnUpdate;
    //登出接口
    private LogoutPresenter presenter;
    //修改手机号
    private static final int REQUEST_UPDATE_PHONE   = 261;
    //修改密码
    private static final int REQUEST_UPDATE_PWD     = 262;
    //    修改头像
    private static final int REQUEST_UPDATE_IMAGE   = 263;
    /**
     * Request code for the unknown-sources settings screen; its result makes onActivityResult
     * retry the install.
     */
    private static final int REQUEST_UNKONWN_CODE   = 264;
    /**
     * downloadUrl and isForce are copied from the last shown update in showUpdateDlg, so that
     * handleMsg can start the download after permission is granted, when onUpdate's arguments are
     * no longer available.
     */
    private              String downloadUrl;
    private              String isForce;
    /**
     * Path of the downloaded APK, kept by openApkInstall so the install can be retried after the
     * user comes back from the unknown-sources settings screen.
     */
    private              String apkLocal;


    /**
     * 初始化UI
     */
    private void initUI() {
        //标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.settings_title));
        //返回
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        //头像
        iv_user_image = (ImageView) findViewById(R.id.iv_user_image);
        iv_user_image.setOnClickListener(this);
        // An empty avatar falls back to the bundled default image; both branches are
        // circle-cropped, and onActivityResult repeats this same choice after the avatar is
        // edited.
        if (TextUtils.isEmpty(Me.info().avatar)) {
            Glide.with(this).load(R.mipmap.user_avatar)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(iv_user_image);
        } else {
            String avatar = Me.info().avatar;
            Glide.with(this).load(avatar)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(iv_user_image);
        }
        findViewById(R.id.rl_user_image).setOnClickListener(this);
        //昵称
        setting_nick_tv = (TextView) findViewById(R.id.setting_nick_tv);
        setting_nick_tv.setOnClickListener(this);
        // A null or empty nickname is shown as an empty string.
        setting_nick_tv.setText(TextUtils.isEmpty(Me.info().nick)?"":Me.info().nick);
        findViewById(R.id.ll_nick).setOnClickListener(this);
        //号码
        settingPhoneTv = (TextView) findViewById(R.id.setting_phone_tv);
        // With no phone number, the text view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(Me.info().phone)) {
            settingPhoneTv.setText(Me.info().phone);
        }
        //版本
        tv_version = (TextView) findViewById(R.id.tv_version);
        // This text stays until an OnUpdate event arrives; onUpdate(OnUpdate) then replaces it and
        // shows the tip icon.
        tv_version.setText("已是最新版本 4.3.2");
        tv_version.setOnClickListener(this);
        //版本提示
        iv_version_tip = (ImageView) findViewById(R.id.iv_version_tip);
        iv_version_tip.setOnClickListener(this);
        //退出登录
        findViewById(R.id.setting_logout_rl).setOnClickListener(this);
        //修改手机号
        findViewById(R.id.ll_phone).setOnClickListener(this);
        //修改密码
        findViewById(R.id.ll_pwd).setOnClickListener(this);
        //注销
        findViewById(R.id.ll_cancel_account).setOnClickListener(this);
        //关于
        findViewById(R.id.ll_about).setOnClickListener(this);
        // The presenter gets this activity as both context and LogoutView, so its outcome comes
        // back to onLogoutSuccess or onLogoutFailed.
        presenter = new LogoutPresenter(this, this);
        // The return value is not used here; the version views change only in the
        // onUpdate(OnUpdate) subscriber below.
        new VersionCheckModel().checkVersion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                // Hands RESULT_OK back to the caller, the same as onBackPressed does.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.setting_logout_rl:
                onLogout();
                break;
            case R.id.ll_nick:
            case R.id.setting_nick_tv:
                onEditNick();
                break;
            case R.id.ll_phone:
                // The scene transition is used only on Lollipop and later when getActivity() is
                // non-null; the plain start uses the same request code, so onActivityResult
                // handles both the same way.
                Intent intent = new Intent(this, UIChangePhoneActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
                    ActivityOptionsCompat options = ActivityOptionsCompat
                            .makeSceneTransitionAnimation(getActivity());
                    startActivityForResult(intent, REQUEST_UPDATE_PHONE, options.toBundle());
                } else {
                    startActivityForResult(intent, REQUEST_UPDATE_PHONE);
                }
                break;
            case R.id.ll_pwd:
                intent = new Intent(this, UIChangePwdActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity());
                    startActivityForResult(intent, REQUEST_UPDATE_PWD, options.toBundle());
                } else {
                    startActivityForResult(intent, REQUEST_UPDATE_PWD);
                }
                break;
            case R.id.ll_cancel_account:
                gotoCancelAccount();
                break;
            case R.id.ll_about:
                gotoAbout();
                break;
            case R.id.iv_user_image:
            case R.id.rl_user_image:
                gotoEditImage();
                break;
            case R.id.iv_version_tip:
            case R.id.tv_version:
                // mOnUpdate is set only by the OnUpdate subscriber; before that event, tapping
                // only reports that the app is up to date.
                if (mOnUpdate != null) {
                    showUpdateDlg(mOnUpdate);
                } else {
                    alert("已是最新版本", null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改昵称
     */
    private void onEditNick() {
        SetNickDlg dialog = new SetNickDlg(this);
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * 注销登录
     */
    private void LogOut() {
        // Reached only from the OK button of the confirmation dialog built in onLogout.
        presenter.onLogout();
    }

    @Override
    public void onLogoutSuccess() {
        // Local user state is cleared first, then the login screen starts with
        // NEW_TASK|CLEAR_TASK, which removes every activity in the task so Back cannot return to
        // settings.
        Me.info().logout();
        Intent intent = new Intent(this, UIMsgLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onLogoutFailed(int code, String msg) {
        // On failure only the server message is shown; Me.info() is left untouched.
        ToastUtils.showToast(this, msg);
    }

    /**
     * 展示权限说明弹窗
     *
     * @param requestCode
     */
    private void showPermissionInformDlg(int requestCode) {
        // The dialog cannot be dismissed by Back or an outside touch; its apply action calls
        // onPermissionApply with the same requestCode.
        PermissionInformDlg dlg = new PermissionInformDlg(this, requestCode);
        dlg.setListener(this);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * 展示版本更新弹窗
     *
     * @param update
     */
    private void showUpdateDlg(OnUpdate update) {
        VersionUpdateDlg dlg = new VersionUpdateDlg(this, update.getContent(), update.getForce(),
                update.getDownloadUrl(), update.getVersion());
        dlg.setListener(this);
        dlg.show();
        // Saved for handleMsg, which repeats onUpdate's download branches once permission arrives.
        downloadUrl = update.getDownloadUrl();
        isForce = update.getForce();
    }

    /**
     * 更新
     *
     * @param url
     */
    @Override
    public void onUpdate(String url, String isForce) {
        // Without storage permission no download starts now; the dialog's code 1003 leads to
        // handleMsg, which uses the saved downloadUrl and isForce instead of these arguments.
        if (!checkPermission(PermissionManager.STORE)) {
            showPermissionInformDlg(1003);
        } else {
            // Only the string "1" takes the VersionUpdateManager path with its dialog; null, empty
            // or any other value uses the background service, and an empty url does nothing on
            // either path.
            if (!TextUtils.isEmpty(isForce) && isForce.equals("1")) {
                if (!TextUtils.isEmpty(url)) {
                    VersionUpdateManager versionUpdateManager = new VersionUpdateManager(this, this);
                    versionUpdateManager.setDOWNLOAD_URL(url);
                    versionUpdateManager.startDoanloadAndShowDialog(this);
                }
            } else {
                if (!TextUtils.isEmpty(url)) {
                    // The service is started only if none is already running, so a second tap does
                    // not start a second download; the url goes in the "apk_url" extra.
                    if (isServiceRunning("com.elvetor.boxunpark.update.DownAPKService")) {
                        LogUtils.d("服务正在运行");
                    } else {
                        Intent intent = new Intent(this, DownAPKService.class);
                        intent.putExtra("apk_url", url);
                        startService(intent);
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 判断服务运行
     *
     * @param serviceName
     * @return
     */
    private boolean isServiceRunning(String serviceName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many entries as the system returns; the match is on the
        // fully qualified class name, so this string must track DownAPKService's package and name.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices((Integer.MAX_VALUE));
        // A null or empty list leaves isRunning false, so the caller starts the service.
        if (serviceList == null || serviceList.size() == 0) {
        } else {
            for (ActivityManager.RunningServiceInfo info : serviceList) {
                if (serviceName.equals(info.service.getClassName())) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    @Override
    public void onSubmit(String editStr) {
        // Empty input is rejected with an alert. Otherwise the nickname is stored under this key
        // and the view is reread from Me.info() instead of using editStr, so it shows whatever the
        // update stored.
        if (!TextUtils.isEmpty(editStr)) {
            //保存新昵称
            Me.info().update("clb_auto_check_user_nick", editStr);
            setting_nick_tv.setText(TextUtils.isEmpty(Me.info().nick)?"":Me.info().nick);
        } else {
            alert("编辑昵称不能为空", null);
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Runs on the main thread because it changes views. A null event is ignored, and the latest
     * event replaces any earlier one as the source for showUpdateDlg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(OnUpdate mOnUpdate) {
        if (mOnUpdate != null) {
            this.mOnUpdate = mOnUpdate;
            tv_version.setText("4.3.2");
            iv_version_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onExit() {

    }


    @Override
    public void handleMsg(Message msg) {
        // Case 1003 matches the code that onUpdate passes to showPermissionInformDlg; if
        // showUpdateDlg never ran, downloadUrl is empty and nothing starts.
        super.handleMsg(msg);
        switch (msg.what) {
            case 1003:
                if (!TextUtils.isEmpty(isForce) && isForce.equals("1")) {
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        VersionUpdateManager versionUpdateManager = new VersionUpdateManager(this, this);
                        versionUpdateManager.setDOWNLOAD_URL(downloadUrl);
                        versionUpdateManager.startDoanloadAndShowDialog(getActivity());
                    }
                } else {
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        if (isServiceRunning("com.elvetor.boxunpark.update.DownAPKService")) {
                            LogUtils.d("服务正在运行");
                        } else {
                            Intent intent = new Intent(this, DownAPKService.class);
                            intent.putExtra("apk_url", downloadUrl);
                            startService(intent);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        // The request code is posted to the handler, which delivers it to handleMsg to resume the
        // pending action.
        handler.sendEmptyMessage(requestCode);
    }

    @Override
    public void onPermissionApply(int requestCode) {
        // From Lollipop on, the runtime request goes through requestMyPermissions; on older
        // versions the code is posted straight to the handler with no request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestMyPermissions(requestCode);
        } else {
            handler.sendEmptyMessage(requestCode);
        }
    }

    //    适配android 8.0安装未知来源的apk问题
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // The package: URI opens the setting for this app only; the result comes back under
        // REQUEST_UNKONWN_CODE.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI), REQUEST_UNKONWN_CODE);
    }

    @Override
    public void openApkInstall(String apkLocal) {
        // Stored before any early return, so onActivityResult has the path when it retries.
        this.apkLocal = apkLocal;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkLocal);
        //兼容版本处理
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.elvetor.boxunpark.fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            //版本在O及以上时
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                //获取是否有安装未知来源应用的权限
                boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                // From O on, without install permission the user is sent to settings and the
                // method returns without installing or finishing; onActivityResult resumes it.
                if(!haveInstallPermission){
                    startInstallPermissionSettingActivity();
                    return;
                }
            }
        }
        else {
            // Below N a plain file URI is handed to the installer.
            intent.setDataAndType(Uri.fromFile(new File(apkLocal)), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        // The screen closes once the installer has been launched.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_UPDATE_IMAGE:
                //更新头像
                if (resultCode == RESULT_OK) {
                    // Same avatar choice as initUI, rerun only when the edit screen returns
                    // RESULT_OK.
                    if (TextUtils.isEmpty(Me.info().avatar)) {
                        Glide.with(this).load(R.mipmap.user_avatar)
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(iv_user_image);
                    } else {
                        String avatar = Me.info().avatar;
                        Glide.with(this).load(avatar)
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(iv_user_image);
                    }
                }
                break;
            case REQUEST_UPDATE_PHONE:
                //更新手机号
                if (resultCode == RESULT_OK) settingPhoneTv.setText(Me.info().phone);
                break;
            case REQUEST_UPDATE_PWD:
                // A password change has nothing on this screen to refresh.
                break;
            case REQUEST_UNKONWN_CODE:
                //安装
                if (!TextUtils.isEmpty(apkLocal) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && getPackageManager().canRequestPackageInstalls()) {
                    openApkInstall(apkLocal);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 编辑头像界面
     */
    private void gotoEditImage() {
        Intent intent = new Intent(UISettingActivity.this, UIEditImageActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity());
            startActivityForResult(intent, REQUEST_UPDATE_IMAGE, options.toBundle());
        } else {
            startActivityForResult(intent, REQUEST_UPDATE_IMAGE);
        }
    }

    /**
     * 注销用户
     */
    private void gotoCancelAccount() {
        // Started without a request code, so nothing here is refreshed when it returns.
        Intent cancelAccIntent = new Intent(this, UICancelAccountActivity.class);
        startActivity(cancelAccIntent);
    }

    /**
     * 关于我们
     */
    private void gotoAbout() {
        Intent aboutIntent = new Intent(this, UIAboutActivity.class);
        startActivity(aboutIntent);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK, as the return button does.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_setting);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onLogout() {
        // Only onOk triggers LogOut; cancelling leaves the user signed in.
        interactiveDialog(
                getString(R.string.ui_alert_default_title),
                getString(R.string.dialog_tip_logout_title),
                getString(R.string.dialog_ok),
                getString(R.string.dialog_cancel),
                new OnDialogClickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {
                        LogOut();
                    }
                });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
