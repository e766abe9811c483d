/*
 * Looks up the parking record of a car by plate number, record code and park code, and returns the
 * ParkRecord or the error to a FindCarPresenter. Unlike most models here, the API class is
 * supplied by the caller and handed to BaseModel. Network work is subscribed on the io scheduler
 * and callbacks arrive on the main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.FindCarApi;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.presenter.FindCarPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 寻车
 */
public class FindCarModel extends BaseModel<FindCarApi> {

    private FindCarPresenter presenter;

    /**
     * The generic signature limits apiClass to FindCarApi.class or null; it goes straight to the
     * superclass constructor.
     */
    public FindCarModel(Class<FindCarApi> apiClass, FindCarPresenter presenter) {
        super(apiClass);
        this.presenter = presenter;
    }

    /**
     * 寻车
     * @param plateNumber
     * @param recordCode
     * @param parkCode
     */
    public void onFindCar(String plateNumber,String recordCode,String parkCode) {
        // The three values are joined without separators, so A1, R2 and P3 are logged as A1R2P3.
        LogUtils.d("寻车参数："+plateNumber+recordCode+parkCode);
        api_1.onFindCar(plateNumber,recordCode,parkCode).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ParkRecord>() {
            @Override
            protected void onErr(int code, String msg) {
                if (presenter != null) {
                    presenter.onFailed(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<ParkRecord> response) {
                if (presenter != null) {
                    presenter.onSuccess(response.getData());
                }
            }

        });
    }
}
