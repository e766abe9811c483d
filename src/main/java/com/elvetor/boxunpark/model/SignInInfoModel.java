/*
 * Sends the current user's sign-in request and the sign-in-info query for the presenter given at
 * construction. Each method reads the user id from Me.info() and calls the matching SignApi
 * endpoint on the RxJava IO scheduler. It then switches to the Android main thread before its
 * BaseObserver forwards the outcome. A failure goes to the presenter's matching Fail method with
 * error code and message, and a success goes to its matching Success method.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.SignApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.SignInInfo;
import com.elvetor.boxunpark.presenter.SignInInfoPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SignInInfoModel extends BaseModel<SignApi> {

    /**
     * Receives every result; if it is null, the requests still run but their outcomes are dropped.
     */
    private SignInInfoPresenter presenter;

    public SignInInfoModel(SignInInfoPresenter presenter) {
        super(SignApi.class);
        this.presenter = presenter;
    }

    /**
     * On success no data reaches the presenter, because the String payload of the response is
     * never read.
     */
    public void onSignIn() {
        // Me.info().id is passed as it is, with none of the empty-string fallback that some other
        // models apply.
        api.onSignIn(Me.info().id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {

                    @Override
                    protected void onErr(int errCode, String message) {
                        if (null != presenter) {
                            presenter.onSignInFail(errCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (null != presenter) {
                            presenter.onSignInSuccess();
                        }
                    }
                });
    }

    /**
     * Unlike onSignIn, the payload is used here: the SignInInfo in the response, possibly null, is
     * passed on unchanged.
     */
    public void onSignInInfo() {
        api.onSignInInfo(Me.info().id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SignInInfo>() {

                    @Override
                    protected void onErr(int errCode, String message) {
                        if (null != presenter) {
                            presenter.onSignInInfoFail(errCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<SignInInfo> response) {
                        if (null != presenter) {
                            presenter.onSignInInfoSuccess(response.getData());
                        }
                    }
                });
    }
}
