/*
 * Fetches the current user's statistics and hands them to the presenter given at construction. The
 * request runs on the IO scheduler and the callbacks run on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.UserStatisticsApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.UserStatistics;
import com.elvetor.boxunpark.presenter.UserStatisticsPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserStatisticsModel extends BaseModel<UserStatisticsApi> {
    /**
     * Target of both callbacks; a null value leaves the request running but drops its result.
     */
    private UserStatisticsPresenter userStatisticsPresenter;

    public UserStatisticsModel(UserStatisticsPresenter userStatisticsPresenter) {
        super(UserStatisticsApi.class);
        this.userStatisticsPresenter = userStatisticsPresenter;
    }

    public void onUserStatistics() {
        // A null or empty Me.info().id is replaced by "", so the API never gets a null id. The
        // UserStatistics data, possibly null, goes to the presenter as it is.
        api.onUserStatistics(TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserStatistics>() {
                    @Override
                    protected void onErr(int errCode, String message) {
                        if (null != userStatisticsPresenter) {
                            userStatisticsPresenter.onUserStatisticsFailed(errCode,message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<UserStatistics> response) {
                        if (null != userStatisticsPresenter) {
                            userStatisticsPresenter.onUserStatisticsSuccess(response.getData());
                        }
                    }
                });
    }
}
