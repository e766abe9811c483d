package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * App可操作相关api
 */
public interface BookChangingRecordOperationApi {

    /**
     * app/bookCharging/cancelBookOrder
     *取消预约订单 已支付/充电失败退款
     */
    @POST("app/bookCharging/cancelBookOrder")
    Observable<BaseResponse<String>> onCancelBookOrder(@Body Map<String, String> map);

    /**
     * app/bookCharging/cancelOrder
     * 重试取消订单 已支付/充电失败退款
     */
    @GET("app/bookCharging/cancelOrder")
    Observable<BaseResponse<String>> onCancelRetryBookOrder(@Query("recodeId") String recodeId);

    /**
     * app/bookCharging/lot/unlock
     * 非支付状态解除锁 用户手制解除锁
     */
    @POST("app/bookCharging/lot/unlock")
    Observable<BaseResponse<String>> onLockBookOrder(@Body Map<String, String> map);


    /**
     * app/bookCharging/refundOrder
     * 重新退款 已支付/充电失败退款
     */
    @GET("app/bookCharging/refundOrder")
    Observable<BaseResponse<String>> onRefundBookOrder(@Query("recodeId") String recodeId);
}
