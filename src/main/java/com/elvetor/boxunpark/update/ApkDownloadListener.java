/*
 * Callbacks for a download: success with the saved file path, failure, or progress given as total
 * length and bytes received so far.
 */
package com.elvetor.boxunpark.update;

public interface ApkDownloadListener {

    /**
     * apk下载成功
     */
    void onApkDownLoadSuccess(String absolutePath);

    /**
     * apk下载失败
     */
    void onApkDownLoadFailure();

    /**
     * apk下载进度改变
     */
    void onApkProgressChange(int length, int downloadSize);
}
