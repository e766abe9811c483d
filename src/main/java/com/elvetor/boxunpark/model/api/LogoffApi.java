/*
 * Requests account cancellation with a parameterless GET and receives a String payload.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface LogoffApi {
    /**
     * 账号注销接口
     */
    @GET("app/logoff")
    Observable<BaseResponse<String>> onLogoff();
}
