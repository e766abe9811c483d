/*
 * Fetches the hot-info list and hands it, or the error, to a HotInfoPresenter. It uses the api_new
 * instance from BaseModel with the Inspect observer and response types, so the list is read from
 * getResult rather than getData. The API class is supplied by the caller, and callbacks arrive on
 * the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.InspectBaseObserver;
import com.elvetor.boxunpark.http.response.InspectBaseResponse;
import com.elvetor.boxunpark.model.api.HotInfoApi;
import com.elvetor.boxunpark.model.entity.HotInfo;
import com.elvetor.boxunpark.presenter.HotInfoPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 热点信息
 */
public class HotInfoModel extends BaseModel<HotInfoApi> {

    private HotInfoPresenter hotInfoPresenter;
    
    /**
     * The generic signature limits apiClass to HotInfoApi.class or null; it goes straight to
     * BaseModel.
     */
    public HotInfoModel(Class<HotInfoApi> apiClass, HotInfoPresenter hotInfoPresenter) {
        super(apiClass);
        this.hotInfoPresenter = hotInfoPresenter;
    }

    /**
     * 获取热点信息
     */
    public void getHotInfo() {
        api_new.getHotInfo().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InspectBaseObserver<List<HotInfo>>() {

            @Override
            protected void onErr(int code, String msg) {
                if (hotInfoPresenter != null) {
                    hotInfoPresenter.onHotInfoFailed(code, msg);
                }
            }

            @Override
            protected void onSuccess(InspectBaseResponse<List<HotInfo>> response) {
                if (hotInfoPresenter != null) {
                    hotInfoPresenter.onHotInfoSuccess(response.getResult());
                }
            }
        });
    }
}
