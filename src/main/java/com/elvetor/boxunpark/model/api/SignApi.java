/*
 * Retrofit interface for signing in and reading sign-in state; both calls put the user id into the
 * URL path, the first returning a String and the second a SignInInfo.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.SignInInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SignApi {

    @GET("app/signIn/{userId}")
    Observable<BaseResponse<String>> onSignIn(@Path("userId") String userId);

    @GET("app/signIn/info/{userId}")
    Observable<BaseResponse<SignInInfo>> onSignInInfo(@Path("userId") String userId);
}
