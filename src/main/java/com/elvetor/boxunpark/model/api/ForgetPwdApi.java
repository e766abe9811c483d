/*
 * Posts a string map to the forgot-password endpoint and returns a raw BaseResponse, so no typed
 * data is parsed.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ForgetPwdApi {
    @POST("app/user/forgetPwd")
    Observable<BaseResponse> onForgetPwd(@Body Map<String,String> map);
}
