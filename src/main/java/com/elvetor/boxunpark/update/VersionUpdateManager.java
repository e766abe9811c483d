/*
 * Drives the forced-update dialog as the download listener. The caller sets the URL with
 * setDOWNLOAD_URL and then calls startDoanloadAndShowDialog, which shows the dialog and starts an
 * ApkDownloadTask that reports back here. Progress updates fill the bar and labels. Success
 * dismisses the dialog and passes the file path to the DownloadSuccess callback. Failure dismisses
 * it and shows a toast.
 */
package com.elvetor.boxunpark.update;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;

import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.DownloadApkDlg;
import com.elvetor.boxunpark.utils.ToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * 强制更新：在不可取消的进度弹窗中下载新版本安装包（存为下载目录下的 app.apk），完成后交给回调安装。
 */
public class VersionUpdateManager implements ApkDownloadListener {

    private Activity context;
    private DownloadSuccess callback;
    private String DOWNLOAD_URL;
    private DownloadApkDlg dlg;

    public VersionUpdateManager(Activity context, DownloadSuccess callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Must be called before startDoanloadAndShowDialog, which passes the value to the task without
     * checking it.
     */
    public void setDOWNLOAD_URL(String DOWNLOAD_URL) {
        this.DOWNLOAD_URL = DOWNLOAD_URL;
    }

    public void startDoanloadAndShowDialog(Activity activity) {
        dlg = new DownloadApkDlg(activity);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // 80% of the screen width held in MyApplication.
            window.getAttributes().width = (int) (MyApplication.screenWidth * 0.8f);
        }
        dlg.setTv_progress("0%");
        dlg.setTv_progress_total("正在下载新版本，请稍候…");
        dlg.show();
        String localFile = MyApplication.getInstance().getSDPath() + File.separator + "download/app.apk";
        new ApkDownloadTask(this, DOWNLOAD_URL, localFile).start();
    }

    @Override
    public void onApkDownLoadSuccess(String absolutePath) {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        if (callback != null) {
            callback.openApkInstall(absolutePath);
        }
    }

    @Override
    public void onApkDownLoadFailure() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        ToastUtils.showToast(context, "新版本下载失败，请稍后重试");
    }

    @Override
    public void onApkProgressChange(int length, int downloadSize) {
        // A length of 0 or less (size unknown) leaves the dialog unchanged and avoids dividing by
        // zero.
        if (dlg == null || length <= 0) {
            return;
        }
        // Multiplying as a long before dividing avoids int overflow past about 21 MB. For example,
        // 15,000,000 of 30,000,000 bytes gives 1,500,000,000L / 30,000,000 = 50.
        int percent = (int) (downloadSize * 100L / length);
        dlg.getDownload_progress().setMax(100);
        dlg.getDownload_progress().setProgress(percent);
        dlg.setTv_progress(percent + "%");
        // 1048576 is the number of bytes in a MiB, so 15728640 bytes shows as 15.00M.
        dlg.setTv_progress_total(String.format(Locale.CHINA, "%.2fM/%.2fM",
                downloadSize / 1048576f, length / 1048576f));
    }
}
