/*
 * Adds, removes and lists the user's collected charging stations for a ChangingCollectPresenter.
 * Each request sends the user id (empty when unknown) and the fixed COLLECT_TYPE. Add and remove
 * also send a parkId in a map, while the list call passes the id and type as two direct arguments.
 * Each call runs on the IO scheduler and reports on the main thread through its own pair of
 * callbacks, so outcomes of add, delete and list never share a presenter method.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ChangingCollectApi;
import com.elvetor.boxunpark.model.entity.ChargingPile;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.ChangingCollectPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏充电站（收藏类型 "2"；停车场为 "0"，门店为 "1"）
 */
public class ChangingCollectModel extends BaseModel<ChangingCollectApi> {

    /**
     * Shared by all three requests, so add, delete and list always address the same collection.
     * Changing it affects all three together.
     */
    private static final String COLLECT_TYPE = "2";

    /**
     * Set in the constructor only. Every callback checks it for null before use.
     */
    private ChangingCollectPresenter presenter;

    public ChangingCollectModel(ChangingCollectPresenter presenter) {
        super(ChangingCollectApi.class);
        this.presenter = presenter;
    }

    public void onChangingCollect(String parkId) {
        // The map is typed Object, but every value put into it is a String.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("parkId", parkId);
        params.put("type", COLLECT_TYPE);
        LogUtils.d("收藏充电站参数：" + params.toString());
        api.onChangingCollect(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onChangingCollectFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            // The server's String data is ignored; the presenter only learns that
                            // the collect succeeded.
                            presenter.onChangingCollectSuccess();
                        }
                    }
                });
    }

    public void onChangingCollectDel(String parkId) {
        // The keys are identical to the add request; only the endpoint and the callbacks differ.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("parkId", parkId);
        params.put("type", COLLECT_TYPE);
        LogUtils.d("取消收藏充电站参数：" + params.toString());
        api.onChangingCollectDel(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onChangingCollectDelFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            presenter.onChangingCollectDelSuccess();
                        }
                    }
                });
    }

    public void onChangingCollectList() {
        LogUtils.d("获取收藏充电站列表");
        // The user id and type go as direct arguments rather than in a map. The id still falls
        // back to "" when null or empty, the same as in the map-based calls.
        api.onChangingCollectList(TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id, COLLECT_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ChargingPile>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onChangingCollectListFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ChargingPile>> response) {
                        if (presenter != null) {
                            // The ChargingPile list is passed on exactly as returned, with no
                            // filtering or sorting here.
                            presenter.onChangingCollectListSuccess(response.getData());
                        }
                    }
                });
    }
}
