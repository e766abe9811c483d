/*
 * Fetches the nearby upkeep shops for a location and reports them to a presenter. The constructor
 * passes NearUpkeepApi.class to BaseModel and keeps the presenter. onUpKeepList packs the three
 * query values into a string map and calls api_1 on the IO scheduler. The outcome is delivered on
 * the Android main thread: the shop list goes to onUpKeepListSuccess, and an error code with its
 * message goes to onUpKeepListFail.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.NearUpkeepApi;
import com.elvetor.boxunpark.model.entity.UpkeepShop;
import com.elvetor.boxunpark.presenter.NearUpkeepPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearUpkeepModel extends BaseModel<NearUpkeepApi> {

    private NearUpkeepPresenter presenter;

    public NearUpkeepModel(NearUpkeepPresenter presenter) {
        super(NearUpkeepApi.class);
        this.presenter = presenter;
    }

    public void onUpKeepList(String longitude, String latitude, String scopeFlag) {
        // The three values go into the map unchanged, with no check for empty or null, so the
        // caller must supply valid coordinates.
        Map<String, String> map = new HashMap<>();
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("scopeFlag", scopeFlag);
        LogUtils.d("获取附近保养门店列表参数：" + map.toString());
        api_1.onUpKeepList(map).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<UpkeepShop>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        // With no presenter the error is dropped silently; the success branch
                        // applies the same guard.
                        if (null != presenter) {
                            presenter.onUpKeepListFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<UpkeepShop>> response) {
                        if (null != presenter) {
                            presenter.onUpKeepListSuccess(response.getData());
                        }
                    }
                });
    }
}
