/*
 * Fetches the detail of one charging record by the recodeId query parameter, returning the same
 * ChargingRecord type that ChangingRecordListApi returns in its list.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ChargingRecord;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChangingRecordInfoApi {


    /**
     * app/charging/recode/detail
     * 获取充电记录详情
     */
    @GET("app/charging/recode/detail")
    Observable<BaseResponse<ChargingRecord>> getChangingRecordInfo(@Query("recodeId") String recodeId);

}
