/*
 * Exchanges a user's prize by posting a string map. It also pages through the user's prize records
 * filtered by receive status, sending userId, receiveStatus, pageSize and pageNum as query
 * strings.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.PrizeRecord;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MyPrizesApi {
    /**
     * 我的奖品兑换
     */
    @POST("app/prizeRecord/userFallbackPrize")
    Observable<BaseResponse<String>> onFallbackPrize(@Body Map<String, String> param);


    /**
     * 我的奖品记录
     */
    @GET("app/prizeRecord/userPrizeList")
    Observable<BaseResponse<List<PrizeRecord>>> onMyPrizeRecordList(@Query("userId") String userId, @Query("receiveStatus") String receiveStatus,
                                                           @Query("pageSize") String pageSize, @Query("pageNum") String pageNum
    );
}
