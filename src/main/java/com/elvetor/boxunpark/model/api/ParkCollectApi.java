/*
 * Adds and removes park favourites by posting string maps to sibling paths. It lists a user's
 * favourites by userId and a type value, returning ParkInfoOrg entries as the park lookups do.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ParkCollectApi {
    /**
     * 收藏停车场
     */
    @POST("app/user/enshrinePark")
    Observable<BaseResponse<String>> onParkCollect(@Body Map<String,String> param);


    /**
     * 取消收藏停车场
     */
    @POST("app/user/enshrinePark/delete")
    Observable<BaseResponse<String>> onParkCollectDel(@Body Map<String,String> param);


    /**
     * 停车场收藏列表停车场数据
     */
    @GET("app/user/enshrinePark/list")
    Observable<BaseResponse<List<ParkInfoOrg>>> onParkCollectList(@Query("userId") String userId,@Query("type") String type);
}
