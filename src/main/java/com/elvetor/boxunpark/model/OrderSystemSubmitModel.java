/*
 * Checks an order's amounts, turns the order and its detail lines into a parameter map, signs that
 * map with RSA and posts it, then reports the outcome to the presenter. onSubmitOrderInfo does
 * this in one pass: amount checks first, then map building, then signing, and last the
 * asynchronous request, whose callbacks run on the Android main thread. The static hideToken
 * helper wraps every log line that could contain the user token. The signature is computed over
 * the map before the "sign" entry is added, so that entry is never part of its own signed content.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.OrderSystemSubmitApi;
import com.elvetor.boxunpark.model.entity.CreateOrderDetailVo;
import com.elvetor.boxunpark.model.entity.CreateOrderVo;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.OrderSystemSubmitPresenter;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.RSAUtil;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSystemSubmitModel extends BaseModel<OrderSystemSubmitApi> {
    private OrderSystemSubmitPresenter presenter;

    public OrderSystemSubmitModel(OrderSystemSubmitPresenter presenter) {
        super(OrderSystemSubmitApi.class);
        this.presenter = presenter;
    }

    /**
     * A blank total or real amount is replaced by "0.00" before it goes to BigDecimalUtils.add, so
     * empty text becomes a zero that the checks below catch.
     */
    public void onSubmitOrderInfo(CreateOrderVo submitVo) {
        Map<String, Object> param = new HashMap<>();

        String totalAmt = "0.00";
        String realAmt = "0.00";
        String stringTemp;
        if (TextUtils.isEmpty(submitVo.getTotalAmt())) {
            stringTemp = "0.00";
        } else {
            stringTemp = submitVo.getTotalAmt();
        }
        totalAmt = BigDecimalUtils.add("0.00", stringTemp, 2);

        if (TextUtils.isEmpty(submitVo.getRealAmt())) {
            stringTemp = "0.00";
        } else {
            stringTemp = submitVo.getRealAmt();
        }
        realAmt = BigDecimalUtils.add("0.00", stringTemp, 2);

        // The total is checked before the real amount. Either one being zero rejects the order
        // with code -1281; for example "0" or "" both end as "0.00", whose doubleValue is 0, while
        // "0.01" passes.
        if (TextUtils.isEmpty(totalAmt)
                || new BigDecimal(BigDecimalUtils.add(totalAmt, "0.00", 2)).doubleValue() == 0) {
            if (presenter != null) {
                presenter.onSubmitOrderInfoFail(-1281, "订单金额不能为空");
                return;
            }
        } else if (TextUtils.isEmpty(realAmt)
                || new BigDecimal(BigDecimalUtils.add(realAmt, "0.00", 2)).doubleValue() == 0) {
            if (presenter != null) {
                presenter.onSubmitOrderInfoFail(-1281, "订单金额不能为空");
                return;
            }
        }

        // orderNo is only sent when present, so an order without a number omits the key entirely.
        if (!TextUtils.isEmpty(submitVo.getOrderNo())) {
            param.put("orderNo", submitVo.getOrderNo());
        }
        // The map carries the amounts exactly as the vo supplies them, not the totalAmt and
        // realAmt strings computed above.
        param.put("totalAmt", submitVo.getTotalAmt());
        param.put("realAmt", submitVo.getRealAmt());
        param.put("channel", submitVo.getChannel());
        param.put("method", submitVo.getMethod());
        // Only when method equals "26" is the current user's token from Me.info() added; hideToken
        // masks it in the log lines below.
        if(!TextUtils.isEmpty(submitVo.getMethod()) && submitVo.getMethod().equals("26")){
            param.put("token", Me.info().token);
        }
        param.put("deptId", submitVo.getDeptId());
        param.put("userId", submitVo.getUserId());
        param.put("businessType", submitVo.getBusinessType());
        List<Map<String, Object>> detailsList = new ArrayList<>();
        // Each detail becomes its own map. Coupon and user fields are left out when empty, while
        // the amount, park, record and prepayment fields are always put, even when their value is
        // null.
        for (CreateOrderDetailVo detail : submitVo.getDetails()) {
            Map<String, Object> detailMap = new HashMap<>();
            if(!TextUtils.isEmpty(detail.getCouponId())) {
                detailMap.put("couponId", detail.getCouponId());
            }
            if(!TextUtils.isEmpty(detail.getCouponCode())) {
                detailMap.put("couponCode", detail.getCouponCode());
            }
            detailMap.put("feeAmt", detail.getFeeAmt());
            detailMap.put("realAmt", detail.getRealAmt());
            detailMap.put("disAmt", detail.getDisAmt());
            detailMap.put("parkId", detail.getParkId());
            detailMap.put("recodeId", detail.getRecodeId());
            detailMap.put("isPrepayment", detail.getIsPrepayment());
            detailMap.put("prepayFreeTime", detail.getPrepayFreeTime());
            detailMap.put("commodityNum", detail.getCommodityNum());
            if(!TextUtils.isEmpty(detail.getUserId())) {
                detailMap.put("userId", detail.getUserId());
            }
            if(!TextUtils.isEmpty(detail.getUserName())) {
                detailMap.put("userName", detail.getUserName());
            }

            detailsList.add(detailMap);
        }
        param.put("details", detailsList);
        // appUserId is added before signing, so it is part of the signed content.
        param.put("appUserId", Me.info().id);

        LogUtils.d("提交订单信息原始参数：" + hideToken(Http.GSON.toJson(param).toString(), param.get("token")));

        // createContentNew turns the map into the string that is signed, and it runs before "sign"
        // is put into the map.
        String signStringOrg = RSAUtil.createContentNew(param);
        LogUtils.d("提交订单信息原始参数拼接结果：" + hideToken(signStringOrg, param.get("token")));
        byte[] signData = null;
        try {
            // The private key is held in a static field of RSAUtil and is loaded only when that
            // field is still null; later calls reuse it.
            if (RSAUtil.privateKey == null) {
                RSAUtil.loadPrivateKey(); //加载
            }
            signData = RSAUtil.sign(signStringOrg);
        } catch (Exception e) {
            presenter.onSubmitOrderInfoFail(-1281, e.getMessage());
            return;
        }
        // new String decodes the signature bytes with the platform default charset.
        param.put("sign", new String(signData));

        LogUtils.d("提交订单信息参数：" + hideToken(Http.GSON.toJson(param).toString(), param.get("token")));

        // The request subscribes on the IO scheduler and is observed on the main thread, so the
        // presenter callbacks below can update the UI.
        api.onSubmitOrderInfo(param)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//拦截后在主线程中执行
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onSubmitOrderInfoFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<JsonObject> response) {
                        if (presenter != null) {
                            // The response's data object is passed on unchanged.
                            presenter.onSubmitOrderInfoSuccess(response.getData());
                        }
                    }
                });
    }

    // Masks the user token so it does not end up in the log
    private static String hideToken(String text, Object token) {
        // With no token in the map, for example for any method other than "26", the text is
        // returned as is; otherwise every occurrence of the token is replaced by "***".
        if (text == null || token == null || token.toString().isEmpty()) {
            return text;
        }
        return text.replace(token.toString(), "***");
    }
}
