/*
 * Loads the list of region areas and passes it to a RegionAreaPresenter. The request takes no
 * parameters, runs on the IO scheduler, and delivers its callbacks on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.RegionAreaApi;
import com.elvetor.boxunpark.model.entity.RegionArea;
import com.elvetor.boxunpark.presenter.RegionAreaPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RegionAreaModel extends BaseModel<RegionAreaApi> {
    private RegionAreaPresenter presenter;

    public RegionAreaModel(RegionAreaPresenter presenter) {
        super(RegionAreaApi.class);
        this.presenter = presenter;
    }

    /**
     * Each call issues a new request, and no result is cached here.
     */
    public void getAreaList() {
        api.getAreaList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<RegionArea>>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.getRegionAreaListFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<RegionArea>> response) {
                        if (presenter != null) {
                            // The list comes from getData rather than getRows, so this endpoint is
                            // treated as unpaged.
                            presenter.getRegionAreaListSuccess(response.getData());
                        }
                    }
                });
    }
}
