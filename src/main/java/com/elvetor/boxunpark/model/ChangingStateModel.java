/*
 * Reads the live state of a charging session and gives the ChargingState, or the failure code and
 * message, to a ChangingStatePresenter. The request carries the same keys as the start and stop
 * requests. Each call is one single request and nothing here repeats it, so refreshing the state
 * means calling onChangingState again.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ChangingStateApi;
import com.elvetor.boxunpark.model.entity.ChargingState;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.ChangingStatePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 充电中的实时状态
 */
public class ChangingStateModel extends BaseModel<ChangingStateApi> {

    /**
     * Set only in the constructor; both callbacks guard against it being null.
     */
    private ChangingStatePresenter presenter;

    public ChangingStateModel(ChangingStatePresenter presenter) {
        super(ChangingStateApi.class);
        this.presenter = presenter;
    }

    public void onChangingState(String orderNo, String recodeId, String portId, String chargeStationId, String chargepileId) {
        Map<String, String> params = new HashMap<>();
        // A null or empty user id is sent as "", the same fallback every other model here uses.
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("orderNo", orderNo);
        params.put("recodeId", recodeId);
        params.put("portId", portId);
        params.put("chargeStationId", chargeStationId);
        params.put("chargepileId", chargepileId);
        LogUtils.d("获取充电状态参数：" + params.toString());
        api.onChangingState(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ChargingState>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // A failed state query is reported once, with no retry in this class.
                            presenter.onChangingStateFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<ChargingState> response) {
                        if (presenter != null) {
                            // Each successful reply passes just the current ChargingState from
                            // getData().
                            presenter.onChangingStateSuccess(response.getData());
                        }
                    }
                });
    }
}
