package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 易代驾相关接口
 */
public interface EDriveApi {

    /**
     * description: 易代驾token
     */
    @GET("app/chauffeur/token")
    Observable<BaseResponse<String>> onEDriveToken(@Query("phone") String phone);
}
