/*
 * Handles payment for buying points. onPayInfo asks the server for an order for an amount and the
 * current user, and onWXpay and onAlipay request WeChat Pay or Alipay parameters for an order
 * number. All three use the api_pay field, run on the IO scheduler and report to the presenter on
 * the main thread. The WeChat call returns a WXPayInfo object, while the other two return a
 * String.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.BuyPointPayApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.WXPayInfo;
import com.elvetor.boxunpark.presenter.BuyPointPayPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BuyPointPayModel extends BaseModel<BuyPointPayApi> {

    /**
     * Each callback checks this field for null, so a null presenter silently drops results.
     */
    private BuyPointPayPresenter payPresenter;

    public BuyPointPayModel(BuyPointPayPresenter payPresenter) {
        super(BuyPointPayApi.class);
        this.payPresenter = payPresenter;
    }

    /**
     * 购买点获取订单流水
     * @param totalAmount 输入的金额
     */
    public void onPayInfo(String totalAmount) {
        Map<String,String> body = new HashMap<String,String>();
        body.put("totalAmount", totalAmount);
        // The user id is read from Me.info() when the call is made; if Me.info() returns null,
        // this line throws before any request.
        body.put("userId", Me.info().id);
        // Logs with Map.toString rather than the GSON serialization used by the booking models.
        LogUtils.d("获取支付流水参数：" + body.toString());
        api_pay.onPayInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int errCode,String errMsg) {
                        if (payPresenter != null) payPresenter.onPayInfoFail(errCode, errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        // The String data is forwarded unchanged to onPayInfoSuccess.
                        if (payPresenter != null) payPresenter.onPayInfoSuccess(response.getData());
                    }
                });
    }


    /**
     * 微信支付
     * @param longTime 单号
     */
    public void onWXpay(String longTime) {
        // The order number goes straight to the API, with no body map and no logging.
        api_pay.onWXPay(longTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WXPayInfo>() {
                    @Override
                    protected void onErr(int errCode,String errMsg) {
                        if (payPresenter != null) payPresenter.onWXPayFail(errCode,errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<WXPayInfo> response) {
                        // WeChat returns a structured WXPayInfo, which is forwarded as is.
                        if (payPresenter != null) payPresenter.onWXPaySuccess(response.getData());
                    }
                });
    }

    /**
     * 支付宝支付
     * @param longTime 单号
     */
    public void onAlipay(String longTime) {
        // Same shape as onWXpay, but the Alipay reply is a single String forwarded unchanged to
        // onAliPaySuccess.
        api_pay.onAliPay(longTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int errCode,String errMsg) {
                        if (payPresenter != null) payPresenter.onAliPayFail(errCode,errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (payPresenter != null) payPresenter.onAliPaySuccess(response.getData());
                    }
                });
    }

}
