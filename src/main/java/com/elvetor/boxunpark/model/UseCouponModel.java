/*
 * Applies a coupon to an order. useCoupon maps its three arguments to request keys, logs them and
 * posts them through UseCouponApi on the IO scheduler. It then reports the UseCoupon result or the
 * error to the presenter on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.UseCouponApi;
import com.elvetor.boxunpark.model.entity.UseCoupon;
import com.elvetor.boxunpark.presenter.UseCouponPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UseCouponModel extends BaseModel<UseCouponApi> {

    /**
     * Receives both outcomes; when it is null, the request still runs and its result is dropped.
     */
    private UseCouponPresenter presenter;

    public UseCouponModel(UseCouponPresenter presenter) {
        super(UseCouponApi.class);
        this.presenter = presenter;
    }

    public void useCoupon(String couponId,String orderId, String fee) {
        Map<String, String> params = new HashMap<>();
        // The keys differ from the argument names: couponId is sent as logId and orderId as
        // recodeId. fee goes as the string it came in as, with no parsing or check.
        params.put("logId", couponId);
        params.put("recodeId", orderId);
        params.put("fee", fee);

        LogUtils.d("使用优惠劵参数：" + params.toString());

        api.useCoupon(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UseCoupon>() {
                    @Override
                    protected void onErr(int errCode, String message) {
                        if (null != presenter) {
                            presenter.onUseCouponFailed(errCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<UseCoupon> response) {
                        if (null != presenter) {
                            presenter.onUseCouponSuccess(response.getData());
                        }
                    }
                });
    }

}
