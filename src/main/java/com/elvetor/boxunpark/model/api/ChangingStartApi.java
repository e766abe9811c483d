/*
 * Starts charging by POSTing a string Map body; the reply data is a ChargingDeviceDetail, the same
 * type that ChangingEndApi returns when charging stops.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChangingStartApi {

    /**
     * app/charging/start
     * 启动充电
     */
    @POST("app/charging/start")
    Observable<BaseResponse<ChargingDeviceDetail>> onChangingStart(@Body Map<String, String> map);
}
