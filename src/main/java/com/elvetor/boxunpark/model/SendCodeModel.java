/*
 * Requests a verification code to be sent to a phone number and tells a SendCodePresenter whether
 * that worked. The three arguments are logged and forwarded unchanged, the request runs on the IO
 * scheduler, and the callbacks run on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.SendCodeApi;
import com.elvetor.boxunpark.presenter.SendCodePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SendCodeModel extends BaseModel<SendCodeApi> {
    private SendCodePresenter presenter;

    public SendCodeModel(SendCodePresenter presenter) {
        super(SendCodeApi.class);
        this.presenter = presenter;
    }

    /**
     * No argument is validated here, so an empty phone number still goes to the server.
     */
    public void sendCode(String phone, String type, String changeType) {
        LogUtils.d("获取验证码参数：phone="+phone+",type="+type+",changeType="+changeType);
        api.sendMsg(phone, type, changeType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onSendCodeFailed(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        if (presenter != null) {
                            // Success only signals that the request went through, with no code or
                            // data passed on.
                            presenter.onSendCodeSuccess();
                        }
                    }
                });
    }

}
