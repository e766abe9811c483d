/*
 * Groups the booking lookups for a charging pile. getSectionDate fetches the pile's booking time
 * rules, and getCheckSectionDate checks whether a chosen time section is sufficient; both POST a
 * string Map body. getUserHasPayOrder sends no query and no body, so nothing in this interface
 * passes it a user id. Its reply tells whether the user has an unstarted, unfrozen, paid record.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.BookChargingHasPayOrder;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;
import com.elvetor.boxunpark.model.entity.BookChargingSectionDate;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BookChargingDeviceDetailApi {


    /**
     * app/bookCharging/chackSectionDate
     *校验时间段是否充足
     */
    @POST("app/bookCharging/chackSectionDate")
    Observable<BaseResponse<BookChargingRecordInfo>> getCheckSectionDate(@Body Map<String, String> map);

    /**
     * app/bookCharging/sectionDate
     *根据电桩ID获取该充电桩的预约时间规则
     */
    @POST("app/bookCharging/sectionDate")
    Observable<BaseResponse<BookChargingSectionDate>> getSectionDate(@Body Map<String, String>map);

    /**
     * app/bookCharging/recode/userHasPayOrder
     *判断 app 用户是否有未开始、未冻结、已支付的记录
     */
    @GET("app/bookCharging/recode/userHasPayOrder")
    Observable<BaseResponse<BookChargingHasPayOrder>> getUserHasPayOrder();
}
