/*
 * Queries the parking-record list by posting a string map that carries the filters, and parses the
 * reply data as a ParkRecord list.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ParkRecord;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ParkRecordApi {

    /**
     * 停车记录查询接口
     *
     * @param param
     */
    @POST("app/recode/list")
    Observable<BaseResponse<List<ParkRecord>>> getParkRecord(@Body Map<String, String> param);
}
