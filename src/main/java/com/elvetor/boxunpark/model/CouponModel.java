/*
 * Handles coupon requests: coupons of a given status, fetched either all at once or ten per page;
 * the coupons the user can still claim; and claiming one. Each method builds a String map with the
 * user id, runs the request on an RxJava IO thread and reports on the Android main thread to a
 * CouponPresenter. All three list methods can end in onCouponReceiveFailed or
 * onCouponReceiveSuccess, so the presenter sees the same callbacks for a first page, an unpaged
 * list and the claimable list.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.CouponApi;
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.CouponPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券：我的优惠券（按状态）、可领取的优惠券、领取
 */
public class CouponModel extends BaseModel<CouponApi> {

    /**
     * Only the paged overload sends it. For example, page 3 is requested as pageNum "3" with
     * pageSize "10".
     */
    private static final int PAGE_SIZE = 10;

    private CouponPresenter presenter;

    public CouponModel(CouponPresenter presenter) {
        super(CouponApi.class);
        this.presenter = presenter;
    }

    /**
     * 某停车记录可用的优惠券（status "1"），一次取全
     */
    public void getCouponList(String status, String parkId, String recodeId) {
        // Unlike the paged overload below, no pageNum or pageSize keys are put, and results reach
        // only the first-load callbacks.
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("status", status);
        params.put("parkId", parkId);
        params.put("recodeId", recodeId);
        LogUtils.d("获取优惠券列表参数：" + params.toString());
        api.getCouponList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CouponReceive>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onCouponReceiveFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<CouponReceive>> response) {
                        if (presenter != null) {
                            // Rows and total are taken from the response as given, without
                            // checking them against each other.
                            presenter.onCouponReceiveSuccess(response.getRows(), response.getTotal());
                        }
                    }
                });
    }

    /**
     * 我的优惠券，按状态分页（每页 10 张）。pageNum 1 goes to the first-load callbacks, any other
     * page to the load-more ones.
     */
    public void getCouponList(String status, String parkId, String recodeId, final int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("status", status);
        params.put("parkId", parkId);
        params.put("recodeId", recodeId);
        // Both paging values are sent as strings. For example, pageNum 2 yields pageNum "2" and
        // pageSize "10".
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        LogUtils.d("获取优惠券列表参数：" + params.toString());
        // Same endpoint as the unpaged overload; only the two extra keys differ.
        api.getCouponList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CouponReceive>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            if (pageNum == 1) {
                                presenter.onCouponReceiveFailed(code, msg);
                            } else {
                                presenter.onMoreCouponReceiveFailed(code, msg);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<CouponReceive>> response) {
                        if (presenter != null) {
                            if (pageNum == 1) {
                                presenter.onCouponReceiveSuccess(response.getRows(), response.getTotal());
                            } else {
                                presenter.onMoreCouponReceiveSuccess(response.getRows(), response.getTotal());
                            }
                        }
                    }
                });
    }

    /**
     * 可领取的优惠券；随列表交回其张数
     */
    public void receiveCouponList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        LogUtils.d("获取可领取优惠券参数：" + params.toString());
        api.receiveCouponList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CouponReceive>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onCouponReceiveFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<CouponReceive>> response) {
                        // This endpoint's list arrives in data rather than rows, so the count is
                        // derived locally. Three coupons give a total of 3, and a null list gives
                        // 0 while still being passed on as null.
                        List<CouponReceive> coupons = response.getData();
                        if (presenter != null) {
                            presenter.onCouponReceiveSuccess(coupons, coupons == null ? 0 : coupons.size());
                        }
                    }
                });
    }

    /**
     * 领取一张优惠券；成功时交回其面额
     */
    public void receiveCoupon(String logId, final String value) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("logId", logId);
        params.put("value", value);
        LogUtils.d("领取优惠券参数：" + params.toString());
        api.receiveCoupon(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onReceiveFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        if (presenter != null) {
                            // The value handed back is the one passed in and captured by the
                            // observer, not anything read from the response.
                            presenter.onReceiveSuccess(value);
                        }
                    }
                });
    }
}
