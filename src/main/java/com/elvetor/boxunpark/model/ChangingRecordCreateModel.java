/*
 * Creates a charging order from a scanned device, an optional car and a prepaid amount. The
 * server's reply, a raw JsonObject, or the error goes to a ChangingRecordCreatePresenter.
 * getChangingRecordCreate copies into a string map the unit, station, pile and port ids from the
 * ChargingDeviceDetail, the car's number, colour type and normal type, and the amount. It then
 * calls the api on the IO scheduler and reports on the main thread.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ChangingRecordCreateApi;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.presenter.ChangingRecordCreatePresenter;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码充电下单：所选设备、车辆和预付金额
 */
public class ChangingRecordCreateModel extends BaseModel<ChangingRecordCreateApi> {

    private ChangingRecordCreatePresenter presenter;

    public ChangingRecordCreateModel(ChangingRecordCreatePresenter presenter) {
        super(ChangingRecordCreateApi.class);
        this.presenter = presenter;
    }

    public void getChangingRecordCreate(ChargingDeviceDetail deviceDetail, UserCar userCar, String prepaidAmt) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        // deviceDetail is dereferenced with no check, so it must be non-null. userCar, by
        // contrast, may be null.
        params.put("deptId", deviceDetail.getDeptId());
        params.put("chargeStationId", deviceDetail.getChargeStationId());
        params.put("chargepileId", deviceDetail.getChargepileId());
        params.put("portId", deviceDetail.getPortId());
        // With no car selected, carNumber, isColor and carNormalType are each sent as "" rather
        // than left out, so the request has the same key set either way.
        params.put("carNumber", userCar == null ? "" : userCar.getCarNumber());
        params.put("isColor", userCar == null ? "" : userCar.getColorType());
        params.put("carNormalType", userCar == null ? "" : userCar.getCarNormalType());
        // prepaidAmt is passed through as the caller's string with no validation or conversion;
        // "50" goes out as "50".
        params.put("prepaidAmt", prepaidAmt);
        LogUtils.d("充电下单参数：" + params.toString());
        api.getChangingRecordCreate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.getChangingRecordCreateFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<JsonObject> response) {
                        if (presenter != null) {
                            // The reply is left as a JsonObject and not mapped to an entity here,
                            // so reading its fields is the presenter's work.
                            presenter.getChangingRecordCreateSuccess(response.getData());
                        }
                    }
                });
    }
}
