/*
 * Loads the user's coupon-grant messages and marks a set of them as looked over. The list request
 * sends only the user id. The look-over request gathers the logIds of the given messages into a
 * list inside a parameter map. Both run on an RxJava IO thread and report on the Android main
 * thread to a CouponGrantPresenter.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.CouponGrantApi;
import com.elvetor.boxunpark.model.entity.CouponGrant;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.CouponGrantPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券发放消息：列表，以及标为已看
 */
public class CouponGrantModel extends BaseModel<CouponGrantApi> {

    private CouponGrantPresenter presenter;

    public CouponGrantModel(CouponGrantPresenter presenter) {
        super(CouponGrantApi.class);
        this.presenter = presenter;
    }

    public void onCouponGrantList() {
        LogUtils.d("获取优惠券发放消息");
        // The list is read from data and handed over unchanged, null included.
        api.onCouponGrantList(TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CouponGrant>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onCouponGrantListailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<CouponGrant>> response) {
                        if (presenter != null) {
                            presenter.onCouponGrantListSuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * The messages are named by their logIds.
     */
    public void onCouponGrantLookOver(List<CouponGrant> couponGrants) {
        // Values are Object because userId is a String while logIds is a List.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        List<String> logIds = new ArrayList<>();
        // A null argument sends an empty logIds list instead of failing. Each message's logId is
        // added as returned, null included, in list order. For example, messages with logIds a and
        // b give a map of userId plus logIds [a, b].
        if (couponGrants != null) {
            for (CouponGrant couponGrant : couponGrants) {
                logIds.add(couponGrant.getLogId());
            }
        }
        params.put("logIds", logIds);
        LogUtils.d("优惠券发放消息标为已看参数：" + params.toString());
        api.onCouponGrantLookOver(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onCouponGrantLookOverFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            // Success passes no data to the presenter, and the String payload is
                            // dropped.
                            presenter.onCouponGrantLookOverSuccess();
                        }
                    }
                });
    }
}
