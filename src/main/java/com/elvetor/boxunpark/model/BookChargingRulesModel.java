/*
 * Fetches the charging fee rules for one charging device and passes them to the presenter. The
 * device is flattened into a map of department, station, parking lot, manufacturer and DC/AC type,
 * then logged. The request runs on the IO scheduler, and the BookChargingRules result or the error
 * code and message is delivered on the main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.BookChargingRulesApi;
import com.elvetor.boxunpark.model.entity.BookChargingRules;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.presenter.BookChargingRulesPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BookChargingRulesModel extends BaseModel<BookChargingRulesApi> {

    /**
     * May be null; results are then discarded.
     */
    private BookChargingRulesPresenter presenter;

    /**
     * Hands the API interface type to BaseModel, which supplies the inherited api field.
     */
    public BookChargingRulesModel(BookChargingRulesPresenter presenter) {
        super(BookChargingRulesApi.class);
        this.presenter = presenter;
    }

    /**
     * 获取充电设备收费规则
     * @param chargingDeviceDetail 充电设备详情
     */
    public void getBookChargingRule(ChargingDeviceDetail chargingDeviceDetail) {
        // Uses the same eight keys, sources and order as the section-date requests in the booking
        // detail model; parkId and parkName come from the charge station fields. A null argument
        // throws here, before the request.
        Map<String,String> body = new HashMap<String,String>();
        body.put("deptId",chargingDeviceDetail.getDeptId());                        //部门Id
        body.put("deptName",chargingDeviceDetail.getDeptName());                    //部门名称
        body.put("parkId",chargingDeviceDetail.getChargeStationId());               //停车场id
        body.put("parkName",chargingDeviceDetail.getChargeStationName());           //停车场名称
        body.put("lotId",chargingDeviceDetail.getLotId());                          //车位Id
        body.put("lotNumber",chargingDeviceDetail.getLotNumber());                  //车位号
        body.put("manufacturerId",chargingDeviceDetail.getManufacturerId());        //充电设备厂商Id
        body.put("deviceType",chargingDeviceDetail.getDcAcType());                  //充电设备直流/交流类型
        LogUtils.d("获取充电收费规则参数：" + Http.GSON.toJson(body));
        api.getBookChargingRule(body)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BookChargingRules>() {
                    @Override
                    protected void onErr(int errCode,String errMsg) {
                        if (presenter != null) presenter.getBookChargingRuleFail(errCode,errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<BookChargingRules> response) {
                        // Forwards response.getData() unchanged. On error the presenter gets the
                        // code and message from BaseObserver.onErr instead.
                        if (presenter != null) presenter.getBookChargingRuleSuccess(response.getData());
                    }
                });
    }


}
