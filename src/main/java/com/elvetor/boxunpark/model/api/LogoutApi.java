/*
 * Signs the user out with a parameterless GET whose reply data is parsed as UserEntity.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.UserEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface LogoutApi {
    @GET("app/out")
    Observable<BaseResponse<UserEntity>> onLogout();
}
