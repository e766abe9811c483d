/*
 * Submits a user-profile edit and, on success, mirrors the returned profile into the locally
 * stored user info before notifying the presenter. onUpdate turns a UserInfo into a string map.
 * The map always holds userId and editType, and holds each optional field only when it is
 * non-empty. It logs a copy without the sensitive keys, then sends the map via UpdateUserInfoApi
 * on the IO scheduler. Results come back on the Android main thread through a BaseObserver that
 * either reports the error or writes the profile fields to Me.info() and forwards the data.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.UpdateUserInfoApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UserInfo;
import com.elvetor.boxunpark.presenter.UpdateUserInfoPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserInfoModel extends BaseModel<UpdateUserInfoApi> {

    private UpdateUserInfoPresenter presenter;

    /**
     * Unlike the other models, the caller passes in the API interface class, which goes straight
     * to BaseModel.
     */
    public UpdateUserInfoModel(Class<UpdateUserInfoApi> apiClass,
                               UpdateUserInfoPresenter presenter) {
        super(apiClass);
        this.presenter = presenter;
    }

    public void onUpdate(UserInfo userInfo) {
        Map<String, String> params = new HashMap<>();
        // userId and editType are put even when null or empty, since HashMap accepts null values.
        params.put("userId", userInfo.getUserId());
        params.put("editType", userInfo.getEditType());

        // TextUtils.isEmpty is true for null and for length zero, so an optional field set to ""
        // is left out rather than sent blank. For example, a UserInfo with only tel set yields a
        // map of userId, editType and tel.
        if (!TextUtils.isEmpty(userInfo.getCode())) {
            params.put("code", userInfo.getCode());
        }

        if (!TextUtils.isEmpty(userInfo.getTel())) {
            params.put("tel", userInfo.getTel());
        }

        if (!TextUtils.isEmpty(userInfo.getHeadUrl())) {
            params.put("headUrl", userInfo.getHeadUrl());
        }

        if (!TextUtils.isEmpty(userInfo.getOldPassword())) {
            params.put("oldPassword", userInfo.getOldPassword());
        }

        if (!TextUtils.isEmpty(userInfo.getPassword())) {
            params.put("password", userInfo.getPassword());
        }

        //日志中不输出密码和验证码
        Map<String, String> logParams = new HashMap<>(params);
        // The removals act on a copy, so params still holds these keys for the request itself.
        logParams.remove("code");
        logParams.remove("oldPassword");
        logParams.remove("password");
        LogUtils.d("更新用户信息参数：" + logParams.toString());

        api.onUpdateUser(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {

                    @Override
                    protected void onErr(int errCode, String message) {
                        if (null != presenter) {
                            presenter.onUpdateUserInfoFailed(errCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<UserInfo> response) {
                        // The local save sits inside this check, so with a null presenter the
                        // returned profile is not stored either.
                        if (null != presenter) {
                            // Me.info() is written only when the response has data, but the
                            // presenter is notified either way, possibly with null.
                            if (null != response.getData()) {
                                //同步保存用户信息
                                Me.info().update("clb_auto_check_user_id", response.getData().getUserId());
                                Me.info().update("clb_auto_check_user_name", response.getData().getName());
                                Me.info().update("clb_auto_check_user_nick", response.getData().getName());
                                Me.info().update("clb_auto_check_user_phone", response.getData().getTel());
                                Me.info().update("clb_auto_check_user_account", response.getData().getAccount());
                                Me.info().update("clb_auto_check_user_avatar", response.getData().getHeadUrl());
                                // A null or empty car list writes null under the licence key with
                                // update instead of calling setDataList with an empty list.
                                if (null != response.getData().getCars() && response.getData().getCars().size() > 0) {
                                    Me.info().setDataList("clb_auto_check_user_bind_licence", response.getData().getCars());
                                } else {
                                    Me.info().update("clb_auto_check_user_bind_licence", null);
                                }
                            }
                            // Runs after the Me.info() writes, so the stored profile is already
                            // updated when the presenter is called.
                            presenter.onUpdateUserInfoSuccess(response.getData());
                        }
                    }
                });
    }
}
