package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import e.a.l;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ForgetPwdApi {
    /**
     * The response is a raw BaseResponse, so any data field is untyped.
     */
    @POST("app/user/forgetPwd")
    l<BaseResponse> onForgetPwd(@Body Map<String,String> map);
}
