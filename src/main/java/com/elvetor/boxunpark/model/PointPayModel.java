/*
 * Builds a point payment request for the current user and reports only success or failure to a
 * PointPayPresenter. Parameters go into a map that is logged and then posted through api on the IO
 * scheduler. Callbacks arrive on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.PointPayApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.PointPayPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PointPayModel extends BaseModel<PointPayApi> {
    private PointPayPresenter presenter;

    public PointPayModel(PointPayPresenter presenter) {
        super(PointPayApi.class);
        this.presenter = presenter;
    }

    /**
     * Amount and free time are passed through as given strings with no validation, and
     * isPrepayment is sent as a boolean value rather than text.
     */
    public void onPointPay(String feeAmount, String recordId, boolean isPrepayment, String prepayFreeTime) {
        Map<String, Object> params = new HashMap<>();
        // The user id is read from Me.info() when the payment is made, not when the model is
        // built.
        params.put("userId", Me.info().id);
        params.put("feeAmount", feeAmount);
        params.put("recodeId", recordId);
        params.put("isPrepayment", isPrepayment);
        params.put("prepayFreeTime", prepayFreeTime);
        // Logs the full parameter map, including amount and record id, before the request starts.
        LogUtils.d("宾点支付参数：" + params.toString());
        api.onPointPay(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onPointPayFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            // The response body is ignored on success; the presenter only learns
                            // that the payment went through.
                            presenter.onPointPaySuccess();
                        }
                    }
                });
    }
}
