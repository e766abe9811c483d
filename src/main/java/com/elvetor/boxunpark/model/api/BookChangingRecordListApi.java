/*
 * Lists booked charging records. The request values travel as a string-to-string Map in the POST
 * body, and the reply data is a list of BookChargingRecordInfo.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BookChangingRecordListApi {


    /**
     * app/bookCharging/recode/list
     *获取预约充电记录列表
     */
    @POST("app/bookCharging/recode/list")
    Observable<BaseResponse<List<BookChargingRecordInfo>>> getBookChangingRecordList(@Body Map<String, String> map);

}
