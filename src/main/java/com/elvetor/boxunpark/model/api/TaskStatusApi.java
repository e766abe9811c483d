/*
 * Retrofit interface gathering three status queries: two pass the user id as a query parameter
 * while the invite count takes none, and the auth status and invite count come back as Integer,
 * the pay task as String.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TaskStatusApi {

    @GET("app/user/car/queryAuthStatus")
    Observable<BaseResponse<Integer>> onQueryAuthStatus(@Query("userId") String userId);

    @GET("app/payRegistration/userPayTask")
    Observable<BaseResponse<String>> onUserPayTask(@Query("userId") String userId);

    @GET("app/account/todayInviteCount")
    Observable<BaseResponse<Integer>> onTodayInviteCount();

}
