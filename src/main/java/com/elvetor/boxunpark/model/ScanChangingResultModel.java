/*
 * Looks up a charging device by its port serial and passes the detail to a
 * ScanChangingResultPresenter. The request map carries the current user id when one exists. The
 * request runs on the IO scheduler and calls back on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ScanChangingResultApi;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.ScanChangingResultPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ScanChangingResultModel extends BaseModel<ScanChangingResultApi> {

    private ScanChangingResultPresenter presenter;

    public ScanChangingResultModel(ScanChangingResultPresenter presenter) {
        super(ScanChangingResultApi.class);
        this.presenter=presenter;
    }

    /**
     * The sublotNo argument is sent as "portSn"; success yields one ChargingDeviceDetail from
     * getData.
     */
    public void getChangingDeviceInfo(String sublotNo) {
        Map<String,Object> map=new HashMap<>();
        // An empty or null id is replaced by null, so a signed-out user sends no usable id instead
        // of an empty string.
        map.put("userId", TextUtils.isEmpty(Me.info().id)?null:Me.info().id);
        map.put("portSn",sublotNo);
        // The map is logged as JSON through Http.GSON before the request starts.
        LogUtils.d("获取请求设备信息参数："+Http.GSON.toJson(map));
        api.getChangingDeviceInfo(map)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ChargingDeviceDetail>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onChangingDeviceInfoFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<ChargingDeviceDetail> response) {
                        if (presenter != null) {
                            presenter.onChangingDeviceInfoSuccess(response.getData());
                        }
                    }
                });
    }
}
