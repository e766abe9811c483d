/*
 * Covers recharge payment. onPayInfo POSTs a string Map to create the recharge order and returns a
 * String. onAliPay and onWXPay each take an id query parameter; onAliPay returns its Alipay data
 * as a String, and onWXPay returns its WeChat data as a WXPayInfo object.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.WXPayInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BuyPointPayApi {

    /**
     * clb/createRechargeInfo
     * 创建充值订单
     */
    @POST("clb/createRechargeInfo")
    Observable<BaseResponse<String>> onPayInfo(@Body Map<String, String> map);


    /**
     * clb/ali/app
     * 调用阿里充值接口
     */
    @GET("clb/ali/app")
    Observable<BaseResponse<String>> onAliPay(@Query("id") String id);


    /**
     * clb/wechat/app
     * 微信充值
     */
    @GET("clb/wechat/app")
    Observable<BaseResponse<WXPayInfo>> onWXPay(@Query("id") String id);
}
