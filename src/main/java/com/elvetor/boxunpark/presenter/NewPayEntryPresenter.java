/*
 * Starts a payment entry for an order and relays its outcome. Four onNewPayEntry overloads cover
 * an order number alone, an order number with payWay and fee, a ParkRecord order, and a CardVip
 * purchase with its BuyCardVipRecord; each forwards unchanged to NewPayEntryModel, which is
 * created with this presenter. Success delivers a NewPayEntryResult with the order number and
 * paywayCode, and failure delivers a code and message, both only when a view is set.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.NewPayEntryModel;
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.model.entity.CardVip;
import com.elvetor.boxunpark.model.entity.NewPayEntryResult;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.presenter.view.NewPayEntryView;

public class NewPayEntryPresenter extends BasePresenter {
    private NewPayEntryView view;
    private NewPayEntryModel model;

    public NewPayEntryPresenter(Context context, NewPayEntryView view) {
        super(context);
        this.view = view;
        model = new NewPayEntryModel(this);
    }

    public void onNewPayEntry(String orderNo, String orderType) {
        model.onNewPayEntry(orderNo, orderType);
    }

    /**
     * The fee travels as a String, so no numeric parsing or rounding happens at this layer.
     */
    public void onNewPayEntry(String payWay, String fee, String orderNo, String orderType) {
        model.onNewPayEntry(payWay, fee, orderNo, orderType);
    }

    public void onNewPayEntry(ParkRecord order, String paywayBLMW, String fee, String orderType) {
        model.onNewPayEntry(order, paywayBLMW, fee, orderType);
    }

    public void onNewPayEntry(CardVip order, BuyCardVipRecord buyRecord, String paywayBLMW, String orderType) {
        model.onNewPayEntry(order, buyRecord, paywayBLMW, orderType);
    }

    public void onNewPayEntrySuccess(NewPayEntryResult resultObj, String orderNo, String paywayCode) {
        if (null != view) {
            view.onNewPayEntrySuccess(resultObj, orderNo, paywayCode);
        }
    }

    public void onNewPayEntryFail(int code, String error) {
        if (null != view) {
            view.onNewPayEntryFail(code, error);
        }
    }
}
