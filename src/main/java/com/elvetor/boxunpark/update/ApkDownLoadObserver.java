package com.elvetor.boxunpark.update;

import e.a.s;
import e.a.y.b;

public abstract class ApkDownLoadObserver implements s<ApkDownloadInfo> {

    protected ApkDownloadInfo downloadInfo;
    protected b disposable;

    @Override
    public void onSubscribe(b d) {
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
