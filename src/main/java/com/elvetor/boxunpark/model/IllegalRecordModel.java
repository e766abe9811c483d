/*
 * Fetches illegal-parking records filtered by voStatus, either all at once or one page at a time,
 * and reports them to an IllegalRecordPresenter. Both overloads call the same API method with a
 * string map; the presence of pageNum and pageSize in the map is what distinguishes the paged
 * request. Each overload has its own callback set on the presenter, so callers choose a flow by
 * choosing the overload. Results come back as rows plus a total count on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.IllegalRecordApi;
import com.elvetor.boxunpark.model.entity.IllegalParkRecord;
import com.elvetor.boxunpark.presenter.IllegalRecordPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章停车记录
 */
public class IllegalRecordModel extends BaseModel<IllegalRecordApi> {

    private IllegalRecordPresenter illegalRecordPresenter;

    public IllegalRecordModel(IllegalRecordPresenter illegalRecordPresenter) {
        super(IllegalRecordApi.class);
        this.illegalRecordPresenter = illegalRecordPresenter;
    }

    /**
     * 获取违章停车记录（不分页）
     *
     * @param voStatus
     */
    public void getIllegalRecord(final int voStatus) {
        // Only voStatus is sent, so voStatus 2 yields the map {voStatus=2}.
        Map<String, String> params = new HashMap<>();
        params.put("voStatus", String.valueOf(voStatus));
        LogUtils.d("违章停车记录参数(不分页)："+params.toString());
        api_1.getIllegalRecord(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<IllegalParkRecord>>() {
            @Override
            protected void onErr(int code, String msg) {
                if (illegalRecordPresenter != null) {
                    // Failures of the unpaged call go to onIllegalFail, kept separate from the
                    // paged callbacks.
                    illegalRecordPresenter.onIllegalFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<List<IllegalParkRecord>> response) {
                if (illegalRecordPresenter != null) {
                    illegalRecordPresenter.onIllegalSuccess(response.getRows(), response.getTotal());
                }
            }
        });
    }

    /**
     * 获取违章停车记录（分页）
     *
     * @param voStatus
     * @param pageNum
     */
    public void getIllegalRecord(final int voStatus, final int pageNum) {
        // For voStatus 0 and pageNum 2 the map is {voStatus=0, pageNum=2, pageSize=20}; HashMap
        // may log the keys in any order.
        Map<String, String> params = new HashMap<>();
        params.put("voStatus", String.valueOf(voStatus));
        params.put("pageNum",String.valueOf(pageNum));
        params.put("pageSize",String.valueOf(20));
        LogUtils.d("违章停车记录参数(分页)："+params.toString());
        api_1.getIllegalRecord(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<IllegalParkRecord>>() {
            @Override
            protected void onErr(int code, String msg) {
                if (illegalRecordPresenter != null) {
                    // Only pageNum 1 reaches onFail and onSuccess; every other value, including 0,
                    // goes to the load-more callbacks.
                    if (pageNum == 1) {
                        illegalRecordPresenter.onFail(code, msg);
                    } else {
                        illegalRecordPresenter.onMoreFail(code, msg);
                    }
                }
            }

            @Override
            protected void onSuccess(BaseResponse<List<IllegalParkRecord>> response) {
                if (illegalRecordPresenter != null) {
                    if (pageNum == 1) {
                        illegalRecordPresenter.onSuccess(response.getRows(), response.getTotal());
                    } else {
                        illegalRecordPresenter.onMoreSuccess(response.getRows(), response.getTotal());
                    }
                }
            }
        });
    }
}
