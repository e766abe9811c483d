/*
 * Loads the current parking and charging record, a HomeCarInfo, for one of the user's cars and
 * reports it to a CarParkingRecordPresenter. getParkingRecord builds a string map from the
 * logged-in user's id and three fields of the car, sends it on the IO scheduler and calls the
 * presenter on the main thread. The UserCar argument is captured by the anonymous observer, which
 * is why it is declared final. It reaches the presenter untouched, next to the server data.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.CarParkingRecordApi;
import com.elvetor.boxunpark.model.entity.HomeCarInfo;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.presenter.CarParkingRecordPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页车辆卡片：该车当前的停车、充电记录
 */
public class CarParkingRecordModel extends BaseModel<CarParkingRecordApi> {

    private CarParkingRecordPresenter presenter;

    public CarParkingRecordModel(CarParkingRecordPresenter presenter) {
        super(CarParkingRecordApi.class);
        this.presenter = presenter;
    }

    /**
     * The car goes back with the result, so the caller knows which card it fills.
     */
    public void getParkingRecord(final UserCar userCar) {
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so a missing user id is sent as an empty
        // string and never as null.
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        // userCar is dereferenced without a check, so it must be non-null.
        // ChangingRecordCreateModel, by contrast, tolerates a null car.
        params.put("carNumber", userCar.getCarNumber());
        params.put("isColor", userCar.getColorType());
        params.put("carNormalType", userCar.getCarNormalType());
        LogUtils.d("获取车辆停车记录参数：" + params.toString());
        api.getParkingRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HomeCarInfo>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // On failure the car is not passed back; only the code and message
                            // reach the presenter.
                            presenter.onParkingRecordFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<HomeCarInfo> response) {
                        if (presenter != null) {
                            presenter.onParkingRecordSuccess(response.getData(), userCar);
                        }
                    }
                });
    }
}
