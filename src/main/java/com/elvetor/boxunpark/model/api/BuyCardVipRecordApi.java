/*
 * Lists monthly card recharge records with a POST that has a string Map body; the keys the caller
 * puts in that map are the only request parameters, and the reply is a list of BuyCardVipRecord.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BuyCardVipRecordApi {

    /**
     * app/coupon/cardChargeList
     * 获取月卡充值记录列表
     */
    @POST("app/coupon/cardChargeList")
    Observable<BaseResponse<List<BuyCardVipRecord>>> getBuyCardVipRecordList(@Body Map<String, String> map);
}
