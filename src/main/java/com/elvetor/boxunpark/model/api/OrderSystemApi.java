/*
 * Checks the payment status of one parking record with a GET and parses the reply data as
 * OrderResultVo.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.OrderResultVo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface OrderSystemApi {
    /**
     * 查询支付状态是否为成功
     * get 请求
     *
     * @param recordId 停车记录id
     */
    @GET("app/order/recodeQueryOrder/{recodeId}")
    Observable<BaseResponse<OrderResultVo>> onQueryOrderStatus(@Path("recodeId") String recordId);

}
