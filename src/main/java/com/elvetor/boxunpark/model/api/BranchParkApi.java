/*
 * Lists the branch parking lots of a park with a GET. parkId, carNumber and isColor are all sent
 * as string query parameters, and Retrofit omits any that is null.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BranchParkApi {

    /**
     * app/indoor/node/parkList
     * 查询分支停车场列表
     */
    @GET("app/indoor/node/parkList")
    Observable<BaseResponse<List<ParkInfoOrg>>> getBranchParkList(@Query("parkId") String parkId, @Query("carNumber") String carNumber, @Query("isColor") String isColor);
}
