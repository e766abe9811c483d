package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.Bill;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 查询发票列表
 */
public interface BillApi {

    /**
     * app/invoice/list
     * 获取发票列表
     */
    @GET("app/invoice/list")
    Observable<BaseResponse<List<Bill>>> getBillList(@Query("userId") String userId,
                                            @Query("pageNum") String pageNum,
                                            @Query("pageSize") String pageSize);

}
