/*
 * Retrofit interface posting a String map to app/message/add as the request body and returning a
 * String payload.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserWordsApi {

    @POST("app/message/add")
    Observable<BaseResponse<String>> onSubmit(@Body Map<String, String> params);
}
