/*
 * Fetches invoice info for one invoicing record: the record id goes as the id query parameter, and
 * the reply data is a list of BillInfo rather than a single item.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.BillInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BillInfoApi {

    /**
     * app/invoice/detailInfo
     * 查询发票信息
     * id   开票记录 ID
     */
    @GET("app/invoice/detailInfo")
    Observable<BaseResponse<List<BillInfo>>> getBillInfoList(@Query("id") String id);
}
