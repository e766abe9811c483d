/*
 * Loads the current user's point summary through api_point and hands it to a PointInfoPresenter.
 * The request runs on the IO scheduler, and the success or failure callback then runs on the
 * Android main thread. The call is fire-and-forget, and nothing here keeps the subscription.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.PointInfoApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.PointInfo;
import com.elvetor.boxunpark.presenter.PointInfoPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PointInfoModel extends BaseModel<PointInfoApi> {
    /**
     * Result sink; results are dropped if it was null at construction.
     */
    private PointInfoPresenter presenter;

    public PointInfoModel(PointInfoPresenter presenter) {
        super(PointInfoApi.class);
        this.presenter = presenter;
    }

    /**
     * Sends the id from Me.info() read at call time, so it reflects whoever is signed in when
     * called.
     */
    public void onPointInfo() {
        api_point.onPointInfo(Me.info().id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PointInfo>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onPointInfoFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<PointInfo> response) {
                        if (presenter != null) {
                            // The single PointInfo object is taken from getData, not the paged
                            // getRows field.
                            presenter.onPointInfoSuccess(response.getData());
                        }
                    }
                });
    }
}
