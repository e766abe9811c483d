/*
 * Requests the sub-parks inside a parking lot near the given coordinates and hands the list, or
 * the error code and message, to the presenter on the main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.BranchParkApi;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.presenter.BranchParkPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BranchParkModel extends BaseModel<BranchParkApi> {

    private BranchParkPresenter presenter;

    public BranchParkModel(BranchParkPresenter presenter) {
        super(BranchParkApi.class);
        this.presenter = presenter;
    }

    /**
     * 获取停车场的场中场列表
     */
    public void getBranchParkList(ParkInfoOrg parkInfoOrg, String longitude, String latitude) {
        // Only the park id is logged; the coordinates are sent but not logged. A null parkInfoOrg
        // throws here, before any request.
        LogUtils.d("获取停车场的场中场列表参数：" + parkInfoOrg.getParkId());
        // The park id comes from parkInfoOrg; longitude and latitude are passed on as unchanged
        // strings.
        api.getBranchParkList(parkInfoOrg.getParkId(),longitude,latitude)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ParkInfoOrg>>() {
                    @Override
                    protected void onErr(int errCode,String errMsg) {
                        if (presenter != null) presenter.getBranchParkFailed(errCode,errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ParkInfoOrg>> response) {
                        // The list is forwarded as returned, typed as ParkInfoOrg, the same type
                        // as the input park.
                        if (presenter != null) presenter.getBranchParkSuccess(response.getData());
                    }
                });
    }

}
