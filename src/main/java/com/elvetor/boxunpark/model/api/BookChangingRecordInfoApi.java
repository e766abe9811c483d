/*
 * Fetches the detail of one booked charging record with a GET whose recodeId query parameter names
 * the record; Retrofit leaves the parameter out when recodeId is null.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.BookChargingRecordDetail;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BookChangingRecordInfoApi {


    /**
     * app/bookCharging/recode/detail
     *获取预约充电记录详情
     */
    @GET("app/bookCharging/recode/detail")
    Observable<BaseResponse<BookChargingRecordDetail>> getBookChangingRecordInfo(@Query("recodeId") String recodeId);

}
