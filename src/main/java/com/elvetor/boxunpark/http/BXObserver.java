/*
 * Deprecated RxJava observer that sorts a BXResponse into success or failure by its state string.
 * It also turns stream errors into short Chinese messages. Subclasses implement onSuccess and
 * onErr. A page number given at construction is handed back through the second onSuccess hook.
 * Each accepted response runs both onSuccess variants, in that order.
 */
package com.elvetor.boxunpark.http;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.response.BXResponse;
import com.elvetor.boxunpark.log.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

@Deprecated
public abstract class BXObserver implements Observer<BXResponse> {

    /**
     * Stays -1 when the no-argument constructor is used.
     */
    private int currentPage = -1;

    public BXObserver() {
    }

    public BXObserver(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BXResponse response) {

        LogUtils.e("返回BXResponse" + response.toString());

        if (response == null) {
            onErr("empty", "response is null");
        } else {
            // Accepts either "success" or "200" as the state. Anything else, including a null
            // state, goes to onErr with the server's state and message.
            if (TextUtils.equals("success", response.getState()) || TextUtils.equals("200", response.getState())) {
                onSuccess(response);
                onSuccess(currentPage, response);
            } else {
                onErr(response.getState(), response.getMessage());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        String errMsg = "";


        // The checks run in order against the throwable's text, and the first match wins. For
        // example, a text containing "404" yields "未找到服务器". Connection and unknown-host failures
        // both give "无法连接服务器". Unmatched errors pass their full text through, and every path uses
        // the code "bad_request".
        if (!TextUtils.isEmpty(e.toString()) && (e.toString().contains("ConnectException"))) {

            onErr("bad_request", "无法连接服务器");
        } else {
            if (!TextUtils.isEmpty(e.toString()) && (e.toString().contains("SocketTimeoutException"))) {
                errMsg = "连接服务器超时";
            } else if (!TextUtils.isEmpty(e.toString()) && (e.toString().contains("EOFException"))) {
                errMsg = "数据异常";
            } else if (!TextUtils.isEmpty(e.toString()) && (e.toString().contains("404"))) {
                errMsg = "未找到服务器";
            } else if (!TextUtils.isEmpty(e.toString()) && (e.toString().contains("400"))) {
                errMsg = "参数错误";
            } else if (!TextUtils.isEmpty(e.toString()) && (e.toString().contains("UnknownHostException"))) {
                onErr("bad_request", "无法连接服务器");
                return;
            } else
                errMsg = e.toString();
            onErr("bad_request", errMsg);
        }
    }

    @Override
    public void onComplete() {

    }

    protected abstract void onSuccess(BXResponse response);

    protected void onSuccess(int currentPage, BXResponse response) {

    }

    protected abstract void onErr(String code, String errMsg);


}
