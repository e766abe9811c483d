/*
 * Asks, for one parkId, whether the park supports GZ payment, with the answer returned as a
 * String.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ParkPaySupportApi {
    /**
     * 停车场是否支持GZ支付接口
     * get 请求
     */
    @GET("app/bank/isParkGZPay")
    Observable<BaseResponse<String>> isParkGZPay(@Query("parkId") String parkId);

}
