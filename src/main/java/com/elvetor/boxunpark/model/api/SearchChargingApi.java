/*
 * Retrofit interface for two ChargingPile list queries; both post a caller-built parameter map as
 * the body and receive a list wrapped in BaseResponse.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ChargingPile;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SearchChargingApi {


    /**
     * General list query; the coordinate-bounded variant below uses another endpoint with the same
     * request and response shapes.
     */
    @POST("app/pile/list")
    Observable<BaseResponse<List<ChargingPile>>> onChargingPileList(@Body Map<String, Object> params);

    /**
     * 获取指定经纬度范围内电站
     */
    @POST("app/pile/lngAndLatList")
    Observable<BaseResponse<List<ChargingPile>>> onNearChargingPileList(@Body Map<String, Object> params);
}
