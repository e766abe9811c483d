/*
 * Fetches home-page base counts with a parameterless GET, parsed as one PlatformSuperiority object
 * rather than a list.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.PlatformSuperiority;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface PlatformSuperiorityApi {
    /**
     * 平台优势
     */
    @GET("app/homePage/baseDataCount")
    Observable<BaseResponse<PlatformSuperiority>> onBaseData();
}
