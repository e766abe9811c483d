/*
 * Retrofit interface fetching UserStatistics for one user, passing the id as the userId query
 * parameter of app/user/statistics.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.UserStatistics;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserStatisticsApi {

    @GET("app/user/statistics")
    Observable<BaseResponse<UserStatistics>> onUserStatistics(@Query("userId") String userId);
}
