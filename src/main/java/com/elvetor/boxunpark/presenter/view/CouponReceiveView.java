/*
 * Paged CouponReceive list callbacks, with separate first-load and load-more pairs, plus a receive
 * action.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.CouponReceive;

import java.util.List;

public interface CouponReceiveView {
    void onCouponReceiveSuccess(List<CouponReceive> data, int curPage);

    void onCouponReceiveFailed(int code, String errorMsg);

    void onMoreCouponReceiveSuccess(List<CouponReceive> data, int curPage);

    void onMoreCouponReceiveFailed(int code, String errorMsg);

    /**
     * onReceiveSuccess passes a String named code, while onReceiveFailed takes an int code.
     */
    void onReceiveSuccess(String code);

    void onReceiveFailed(int code, String errorMsg);
}
