/*
 * Turns an RxJava stream of BaseResponse envelopes into two callbacks: onSuccess for code 200 and
 * onErr for every other code and for thrown errors. A 401 also posts an OnRequireLogin event on
 * the default EventBus before onErr runs. Subscription and completion are ignored, so no
 * Disposable is kept.
 */
package com.elvetor.boxunpark.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.event.OnRequireLogin;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Only code 200 is success. Code 401 means the login has lapsed: the user is sent to log in again.
 * Thrown errors reach onErr with -1281, as in InspectBaseObserver.
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_REQUIRE_LOGIN = 401;

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull BaseResponse<T> response) {
        if (response.getCode() == CODE_SUCCESS) {
            onSuccess(response);
            return;
        }
        if (response.getCode() == CODE_REQUIRE_LOGIN) {
            // The event carries the server's message, and onErr still runs afterwards.
            EventBus.getDefault().post(new OnRequireLogin(response.getMsg()));
        }
        onErr(response.getCode(), response.getMsg());
    }

    protected abstract void onSuccess(BaseResponse<T> response);

    protected abstract void onErr(int code, String msg);

    @Override
    public void onError(@NonNull Throwable t) {
        // The branch is chosen by the text of t's toString; for example, a
        // java.net.SocketTimeoutException gives 连接服务器超时.
        String s = t.toString();
        if (s.contains("ConnectException") || s.contains("UnknownHostException")) {
            onErr(-1281, "无法连接服务器");
        } else if (s.contains("EOFException") || s.contains("JsonSyntaxException")) {
            onErr(-1281, "数据异常");
        } else if (s.contains("SocketTimeoutException")) {
            onErr(-1281, "连接服务器超时");
        } else {
            // The exception's message is used, or the toString text when that message is null or
            // empty.
            onErr(-1281, TextUtils.isEmpty(t.getMessage()) ? s : t.getMessage());
        }
    }

    @Override
    public void onComplete() {

    }
}
