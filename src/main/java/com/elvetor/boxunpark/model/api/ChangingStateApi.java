/*
 * Reads a charging pile's real-time status by POSTing a string Map body; each call returns one
 * ChargingState snapshot.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ChargingState;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChangingStateApi {

    /**
     * app/charging/realTime
     * 充电桩实时状态
     */
    @POST("app/charging/realTime")
    Observable<BaseResponse<ChargingState>> onChangingState(@Body Map<String, String> map);
}
