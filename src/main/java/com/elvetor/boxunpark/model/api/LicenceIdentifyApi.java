/*
 * Posts a string map to the plate-recognition endpoint and parses the reply data as a
 * CarIdentificationResult.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.CarIdentificationResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LicenceIdentifyApi {

    /**
     * 车牌识别
     */
    @POST("app/license")
    Observable<BaseResponse<CarIdentificationResult>> onLicenceIdentify(@Body Map<String, String> param);
}
