/*
 * Queries payment results through a BankPayResultModel built with this presenter and forwards the
 * outcomes to BankPayResultView when it is non-null. Queries come in three forms: type, order
 * number and pay code strings; a BankPay object; or a parking id. Success arrives either as an
 * amount string or as a BaseEntity, and failure as an int code and a message.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BankPayResultModel;
import com.elvetor.boxunpark.model.entity.BankPay;
import com.elvetor.boxunpark.model.entity.BaseEntity;
import com.elvetor.boxunpark.presenter.view.BankPayResultView;

public class BankPayResultPresenter extends BasePresenter {

    private BankPayResultModel model;
    private BankPayResultView view;

    public BankPayResultPresenter(Context context, BankPayResultView view) {
        super(context);
        this.view = view;
        this.model = new BankPayResultModel(this);
    }

    public void onQueryPayResult(String restype, String orderno, String paycode) {

        model.onQueryPayResult(restype, orderno, paycode);
    }

    public void onQueryPayResultSuccess(String amount) {
        if (view != null) {

            view.onQueryPayResultSuccess(amount);
        }
    }

    public void onQueryPayResultFail(int errcode, String errmsg) {

        if (view != null) {
            view.onQueryPayResultFail(errcode, errmsg);
        }
    }

    public void onQueryPayResult(BankPay pay) {
        model.onQueryPayResult(pay);
    }


    public void onParkQueryPayResult(String id) {
        model.onParkQueryPayResult(id);
    }

    public void onQueryPayResultSuccess(BaseEntity entity) {
        if (view != null) {
            view.onQueryPayResultSuccess(entity);
        }
    }
}
