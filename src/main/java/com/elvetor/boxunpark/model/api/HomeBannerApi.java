package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.HomeBanner;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 首页轮播图api
 */
public interface HomeBannerApi {
    /**
     * 首页滚动banner
     * @param code 位置标识
     * @param type 数据显示方式
     */
    @GET("app/homePage/banner")
    Observable<BaseResponse<List<HomeBanner>>> onBannerList(@Query("code") String code, @Query("type") String type);
}
