/*
 * Downloads an APK over OkHttp with resume support and streams its progress as ApkDownloadInfo to
 * an ApkDownLoadObserver. download chains the steps on an IO thread: a duplicate check against
 * downCalls, createDownInfo for the size and file name, getRealFileName for the bytes already on
 * disk, then DownloadSubscribe, which requests the remaining range and appends it to the file.
 * Callbacks arrive on the main thread. downCalls maps each URL to its running Call, is guarded by
 * synchronizing on itself, and is shared by the download, cancel and the duplicate check.
 */
package com.elvetor.boxunpark.update;

import com.elvetor.boxunpark.core.app.MyApplication;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkDownloadManager {

    private static final AtomicReference<ApkDownloadManager> INSTANCE = new AtomicReference<>();

    private HashMap<String, Call> downCalls;//下载调用
    private OkHttpClient mClient;//OKhttpClient

    private ApkDownloadManager() {
        downCalls = new HashMap<>();
        mClient = new OkHttpClient.Builder().build();
    }

    /**
     * get single instance
     *
     * @return
     */
    public static ApkDownloadManager getInstance() {
        // Lock-free lazy creation: if two threads race, the compareAndSet loser discards its
        // instance and the next pass returns the winner's.
        for (; ; ) {
            ApkDownloadManager instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }
            instance = new ApkDownloadManager();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    private void closeAll(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 创建DownInfo
     *
     * @param apkUrl apk的地址
     * @return DownInfo
     */
    private ApkDownloadInfo createDownInfo(String apkUrl) {
        ApkDownloadInfo apkDownloadInfo = new ApkDownloadInfo(apkUrl);
        long contentLength = getContentLength(apkUrl);//获得文件大小
        apkDownloadInfo.setTotal(contentLength);
        // The name keeps its leading slash, so a URL ending in /app.apk gives /app.apk;
        // getRealFileName later strips the slash.
        String fileName = apkUrl.substring(apkUrl.lastIndexOf("/"));
        apkDownloadInfo.setFileName(fileName);
        return apkDownloadInfo;
    }

    /**
     * 获取下载长度    请求下载web端资源
     *
     * @param downUrl apk的地址
     * @return apk长度
     */
    private long getContentLength(String downUrl) {
        // Issues a full GET only to read the body length and then closes the response; -1 stands
        // for an unknown length, a failed request or a zero length.
        Request request = new Request.Builder().url(downUrl).build();
        try {
            Response response = mClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                return contentLength == 0 ? -1 : contentLength;
            }
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * @param apkDownloadInfo 下载信息
     * @return DownInfo
     */
    private ApkDownloadInfo getRealFileName(ApkDownloadInfo apkDownloadInfo) {
        String fileName = apkDownloadInfo.getFileName();
        long downloadLength = 0, contentLength = apkDownloadInfo.getTotal();
        // With a name such as /app.apk the path gets a doubled slash, which File normalizes, and
        // getName then yields app.apk.
        File file = new File(MyApplication.getInstance().getSDPath(), "/download/" + fileName);
        if (file.exists()) {
            // The length already on disk becomes the resume offset, so 3000 saved bytes make the
            // next request start at byte 3000.
            downloadLength = file.length();
        }
        apkDownloadInfo.setProgress(downloadLength);
        //设置改变过的文件名
        apkDownloadInfo.setFileName(file.getName());
        return apkDownloadInfo;
    }

    private class DownloadSubscribe implements ObservableOnSubscribe<ApkDownloadInfo> {
        private ApkDownloadInfo downloadInfo;

        public DownloadSubscribe(ApkDownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(ObservableEmitter<ApkDownloadInfo> emitter) throws Exception {
            String url = downloadInfo.getUrl();
            long downloadLength = downloadInfo.getProgress();//已经下载好的长度
            long contentLength = downloadInfo.getTotal();//文件的总长度
            //初始进度信息
            emitter.onNext(downloadInfo);

            // The Range header starts at the saved length, so the server sends only the rest of
            // the file.
            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + downloadLength + "-" + contentLength)//断点续传要用到的，指示下载的区间
                    .url(url)
                    .build();
            Call call = mClient.newCall(request);//发起一个请求
            synchronized (downCalls) {
                // Registering the call lets cancel find it and makes download skip the same URL
                // while this download runs.
                downCalls.put(url, call);
            }
            File file = new File(MyApplication.getInstance().getSDPath(), "/download/" + downloadInfo.getFileName());

            InputStream is = null;
            byte[] buff = new byte[2048];
            int len = 0;
            FileOutputStream fos = null;
            // Any exception leaves subscribe after the finally block, and Observable.create routes
            // it to the observer's onError, so onComplete is then not reached.
            try {
                Response response = call.execute();//获得应答
                is = response.body().byteStream();
                // Opened in append mode, so new bytes follow the part already on disk.
                fos = new FileOutputStream(file, true);
                while ((len = is.read(buff)) != -1) {
                    // Stops once the known total is reached; with an unknown total of -1 it reads
                    // until the stream ends.
                    if (contentLength != -1 && downloadLength >= contentLength) {
                        break;
                    }
                    fos.write(buff, 0, len);
                    downloadLength += len;
                    downloadInfo.setProgress(downloadLength);
                    // The same ApkDownloadInfo object is emitted after every chunk, with its
                    // progress updated.
                    emitter.onNext(downloadInfo);
                }
                fos.flush();
            } finally {
                //将现在无用的call对象从集合里移除
                synchronized (downCalls) {
                    // Removal happens even when execute or a read fails, so a later download of
                    // this URL is not filtered out.
                    downCalls.remove(url);
                }
                //关闭IO流
                closeAll(is, fos);
            }
            //完成
            emitter.onComplete();
        }
    }

    /**
     * 取消下载
     */
    public void cancel(String url) {
        Call call;
        synchronized (downCalls) {
            call = downCalls.get(url);//根据Url从downCalls集合中找到call对象
        }
        if (call != null) {
            // A cancelled call makes execute or the read throw, which ends that download with
            // onError.
            call.cancel();
        }
        synchronized (downCalls) {
            // Removed here too, so the URL can be downloaded again at once.
            downCalls.remove(url);//手动移除一下
        }
    }

    /**
     * 开始下载
     */
    public void download(String url, ApkDownLoadObserver observer) {

        // A URL already in downCalls is dropped by the filter, and the observer then gets only
        // onComplete with no onNext. subscribeOn puts the whole chain, including the network
        // request in createDownInfo, on an IO thread, while observeOn delivers the callbacks on
        // the main thread.
        Observable.just(url)
                .filter(s -> {
                    synchronized (downCalls) {
                        return !downCalls.containsKey(s);
                    }
                })//call的map已经有了,就证明正在下载,则这次不下载
                .flatMap(s -> Observable.just(createDownInfo(s)))
                .map(apkDownloadInfo -> getRealFileName(apkDownloadInfo))
                .flatMap(downloadInfo -> Observable.create(new DownloadSubscribe(downloadInfo)))

                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())//在主线程回调
                .subscribeOn(Schedulers.io())//在子线程执行
                .subscribe(observer);//添加观察者
    }
}
