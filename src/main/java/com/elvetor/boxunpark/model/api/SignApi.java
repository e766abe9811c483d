package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.SignInInfo;

import e.a.l;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SignApi {

    /**
     * Signing in returns only a string; onSignInInfo fetches the details separately.
     */
    @GET("app/signIn/{userId}")
    l<BaseResponse<String>> onSignIn(@Path("userId") String userId);

    @GET("app/signIn/info/{userId}")
    l<BaseResponse<SignInInfo>> onSignInInfo(@Path("userId") String userId);
}
