/*
 * Fetches the payment ways for an order through PayWayListModel and relays the list, or the error
 * code and message, to PayWayListView when a view is set.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.PayWayListModel;
import com.elvetor.boxunpark.model.entity.PayWayEntity;
import com.elvetor.boxunpark.presenter.view.PayWayListView;

import java.util.List;

public class PayWayListPresenter extends BasePresenter {
    private PayWayListModel model;
    private PayWayListView view;

    public PayWayListPresenter(Context mContext, PayWayListView view) {
        super(mContext);
        this.view = view;
        model = new PayWayListModel(this);
    }

    /**
     * The order number is passed straight through without any checking here.
     */
    public void onPayWayList(String orderNo) {
        model.onPayWayList(orderNo);
    }

    /**
     * The list goes to the view as received; an empty or null list is not treated specially.
     */
    public void onPayWayListSuccess(List<PayWayEntity> payWayEntities) {
        if (view != null) {
            view.onPayWayListSuccess(payWayEntities);
        }
    }

    public void onPayWayListFail(int code, String message) {
        if (view != null) {
            view.onPayWayListFail(code, message);
        }
    }
}
