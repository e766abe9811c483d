/*
 * Queries an order's status by uuid through OrderSystemModel, which is created with this
 * presenter. It passes the OrderResultVo, or the failure code and message, to the view and skips
 * the call when the view is null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.OrderSystemModel;
import com.elvetor.boxunpark.model.entity.OrderResultVo;
import com.elvetor.boxunpark.presenter.view.OrderSystemView;

public class OrderSystemPresenter extends BasePresenter {

    private OrderSystemView view;
    private OrderSystemModel model;

    public OrderSystemPresenter(Context context, OrderSystemView view) {
        super(context);
        this.view = view;
        model = new OrderSystemModel(this);
    }
    /**
     * Each call makes a single query; the presenter neither repeats it nor tracks which uuid is
     * pending.
     */
    public void onQueryOrderStatus(String uuid) {
        model.onQueryOrderStatus(uuid);
    }
    public void onQueryOrderStatusSuccess(OrderResultVo result) {
        if (null != view) {
            view.onQueryOrderStatusSuccess(result);
        }
    }
    public void onQueryOrderStatusFail(int code, String error) {
        if (null != view) {
            view.onQueryOrderStatusFail(code, error);
        }
    }
}
