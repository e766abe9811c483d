/*
 * Retrofit interface with one parameterless GET that returns a list of ShareRecord entries from
 * app/account/todayInvite, wrapped in BaseResponse.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.ShareRecord;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface ShareUserListApi {

    @GET("app/account/todayInvite")
    Observable<BaseResponse<List<ShareRecord>>> onInviteTodayList();

}
