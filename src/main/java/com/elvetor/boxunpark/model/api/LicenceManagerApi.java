/*
 * Manages a user's plates. It lists them by userId, and it binds or unbinds one plate identified
 * by number, colour type and normal type sent as query values.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.model.entity.UserInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Bind and unbind use the same three query names, and both parse UserInfo. The colour key here is
 * colorType, while the find-car and indoor checks send isColor.
 */
public interface LicenceManagerApi {
    /**
     * 用户车牌列表接口
     */
    @GET("app/user/car/list")
    Observable<BaseResponse<List<UserCar>>> onUserCarList(@Query("userId") String userId);

    /**
     * 用户车牌解绑
     */
    @POST("app/user/unbound")
    Observable<BaseResponse<UserInfo>> onUnbind(@Query("carNo") String carNo,
                                       @Query("colorType") String colorType,
                                       @Query("carNormalType") String carNormalType

    );

    /**
     * 用户车牌绑定
     *
     * @param carNo
     */
    @POST("app/user/bind")
    Observable<BaseResponse<UserInfo>> onSubmit(@Query("carNo") String carNo,
                                       @Query("colorType") String colorType,
                                       @Query("carNormalType") String carNormalType
    );
}
