/*
 * Retrofit interface that posts a String map to app/coupon/use/deductionAndReduction and receives
 * a UseCoupon result wrapped in BaseResponse.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.UseCoupon;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UseCouponApi {

        @POST("app/coupon/use/deductionAndReduction")
        Observable<BaseResponse<UseCoupon>> useCoupon(@Body Map<String,String> params);
}
