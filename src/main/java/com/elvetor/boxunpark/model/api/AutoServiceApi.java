package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BXResponse;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.http.response.CarIllegalDetailResponse;
import com.elvetor.boxunpark.http.response.CarIllegalListResponse;
import com.elvetor.boxunpark.http.response.CarIllegalPoolListResponse;
import com.elvetor.boxunpark.model.entity.result.BreakResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 汽车帮服务部分接口
 */

public interface AutoServiceApi {


    /**
     * 查询车违章信息
     */
    @GET("apporder/order/carInfo/getCarIllegalInfo")
    Observable<BaseResponse<BreakResult>> queryBreak(@Query("userId") String userId,
                                            @Query("engineNo") String engineNo,
                                            @Query("classNo") String classNo,
                                            @Query("carType") String carType,
                                            @Query("vCode") String vCode,
                                            @Query("carNum") String carNum);


    /**
     * 发布违章代办
     * 参数：
     * id 订单id
     * carPhone 车主手机号
     * code
     */
    @POST("apporder/order/insCarIllegal/putInsCarIllegalById")
    @FormUrlEncoded
    Observable<BXResponse> postMyInfo(@Field("id") String id,
                             @Field("carPhone") String carPhone,
                             @Field("code") String code);

    /**
     * 违章代办，修改订单状态
     */
    @POST("apporder/order/insCarIllegal/updateInsCarIllegalById")
    @FormUrlEncoded
    Observable<BXResponse> repostMyInfo(@Field("id") String id,
                               @Field("status") int status);

    /**
     * 违章代办，取消订单
     */
    @POST("apporder/order/insCarIllegal/updateInsCarIllegalById")
    @FormUrlEncoded
    Observable<BXResponse> delMyInfo(@Field("id") String id,
                            @Field("status") int status);

    /**
     * 根据用户id查看自己的订单列表
     * 参数：
     * userId 用户id
     * page 当前页码
     * pageSize 每页显示条数
     */
    @POST("apporder/order/insCarIllegal/getInsCarIllegalByUserId")
    @FormUrlEncoded
    Observable<CarIllegalListResponse> getMyList(@Field("userId") String userId,
                                        @Field("pageNum") int page,
                                        @Field("size") int pageSize);

    /**
     * 根据订单id查看订单详情
     * id  订单id
     */
    @POST("apporder/order/insCarIllegal/userGetInsCarIllegalById")
    @FormUrlEncoded
    Observable<CarIllegalDetailResponse> getMyDetail(@Field("id") String id);

    /**
     * 接单查看代办订单列表
     * page 当前页码
     * pageSize 每页显示条数
     */
    @POST("apporder/order/insCarIllegal/getInsCarIllegal")
    @FormUrlEncoded
    Observable<CarIllegalPoolListResponse> getAllPoolList(@Field("pageNum") int page,
                                                 @Field("size") int pageSize);


    /**
     * 接手代办查看订单详情
     * id  订单id
     */
    @POST("apporder/order/insCarIllegal/getInsCarIllegalById")
    @FormUrlEncoded
    Observable<CarIllegalDetailResponse> getPoolDetail(@Field("id") String id);


    /**
     * 根据用户id,查看接单列表
     * 参数：
     * userId 用户id
     * page 当前页码
     * pageSize 每页显示条数
     */
    @POST("apporder/order/insCarIllegal/getInsCarIllegalByBuyUserId")
    @FormUrlEncoded
    Observable<CarIllegalPoolListResponse> getBuyList(@Field("userId") String userId,
                                             @Field("pageNum") int page,
                                             @Field("size") int pageSize);

    /**
     * 根据订单id查看订单详情
     * id  订单id
     */
    @POST("apporder/order/insCarIllegal/getInsCarIllegalByBuyId")
    @FormUrlEncoded
    Observable<CarIllegalDetailResponse> getBuyDetail(@Field("id") String id);

}
