/*
 * Queries illegal-parking records by posting a string map as the request body, so the filter keys
 * live in that map, not in the method signature.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.IllegalParkRecord;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IllegalRecordApi {

    /**
     * 违停记录查询接口
     *
     * @param param
     */
    @POST("app/recode/illegalParkList")
    Observable<BaseResponse<List<IllegalParkRecord>>> getIllegalRecord(@Body Map<String, String> param);
}
