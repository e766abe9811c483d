/*
 * Fetches the booking charging rules with a POST whose string Map body carries the request keys;
 * the reply data is one BookChargingRules object rather than a list.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.BookChargingRules;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BookChargingRulesApi {


    /**
     * app/bookCharging/getChargingRule
     *获取预约充电规则列表
     */
    @POST("app/bookCharging/getChargingRule")
    Observable<BaseResponse<BookChargingRules>> getBookChargingRule(@Body Map<String, String> map);

}
