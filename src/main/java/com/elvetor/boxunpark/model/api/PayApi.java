/*
 * Third-party payment calls. One checks, by merchantId and type, which payment way applies. One
 * creates a payment request from an Object-valued map. Two fetch signed payment data by id, WeChat
 * parsed as WXPayInfo and Alipay as a plain String.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.PayWay;
import com.elvetor.boxunpark.model.entity.WXPayInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayApi {

    /**
     * 封装的是否微信支付接口
     */
    @GET("clb/isPay")
    Observable<BaseResponse<PayWay>> onPayWay(@Query("merchantId") String merchantId, @Query("type") String type);

    /**
     * 封装的微信签名信息获取接口
     */
    @GET("clbpay/wxpay/app")
    Observable<BaseResponse<WXPayInfo>> onWXPay(@Query("id") String id);

    /**
     * 封装的支付宝签名信息获取接口
     */
    @GET("clbpay/alipay/app")
    Observable<BaseResponse<String>> onAliPay(@Query("id") String id);

    /**
     * 申请第三方支付
     */
    @POST("clb/createInfo")
    Observable<BaseResponse<String>> onPayInfo(@Body Map<String,Object> body);
}
