/*
 * Fetches the parking units in a region for an AreaDeptListPresenter. getAreaDeptList puts the
 * province, city and county codes into a string map and sends it through the api inherited from
 * BaseModel. Either the DeptInfo list or the error code and message then goes back to the
 * presenter.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.AreaDeptListApi;
import com.elvetor.boxunpark.model.entity.DeptInfo;
import com.elvetor.boxunpark.presenter.AreaDeptListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 区域内可办多场通用卡的停车场单位
 */
public class AreaDeptListModel extends BaseModel<AreaDeptListApi> {

    /**
     * Assigned only in the constructor and never changed here. Both callbacks check it for null,
     * so a model built with a null presenter still sends the request but drops the result.
     */
    private AreaDeptListPresenter presenter;

    public AreaDeptListModel(AreaDeptListPresenter presenter) {
        super(AreaDeptListApi.class);
        this.presenter = presenter;
    }

    /**
     * 按省、市、区县编码查询
     */
    public void getAreaDeptList(String provinceCode, String cityCode, String countyCode) {
        // Each code is stored exactly as passed, with no defaulting. A null code becomes a null
        // map value, which HashMap permits.
        Map<String, String> params = new HashMap<>();
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("countyCode", countyCode);
        LogUtils.d("获取区域停车场单位参数：" + params.toString());
        // subscribeOn(Schedulers.io()) runs the request off the caller's thread.
        // observeOn(AndroidSchedulers.mainThread()) makes onErr and onSuccess, and so the
        // presenter calls, run on the Android main thread.
        api.getAreaDeptList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<DeptInfo>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.getAreaDeptListFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<DeptInfo>> response) {
                        if (presenter != null) {
                            presenter.getAreaDeptListSuccess(response.getData());
                        }
                    }
                });
    }
}
