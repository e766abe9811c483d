/*
 * Retrofit interface grouping three refund calls that each return a String payload inside
 * BaseResponse: two GET calls send their identifiers as query parameters, and one POST sends a
 * parameter map.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RefundExplainApi {

    @GET("app/bank/refundApply")
    Observable<BaseResponse<String>> onApplyExplain(@Query("recodeId") String recodeId, @Query("orderNo") String orderNo);

    @GET("app/bank/refund")
    Observable<BaseResponse<String>> onRefund(@Query("orderId") String orderId, @Query("appFlag") String appFlag);


    /**
     * Unlike the two GET calls, this one sends an open map as the request body, so the caller
     * decides which keys go out.
     */
    @POST("app/refund/v1")
    Observable<BaseResponse<String>> onPrepayRefund(@Body Map<String, Object> params);

}
