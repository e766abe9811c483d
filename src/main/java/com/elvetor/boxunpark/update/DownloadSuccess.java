package com.elvetor.boxunpark.update;

/**
 * Told when the new APK has been downloaded, to offer it for installation.
 */
public interface DownloadSuccess {

    void openApkInstall(String localFile);
}
