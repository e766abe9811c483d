/*
 * Two GETs keyed by the same recodeId query value. One returns a single ParkRecord detail, and the
 * other returns that record's prepayment entries as a PrePayRecord list.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PrePayRecord;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ParkRecordInfoApi {
    /**
     * 停车记录详情接口
     */
    @GET("app/recode/orderDetail")
    Observable<BaseResponse<ParkRecord>> getParkRecordInfo(@Query("recodeId") String recodeId);


    /**
     * 预支付列表接口
     */
    @GET("app/recode/prepayDetail")
    Observable<BaseResponse<List<PrePayRecord>>> getPrePayRecordList(@Query("recodeId") String recodeId);
}
