/*
 * Fetches, by one logId query value, the parks that a multi-card coupon covers, parsed as
 * ParkInfoOrg entries inside BaseResponse.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DeptParkListApi {
    /**
     * 获取多卡适用的停车场范围列表
     */
    @GET("app/coupon/multiCardParkRange")
    Observable<BaseResponse<List<ParkInfoOrg>>> getParkRangeList(@Query("logId") String logId);
}
