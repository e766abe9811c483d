/*
 * Posts a string map to an OCR endpoint and parses the reply straight into DriverInfo, with no
 * BaseResponse wrapper.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.model.entity.DriverInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DriverOcrApi {

    /**
     * 驾照图片识别
     */
    @POST("rest/160601/ocr/ocr_vehicle.json")
    Observable<DriverInfo> onDriverOCr(@Body Map<String, String> param);
}
