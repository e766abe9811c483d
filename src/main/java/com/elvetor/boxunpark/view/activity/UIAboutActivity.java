/*
 * Shows the about screen and runs an in-app update flow. Start-up loads a rounded launcher icon,
 * wires the click handlers and starts a version check. An OnUpdate event, delivered on the main
 * thread, is stored and turns the version label into an update link. Tapping the label opens an
 * update dialog whose callbacks check storage permission, then either run a forced download with
 * its own dialog or start DownAPKService. When a download reports its file, an install intent is
 * built; on Android 8.0+ it first sends the user to the unknown-sources settings if needed, and
 * retries on return.
 */
package com.elvetor.boxunpark.view.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.dialog.VersionUpdateDlg;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.VersionCheckModel;
import com.elvetor.boxunpark.model.entity.event.OnUpdate;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.update.DownAPKService;
import com.elvetor.boxunpark.update.DownloadSuccess;
import com.elvetor.boxunpark.update.VersionUpdateManager;
import com.elvetor.boxunpark.view.custom.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIAboutActivity extends BaseActivity implements View.OnClickListener, VersionUpdateDlg.OnOperationListener, DownloadSuccess, PermissionInformDlg.OnPermissionApplyListener {

    private TextView tv_title;

    private ImageView iv_logo;

    /**
     * The URL and force flag are copied from the last update dialog shown. handleMsg reads them
     * after the permission round trip, because that path no longer has the dialog's arguments.
     */
    private String downloadUrl;

    private String isForce;

    private TextView tv_version;

    /**
     * Holds the downloaded APK path so that onActivityResult can retry the install after the
     * settings screen returns.
     */
    private String apkLocal;

    /**
     * Holds the latest update event. It is null until an event arrives, and while it is null a tap
     * on the version label does nothing.
     */
    private OnUpdate mOnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_about);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("关于我们");

        findViewById(R.id.iv_app_return).setOnClickListener(this);

        iv_logo = findViewById(R.id.iv_logo);

        // Caches on disk, centre-crops, then applies GlideRoundTransform with argument 10. The
        // launcher icon serves as both placeholder and error image, and dontAnimate skips the
        // transition.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .transform(new GlideRoundTransform(this, 10))
                .error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .dontAnimate();
        RequestBuilder<Drawable> builder = Glide.with(this).load(R.mipmap.ic_launcher);
        builder.apply(options).into(iv_logo);

        tv_version = findViewById(R.id.tv_version);
        tv_version.setText("版本4.3.2");
        tv_version.setOnClickListener(this);

        findViewById(R.id.tip_msg_tip_protocol).setOnClickListener(this);
        findViewById(R.id.tip_msg_tip_secret).setOnClickListener(this);
        findViewById(R.id.tvFilings).setOnClickListener(this);

        // The check's result is not read here; this screen reacts to updates only through
        // onUpdate(OnUpdate).
        VersionCheckModel versionCheckModel = new VersionCheckModel();
        versionCheckModel.checkVersion();
    }

    public void onGotoProtocol() {
        Intent intent = new Intent(this, UIStaticWeb.class);
        intent.putExtra("web_title", "用户协议");
        intent.putExtra("web_url", "http://docs.example/zhucexieyi.html");
        startActivity(intent);
    }

    public void onGotoSecret() {
        Intent intent = new Intent(this, UIStaticWeb.class);
        intent.putExtra("web_title", "隐私协议");
        intent.putExtra("web_url", "http://docs.example/yinsizhengce.html");
        startActivity(intent);
    }

    /**
     * Unlike the other two pages, this one passes no title extra.
     */
    public void onGotoFilings() {
        Intent intent = new Intent(this, UIStaticWeb.class);
        intent.putExtra("web_url", "http://beian.miit.gov.cn/");
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_version:
                if (null != mOnUpdate) {
                    showUpdateDlg(mOnUpdate);
                }
                break;
            case R.id.tip_msg_tip_protocol:
                onGotoProtocol();
                break;
            case R.id.tip_msg_tip_secret:
                onGotoSecret();
                break;
            case R.id.tvFilings:
                onGotoFilings();
                break;
            case R.id.iv_app_return:
                finish();
                break;
        }
    }

    /**
     * Runs on the main thread as an EventBus subscriber, so it can change the label directly. A
     * null event is ignored and the previous state is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(OnUpdate onUpdate) {
        if (null != onUpdate) {
            mOnUpdate = onUpdate;
            tv_version.setText("发现新版本 " + onUpdate.getVersion() + " 啦，去更新");
            tv_version.setTextColor(getResources().getColor(R.color.app_color));
            tv_version.setEnabled(true);
        }
    }

    /**
     * Finishes and removes every task of this app that getAppTasks lists, which needs API 21, so
     * the whole app closes rather than just this activity.
     */
    @TargetApi(21)
    private void exitApp() {
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTaskList = manager.getAppTasks();
        for (int i = 0; i < appTaskList.size(); i++) {
            ActivityManager.AppTask task = appTaskList.get(i);
            task.finishAndRemoveTask();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onExit() {
        exitApp();
    }

    /**
     * Receives the URL and force flag from the update dialog. Without storage permission it shows
     * the prompt with code 1003 and stops; handleMsg later repeats the same branch using the
     * fields stored by showUpdateDlg. A force value of exactly "1" downloads through
     * VersionUpdateManager. Any other value, including null, starts DownAPKService unless it is
     * already running. An empty URL does nothing in either branch.
     */
    @Override
    public void onUpdate(String downLoadUrl, String force) {
        if (!checkPermission(PermissionManager.STORE)) {
            showPermissionInformDlg(1003);
            return;
        }

        if (!TextUtils.isEmpty(force) && force.equals("1")) {
            if (!TextUtils.isEmpty(downLoadUrl)) {
                VersionUpdateManager manager = new VersionUpdateManager(this, this);
                manager.setDOWNLOAD_URL(downLoadUrl);
                manager.startDoanloadAndShowDialog(this);
            }
        } else {
            if (!TextUtils.isEmpty(downLoadUrl)) {
                // The check means a repeated tap sends no second start request while the service
                // is running.
                if (isServiceRunning("com.elvetor.boxunpark.update.DownAPKService")) {
                    LogUtils.d("服务正在运行");
                    return;
                }
                Intent intent = new Intent(this, DownAPKService.class);
                intent.putExtra("apk_url", downLoadUrl);
                startService(intent);
            }
        }
    }

    /**
     * Called with the local APK path once a download finishes. From Android 7.0 the file is shared
     * through the FileProvider authority with a read grant instead of a file URI. From 8.0, if the
     * app may not install packages yet, it opens the settings screen and returns, keeping apkLocal
     * for the retry. Otherwise it launches the installer and finishes this activity.
     */
    @Override
    public void openApkInstall(String localFile) {
        apkLocal = localFile;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        final File file = new File(localFile);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "com.elvetor.boxunpark.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = getPackageManager().canRequestPackageInstalls();
                if (!b) {
                    startInstallPermissionSettingActivity();
                    return;
                }
            }
        } else {
            intent.setDataAndType(Uri.fromFile(new File(localFile)), "application/vnd.android.package-archive");
        }

        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the unknown-sources settings screen. The install is retried only if a
        // path is stored and installs are now allowed, so a user who declined simply comes back
        // here.
        if (requestCode == 1) {
            if (!TextUtils.isEmpty(apkLocal) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls())) {
                openApkInstall(apkLocal);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 1);
    }

    /**
     * Posts the request code to the handler so that handleMsg runs the matching step; in this
     * activity that is only 1003.
     */
    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        handler.sendEmptyMessage(requestCode);
    }

    /**
     * Code 1003 resumes the download that onUpdate(String, String) stopped for lack of permission.
     * It uses the downloadUrl and isForce fields instead of arguments, so if showUpdateDlg never
     * ran, both are null and nothing starts.
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == 1003) {
            if (!TextUtils.isEmpty(isForce) && isForce.equals("1")) {
                if (!TextUtils.isEmpty(downloadUrl)) {
                    VersionUpdateManager manager = new VersionUpdateManager(getActivity(), this);
                    manager.setDOWNLOAD_URL(downloadUrl);
                    manager.startDoanloadAndShowDialog(getActivity());
                }
            } else {
                if (!TextUtils.isEmpty(downloadUrl)) {
                    if (isServiceRunning("com.elvetor.boxunpark.update.DownAPKService")) {
                        LogUtils.d("服务正在运行");
                        return;
                    }
                    Intent intent = new Intent(this, DownAPKService.class);
                    intent.putExtra("apk_url", downloadUrl);
                    startService(intent);
                }
            }
        }
    }

    /**
     * 服务是否运行
     *
     * @param name 服务完整类名
     */
    private boolean isServiceRunning(String name) {
        // From Android 8.0 getRunningServices reports only the caller's own services. That is
        // enough here, because DownAPKService belongs to this app.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> rec = am.getRunningServices(Integer.MAX_VALUE);
        if (rec == null || rec.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo rsi : rec) {
            if (name.equals(rsi.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the URL and force flag into fields after show(). Since show() returns without
     * waiting, the copy is in place before any dialog button can be pressed.
     */
    private void showUpdateDlg(OnUpdate onUpdate) {
        VersionUpdateDlg dlg = new VersionUpdateDlg(this, onUpdate.getContent(), onUpdate.getForce(), onUpdate.getDownloadUrl(), onUpdate.getVersion());
        dlg.setListener(this);
        dlg.show();

        this.downloadUrl = onUpdate.getDownloadUrl();
        this.isForce = onUpdate.getForce();
    }

    /**
     * Called when the user accepts the permission prompt. From API 21 it requests the permission
     * through requestMyPermissions; below that the code is posted straight to the handler, so the
     * download step runs without a runtime request.
     */
    @Override
    public void onPermissionApply(int requestCode) {
        if (Build.VERSION.SDK_INT >= 21) {
            requestMyPermissions(requestCode);
        } else {
            handler.sendEmptyMessage(requestCode);
        }
    }

    /**
     * The prompt cannot be dismissed with back or an outside touch, so the user has to answer it.
     */
    private void showPermissionInformDlg(int requestCode) {
        PermissionInformDlg dlg = new PermissionInformDlg(this, requestCode);
        dlg.setListener(this);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }
}
