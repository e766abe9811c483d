/*
 * Holds two payment result lookups: a POST that carries a Map body, and a GET that carries only
 * orderNo as a query parameter, which Retrofit leaves out of the URL when it is null.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BankPayResultApi {

    /**
     * 翼支付异步结果查询
     * json
     */
    @POST("api/gateway/query")
    Observable<BaseResponse<String>> onQueryPayResult(@Body Map<String,Object>jsonObject);


    /**
     * 查询订单支付状态
     */
    @GET("api/gateway/getOrderStatus")
    Observable<BaseResponse<BaseEntity>>onParkQueryPayResult(@Query("orderNo")String orderNo);
}
