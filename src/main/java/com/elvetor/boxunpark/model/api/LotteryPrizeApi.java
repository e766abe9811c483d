/*
 * Covers a prize-draw activity: listing an activity's prizes, drawing for a user, reading the
 * user's remaining draws, listing prize records and claiming rewards. Drawing and the
 * remaining-count query both send activityId and userId on a GET and both parse LotteryResult. The
 * two reward calls post string maps whose keys, per their comments, include userId and a
 * doubleGift flag of 0 or 1. The claim-by-count call adds recordId.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ActivityPrizes;
import com.elvetor.boxunpark.model.entity.LotteryResult;
import com.elvetor.boxunpark.model.entity.PrizeRecord;
import com.elvetor.boxunpark.model.entity.UserCumulativeRewardVo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LotteryPrizeApi {

    /**
     * HOME首页抽奖活动奖品列表展示接口
     * activityId 活动id
     */
    @GET("app/prizes/list")
    Observable<BaseResponse<List<ActivityPrizes>>> onActivityPrizesList(@Query("activityId") String activityId);

    /**
     * 用户抽奖
     * activityId  活动id
     * userId 用户id
     */
    @GET("app/prizes/drawPrize")
    Observable<BaseResponse<LotteryResult>> onLottery(@Query("activityId") String activityId, @Query("userId") String userId);


    /**
     * 用户剩余次数
     * activityId  活动id
     * userId 用户id
     */
    @GET("app/prizes/userInitTime")
    Observable<BaseResponse<LotteryResult>> onResidueDegree(@Query("activityId") String activityId, @Query("userId") String userId);


    /**
     * 奖品记录列表查询接口
     */
    @GET("app/prizeRecord/list")
    Observable<BaseResponse<List<PrizeRecord>>> onPrizeRecord();


    /**
     * 领取累计奖励
     * userId  用户id
     * doubleGift 双倍有礼标记,0否1是
     */
    @POST("app/reward/cumulative")
    Observable<BaseResponse<UserCumulativeRewardVo>> onRewardCumulative(@Body Map<String,String> first);


    /**
     * 累计次数领取奖励
     * userId  用户id
     * doubleGift 双倍有礼标记,0否1是
     * recordId
     */
    @POST("app/reward/receive")
    Observable<BaseResponse<String>> onRewardReceive(@Body Map<String, String> param);

}
