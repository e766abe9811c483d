/*
 * Places a payment order through the unified-order gateway, taking an Object-valued map body so
 * that non-string fields can be sent.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.NewPayEntryResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NewPayEntryApi {
    /**
     * 支付
     */
    @POST("api/gateway/unifiedorder")
    Observable<BaseResponse<NewPayEntryResult>> onNewPayEntry(@Body Map<String,Object> request);
}
