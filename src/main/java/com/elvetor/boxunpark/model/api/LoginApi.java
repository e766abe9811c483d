/*
 * Login and registration both post a string map and both parse the reply data as UserEntity, so
 * callers can handle either result the same way.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.UserEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginApi {
    /**
     * 登录接口
     *
     * @param map
     */
    @POST("app/login")
    Observable<BaseResponse<UserEntity>> onLogin(@Body Map<String, String> map);


    /**
     * 注册接口
     *
     * @param map
     */
    @POST("app/register")
    Observable<BaseResponse<UserEntity>> onRegister(@Body Map<String, String> map);
}
