/*
 * Looks up parks. The nearby, search, monthly and lat/lng lists are POSTs with a string-map body
 * returning ParkInfoOrg lists. A park's rules come from a GET with parkId in the path.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.Rule;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * getNearParkInfo and getSearchParkInfo post to the same path with the same types, so any
 * difference between their results comes only from the map the caller builds.
 */
public interface NearParkApi {
    /**
     * 查询附近停车场列表
     * post 请求
     */
    @POST("app/park/list")
    Observable<BaseResponse<List<ParkInfoOrg>>> getNearParkInfo(@Body Map<String, String> map);


    /**
     * 搜索停车场列表
     * post 请求
     */
    @POST("app/park/list")
    Observable<BaseResponse<List<ParkInfoOrg>>> getSearchParkInfo(@Body Map<String, String> map);


    /**
     * 查询附近小区停车场列表
     * post 请求
     */
    @POST("app/park/month/list")
    Observable<BaseResponse<List<ParkInfoOrg>>> getMonthParkInfo(@Body Map<String, String> map);


    /**
     * 根据停车场查询停车场规则
     * get 请求
     */
    @GET("app/park/rules/{parkId}")
    Observable<BaseResponse<List<Rule>>> getRuleList(@Path("parkId") String parkId);


    /**
     * 根据经纬度查询停车场
     * post 请求
     */
    @POST("app/park/lngAndLatList")
    Observable<BaseResponse<List<ParkInfoOrg>>> getNearParkList(@Body Map<String, String> map);
}
