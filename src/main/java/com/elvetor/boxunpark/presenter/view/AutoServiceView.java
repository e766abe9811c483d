/*
 * Callback contract for CarIllegal list and detail responses, a break-rule query, and delete,
 * repost and post actions. Failures here mostly carry a String code rather than an int.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.http.response.CarIllegalDetailResponse;
import com.elvetor.boxunpark.http.response.CarIllegalListResponse;
import com.elvetor.boxunpark.http.response.CarIllegalPoolListResponse;
import com.elvetor.boxunpark.model.entity.result.BreakResult;

public interface AutoServiceView {
    /**
     * The three list success callbacks hand back an int loadType alongside the response, so the
     * implementer receives that value with the data.
     */
    void onGetMyListSuccess(int loadType, CarIllegalListResponse data);

    void onGetMyListFailed(String code, String errorMsg);

    void onGetAllListSuccess(int loadType, CarIllegalPoolListResponse data);

    void onGetBuyListSuccess(int loadType, CarIllegalPoolListResponse data);

    void onGetBuyDetailFailed(String code, String errorMsg);

    void onGetMyBuyDetailSuccess(CarIllegalDetailResponse data);

    void onGetSumListFailed(String code, String errorMsg);

    void onGetMyDetailSuccess(CarIllegalDetailResponse data);

    void onGetMyDetailFailed(String code, String errorMsg);

    void onQueryBreakRuleSuccess(BreakResult data);

    /**
     * This is the only failure callback in this interface with an int code; the others take a
     * String code.
     */
    void onQueryBreakResultFailed(int code, String errorMsg);

    void onDelSuccess(String data);

    void onDelFailed(String code, String errorMsg);

    void onRepostSuccess(String data);

    void onRepostFailed(String code, String errorMsg);

    /**
     * onPostSuccess takes no data, unlike delete and repost, whose success callbacks return a
     * String.
     */
    void onPostSuccess();

    void onPostFailed(String code, String errorMsg);
}
