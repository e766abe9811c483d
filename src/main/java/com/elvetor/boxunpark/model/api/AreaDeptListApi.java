/*
 * Declares a Retrofit POST that sends a string-to-string Map as the request body and returns the
 * parking lots of an area as a list of DeptInfo.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.DeptInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AreaDeptListApi {


    /**
     * app/coupon/multiCardDeptInfoList
     * 通过区域码获取区域内停车场列表
     */
    @POST("app/coupon/multiCardDeptInfoList")
    Observable<BaseResponse<List<DeptInfo>>> getAreaDeptList(@Body Map<String, String> map);
}
