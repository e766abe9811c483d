/*
 * Retrofit interface whose single POST sends no body or parameters and returns VersionInfo wrapped
 * in BaseResponse.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.VersionInfo;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface VersionCheckApi {

    @POST("app/user/checkVersion")
    Observable<BaseResponse<VersionInfo>> checkVersion();
}
