/*
 * Looks up one parking record for a plate from its number, colour flag and normal-type value.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ParkRecord;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FindCarApi {
    /**
     * This POST has no body, so all three values travel in the URL query string.
     */
    @POST("app/recode/query")
    Observable<BaseResponse<ParkRecord>> onFindCar(@Query("carNo") String carNo,
                                          @Query("isColor") String isColor,
                                          @Query("carNormalType") String carNormalType
    );
}
