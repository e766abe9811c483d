/*
 * Pages through a user's points records as a PointDetail list. Here pageSize comes before pageNum
 * in the signature, the reverse of the help-centre call.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.PointDetail;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PointDetailApi {
    /**
     * 积分详情
     */
    @GET("app/integralRecord/list")
    Observable<BaseResponse<List<PointDetail>>> onPointDetailList(@Query("userId") String userId,@Query("type") String type,
                                                         @Query("pageSize") String pageSize,@Query("pageNum") String pageNum);
}
