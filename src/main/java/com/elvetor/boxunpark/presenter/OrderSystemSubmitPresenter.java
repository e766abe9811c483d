/*
 * Submits a CreateOrderVo through OrderSystemSubmitModel, which is created with this presenter,
 * and relays the reply to the view. Success hands over a raw Gson JsonObject and failure a code
 * and message, each only when a view is set.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.OrderSystemSubmitModel;
import com.elvetor.boxunpark.model.entity.CreateOrderVo;
import com.elvetor.boxunpark.presenter.view.OrderSystemSubmitView;
import com.google.gson.JsonObject;

public class OrderSystemSubmitPresenter extends BasePresenter {

    private OrderSystemSubmitView view;
    private OrderSystemSubmitModel model;

    public OrderSystemSubmitPresenter(Context context, OrderSystemSubmitView view) {
        super(context);
        this.view = view;
        model = new OrderSystemSubmitModel(this);
    }
    public void onSubmitOrderInfo(CreateOrderVo order) {
        model.onSubmitOrderInfo(order);
    }
    /**
     * The reply stays an untyped JsonObject, so the view must read its fields by name.
     */
    public void onSubmitOrderInfoSuccess(JsonObject info) {
        if (null != view) {
            view.onSubmitOrderInfoSuccess(info);
        }
    }
    public void onSubmitOrderInfoFail(int code, String error) {
        if (null != view) {
            view.onSubmitOrderInfoFail(code, error);
        }
    }
}
