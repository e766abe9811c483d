/*
 * Stops charging by POSTing a string Map body; the reply data is a ChargingDeviceDetail, the same
 * type that ChangingStartApi returns.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChangingEndApi {

    /**
     * app/charging/stop
     * 停止充电
     */
    @POST("app/charging/stop")
    Observable<BaseResponse<ChargingDeviceDetail>> onChangingStop(@Body Map<String, String> map);
}
