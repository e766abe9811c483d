/*
 * Retrofit interface that requests an SMS by POSTing phone, type and changeType as query
 * parameters rather than a body; the response is a raw, untyped BaseResponse.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SendCodeApi {

    @POST("app/sms/send")
    Observable<BaseResponse> sendMsg(@Query("phone") String phone,
                             @Query("type") String type,
                             @Query("changeType") String changeType);
}
