/*
 * Retrofit interface with one parameterless GET to app/shareConfig/list, returning its payload as
 * a single String.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ShareUrlApi {

    @GET("app/shareConfig/list")
    Observable<BaseResponse<String>> onShareUrl();
}
