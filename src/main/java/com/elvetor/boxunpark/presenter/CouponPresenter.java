/*
 * Handles coupon lists and claiming through CouponModel for a CouponReceiveView. getCouponList is
 * overloaded: one form takes userId, parkId and pageNum; the other takes parkId, pageNum, a flag
 * string and an int receive. Results arrive on separate first-page and more-page callback pairs,
 * each success carrying the coupons and a total. The claim callbacks carry a message string on
 * success, or an error code and message on failure.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.CouponModel;
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.presenter.view.CouponReceiveView;

import java.util.List;

/**
 * 描述：优惠券
 */
public class CouponPresenter extends BasePresenter {

    private CouponReceiveView couponReceiveView;
    private CouponModel model;

    public CouponPresenter(Context context, CouponReceiveView couponReceiveView) {
        super(context);
        this.couponReceiveView = couponReceiveView;
        this.model = new CouponModel(this);
    }

    /**
     * pageNum is a string here and is not parsed; the overload below also takes it as a string.
     */
    public void getCouponList(String userId, String parkId, String pageNum){
        model.getCouponList(userId, parkId, pageNum);
    }

    public void onCouponReceiveSuccess(List<CouponReceive> receives, int total){
        if(couponReceiveView != null){
            couponReceiveView.onCouponReceiveSuccess(receives, total);
        }
    }

    public void onCouponReceiveFailed(int code, String msg){
        if(couponReceiveView != null){
            couponReceiveView.onCouponReceiveFailed(code, msg);
        }
    }

    /**
     * Differs from the first overload only in its parameters; this class does not choose which
     * result callbacks follow.
     */
    public void getCouponList(String parkId, String pageNum, String flag, int receive){
        model.getCouponList(parkId, pageNum, flag, receive);
    }

    public void onMoreCouponReceiveSuccess(List<CouponReceive> receives, int total){
        if(couponReceiveView != null){
            couponReceiveView.onMoreCouponReceiveSuccess(receives, total);
        }
    }

    public void onMoreCouponReceiveFailed(int code, String msg){
        if(couponReceiveView != null){
            couponReceiveView.onMoreCouponReceiveFailed(code, msg);
        }
    }

    public void receiveCouponList(){
        model.receiveCouponList();
    }

    /**
     * msg is forwarded as is, while a failure carries a code and msg instead.
     */
    public void onReceiveSuccess(String msg){
        if(couponReceiveView != null){
            couponReceiveView.onReceiveSuccess(msg);
        }
    }

    public void onReceiveFailed(int code, String msg){
        if(couponReceiveView != null){
            couponReceiveView.onReceiveFailed(code, msg);
        }
    }

    public void receiveCoupon(String couponId, String parkId){
        model.receiveCoupon(couponId, parkId);
    }

}
