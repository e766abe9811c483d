/*
 * Creates a charging order by POSTing a string Map body; the reply data stays a raw Gson
 * JsonObject, so callers pick out fields by name.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChangingRecordCreateApi {


    /**
     * app/order/charging/createOrderNew
     * 创建充电订单
     */
    @POST("app/order/charging/createOrderNew")
    Observable<BaseResponse<JsonObject>> getChangingRecordCreate(@Body Map<String, String> map);

}
