/*
 * Base observer for APK download progress: onSubscribe and onNext keep the Disposable and the
 * latest ApkDownloadInfo in protected fields for subclasses, errors are only printed, and
 * subclasses must implement onComplete.
 */
package com.elvetor.boxunpark.update;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ApkDownLoadObserver implements Observer<ApkDownloadInfo> {

    protected ApkDownloadInfo downloadInfo;
    protected Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(ApkDownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public abstract void onComplete();

}
