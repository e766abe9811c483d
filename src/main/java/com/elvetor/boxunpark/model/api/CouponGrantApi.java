/*
 * Reads and updates a user's coupon-grant messages. A GET lists them by userId and parses a
 * CouponGrant list. A PUT to the same message path sends a map body that the caller builds.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.CouponGrant;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations, and each call returns an Observable
 * wrapping BaseResponse.
 */
public interface CouponGrantApi {

    /**
     * 优惠券批量发放列表查询
     * @param userId
     */
    @GET("app/coupon/message/list")
    Observable<BaseResponse<List<CouponGrant>>> onCouponGrantList(@Query("userId") String userId);


    /**
     * 优惠券批量发放消息阅读
     * userId :
     * optionIds : 数组
     * state : 0=未读，1=已读
     *
     */
    @PUT("app/coupon/message")
    Observable<BaseResponse<String>> onCouponGrantLookOver(@Body Map<String, Object> param);

}
