/*
 * Retrofit interface for listing, adding and removing UpkeepShop entries: the list call filters by
 * userId and type through query parameters, while add and delete post a String map as the body.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.UpkeepShop;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UpkeepCollectApi {

    @GET("app/user/enshrinePark/list")
    Observable<BaseResponse<List<UpkeepShop>>> onUpkeepCollectList(@Query("userId") String userId, @Query("type") String type);

    @POST("app/user/enshrinePark/enshrineStore")
    Observable<BaseResponse<String>> onUpkeepCollect(@Body Map<String, String> params);

    /**
     * Shares the add call's request and response types and differs only by endpoint, so the two
     * are easy to swap by mistake.
     */
    @POST("app/user/enshrinePark/deleteStore")
    Observable<BaseResponse<String>> onUpkeepCollectDel(@Body Map<String, String> params);
}
