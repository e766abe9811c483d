/*
 * Fetches the home-page function list for a type and delivers the list or the error to a
 * HomeFunctionPresenter. The request runs on the io scheduler and callbacks come back on the
 * Android main thread, where presenter code can update views.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.HomeFunctionApi;
import com.elvetor.boxunpark.model.entity.HomeFunction;
import com.elvetor.boxunpark.presenter.HomeFunctionPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 首页功能列表
 */
public class HomeFunctionModel extends BaseModel<HomeFunctionApi> {

    private HomeFunctionPresenter presenter;

    public HomeFunctionModel(HomeFunctionPresenter presenter) {
        super(HomeFunctionApi.class);
        this.presenter = presenter;
    }

    /**
     * 获取功能列表
     *
     * @param type
     */
    public void onFunctionList(String type) {

        // The second argument is a fixed string literal, so every call sends the same value
        // whatever the caller passes; changing it changes every request.
        api_1.onFunctionList(type,"4.3.2").subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<HomeFunction>>() {
            @Override
            protected void onErr(int code, String msg) {
                if (presenter != null) {
                    presenter.onFunctionListFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<List<HomeFunction>> response) {
                if (presenter != null) {
                    // The list from getData is forwarded as is; no filtering or ordering happens
                    // here.
                    presenter.onFunctionListSuccess(response.getData());
                }
            }


        });
    }
}
