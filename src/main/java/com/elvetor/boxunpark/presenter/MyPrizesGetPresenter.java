/*
 * Relays a prize claim: onLedPrize passes the prize id and the contact name, phone and address to
 * MyPrizesGetModel, which is built with this presenter. The success and fail methods forward the
 * outcome to the view only when a view is set.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.MyPrizesGetModel;
import com.elvetor.boxunpark.presenter.view.MyPrizesGetView;

public class MyPrizesGetPresenter extends BasePresenter {
    private MyPrizesGetView view;
    private MyPrizesGetModel model;
    public MyPrizesGetPresenter(Context context, MyPrizesGetView v) {
        super(context);
        view = v;
        model = new MyPrizesGetModel(this);
    }

    public void onLedPrize(String prizeId, String name, String phone, String address) {
        model.onLedPrize(prizeId, name, phone, address);
    }

    public void onLedPrizeSuccess() {
        if (view != null) {
            view.onLedPrizeSuccess();
        }
    }

    public void onLedPrizeFail(int code, String msg) {
        if (view != null) {
            view.onLedPrizeFail(code, msg);
        }
    }
}
