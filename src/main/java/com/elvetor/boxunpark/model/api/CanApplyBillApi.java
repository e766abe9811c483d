/*
 * Lists the consumption records that can still be invoiced for one department, which is passed as
 * the deptId query parameter; the reply data is a list of InvoiceRes.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.InvoiceRes;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CanApplyBillApi {

    /**
     * app/invoice/queryInvoiced
     * 查询可开发票的消费记录
     */
    @GET("app/invoice/queryInvoiced")
    Observable<BaseResponse<List<InvoiceRes>>> canApplyBillList(@Query("deptId") String deptId);
}
