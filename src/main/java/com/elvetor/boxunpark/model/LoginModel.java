/*
 * Logs in or registers with a phone number. On success it stores the returned user in Me and sets
 * the push alias to the user id before telling the MsgLoginPresenter. Both requests send a String
 * map, run on an RxJava IO thread and deliver on the Android main thread. saveUser is shared by
 * both paths, so a change to what is stored after login applies to registration too.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.jpush.JPushManager;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.LoginApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UserEntity;
import com.elvetor.boxunpark.presenter.MsgLoginPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录、注册：成功后保存用户信息，并以用户id设置推送别名
 */
public class LoginModel extends BaseModel<LoginApi> {

    private MsgLoginPresenter presenter;

    public LoginModel(MsgLoginPresenter presenter) {
        super(LoginApi.class);
        this.presenter = presenter;
    }

    /**
     * Logs in with the SMS code (captcha) or, where it is empty, the password.
     */
    public void onLogin(String phone, String pwd, String captcha) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        // The captcha argument goes under the key code, whereas registration sends its captcha and
        // code under separate keys.
        params.put("code", captcha);
        // Only the phone is logged; the password and code stay out of the log line.
        LogUtils.d("登录：phone=" + phone);
        api.onLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserEntity>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onLoginFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<UserEntity> response) {
                        // Storing runs before onLoginSuccess, so the presenter already finds the
                        // token and user id in Me. A null user skips all storage and the alias,
                        // yet success is still reported.
                        saveUser(response.getData());
                        if (presenter != null) {
                            presenter.onLoginSuccess();
                        }
                    }
                });
    }

    public void onRegister(String phone, String pwd, String captcha, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("captcha", captcha);
        params.put("code", code);
        LogUtils.d("注册：phone=" + phone);
        api.onRegister(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserEntity>() {
                    @Override
                    protected void onErr(int errCode, String msg) {
                        if (presenter != null) {
                            presenter.onRegisterFail(errCode, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<UserEntity> response) {
                        // As with login, the user is stored before the presenter hears of success.
                        saveUser(response.getData());
                        if (presenter != null) {
                            presenter.onRegisterSuccess();
                        }
                    }
                });
    }

    /**
     * Stored under the same keys UpdateUserInfoModel writes.
     */
    private void saveUser(UserEntity user) {
        if (user == null) {
            return;
        }
        Me.info().update(Me.USER_ID, user.getUserId());
        Me.info().update(Me.USER_NAME, user.getName());
        // The same name value is written under both the name and the nick keys.
        Me.info().update(Me.USER_NICK, user.getName());
        Me.info().update(Me.USER_PHONE, user.getTel());
        Me.info().update(Me.USER_ACCOUNT, user.getAccount());
        Me.info().update(Me.USER_AVATAR, user.getHeadUrl());
        Me.info().update(Me.USER_TOKEN, user.getToken());
        // A non-empty car list is stored as a data list, and a null or empty one sets the key to
        // null. For example, a user with one car stores a list of one, and a user with none clears
        // the key.
        if (user.getCars() != null && user.getCars().size() > 0) {
            Me.info().setDataList(Me.USER_BIND_LICENCE, user.getCars());
        } else {
            Me.info().update(Me.USER_BIND_LICENCE, null);
        }
        // The alias is set after the user data is written, using the same user id just stored.
        JPushManager.getManager().setAlias(user.getUserId());
    }
}
