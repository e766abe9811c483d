/*
 * Sends SMS verification codes as form-encoded POSTs whose replies parse as BXResponse.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BXResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MsgCodeApi {

    /**
     * 发送验证码
     * @param phone
     */
    @FormUrlEncoded
    @POST("apporder/order/index/sendMsg")
    Observable<BXResponse> sendMsg(@Field("phone") String phone, @Field("flag") String flag);


    /**
     * This overload lacks the flag field and posts to a different path, so the argument count
     * decides which endpoint is hit.
     */
    @FormUrlEncoded
    @POST("apporder/order/insCarIllegal/sendCode")
    Observable<BXResponse> sendMsg(@Field("phone") String phone);
}
