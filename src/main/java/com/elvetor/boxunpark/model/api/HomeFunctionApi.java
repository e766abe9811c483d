package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.HomeFunction;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 首页添加功能图标api
 */
public interface HomeFunctionApi {
    /**
     * 首页添加功能图标
     *
     * @param type    1.android 2.iOS
     * @param version 版本号
     */
    @GET("app/homePage/icon")
    Observable<BaseResponse<List<HomeFunction>>> onFunctionList(@Query("type") String type, @Query("version") String version);
}
