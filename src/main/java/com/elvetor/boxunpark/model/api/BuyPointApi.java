/*
 * Offers two GETs. onFastBuyPointList takes no arguments and returns the quick-buy entries.
 * onMoneyToBinDian puts the money string into the URL path, where Retrofit URL-encodes the value
 * and refuses a null one.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.FastBuyPointEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface BuyPointApi {

    /**
     * app/rechargeConfig/list
     * 获取快捷购买点的信息
     */
    @GET("app/rechargeConfig/list")
    Observable<BaseResponse<List<FastBuyPointEntity>>> onFastBuyPointList();

    /**
     * app/rechargeConfig/{money}/toBinDian
     * 将一定的金额转为币
     */
    @GET("app/rechargeConfig/{money}/toBinDian")
    Observable<BaseResponse<String>> onMoneyToBinDian(@Path("money") String money);
}
