/*
 * Retrofit interface that posts a caller-built parameter map after a code scan and receives a
 * ChargingDeviceDetail; the map's keys are chosen entirely by the caller.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ScanChangingResultApi {


    /**
     * 扫码获取充电信息
     */
    @POST("app/charging/scanCode")
    Observable<BaseResponse<ChargingDeviceDetail>> getChangingDeviceInfo(@Body Map<String,Object> params);
}
