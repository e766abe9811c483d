/*
 * Retrofit interface that sends a String-to-String map as the body of a PUT to app/user and
 * receives the resulting UserInfo inside BaseResponse.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.UserInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface UpdateUserInfoApi {

    @PUT("app/user")
    Observable<BaseResponse<UserInfo>> onUpdateUser(@Body Map<String, String> params);
}
