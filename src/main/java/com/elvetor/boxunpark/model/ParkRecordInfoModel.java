/*
 * Loads the details of one parking record, and a list of prepayment records, each by id, and
 * reports to ParkRecordInfoPresenter. The two methods are independent requests that share only the
 * presenter, so they can be called in either order or together. Each result arrives on the main
 * thread through its own pair of success and failure callbacks.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ParkRecordInfoApi;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PrePayRecord;
import com.elvetor.boxunpark.presenter.ParkRecordInfoPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkRecordInfoModel extends BaseModel<ParkRecordInfoApi> {
    /**
     * While this is null, the results of both requests are dropped.
     */
    private ParkRecordInfoPresenter parkRecordPresenter;

    public ParkRecordInfoModel(ParkRecordInfoPresenter parkRecordPresenter) {
        super(ParkRecordInfoApi.class);
        this.parkRecordPresenter = parkRecordPresenter;
    }

    /**
     * The id goes straight into the API call; the param map built here is only used for the log
     * line.
     */
    public void getParkRecordInfo(String id) {
        Map<String, String> param = new HashMap<>();

        LogUtils.d("停车记录参数详情：" + param.toString());

        api.getParkRecordInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//拦截后在主线程中执行
                .subscribe(new BaseObserver<ParkRecord>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (parkRecordPresenter != null) {
                            parkRecordPresenter.onParkRecordInfoFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<ParkRecord> response) {
                        if (parkRecordPresenter != null) {
                            // Passes on the single ParkRecord held in the response data.
                            parkRecordPresenter.onParkRecordInfoSuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * Same pattern as getParkRecordInfo, but for a list of PrePayRecord. Failures go to
     * onPrePayRecordListFail rather than onParkRecordInfoFail, so the presenter can handle the two
     * requests separately.
     */
    public void getPrePayRecordList(String id) {
        Map<String, String> param = new HashMap<>();

        LogUtils.d("停车预支付详情参数：" + param.toString());

        api.getPrePayRecordList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//拦截后在主线程中执行
                .subscribe(new BaseObserver<List<PrePayRecord>>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (parkRecordPresenter != null) {
                            parkRecordPresenter.onPrePayRecordListFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<PrePayRecord>> response) {
                        if (parkRecordPresenter != null) {
                            parkRecordPresenter.onPrePayRecordListSuccess(response.getData());
                        }
                    }
                });
    }

}
