/*
 * Looks up the status of one order by its order number and reports the outcome to a presenter.
 * onQueryOrderStatus logs the number, calls api_1 on the IO scheduler and switches to the Android
 * main thread. It then passes either the returned OrderResultVo or the error code and message to
 * the presenter, and drops both when the presenter is null.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.OrderSystemApi;
import com.elvetor.boxunpark.model.entity.OrderResultVo;
import com.elvetor.boxunpark.presenter.OrderSystemPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class OrderSystemModel extends BaseModel<OrderSystemApi> {
    private OrderSystemPresenter presenter;

    public OrderSystemModel(OrderSystemPresenter presenter) {
        super(OrderSystemApi.class);
        this.presenter = presenter;
    }

    public void onQueryOrderStatus(String orderNo) {
        LogUtils.d("查询订单状态参数：" + orderNo);
        // The order number is passed straight through with no empty or null check. Each call
        // starts its own request, so repeated calls for the same order are not merged and may
        // report in any order.
        api_1.onQueryOrderStatus(orderNo).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderResultVo>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (null != presenter) {
                            presenter.onQueryOrderStatusFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<OrderResultVo> response) {
                        if (null != presenter) {
                            presenter.onQueryOrderStatusSuccess(response.getData());
                        }
                    }
                });
    }
}
