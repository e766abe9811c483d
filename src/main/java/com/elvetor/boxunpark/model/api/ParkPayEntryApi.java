/*
 * Sends a park payment order as a prebuilt Gson JsonObject body, where NewPayEntryApi takes a map,
 * yet parses the same NewPayEntryResult.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.NewPayEntryResult;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ParkPayEntryApi {
    /**
     * 支付
     */
    @POST("api/gateway/parkUnifiedorder")
    Observable<BaseResponse<NewPayEntryResult>> onParkPayEntry(@Body JsonObject request);
}
