/*
 * Downloads one file on its own thread with HttpURLConnection, overwrites localFilePath and
 * reports to an ApkDownloadListener. Each listener call is posted through a Handler on the main
 * Looper, so callbacks arrive on the main thread. run streams the body to disk, posts throttled
 * progress, then ends with either a success or a failure callback, deleting the file on failure.
 */
package com.elvetor.boxunpark.update;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadTask extends Thread {

    private String downloadUrl;

    private String localFilePath;

    private ApkDownloadListener apkDownloadListener;

    private Handler handler;

    public ApkDownloadTask(ApkDownloadListener apkDownloadListener, String downloadUrl, String localFilePath) {
        // All three arguments are required, so a missing one fails here rather than during the
        // download.
        if (apkDownloadListener == null || downloadUrl == null || localFilePath == null) {
            throw new NullPointerException();
        }
        this.apkDownloadListener = apkDownloadListener;
        this.downloadUrl = downloadUrl;
        this.localFilePath = localFilePath;
        handler = new Handler(Looper.getMainLooper());
    }

    private void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void onApkProgressChange(final int length, final int downloadSize) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                apkDownloadListener.onApkProgressChange(length, downloadSize);
            }
        });
    }

    private void onError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                apkDownloadListener.onApkDownLoadFailure();
            }
        });
    }

    private void onSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                apkDownloadListener.onApkDownLoadSuccess(localFilePath);
            }
        });
    }

    @Override
    public void run() {
        boolean isFail = true;
        File file = new File(localFilePath);
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            // Any status other than 200 leaves isFail true, so the file is deleted and onError
            // fires.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                // An old file is deleted; parent directories are created only when no file exists
                // yet.
                if (file.exists()) {
                    file.delete();
                } else {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                fos = new FileOutputStream(file);
                byte[] buff = new byte[1024];
                int len;
                int total = 0;
                // This is -1 when the server sends no length, and it is passed to the listener
                // unchanged.
                int length = connection.getContentLength();
                long lastPostInterval = System.currentTimeMillis();
                long downloadInterval;
                while ((len = is.read(buff)) != -1) {
                    fos.write(buff, 0, len);
                    total += len;
                    downloadInterval = System.currentTimeMillis() - lastPostInterval;
                    // Progress is posted only when more than 200 ms have passed since the last
                    // post, which limits how many Runnables reach the main thread.
                    if (downloadInterval > 200) {
                        lastPostInterval = System.currentTimeMillis();
                        this.onApkProgressChange(length, total);
                    }
                }
                fos.flush();
                // A final post with total for both values reports completion even when length was
                // -1 or the last chunk fell inside the throttle window.
                this.onApkProgressChange(total, total);
                isFail = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isFail = true;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            closeStream(fos);
        }
        // Runs after the connection is closed; a failed or partial download leaves no file behind.
        if (isFail) {
            file.delete();
            onError();
        } else {
            onSuccess();
        }
    }
}
