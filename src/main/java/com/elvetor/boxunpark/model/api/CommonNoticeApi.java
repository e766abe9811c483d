/*
 * Handles a user's notices. getNotice pages through them, with pageNum and pageSize sent as
 * strings such as "1" and "10". onNoRead returns a Boolean that tells whether any notice is
 * unread. editNotice is a PUT that sends noticeId and userId as query parameters with no body.
 * editNoticeList is a GET that takes only userId and marks all notices read.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.CommonNotice;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface CommonNoticeApi {

    /**
     * app/notice/list
     * 消息列表
     */
    @GET("app/notice/list")
    Observable<BaseResponse<List<CommonNotice>>> getNotice(@Query("userId") String userId,
                                                  @Query("pageNum") String pageNum,
                                                  @Query("pageSize") String pageSize);

    /**
     * app/notice/judgeNotice
     * 是否有消息未读
     */
    @GET("app/notice/judgeNotice")
    Observable<BaseResponse<Boolean>> onNoRead(@Query("userId") String userId);

    /**
     * app/notice
     */
    @PUT("app/notice")
    Observable<BaseResponse<String>> editNotice(@Query("noticeId") String noticeId, @Query("userId") String userId);

    /**
     * app/notice/batchRemove
     * 全部已读
     */
    @GET("app/notice/batchRemove")
    Observable<BaseResponse<String>> editNoticeList(@Query("userId") String userId);

}
