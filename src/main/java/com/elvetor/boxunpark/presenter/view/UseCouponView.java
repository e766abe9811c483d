/*
 * Callback pair that returns a UseCoupon on success, or an error code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.UseCoupon;

public interface UseCouponView {
    void onUseCouponSuccess(UseCoupon org);

    void onUseCouponFailed(int code, String msg);
}
