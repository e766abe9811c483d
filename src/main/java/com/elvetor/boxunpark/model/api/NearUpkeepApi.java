/*
 * Fetches maintenance shops for the map view by posting a caller-built string map and parsing an
 * UpkeepShop list from the reply data.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.UpkeepShop;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NearUpkeepApi {

    /**
     * 车检保养-地图模式列表数据
     *
     * @param param
     */
    @POST("app/maintain/maintainShopLngAndLatList")
    Observable<BaseResponse<List<UpkeepShop>>> onUpKeepList(@Body Map<String, String> param);
}
