/*
 * Two indoor-parking calls. A POST submits an inspection form as a string map and returns an
 * untyped BaseResponse. A GET checks whether a plate, given by number and colour flag, counts as
 * an indoor user at one park.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.IndoorVerify;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IndoorUserApi {
    /**
     * 停车稽查信息提交
     *
     * @param param
     */
    @POST("app/indoor/saveExamine")
    Observable<BaseResponse> onIndoorUser(@Body Map<String, String> param);

    /**
     * 查询车牌是否为室内用户
     */
    @GET("app/indoor/checkIndoorUser")
    Observable<BaseResponse<IndoorVerify>> getIndoorVerify(@Query("parkId") String parkId,
                                                  @Query("carNumber") String carNumber,
                                                  @Query("isColor") String isColor

    );
}
