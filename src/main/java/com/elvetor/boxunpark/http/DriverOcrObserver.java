/*
 * RxJava observer for a driver recognition result. A DriverInfo whose isSuccess is true goes to
 * onSuccess. A failed result or a stream error goes to onErr with the code "bad_request". Error
 * text is turned into user-facing messages, mostly variants of a network hint.
 */
package com.elvetor.boxunpark.http;

import android.text.TextUtils;

import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.DriverInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DriverOcrObserver implements Observer<DriverInfo> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(DriverInfo info) {

        LogUtils.e("返回DriverInfo" + info.toString());

        if (info == null) {
            onErr("empty", "response is null");
        } else {
            // A failed result carries no server reason here, so the caller always gets the fixed
            // message "识别失败".
            if (info.isSuccess()) {
                onSuccess(info);
            } else {
                onErr("bad_request", "识别失败");
            }
        }
    }


    @Override
    public void onError(Throwable e) {
        String errMsg = "";
        // The throwable's text is matched in order, and the first hit wins. EOF and JSON syntax
        // failures report "数据异常" at once. The network messages differ only in their count of
        // trailing tildes, which tells 502, timeout, 404 and 400 apart. Unmatched errors get a
        // generic message instead of their raw text.
        if (!TextUtils.isEmpty(e.toString()) && (e.toString().contains("ConnectException"))) {
            errMsg="网络异常，请检查网络";
        } else if (!TextUtils.isEmpty(e.toString()) && (e.toString().contains("EOFException"))) {
            onErr("bad_request", "数据异常");
            return;
        }  else if (!TextUtils.isEmpty(e.toString()) && (e.toString().contains("JsonSyntaxException"))) {
            onErr("bad_request", "数据异常");
            return;
        } else if (!TextUtils.isEmpty(e.toString()) && (e.toString().contains("502"))) {
            errMsg = "网络异常，请检查网络~";
        } else if (!TextUtils.isEmpty(e.toString()) && (e.toString().contains("SocketTimeoutException"))) {
            errMsg = "网络异常，请检查网络~~";
        } else if (!TextUtils.isEmpty(e.toString()) && (e.toString().contains("404"))) {
            errMsg = "网络异常，请检查网络~~~";
        } else if (!TextUtils.isEmpty(e.toString()) && (e.toString().contains("400"))) {
            errMsg = "网络异常，请检查网络~~~~";
        }  else if (!TextUtils.isEmpty(e.toString()) && (e.toString().contains("UnknownHostException"))) {
            errMsg = "无法连接服务器";
        } else
            errMsg = "服务器开小差呢~~";
        onErr("bad_request", errMsg);
    }

    @Override
    public void onComplete() {

    }

    protected abstract void onSuccess(DriverInfo info);

    protected abstract void onErr(String code, String errMsg);
}
