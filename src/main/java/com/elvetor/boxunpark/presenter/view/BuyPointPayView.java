/*
 * Callbacks for three payment steps: a WXPayInfo for the WX pay, a String for the Ali pay, and a
 * partnerId string for the pay-info request.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.WXPayInfo;

public interface BuyPointPayView {

    void onWXPaySuccess(WXPayInfo data);

    void onWXPayFail(int code, String errorMsg);

    void onAliPaySuccess(String data);

    void onAliPayFail(int code, String errorMsg);

    void onPayInfoSuccess(String partnerId);

    void onPayInfoFail(int code, String errorMsg);
}
