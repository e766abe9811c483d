/*
 * Submits refund-related requests and reports their outcomes to a single RefundExplainPresenter.
 * One method sends an explanation for an application, and the other two request a refund, either
 * as a prepay refund keyed by pay serial or as a direct refund. Every request runs on the IO
 * scheduler and calls back on the Android main thread. Both refund methods share the same success
 * and failure callbacks.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.RefundExplainApi;
import com.elvetor.boxunpark.presenter.RefundExplainPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RefundExplainModel extends BaseModel<RefundExplainApi> {
    private RefundExplainPresenter presenter;

    public RefundExplainModel(RefundExplainPresenter presenter) {
        super(RefundExplainApi.class);
        this.presenter = presenter;
    }

    /**
     * Sends the application id and explanation text as given; success carries no data back to the
     * presenter.
     */
    public void onApplyExplain(String applyId, String explain) {
        api.onApplyExplain(applyId, explain)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onApplyExplainFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            presenter.onApplyExplainSuccess();
                        }
                    }
                });
    }
    /**
     * Requests a prepay refund; the order id is sent under the key "paySerial" in a map body.
     */
    public void onPrepayRefund(String orderId ) {
        Map<String,Object> map=new HashMap<>();
        map.put("paySerial",orderId);
        // Serializes the map with the shared Http.GSON instance only for logging; the request
        // itself sends the map object.
        LogUtils.d("申请部分退款参数："+ Http.GSON.toJson(map));
        api.onPrepayRefund(map)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            // Shares onRefundFail with onRefund, so the presenter cannot tell
                            // which refund path failed.
                            presenter.onRefundFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            presenter.onRefundSuccess();
                        }
                    }
                });
    }
    /**
     * Requests a refund for the order, always tagging the source as "app".
     */
    public void onRefund(String orderId ) {
        api.onRefund(orderId,"app")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onRefundFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            // As with the prepay path, success carries no payload and shares the
                            // same presenter callback.
                            presenter.onRefundSuccess();
                        }
                    }
                });
    }
}
