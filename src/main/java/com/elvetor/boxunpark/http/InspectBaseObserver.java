/*
 * Generic RxJava observer for InspectBaseResponse payloads. An errcode of 200 means success. Any
 * other code, or a stream error, reaches the integer-coded onErr. Like the break-result observer,
 * it logs each response as JSON, uses -1028 for a null response and -1281 for stream errors.
 * Subclasses implement onSuccess and onErr.
 */
package com.elvetor.boxunpark.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elvetor.boxunpark.http.response.InspectBaseResponse;
import com.elvetor.boxunpark.utils.Util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class InspectBaseObserver<T> implements Observer<InspectBaseResponse<T>> {


    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull InspectBaseResponse<T> response) {
        Util.log("返回结果：" + Http.GSON.toJson(response));
        if (response == null) {
            onErr(-1028, "response is null");
        } else {
            int errcode = response.getErrcode();
            // Here success is 200 rather than 0. Any other value is passed on together with the
            // server's errmsg.
            if (errcode == 200) {
                onSuccess(response);
            } else {
                onErr(response.getErrcode(), response.getErrmsg());
            }
        }
    }

    protected abstract void onSuccess(InspectBaseResponse<T> response);

    protected abstract void onErr(int errCode, String errMsg);

    @Override
    public void onError(@NonNull Throwable t) {
        String errMsg = "";
        // The first matching piece of the throwable's text decides the message. For example, a
        // text with "SocketTimeoutException" and none of the earlier patterns yields "连接服务器超时".
        // Unmatched errors report their full text.
        if (!TextUtils.isEmpty(t.toString()) && (t.toString().contains("ConnectException"))) {
            onErr(-1281, "无法连接服务器");
            return;
        } else if (!TextUtils.isEmpty(t.toString()) && (t.toString().contains("EOFException"))) {
            onErr(-1281, "数据异常");
            return;
        } else if (!TextUtils.isEmpty(t.toString()) && (t.toString().contains("JsonSyntaxException"))) {
            onErr(-1281, "数据异常");
            return;
        } else if (!TextUtils.isEmpty(t.toString()) && (t.toString().contains("502"))) {
            errMsg = "服务器拒绝访问";
        } else if (!TextUtils.isEmpty(t.toString()) && (t.toString().contains("SocketTimeoutException"))) {
            errMsg = "连接服务器超时";
        } else if (!TextUtils.isEmpty(t.toString()) && (t.toString().contains("404"))) {
            errMsg = "未找到服务器";
        } else if (!TextUtils.isEmpty(t.toString()) && (t.toString().contains("400"))) {
            errMsg = "服务器异常(400)";
        } else if (!TextUtils.isEmpty(t.toString()) && (t.toString().contains("UnknownHostException"))) {
            onErr(-1281, "无法连接服务器");
            return;
        } else
            errMsg = t.toString();
        onErr(-1281, errMsg);
    }

    @Override
    public void onComplete() {

    }
}
