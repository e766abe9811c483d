/*
 * Fetches the home page's parking entry record for a user by POSTing a string Map body; the reply
 * data is a single HomeCarInfo, not a list.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.HomeCarInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CarParkingRecordApi {

    /**
     * app/homePage/userCarParkRecode
     * 首页获取用户进场地停车记录
     */
    @POST("app/homePage/userCarParkRecode")
    Observable<BaseResponse<HomeCarInfo>> getParkingRecord(@Body Map<String, String> map);
}
