/*
 * Fetches one charging station's details for a park id and hands the result to a
 * ChargingDetailPresenter. The request map carries the current user id alongside the park id. The
 * call runs on an RxJava IO thread, and its outcome reaches the presenter's fail or success method
 * on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ChargingDetailApi;
import com.elvetor.boxunpark.model.entity.ChargingPile;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.ChargingDetailPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 充电站详情（含当前用户是否已收藏）
 */
public class ChargingDetailModel extends BaseModel<ChargingDetailApi> {

    private ChargingDetailPresenter presenter;

    public ChargingDetailModel(ChargingDetailPresenter presenter) {
        super(ChargingDetailApi.class);
        this.presenter = presenter;
    }

    public void onChargingDetail(String parkId) {
        Map<String, String> params = new HashMap<>();
        // A null or empty user id is put as an empty string, so this key never holds null in the
        // map.
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("parkId", parkId);
        LogUtils.d("获取充电站详情参数：" + params.toString());
        // Both keys go in one String map; the park id is passed as given, with no check for null
        // or empty.
        api.onChargingDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ChargingPile>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        // Skipped when the model was built with a null presenter, so the response
                        // is then dropped without an error.
                        if (presenter != null) {
                            presenter.onChargingDetailFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<ChargingPile> response) {
                        if (presenter != null) {
                            // The station comes from the response's data and is passed on
                            // unchanged, null included.
                            presenter.onChargingDetailSuccess(response.getData());
                        }
                    }
                });
    }
}
