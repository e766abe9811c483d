/*
 * Drives a payment through BuyPointPayModel in two steps: onPayInfo fetches a pay info string for
 * a pay id, and onAlipay or onWXpay starts a payment from a pay info string. Alipay results reach
 * the view as a string and WeChat Pay results as a WXPayInfo, while failures carry a code and
 * message. Every callback skips delivery when no view was supplied.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BuyPointPayModel;
import com.elvetor.boxunpark.model.entity.WXPayInfo;
import com.elvetor.boxunpark.presenter.view.BuyPointPayView;

public class BuyPointPayPresenter extends BasePresenter {

    private BuyPointPayView view;
    private BuyPointPayModel model;

    public BuyPointPayPresenter(Context context, BuyPointPayView view) {
        super(context);
        this.view = view;
        this.model = new BuyPointPayModel(this);
    }

    public void onPayInfo(String payId) {
        model.onPayInfo(payId);
    }

    public void onPayInfoSuccess(String payInfo) {
        if (view != null) {
            view.onPayInfoSuccess(payInfo);
        }
    }

    public void onPayInfoFail(int code, String msg) {
        if (view != null) {
            view.onPayInfoFail(code, msg);
        }
    }

    /**
     * This takes a string of the same type that onPayInfoSuccess delivers, as does onWXpay.
     */
    public void onAlipay(String payInfo) {
        model.onAlipay(payInfo);
    }

    public void onWXpay(String payInfo) {
        model.onWXpay(payInfo);
    }

    public void onAliPaySuccess(String result) {
        if (view != null) {
            view.onAliPaySuccess(result);
        }
    }

    public void onAliPayFail(int code, String msg) {
        if (view != null) {
            view.onAliPayFail(code, msg);
        }
    }

    public void onWXPaySuccess(WXPayInfo result) {
        if (view != null) {
            view.onWXPaySuccess(result);
        }
    }

    public void onWXPayFail(int code, String msg) {
        if (view != null) {
            view.onWXPayFail(code, msg);
        }
    }

    /**
     * Only calls the base class destroy; no field of this class is touched here.
     */
    public void destory(){
        super.destroy();
    }
}
