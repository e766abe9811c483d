/*
 * Fetches a list of CouponGrant through CouponGrantModel and sends a chosen list back through it
 * as a look-over request. Each outcome is relayed to a CouponGrantView, and every result callback
 * checks the view for null first.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.CouponGrantModel;
import com.elvetor.boxunpark.model.entity.CouponGrant;
import com.elvetor.boxunpark.presenter.view.CouponGrantView;

import java.util.List;

public class CouponGrantPresenter extends BasePresenter {

    private CouponGrantView couponGrantView;
    private CouponGrantModel model;

    public CouponGrantPresenter(Context context, CouponGrantView couponGrantView) {
        super(context);
        this.couponGrantView = couponGrantView;
        this.model = new CouponGrantModel(this);
    }

    /**
     * No arguments are passed for the list fetch.
     */
    public void onCouponGrantList(){
        model.onCouponGrantList();
    }

    public void onCouponGrantListSuccess(List<CouponGrant> couponGrants){
        if(couponGrantView != null){
            couponGrantView.onCouponGrantListSuccess(couponGrants);
        }
    }

    /**
     * Forwards a failed list fetch to the view method of the same name, onCouponGrantListailed.
     */
    public void onCouponGrantListailed(int errorCode, String msg){
        if(couponGrantView != null){
            couponGrantView.onCouponGrantListailed(errorCode, msg);
        }
    }

    /**
     * The list is passed to the model by reference. The success callback carries nothing, so the
     * caller gets no per-item result.
     */
    public void onCouponGrantLookOver(List<CouponGrant> couponGrants){
        model.onCouponGrantLookOver(couponGrants);
    }

    public void onCouponGrantLookOverSuccess(){
        if(couponGrantView != null){
            couponGrantView.onCouponGrantLookOverSuccess();
        }
    }

    public void onCouponGrantLookOverFailed(int errorCode, String msg){
        if(couponGrantView != null){
            couponGrantView.onCouponGrantLookOverFailed(errorCode, msg);
        }
    }
}
