/*
 * Sends the logout request through the api proxy that BaseModel provides for LogoutApi. The call
 * runs on an IO thread and its result is delivered on the Android main thread. A success removes
 * the push alias and then notifies the presenter. A failure forwards the server code and message
 * instead. Neither path touches local user data, and a null presenter means the result is ignored.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.jpush.JPushManager;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.LogoutApi;
import com.elvetor.boxunpark.model.entity.UserEntity;
import com.elvetor.boxunpark.presenter.LogoutPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 退出登录并删除推送别名；本地用户信息由界面清除
 */
public class LogoutModel extends BaseModel<LogoutApi> {

    private LogoutPresenter presenter;

    public LogoutModel(LogoutPresenter presenter) {
        // Hands the interface class to BaseModel, which supplies the api field used in onLogout.
        super(LogoutApi.class);
        this.presenter = presenter;
    }

    public void onLogout() {
        LogUtils.d("退出登录");
        api.onLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserEntity>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onLogoutFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<UserEntity> response) {
                        JPushManager.getManager().removeAlias();
                        if (presenter != null) {
                            presenter.onLogoutSuccess();
                        }
                    }
                });
    }
}
