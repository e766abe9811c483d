/*
 * Passes a coupon-use request for an order to UseCouponModel and relays the result to
 * UseCouponView. The model holds this presenter from construction, and both callbacks skip the
 * view when it is null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.UseCouponModel;
import com.elvetor.boxunpark.model.entity.UseCoupon;
import com.elvetor.boxunpark.presenter.view.UseCouponView;

public class UseCouponPresenter extends BasePresenter {

    private UseCouponView useCouponView;
    private UseCouponModel model;

    public UseCouponPresenter(Context mContext, UseCouponView useCouponView) {
        super(mContext);
        this.useCouponView = useCouponView;
        this.model = new UseCouponModel(this);
    }

    public void useCoupon(String orderNo, String couponNo, String licenseNumber) {
        // All three arguments reach the model unchanged; no checks happen here.
        model.useCoupon(orderNo, couponNo, licenseNumber);
    }

    public void onUseCouponSuccess(UseCoupon billInfoList) {
        if (useCouponView != null) {
            useCouponView.onUseCouponSuccess(billInfoList);
        }
    }

    /**
     * The code and message reach the view exactly as the caller passed them.
     */
    public void onUseCouponFailed(int code, String errorMsg) {
        if (useCouponView != null) {
            useCouponView.onUseCouponFailed(code, errorMsg);
        }
    }
}
