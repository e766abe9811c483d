package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.model.entity.CardVip;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 月卡
 */
public interface CardVipApi {

    /**
     * app/coupon/cardList
     * 通过区域码获取区域里月卡列表
     */
    @GET("app/coupon/cardList")
    Observable<BaseResponse<List<CardVip>>> getCardVipList(@Query("type") String type);

    /**
     * app/coupon/handle/checkMonthlyAndSub
     * 查看订单处理
     */
    @POST("app/coupon/handle/checkMonthlyAndSub")
    Observable<BaseResponse<String>> checkDealState(@Body Map<String, String> map);

    /**
     * app/coupon/handle/monthlyAndSub
     * 处理月卡订单
     */
    @POST("app/coupon/handle/monthlyAndSub")
    Observable<BaseResponse<BuyCardVipRecord>> dealCardVip(@Body Map<String, String> map);

    /**
     * app/coupon/monthlyAndSub
     * 月卡购买列表
     */
    @POST("app/coupon/monthlyAndSub")
    Observable<BaseResponse<List<CardVip>>> getBuyCardVipList(@Body Map<String, String> map);

    /**
     * app/coupon/monthlyAndSub4Many
     * 多停车场的月卡购买列表
     */
    @POST("app/coupon/monthlyAndSub4Many")
    Observable<BaseResponse<List<CardVip>>> getBuyManyParkCardVipList(@Body Map<String, String> map);

    /**
     * app/coupon//handle/monthlyAndSub4Many
     * 多停车场的月卡购买
     */
    @POST("app/coupon//handle/monthlyAndSub4Many")
    Observable<BaseResponse<BuyCardVipRecord>> dealManyCardVip(@Body Map<String, String> map);
}
