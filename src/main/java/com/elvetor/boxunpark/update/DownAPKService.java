/*
 * Started service that downloads an APK named by the "apk_url" extra and hands it to the system
 * installer. onStartCommand makes sure the download folder exists, starts ApkDownloadManager with
 * an observer, and returns at once. On completion, the observer builds the file path from the
 * app's storage folder and the download's recorded file name, opens the installer and stops the
 * service. On error it only logs and stops. onBind returns null, so the service cannot be bound.
 */
package com.elvetor.boxunpark.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.log.LogUtils;

import java.io.File;

/**
 * 后台下载新版本安装包（非强制更新）：下载 extra "apk_url" 指向的 APK，完成后打开安装界面，然后停止。
 */
public class DownAPKService extends Service {

    public static final String APK_URL = "apk_url";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Guards against a null intent as well as a missing extra; with no url the service stops
        // without downloading.
        String url = intent == null ? null : intent.getStringExtra(APK_URL);
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // ApkDownloadManager writes into download/ under the app's folder and does not create it.
        new File(MyApplication.getInstance().getSDPath(), "download").mkdirs();
        ApkDownloadManager.getInstance().download(url, new ApkDownLoadObserver() {
            @Override
            public void onComplete() {
                // This path must match the folder created above: the app folder, then /download/,
                // then the file name the download recorded.
                File apk = new File(MyApplication.getInstance().getSDPath(), "/download/" + downloadInfo.getFileName());
                LogUtils.d("安装包下载完成：" + apk.getPath());
                openApkInstall(apk);
                stopSelf();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.e("安装包下载失败：" + e.getMessage());
                stopSelf();
            }
        });
        // With NOT_STICKY, a process killed during the download does not restart the service, so
        // the download is not resumed.
        return START_NOT_STICKY;
    }

    /**
     * Opens the system installer on the APK; where installing from the app is not yet allowed
     * (Android 8 and up), opens the setting that allows it instead.
     */
    private void openApkInstall(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "com.elvetor.boxunpark.fileprovider", apk);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settings);
                return;
            }
        } else {
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
}
