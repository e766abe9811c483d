/*
 * Manages favourite venues. onChangingCollect adds one and onChangingCollectDel removes one; both
 * POST a Map<String, Object> body. onChangingCollectList GETs the user's favourites, filtered by
 * the type query parameter, and returns them as ChargingPile items. A null userId or type is
 * dropped from the query rather than sent empty.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ChargingPile;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChangingCollectApi {

    /**
     * app/user/enshrinePark
     * 收藏场地
     */
    @POST("app/user/enshrinePark")
    Observable<BaseResponse<String>> onChangingCollect(@Body Map<String, Object> map);


    /**
     * app/user/enshrinePark/delete
     * 取消收藏
     */
    @POST("app/user/enshrinePark/delete")
    Observable<BaseResponse<String>> onChangingCollectDel(@Body Map<String, Object> map);


    /**
     * app/user/enshrinePark/list
     * 获取收藏场地列表
     */
    @GET("app/user/enshrinePark/list")
    Observable<BaseResponse<List<ChargingPile>>> onChangingCollectList(@Query("userId") String userId,
                                                              @Query("type") String type);
}
