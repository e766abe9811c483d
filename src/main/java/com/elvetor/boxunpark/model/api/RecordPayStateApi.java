/*
 * Retrofit interface that queries app/recode/isPayment with recodeId and parkType as query
 * parameters; the server's answer comes back as a String inside BaseResponse.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RecordPayStateApi {

    @GET("app/recode/isPayment")
    Observable<BaseResponse<String>> onRecordPayState(@Query("recodeId") String recodeId, @Query("parkType") String parkType);
}
