/*
 * Requests an EDrive token for a car number and forwards the outcome to an EDrivePresenter. The
 * call is subscribed on RxJava's io scheduler and observed on the Android main thread, so
 * presenter callbacks can touch the UI.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.EDriveApi;
import com.elvetor.boxunpark.presenter.EDrivePresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * EDrive
 */
public class EDriveModel extends BaseModel<EDriveApi> {

    private EDrivePresenter presenter;

    public EDriveModel(EDrivePresenter presenter) {
        super(EDriveApi.class);
        this.presenter = presenter;
    }

    /**
     * 获取EDrive token
     * @param carNo
     */
    public void onEDriveToken(String carNo) {
        // carNo is passed to the API unchanged, with no check or logging here.
        api_1.onEDriveToken(carNo).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onErr(int code, String msg) {
                if (presenter != null) {
                    presenter.onEDriveTokenFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<String> response) {
                if (presenter != null) {
                    // Two values of the response are forwarded: the token payload from getData and
                    // the value of getFrom.
                    presenter.onEDriveTokenSuccess(response.getData(),response.getFrom());
                }
            }

        });
    }
}
