/*
 * Declares a Retrofit GET that fetches the lottery record list; its relative path resolves against
 * the base URL of the Retrofit instance.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.PointLottery;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface ActivityListApi {

    /**
     * app/activity/list
     * 获取积分摇奖记录列表
     */
    @GET("app/activity/list")
    Observable<BaseResponse<List<PointLottery>>> onPointLotteryList();
}
