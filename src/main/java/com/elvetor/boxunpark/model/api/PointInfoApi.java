/*
 * Retrofit interface that fetches a user's PointInfo by putting the user id into the URL path; the
 * wrapped result arrives as an RxJava Observable.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.PointInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PointInfoApi {

    @GET("app/userInfo/{userId}")
    Observable<BaseResponse<PointInfo>> onPointInfo(@Path("userId") String userId);
}
