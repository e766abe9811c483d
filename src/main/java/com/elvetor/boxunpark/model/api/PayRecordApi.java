/*
 * Creates a payment order from an Object-valued map and parses the reply data as PayRecordResult.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.PayRecordResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PayRecordApi {
    @POST("app/order/create")
    Observable<BaseResponse<PayRecordResult>> onPayRecord(@Body Map<String,Object> map);
}
