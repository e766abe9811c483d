/*
 * Four callback pairs: WXPayInfo payment data, an Ali pay string, a generic pay-info string, and a
 * PayWay lookup whose success also passes an order id. Each failure carries an int code and a
 * message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.PayWay;
import com.elvetor.boxunpark.model.entity.WXPayInfo;

public interface PayView {
    void onWXPaySuccess(WXPayInfo wxPayInfo);

    void onWXPayFail(int code, String msg);

    void onAliPaySuccess(String payInfo);

    void onAliPayFail(int code, String msg);

    void onPayInfoSuccess(String payInfo);

    void onPayInfoFail(int code, String msg);

    void onPayWaySuccess(PayWay payWay, String orderId);

    void onPayWayFail(int code, String msg);
}
