/*
 * Loads the user's charging records one page at a time for a ChangingRecordListPresenter.
 * getChangingRecordList sends the user id, page number and page size as strings. It routes both
 * success and failure by the requested page number, so page 1 and later pages reach separate
 * callbacks. Unlike the other models here, success reads getRows() and getTotal() instead of
 * getData().
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ChangingRecordListApi;
import com.elvetor.boxunpark.model.entity.ChargingRecord;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.ChangingRecordListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充电记录分页列表
 */
public class ChangingRecordListModel extends BaseModel<ChangingRecordListApi> {

    /**
     * Set in the constructor only. When it is null, both the first-page and the load-more results
     * are dropped.
     */
    private ChangingRecordListPresenter presenter;

    public ChangingRecordListModel(ChangingRecordListPresenter presenter) {
        super(ChangingRecordListApi.class);
        this.presenter = presenter;
    }

    /**
     * pageNum 1 goes to the first-load callbacks, any other page to the load-more ones.
     */
    public void getChangingRecordList(final int pageNum, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        // String.valueOf turns, for example, pageNum 2 and pageSize 10 into "2" and "10". No
        // bounds are checked, so 0 or a negative page is sent as-is and, not being 1, is routed as
        // a load-more.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        LogUtils.d("获取充电记录列表参数：" + params.toString());
        api.getChangingRecordList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ChargingRecord>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // pageNum is final so the observer can read it. Routing uses the page
                            // that was asked for, not anything in the response. For example, a
                            // failure on page 3 goes to getMoreChangingRecordListFail.
                            if (pageNum == 1) {
                                presenter.getChangingRecordListFail(code, msg);
                            } else {
                                presenter.getMoreChangingRecordListFail(code, msg);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ChargingRecord>> response) {
                        if (presenter != null) {
                            if (pageNum == 1) {
                                // A paged reply carries the records in rows and the overall count
                                // in total. Both are passed so the presenter can compare what it
                                // has loaded against the total.
                                presenter.getChangingRecordListSuccess(response.getRows(), response.getTotal());
                            } else {
                                presenter.getMoreChangingRecordListSuccess(response.getRows(), response.getTotal());
                            }
                        }
                    }
                });
    }
}
