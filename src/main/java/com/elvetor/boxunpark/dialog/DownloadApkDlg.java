/*
 * A download-progress dialog that does no downloading itself. The constructor inflates the layout
 * and looks up a progress bar, an image and two text views, and getters and setters expose them.
 * Caller code drives the display, either through those views directly or through the String
 * setters that write text. onClick only dismisses.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

/**
 * 下载安装包进度弹窗
 */
public class DownloadApkDlg extends Dialog implements View.OnClickListener {

    private ProgressBar download_progress;
    private ImageView iv_progress;
    private TextView tv_progress;
    private TextView tv_progress_total;

    public DownloadApkDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.download_apk_dlg);
        download_progress = (ProgressBar) findViewById(R.id.download_progress);
        iv_progress = (ImageView) findViewById(R.id.iv_progress);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_progress_total = (TextView) findViewById(R.id.tv_progress_total);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Returns the bar found in the layout unless it has been replaced through
     * setDownload_progress.
     */
    public ProgressBar getDownload_progress() {
        return download_progress;
    }

    public ImageView getIv_progress() {
        return iv_progress;
    }

    public TextView getTv_progress() {
        return tv_progress;
    }

    public TextView getTv_progress_total() {
        return tv_progress_total;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Replacing a reference does not move any view on screen; from then on the getters and String
     * setters act on the new object.
     */
    public void setDownload_progress(ProgressBar download_progress) {
        this.download_progress = download_progress;
    }

    public void setIv_progress(ImageView iv_progress) {
        this.iv_progress = iv_progress;
    }

    public void setTv_progress(TextView tv_progress) {
        this.tv_progress = tv_progress;
    }

    /**
     * This overload writes text into whatever tv_progress currently refers to, and does nothing
     * when that is null.
     */
    public void setTv_progress(String text) {
        if(null!=tv_progress){
            tv_progress.setText(text);
        }
    }

    public void setTv_progress_total(TextView tv_progress_total) {
        this.tv_progress_total = tv_progress_total;
    }

    /**
     * Same rule as setTv_progress(String): writes into the current tv_progress_total and skips
     * null.
     */
    public void setTv_progress_total(String text) {
        if (null!=tv_progress_total){
            tv_progress_total.setText(text);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
