/*
 * Fetches the points-lottery activity list on an IO thread and hands it to the presenter on the
 * main thread, using BaseObserver's split into success and error callbacks.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ActivityListApi;
import com.elvetor.boxunpark.model.entity.PointLottery;
import com.elvetor.boxunpark.presenter.ActivityListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 积分摇奖活动列表
 */
public class ActivityListModel extends BaseModel<ActivityListApi> {

    /**
     * Each callback checks this field, so a null presenter means the reply goes nowhere.
     */
    private ActivityListPresenter presenter;

    public ActivityListModel(ActivityListPresenter presenter) {
        super(ActivityListApi.class);
        this.presenter = presenter;
    }

    public void onPointLotteryList() {
        LogUtils.d("获取积分摇奖活动列表");
        // subscribeOn runs the request on the IO scheduler, and observeOn brings the callbacks
        // back to the main thread, where the presenter can touch views.
        api.onPointLotteryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PointLottery>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onPointLotteryListFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<PointLottery>> response) {
                        if (presenter != null) {
                            // Only the envelope's data field is handed over; the code and message
                            // are dropped.
                            presenter.onPointLotteryListSuccess(response.getData());
                        }
                    }
                });
    }
}
