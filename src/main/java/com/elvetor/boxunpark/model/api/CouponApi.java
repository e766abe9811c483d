/*
 * Holds coupon calls, and each one POSTs a string Map body. getCouponList and receiveCouponList
 * return CouponReceive lists from two different paths, while receiveCoupon receives coupons.
 * receiveCoupon uses a raw BaseResponse, so its data has no declared generic type.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.CouponReceive;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CouponApi {

    /**
     * app/coupon/list
     * 获取优惠券列表
     */
    @POST("app/coupon/list")
    Observable<BaseResponse<List<CouponReceive>>> getCouponList(@Body Map<String, String> map);

    /**
     * app/coupon/couponList
     */
    @POST("app/coupon/couponList")
    Observable<BaseResponse<List<CouponReceive>>> receiveCouponList(@Body Map<String, String> map);

    /**
     * app/coupon/receive/deductionAndReduction
     */
    @POST("app/coupon/receive/deductionAndReduction")
    Observable<BaseResponse> receiveCoupon(@Body Map<String, String> map);
}
