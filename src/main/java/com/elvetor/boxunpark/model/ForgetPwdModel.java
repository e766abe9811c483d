/*
 * Submits a password reset built from a UserInfo's account, phone, verification code and new
 * password, and tells a ForgetPwdPresenter whether it worked. The request map is copied before
 * logging so the password stays in the request while the logged copy omits it. Success carries no
 * data; the presenter is only told that it succeeded.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ForgetPwdApi;
import com.elvetor.boxunpark.model.entity.UserInfo;
import com.elvetor.boxunpark.presenter.ForgetPwdPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */
public class ForgetPwdModel extends BaseModel<ForgetPwdApi> {

    private ForgetPwdPresenter presenter;
    private ForgetPwdApi msgCodeApi;

    public ForgetPwdModel(ForgetPwdPresenter presenter) {
        super(ForgetPwdApi.class);
        this.presenter = presenter;
    }

    /**
     * 忘记密码
     *
     * @param userInfo
     */
    public void forgetPwd(final UserInfo userInfo) {
        // userInfo must not be null, since its four getters are called directly to fill the
        // request map.
        Map<String, String> params = new HashMap<>();
        params.put("account", userInfo.getAccount());
        params.put("tel", userInfo.getTel());
        params.put("code", userInfo.getCode());
        params.put("password", userInfo.getPassword());

        // 日志中不输出密码
        Map<String, String> logParams = new HashMap<>(params);
        // Removing from the copy rather than from params keeps the password in the request sent
        // below.
        logParams.remove("password");
        LogUtils.d("忘记密码参数：" + logParams.toString());
        // The raw BaseObserver type means the response body is neither typed nor read on success.
        api_1.onForgetPwd(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
            @Override
            protected void onErr(int code, String msg) {
                if (presenter != null) {
                    presenter.onForgetPwdFailed(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse response) {
                if (presenter != null) {
                    presenter.onForgetPwdSuccess();
                }
            }

        });
    }
}
