/*
 * Fetches a charging pile's detail by POSTing a string Map body; the reply data is one
 * ChargingPile, the same type the favourites list returns.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ChargingPile;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChargingDetailApi {

    /**
     * app/pile/info
     * 查询桩详情
     */
    @POST("app/pile/info")
    Observable<BaseResponse<ChargingPile>> onChargingDetail(@Body Map<String, String> map);
}
