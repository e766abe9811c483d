/*
 * Retrofit interface with one parameterless GET that returns the list of RegionArea entries from
 * app/region/areaList, wrapped in BaseResponse.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.RegionArea;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface RegionAreaApi {

    @GET("app/region/areaList")
    Observable<BaseResponse<List<RegionArea>>> getAreaList();
}
