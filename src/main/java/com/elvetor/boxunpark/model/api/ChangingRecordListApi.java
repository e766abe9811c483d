/*
 * Lists charging records with a POST whose string Map body holds the request keys; each list item
 * is a ChargingRecord, which is the type the detail call also returns.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ChargingRecord;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChangingRecordListApi {


    /**
     * app/charging/recode/list
     * 查询充电记录列表
     */
    @POST("app/charging/recode/list")
    Observable<BaseResponse<List<ChargingRecord>>> getChangingRecordList(@Body Map<String, String> map);

}
