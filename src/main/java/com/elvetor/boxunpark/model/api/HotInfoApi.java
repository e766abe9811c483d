/*
 * Posts with no parameters to fetch hot-info items, and the reply is wrapped in
 * InspectBaseResponse rather than BaseResponse.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.InspectBaseResponse;
import com.elvetor.boxunpark.model.entity.HotInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;

public interface HotInfoApi {

    /**
     * 热点资讯查询
     */
    @POST("apporder/order/ad/selectAllInformation")
    Observable<InspectBaseResponse<List<HotInfo>>> getHotInfo();
}
