/*
 * Reads and updates, for the current user, the server-side state of the home-page registration
 * notice, reporting both to a HomeRegNoticePresenter. Both requests take the user id from
 * Me.info() at the moment the method is called. The two methods are independent: nothing here
 * orders them, so a caller wanting the update after the read would have to start it from the
 * read's success callback. Callbacks run on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.HomeRegNoticeApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.HomeRegNoticePresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 首页注册提示
 */
public class HomeRegNoticeModel extends BaseModel<HomeRegNoticeApi> {

    private HomeRegNoticePresenter presenter;

    public HomeRegNoticeModel(HomeRegNoticePresenter presenter) {
        super(HomeRegNoticeApi.class);
        this.presenter = presenter;
    }

    /**
     * 获取注册提示状态
     *
     */
    public void onHomeRegNoticeState() {
        // The id is read before subscribing, so a user change while the request is in flight does
        // not affect it.
        api_1.onHomeRegNoticeState(Me.info().id).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onErr(int code, String msg) {
                if (presenter != null) {
                    presenter.onHomeRegNoticeStateFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<String> response) {
                if (presenter != null) {
                    // The state arrives as a String in getData and is passed on without parsing.
                    presenter.onHomeRegNoticeStateSuccess(response.getData());
                }
            }

        });
    }

    /**
     * 更新注册提示状态
     *
     */
    public void updateHomeRegNoticeState() {
        api_1.updateHomeRegNoticeState(Me.info().id).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onErr(int code, String msg) {
                if (presenter != null) {
                    presenter.updateHomeRegNoticeStateFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<String> response) {
                if (presenter != null) {
                    // The response data is ignored; success is signalled with no arguments.
                    presenter.updateHomeRegNoticeStateSuccess();
                }
            }

        });
    }
}
