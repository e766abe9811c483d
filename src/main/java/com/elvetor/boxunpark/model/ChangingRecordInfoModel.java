/*
 * Loads the details of one charging record, a ChargingRecord, by its record id. It passes the
 * record, or the failure code and message, to a ChangingRecordInfoPresenter. The request runs on
 * the IO scheduler and both callbacks run on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ChangingRecordInfoApi;
import com.elvetor.boxunpark.model.entity.ChargingRecord;
import com.elvetor.boxunpark.presenter.ChangingRecordInfoPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 一条充电记录的详情
 */
public class ChangingRecordInfoModel extends BaseModel<ChangingRecordInfoApi> {

    /**
     * Assigned only in the constructor; both callbacks skip the presenter when it is null.
     */
    private ChangingRecordInfoPresenter presenter;

    public ChangingRecordInfoModel(ChangingRecordInfoPresenter presenter) {
        super(ChangingRecordInfoApi.class);
        this.presenter = presenter;
    }

    public void getChangingRecordInfo(String recodeId) {
        LogUtils.d("获取充电记录详情：recodeId=" + recodeId);
        // recodeId goes straight to the api without a map, without a user id and without a check
        // for null or empty.
        api.getChangingRecordInfo(recodeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ChargingRecord>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.getChangingRecordInfoFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<ChargingRecord> response) {
                        if (presenter != null) {
                            // Only the record from getData() is forwarded; the response message is
                            // dropped.
                            presenter.getChangingRecordInfoSuccess(response.getData());
                        }
                    }
                });
    }
}
