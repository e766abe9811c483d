/*
 * Asks the server which parks a card identified by logId can be used at, and hands the list of
 * ParkInfoOrg to a DeptParkListPresenter. The request sends only the logId, with no user id. It
 * runs on an RxJava IO thread and reports on the Android main thread to the presenter's fail or
 * success method.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.DeptParkListApi;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.presenter.DeptParkListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 一张多场通用卡可用的停车场
 */
public class DeptParkListModel extends BaseModel<DeptParkListApi> {

    private DeptParkListPresenter presenter;

    public DeptParkListModel(DeptParkListPresenter presenter) {
        super(DeptParkListApi.class);
        this.presenter = presenter;
    }

    public void getParkRangeList(String logId) {
        LogUtils.d("获取通用卡停车场范围：logId=" + logId);
        // The logId is passed as given, with no check for null or empty.
        api.getParkRangeList(logId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ParkInfoOrg>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.getParkRangeListFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ParkInfoOrg>> response) {
                        if (presenter != null) {
                            // The list is taken from data and passed on unchanged, so the
                            // presenter must cope with null or an empty list.
                            presenter.getParkRangeListSuccess(response.getData());
                        }
                    }
                });
    }
}
