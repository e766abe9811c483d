/*
 * Sends four follow-up actions on an existing booking record to the server: cancel, unlock, retry
 * a failed cancel, and refund. Each method builds its request, logs it, runs the call on RxJava's
 * IO scheduler, then switches to the Android main thread, where a BaseObserver routes the result
 * to the presenter's matching Success or Fail method. The only state kept between calls is the
 * presenter reference, so the methods can be called in any order.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.BookChangingRecordOperationApi;
import com.elvetor.boxunpark.presenter.BookChangingRecordOperationPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BookChangingRecordOperationModel extends BaseModel<BookChangingRecordOperationApi> {

    /**
     * Receives every outcome. Each callback checks it for null first, so a model built with null
     * still sends requests but discards their results.
     */
    private BookChangingRecordOperationPresenter presenter;

    /**
     * Passes the API interface type to BaseModel; the api field used by every method below is
     * inherited from BaseModel.
     */
    public BookChangingRecordOperationModel(BookChangingRecordOperationPresenter presenter) {
        super(BookChangingRecordOperationApi.class);
        this.presenter = presenter;
    }

    /**
     * 取消预约
     * @param recordId 预约记录Id
     * @param event 事件
     * @param eventMsg 备注
     */
    public void onCancelBookOrder(String recordId, String event , String eventMsg) {
        // The record id goes under the key "recodeId", the same key the unlock request uses. The
        // key string is sent as written, so changing it changes what the server receives.
        Map<String,String> body = new HashMap<String,String>();
        body.put("recodeId",recordId);
        body.put("event",event);
        body.put("eventMsg",eventMsg);
        // The map is serialized with the shared Http.GSON instance only for the debug log; the
        // request itself gets the map.
        LogUtils.d("取消预约参数：" + Http.GSON.toJson(body));
        // subscribeOn puts the network call on the IO pool and observeOn delivers onErr/onSuccess
        // on the main thread, so the presenter callbacks may touch views directly.
        api.onCancelBookOrder(body)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int errCode,String errMsg) {
                        if (presenter != null) presenter.onCancelBookOrderFail(errCode,errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        // The String payload in the response is ignored; only the fact of success
                        // is passed on.
                        if (presenter != null) presenter.onCancelBookOrderSuccess();
                    }
                });
    }

    /**
     * 开锁
     * @param recordId 预约记录Id
     */
    public void onLockBookOrder(String recordId) {
        // Unlock sends only the record id, under the same "recodeId" key as cancel.
        Map<String,String> body = new HashMap<String,String>();
        body.put("recodeId",recordId);
        LogUtils.d("一键开锁参数：" + Http.GSON.toJson(body));
        api.onLockBookOrder(body)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int errCode, String errMsg) {
                        if (presenter != null) presenter.onLockBookOrderFail(errCode,errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) presenter.onLockBookOrderSuccess();
                    }
                });
    }

    /**
     * 重试取消
     * @param recordId 预约记录Id
     */
    public void onCancelRetryBookOrder(String recordId) {
        // Unlike cancel and unlock, retry and refund pass the record id as a bare argument rather
        // than inside a body map.
        LogUtils.d("取消失败重试参数：recodeId= " + recordId);
        api.onCancelRetryBookOrder(recordId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int errCode,String errMsg) {
                        // Retry reports through the same cancel callbacks as onCancelBookOrder, so
                        // the presenter cannot tell which of the two produced a result.
                        if (presenter != null) presenter.onCancelBookOrderFail(errCode,errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) presenter.onCancelBookOrderSuccess();
                    }
                });
    }

    /**
     * 退费
     * @param recordId 预约记录Id
     */
    public void onRefundBookOrder(String recordId) {
        LogUtils.d("发起退款参数：recodeId= " + recordId);
        api.onRefundBookOrder(recordId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int errCode,String errMsg) {
                        // Refund has its own pair of callbacks; as elsewhere in this class, the
                        // server's String reply is not forwarded on success.
                        if (presenter != null) presenter.onRefundBookOrderFail(errCode,errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) presenter.onRefundBookOrderSuccess();
                    }
                });
    }

}
