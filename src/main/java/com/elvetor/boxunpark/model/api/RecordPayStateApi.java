package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import e.a.l;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RecordPayStateApi {

    /**
     * Both ids go in the query string; Retrofit leaves a null one out of the URL.
     */
    @GET("app/recode/isPayment")
    l<BaseResponse<String>> onRecordPayState(@Query("recodeId") String recodeId, @Query("parkType") String parkType);
}
