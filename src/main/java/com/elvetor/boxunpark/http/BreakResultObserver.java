/*
 * Generic RxJava observer for BreakResultResponse payloads. An error_code of 0 counts as success.
 * Any other code, or a stream error, is reported through an onErr that takes an integer code.
 * Subclasses supply onSuccess and onErr, and subscribe and complete events are ignored. Each
 * response is logged as JSON before it is examined.
 */
package com.elvetor.boxunpark.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elvetor.boxunpark.http.response.BreakResultResponse;
import com.elvetor.boxunpark.utils.Util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BreakResultObserver<T> implements Observer<BreakResultResponse<T>> {


    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull BreakResultResponse<T> response) {
        Util.log("返回结果：" + Http.GSON.toJson(response));
        // A null response is reported with code -1028 and a fixed message.
        if (response == null) {
            onErr(-1028, "response is null");
        } else {
            int error_code = response.getError_code();
            // A non-zero error_code is passed on unchanged, together with the server's reason
            // text.
            if (error_code == 0) {
                onSuccess(response);
            } else {
                onErr(response.getError_code(), response.getReason());
            }
        }
    }

    protected abstract void onSuccess(BreakResultResponse<T> response);

    protected abstract void onErr(int errCode, String errMsg);

    @Override
    public void onError(@NonNull Throwable t) {
        String errMsg = "";
        // The throwable's text is matched in order, the first hit wins, and every branch reports
        // code -1281. Connection, EOF, JSON syntax and unknown-host cases return at once with
        // fixed messages. The status checks only look for the digits in the text, so a message
        // containing "502" yields "服务器拒绝访问". Unmatched errors report their full text.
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
