/*
 * Retrofit interface that posts a caller-built parameter map as the request body to
 * app/binDian/pay and returns a String payload inside BaseResponse.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PointPayApi {

    @POST("app/binDian/pay")
    Observable<BaseResponse<String>> onPointPay(@Body Map<String, Object> params);
}
