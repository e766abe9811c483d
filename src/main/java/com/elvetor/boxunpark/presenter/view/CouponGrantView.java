/*
 * Callbacks for the CouponGrant list and for a look-over action whose success carries no data.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.CouponGrant;

import java.util.List;

public interface CouponGrantView {
    void onCouponGrantListSuccess(List<CouponGrant> data);

    void onCouponGrantListailed(int code, String errorMsg);

    void onCouponGrantLookOverSuccess();

    void onCouponGrantLookOverFailed(int code, String errorMsg);
}
