/*
 * Asks which payment channels an order supports by posting an Object-valued map and receiving a
 * PayWayEntity list.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.PayWayEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PayWaySupportApi {
    /**
     * 查询该笔订单支持的支付方式列表接口
     *
     * @param map
     */
    @POST("api/pub/queryPayChannel")
    Observable<BaseResponse<List<PayWayEntity>>> onPayWayList(@Body Map<String,Object> map);
}
