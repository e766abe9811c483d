/*
 * Fetches the quick charging amounts with a GET that takes no parameters; the amounts arrive as a
 * String array, not as numbers.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ChangingFastAmountListApi {


    /**
     * app/rechergeAmount/info
     * 获取充电快捷金额列表
     */
    @GET("app/rechergeAmount/info")
    Observable<BaseResponse<String[]>> onChangingFastAmountList();
}
