/*
 * Fetches one page of help-centre entries as a HelpCenter list, sending pageNum and pageSize as
 * query strings in that order.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.HelpCenter;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HelpCenterApi {

    /**
     * description: 帮助中心
     */
    @GET("pub/help/list")
    Observable<BaseResponse<List<HelpCenter>>> getHelpCenter(@Query("pageNum") String pageNum, @Query("pageSize") String pageSize);
}
