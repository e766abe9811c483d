/*
 * Looks up the review state of a car at a park and submits an indoor-user application, reporting
 * each result to an IndoorUserPresenter. The lookup passes park, car number and colour flag
 * straight to the API with no user id. The submission copies an IndoorUser's fields into a String
 * map together with the current user id. Both run on an RxJava IO thread and report on the Android
 * main thread.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.IndoorUserApi;
import com.elvetor.boxunpark.model.entity.IndoorUser;
import com.elvetor.boxunpark.model.entity.IndoorVerify;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.IndoorUserPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 室内用户：查询某车在某停车场的审核状态，提交申请
 */
public class IndoorUserModel extends BaseModel<IndoorUserApi> {

    private IndoorUserPresenter presenter;

    public IndoorUserModel(IndoorUserPresenter presenter) {
        super(IndoorUserApi.class);
        this.presenter = presenter;
    }

    public void getIndoorVerify(String parkId, String carNumber, String isColor) {
        LogUtils.d("查询室内用户：parkId=" + parkId + ", carNumber=" + carNumber);
        // Arguments are passed as given; only the park id and car number appear in the log line.
        api.getIndoorVerify(parkId, carNumber, isColor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<IndoorVerify>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onIndoorVerifyFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<IndoorVerify> response) {
                        if (presenter != null) {
                            // The review state comes from data and is passed on unchanged, null
                            // included.
                            presenter.onIndoorVerifySuccess(response.getData());
                        }
                    }
                });
    }

    public void onIndoorUser(IndoorUser indoorUser) {
        // indoorUser must not be null, because its getters are called before any request is made.
        // Each of its six fields is put under its own key, null values included.
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("parkId", indoorUser.getParkId());
        params.put("carNumber", indoorUser.getCarNumber());
        params.put("isColor", indoorUser.getIsColor());
        params.put("name", indoorUser.getName());
        params.put("tel", indoorUser.getTel());
        params.put("address", indoorUser.getAddress());
        LogUtils.d("提交室内用户参数：" + params.toString());
        api.onIndoorUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onIndoorUserFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        if (presenter != null) {
                            presenter.onIndoorUserSuccess();
                        }
                    }
                });
    }
}
