/*
 * Fetches parking records filtered by a status code, either in one request or page by page, and
 * reports to ParkRecordPresenter. Both methods read rows and total from the response rather than
 * its data field. The paged version sends a fixed page size of 20. It routes page 1 to the
 * ordinary callbacks and every other page to the "more" callbacks, so first-load and load-more
 * results arrive separately. Results are delivered on the main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ParkRecordApi;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.presenter.ParkRecordPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkRecordModel extends BaseModel<ParkRecordApi> {
    private ParkRecordPresenter parkRecordPresenter;

    public ParkRecordModel(ParkRecordPresenter parkRecordPresenter) {
        super(ParkRecordApi.class);
        this.parkRecordPresenter = parkRecordPresenter;
    }

    /**
     * Sends only voStatus, as a string, so no paging parameters reach the server.
     */
    public void getParkRecord(final int voStatus) {
        Map<String, String> param = new HashMap<>();
        param.put("voStatus", String.valueOf(voStatus));

        LogUtils.d("停车记录参数(不分页)：" + param.toString());

        api.getParkRecord(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//拦截后在主线程中执行
                .subscribe(new BaseObserver<List<ParkRecord>>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (parkRecordPresenter != null) {
                            parkRecordPresenter.onFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ParkRecord>> response) {
                        if (parkRecordPresenter != null) {
                            // Rows and total come from getRows and getTotal, not getData, and this
                            // unpaged call always uses the first-load callbacks.
                            parkRecordPresenter.onSuccess(response.getRows(), response.getTotal());
                        }
                    }
                });
    }

    /**
     * pageNum is taken to start at 1: page 1 goes to onSuccess and onFail, and any other value,
     * for example 2, goes to onMoreSuccess and onMoreFail. pageSize is always 20.
     */
    public void getParkRecord(final int voStatus, final int pageNum) {
        Map<String, String> param = new HashMap<>();
        param.put("voStatus", String.valueOf(voStatus));
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", String.valueOf(20));

        LogUtils.d("停车记录参数(分页)：" + param.toString());

        api.getParkRecord(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//拦截后在主线程中执行
                .subscribe(new BaseObserver<List<ParkRecord>>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (parkRecordPresenter != null) {
                            // pageNum is the final parameter captured by this observer, so each
                            // callback routes by the page that was actually requested, even if
                            // another call starts in the meantime.
                            if(pageNum == 1) {
                                parkRecordPresenter.onFail(code, message);
                            } else {
                                parkRecordPresenter.onMoreFail(code, message);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ParkRecord>> response) {
                        if (parkRecordPresenter != null) {
                            if(pageNum == 1) {
                                parkRecordPresenter.onSuccess(response.getRows(), response.getTotal());
                            } else {
                                // The overall total is sent with every page, not only the first.
                                parkRecordPresenter.onMoreSuccess(response.getRows(), response.getTotal());
                            }
                        }
                    }
                });
    }
}
