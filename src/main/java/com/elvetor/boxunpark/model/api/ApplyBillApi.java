package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.BillHeader;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 申请发票
 */
public interface ApplyBillApi {

    /**
     * app/invoice/add
     */
    @POST("app/invoice/add")
    Observable<BaseResponse<String>> applyBill(@Body Map<String, Object> map);


    /**
     * app/invoice/reopen
     * 重开
     */
    @POST("app/invoice/reopen")
    Observable<BaseResponse<String>> reApplyBill(@Body Map<String, String> map);

    /**
     * 查询开票抬头
     */
    @GET("app/invoice/queryHeaderInfo")
    Observable<BaseResponse<List<BillHeader>>> getBillHeader(@Query("userId") String userId);
}
