/*
 * Asks the server whether a given park supports a particular payment option and forwards the
 * answer to ParkPaySupportPresenter. The single method sends the park id on an IO thread and
 * reports on the main thread. The answer comes back as the raw String data of the response and is
 * not parsed here.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ParkPaySupportApi;
import com.elvetor.boxunpark.presenter.ParkPaySupportPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ParkPaySupportModel extends BaseModel<ParkPaySupportApi> {
    private ParkPaySupportPresenter presenter;

    public ParkPaySupportModel(ParkPaySupportPresenter presenter) {
        super(ParkPaySupportApi.class);
        this.presenter = presenter;
    }

    /**
     * parkId goes straight to the API with no empty check, and the log line prints it as given.
     */
    public void isParkGZPay(String parkId) {
        LogUtils.d(" 获取停车场是否支持贵州银行水参数：" + parkId);

        api.isParkGZPay(parkId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//拦截后在主线程中执行
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            // A failure reaches the presenter with the server's code and message;
                            // no fallback answer is assumed.
                            presenter.onParkPaySupportFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            // The string is passed on unchanged, and the presenter decides what it
                            // means.
                            presenter.onParkPaySupportSuccess(response.getData());
                        }
                    }
                });
    }
}
