/*
 * Offers two requests to BuyPointModel. onFastBuyPointList loads a list of FastBuyPointEntity
 * entries, and onMoneyToBinDian sends a money amount and gets back a pay id. Each result, or
 * failure code and message, reaches the view only when the constructor received one.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BuyPointModel;
import com.elvetor.boxunpark.model.entity.FastBuyPointEntity;
import com.elvetor.boxunpark.presenter.view.BuyPointView;

import java.util.List;

public class BuyPointPresenter extends BasePresenter {

    private BuyPointView view;
    private BuyPointModel model;

    public BuyPointPresenter(Context context, BuyPointView view) {
        super(context);
        this.view = view;
        this.model = new BuyPointModel(this);
    }

    public void onFastBuyPointList() {
        model.onFastBuyPointList();
    }

    public void onFastBuyPointListSuccess(List<FastBuyPointEntity> fastBuyPointEntities) {
        if (view != null) {
            view.onFastBuyPointListSuccess(fastBuyPointEntities);
        }
    }

    public void onFastBuyPointListFail(int code, String msg) {
        if (view != null) {
            view.onFastBuyPointListFail(code, msg);
        }
    }

    /**
     * The amount stays a String with no parsing here, and the pay id it yields has the same type
     * that BuyPointPayPresenter.onPayInfo takes.
     */
    public void onMoneyToBinDian(String money) {
        model.onMoneyToBinDian(money);
    }

    public void onMoneyToBinDianSuccess(String payId) {
        if (view != null) {
            view.onMoneyToBinDianSuccess(payId);
        }
    }

    public void onMoneyToBinDianFail(int code, String msg) {
        if (view != null) {
            view.onMoneyToBinDianFail(code, msg);
        }
    }
}
