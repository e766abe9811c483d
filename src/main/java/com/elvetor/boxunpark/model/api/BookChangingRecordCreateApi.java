/*
 * Creates a booked charging order by POSTing a Map body; the reply data stays a raw Gson
 * JsonObject, so callers read its fields by name.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BookChangingRecordCreateApi {


    /**
     * app/bookCharging/createBookOrder
     *创建预约充电订单
     */
    @POST("app/bookCharging/createBookOrder")
    Observable<BaseResponse<JsonObject>> getBookChangingRecordCreate(@Body Map<String, Object> map);

}
