/*
 * Posts a caller-built string map to the prize-withdrawal endpoint and returns a String payload.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MyPrizesGetApi {

    /**
     * 大放送提现
     */
    @POST("app/prizeRecord/userLedPrize")
    Observable<BaseResponse<String>> onLedPrize(@Body Map<String, String> param);
}
