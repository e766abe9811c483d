/*
 * Asks the server to start charging and returns the resulting ChargingDeviceDetail to a
 * ChangingStartPresenter. onChangingStart builds a map of the user id (empty when unknown) plus
 * the order number, record id, port, station and pile ids. It sends the map on the IO scheduler
 * and calls the presenter on the main thread. The key set matches the stop and state requests, so
 * the same five values can be reused across all three calls.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ChangingStartApi;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.ChangingStartPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 开始充电。预约充电只带订单号和记录id，其余为空。
 */
public class ChangingStartModel extends BaseModel<ChangingStartApi> {

    private ChangingStartPresenter presenter;

    public ChangingStartModel(ChangingStartPresenter presenter) {
        super(ChangingStartApi.class);
        this.presenter = presenter;
    }

    public void onChangingStart(String orderNo, String recodeId, String portId, String chargeStationId, String chargepileId) {
        // Apart from userId, each value is stored exactly as passed, so an empty argument stays ""
        // and a null one becomes a null map value.
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("orderNo", orderNo);
        params.put("recodeId", recodeId);
        params.put("portId", portId);
        params.put("chargeStationId", chargeStationId);
        params.put("chargepileId", chargepileId);
        LogUtils.d("开始充电参数：" + params.toString());
        api.onChangingStart(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ChargingDeviceDetail>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // Failures reach the presenter with the server's code and message;
                            // nothing is retried here.
                            presenter.onChangingStartFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<ChargingDeviceDetail> response) {
                        if (presenter != null) {
                            // The device detail from getData() is the only thing passed on
                            // success.
                            presenter.onChangingStartSuccess(response.getData());
                        }
                    }
                });
    }
}
