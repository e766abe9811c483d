/*
 * Submits an order from an Object-valued map and leaves the reply data as a Gson JsonObject, so
 * the caller extracts the fields.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderSystemSubmitApi {
    @POST("app/order/createOrderNew")
    Observable<BaseResponse<JsonObject>> onSubmitOrderInfo(@Body Map<String, Object> param);
}
