/*
 * Sends the account-deletion request through the api proxy that BaseModel provides for LogoffApi.
 * The network call runs on an IO thread and its result is delivered on the Android main thread. On
 * success it removes the push alias first and then tells the presenter, so the device stops
 * getting pushes for the deleted account. On failure it passes the error code and message to the
 * presenter. If the presenter is null, both outcomes are dropped without notice.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.jpush.JPushManager;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.LogoffApi;
import com.elvetor.boxunpark.presenter.LogoffPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 注销账号，成功后删除推送别名
 */
public class LogoffModel extends BaseModel<LogoffApi> {

    /**
     * Receives the result callbacks, and each callback checks it for null before use.
     */
    private LogoffPresenter presenter;

    public LogoffModel(LogoffPresenter presenter) {
        // Passes the interface class to BaseModel, which supplies the api field that onLogoff
        // calls.
        super(LogoffApi.class);
        this.presenter = presenter;
    }

    public void onLogoff() {
        LogUtils.d("注销账号");
        api.onLogoff()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onLogoffFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        // Alias removal runs only on success and before the presenter callback, so
                        // a failed deletion leaves push registration as it was.
                        JPushManager.getManager().removeAlias();
                        if (presenter != null) {
                            presenter.onLogoffSuccess();
                        }
                    }
                });
    }
}
