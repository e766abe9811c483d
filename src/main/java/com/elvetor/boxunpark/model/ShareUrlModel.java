/*
 * Fetches a share URL through api_point and passes the string to a ShareUrlPresenter. The request
 * takes no arguments, runs on the IO scheduler, and calls back on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.ShareUrlApi;
import com.elvetor.boxunpark.presenter.ShareUrlPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ShareUrlModel extends BaseModel<ShareUrlApi> {
    private ShareUrlPresenter presenter;

    public ShareUrlModel(ShareUrlPresenter presenter) {
        super(ShareUrlApi.class);
        this.presenter = presenter;
    }

    /**
     * No user id is sent, so the URL returned depends only on what the endpoint resolves itself.
     */
    public void onShareUrl() {
        api_point.onShareUrl()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onShareUrlFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            // Passes the string from getData unchanged, and it may be null if the
                            // response carries none.
                            presenter.onShareUrlSuccess(response.getData());
                        }
                    }
                });
    }
}
