package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.Bill;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 查看发票详情
 */
public interface BillDetailApi {

    /**
     * app/invoice/getDetailInfo
     * 获取发票详情
     */
    @GET("app/invoice/getDetailInfo")
    Observable<BaseResponse<Bill>> getBillDetail(@Query("id") String id);
}
