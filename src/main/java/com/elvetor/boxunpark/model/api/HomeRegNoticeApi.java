/*
 * Two GETs keyed by userId. One asks whether the user should see a notice, and the other records
 * that the user no longer wants it. Both return a String payload.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeRegNoticeApi {

    /**
     * 判断当前用户是否需要提醒
     * @param userId 用户id
     */
    @GET("app/user/checkNotice")
    Observable<BaseResponse<String>> onHomeRegNoticeState(@Query("userId") String userId);


    /**
     * 用户点击不再提醒时调用
     * @param userId 用户id
     */
    @GET("app/user/updateNoticeFlag")
    Observable<BaseResponse<String>> updateHomeRegNoticeState(@Query("userId") String userId);
}
