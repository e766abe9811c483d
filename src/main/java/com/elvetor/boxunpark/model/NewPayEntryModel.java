/*
 * Builds, signs and submits unified payment orders for four kinds of purchase: a VIP card, an
 * in-lot parking fee, and two fuel orders under dept "00" and "01". Each onNewPayEntry overload
 * fills one detail map, derives totalAmt and realAmt, and rejects a zero or empty amount. It then
 * fills the top-level map with business type, channel, dept, the details as a JSON array string,
 * the amounts, the method and the user id. The map is signed through RSAUtil and posted with
 * api_new_pay_entry. Results reach the presenter's onNewPayEntrySuccess or onNewPayEntryFail on
 * the Android main thread, and the RSA private key is static state in RSAUtil that is loaded on
 * first use.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.NewPayEntryApi;
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.model.entity.CardVip;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.NewPayEntryResult;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.presenter.NewPayEntryPresenter;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.RSAUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewPayEntryModel extends BaseModel<NewPayEntryApi> {

    /**
     * Callback target for all four overloads; the network callbacks skip it when it is null.
     */
    private NewPayEntryPresenter presenter;

    public NewPayEntryModel(NewPayEntryPresenter presenter) {
        super(NewPayEntryApi.class);
        this.presenter = presenter;
    }

    /**
     * Orders a VIP card purchase with businessType "2"; the amount is the record's chargeMoney and
     * the dept comes from the card.
     */
    public void onNewPayEntry(CardVip cardVip, BuyCardVipRecord buyCardVipRecord, String cardForm, String method) {
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> details = new ArrayList<>();
        Map<String, Object> detailMap = new HashMap<>();
        detailMap.put("commodityNum", "1");
        detailMap.put("deptId", cardVip.getDeptId());//部门ID
        // An empty chargeMoney is replaced by "0.00" before the sum, so it reaches the zero check
        // below as a zero amount instead of a parse failure. totalAmt and realAmt come out the
        // same because this order carries no discount.
        String totalAmt = BigDecimalUtils.add("0.00", TextUtils.isEmpty(buyCardVipRecord.getChargeMoney()) ? "0.00" : buyCardVipRecord.getChargeMoney(), 2);
        String realAmt = BigDecimalUtils.add("0.00", TextUtils.isEmpty(buyCardVipRecord.getChargeMoney()) ? "0.00" : buyCardVipRecord.getChargeMoney(), 2);
        // The detail entries take chargeMoney exactly as stored rather than the normalized totals,
        // and disAmt is fixed at "0.00".
        detailMap.put("feeAmt", buyCardVipRecord.getChargeMoney());
        detailMap.put("realAmt", buyCardVipRecord.getChargeMoney());
        detailMap.put("disAmt", "0.00");
        detailMap.put("isPrepayment", false);
        detailMap.put("parkId", TextUtils.isEmpty(buyCardVipRecord.getParkId()) ? "" : buyCardVipRecord.getParkId());
        detailMap.put("recodeId", buyCardVipRecord.getLogId());
        // Node fields are added only when node data exists and cardForm is not "1"; an empty or
        // null cardForm counts as not "1", so the node fields are included.
        if (null != buyCardVipRecord.getNodeData() && (TextUtils.isEmpty(cardForm) || !cardForm.equals("1"))) {
            detailMap.put("nodeId", buyCardVipRecord.getNodeData().getNodeId());
            detailMap.put("nodeName", buyCardVipRecord.getNodeData().getNodeName());
            detailMap.put("parkType", buyCardVipRecord.getNodeData().getParkType());
        }
        details.add(detailMap);
        // Stops the order before any signing or network call when either amount is empty or sums
        // to zero. For example, a chargeMoney of "" becomes "0.00", its double value is 0, and the
        // presenter receives code -1281.
        if (TextUtils.isEmpty(totalAmt) || new BigDecimal(BigDecimalUtils.add(totalAmt, "0.00", 2)).doubleValue() == 0 || TextUtils.isEmpty(realAmt) || new BigDecimal(BigDecimalUtils.add(realAmt, "0.00", 2)).doubleValue() == 0) {
            if (null != presenter) {
                presenter.onNewPayEntryFail(-1281, "订单金额不能为空");
                return;
            }
        }

        map.put("businessType", "2");//业务类型
        map.put("channel", "1");//渠道 1 app 2 微信 3 支付宝
        map.put("deptId", cardVip.getDeptId());//部门ID
        // details is a one-element array serialized to a JSON string, so both the signed content
        // and the request carry it as text rather than as a nested object.
        map.put("details", Http.GSON.toJson(details.toArray()));//详情
        map.put("totalAmt", totalAmt);//订单总额，合计多辆车总金额
        map.put("method", method);//支付方式
        map.put("realAmt", realAmt);//实付金额，实收，合计多辆车总金额
        // A missing user id is sent as an empty string rather than null.
        map.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        LogUtils.d("新统一下单原始参数：" + Http.GSON.toJson(map).toString());
        // The content to sign is built from the map before sign is added, so the signature covers
        // every other field but never itself; any field put into the map after this line would go
        // unsigned.
        String sign_params = RSAUtil.createContent(map);
        LogUtils.d("新统一下单原始参数拼接结果：" + sign_params);
        byte[] sign = null;
        try {
            // The private key lives in a static RSAUtil field and is loaded only while it is still
            // null, so the first order pays the load cost and later orders reuse the key.
            if (null == RSAUtil.privateKey) {
                RSAUtil.loadPrivateKey();
            }
            sign = RSAUtil.sign(sign_params);//对参数进行签名
        } catch (Exception e) {
            presenter.onNewPayEntryFail(-1281, e.getMessage());
            return;
        }
        // The signature bytes become a string in the platform default charset and are then added
        // as the sign field.
        map.put("sign", new String(sign));
        LogUtils.d("获取新统一下单参数：" + Http.GSON.toJson(map).toString());
        // The request runs on the IO scheduler and its result is observed on the Android main
        // thread, so presenter callbacks may update the UI.
        api_new_pay_entry.onNewPayEntry(map).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NewPayEntryResult>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (null != presenter) {
                            presenter.onNewPayEntryFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<NewPayEntryResult> response) {
                        if (null != presenter) {
                            // Unlike the other overloads, this one passes the record's charge
                            // money back together with the result and the method.
                            presenter.onNewPayEntrySuccess(response.getData(), buyCardVipRecord.getChargeMoney(), method);
                        }
                    }
                });
    }

    /**
     * 场内停车费订单支付
     *
     * @param parkRecord     车辆出入场对象
     * @param deduction      当前选中优惠券的抵扣金额
     * @param prepaymentTime 预缴时长
     * @param payWayFlag     支付方式
     */
    public void onNewPayEntry(ParkRecord parkRecord, String deduction, String prepaymentTime, String payWayFlag) {
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> details = new ArrayList<>();
        Map<String, Object> carMap = new HashMap<>();
        carMap.put("commodityNum", "1");
        carMap.put("deptId", parkRecord.getDeptId());//00 云泊、01 智泊、02 快充、03 充电桩、04 中台
        String totalAmt = "0.00";//totalAmt&realAmt的区别：totalAmt比realAmt多了一个disAmt
        String realAmt = "0.00";
        // Pay way "23" takes every amount straight from the record and ignores the deduction
        // argument: feeAmount becomes totalAmt, realAmount becomes realAmt, and discountAmount
        // becomes disAmt.
        if (!TextUtils.isEmpty(payWayFlag) && payWayFlag.equals("23")) {
            totalAmt = BigDecimalUtils.add("0.00", TextUtils.isEmpty(parkRecord.getFeeAmount()) ? "0.00" : parkRecord.getFeeAmount(), 2);
            realAmt = BigDecimalUtils.add("0.00", TextUtils.isEmpty(parkRecord.getRealAmount()) ? "0.00" : parkRecord.getRealAmount(), 2);
            carMap.put("feeAmt", parkRecord.getFeeAmount());
            carMap.put("realAmt", parkRecord.getRealAmount());
            carMap.put("disAmt", parkRecord.getDiscountAmount());
            // Under "23", an exited car is a final payment with zero prepaid free time, and a car
            // still inside is a prepayment carrying prepaymentTime. Any other isOutSite value
            // leaves both keys out of the detail.
            if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {//1已出场 0未出场
                carMap.put("isPrepayment", false);
                carMap.put("prepayFreeTime", "0");
            } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {//1已出场 0未出场
                carMap.put("isPrepayment", true);
                carMap.put("prepayFreeTime", prepaymentTime);
            }
        } else {//正常支付
            if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {//1已出场 0未出场
                // On the normal path, an exited car is charged its arrears and a car still inside
                // is charged its fee, each less the coupon deduction. For example, arrears "12.00"
                // with deduction "3.00" gives totalAmt "12.00", realAmt "9.00" and disAmt "3.00".
                totalAmt = BigDecimalUtils.add("0.00", TextUtils.isEmpty(parkRecord.getArrearsAmount()) ? "0.00" : parkRecord.getArrearsAmount(), 2);//totalAmt：抵扣前收费金额
                realAmt = BigDecimalUtils.add("0.00", BigDecimalUtils.sub(parkRecord.getArrearsAmount(), deduction, 2), 2);//realAmt：抵扣后收费金额
                carMap.put("feeAmt", parkRecord.getArrearsAmount());
                carMap.put("realAmt", BigDecimalUtils.sub(parkRecord.getArrearsAmount(), deduction, 2));
                // An empty deduction is recorded here as a "0.00" discount, but it is passed
                // unchanged to sub when realAmt is computed.
                carMap.put("disAmt", BigDecimalUtils.add("0.00", TextUtils.isEmpty(deduction) ? "0.00" : deduction, 2));
                carMap.put("isPrepayment", false);
                carMap.put("prepayFreeTime", "0");
            } else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {//1已出场 0未出场
                totalAmt = BigDecimalUtils.add("0.00", TextUtils.isEmpty(parkRecord.getFeeAmount()) ? "0.00" : parkRecord.getFeeAmount(), 2);//totalAmt：抵扣前收费金额
                realAmt = BigDecimalUtils.add("0.00", BigDecimalUtils.sub(parkRecord.getFeeAmount(), deduction, 2), 2);//realAmt：抵扣后收费金额
                carMap.put("feeAmt", parkRecord.getFeeAmount());
                carMap.put("realAmt", BigDecimalUtils.sub(parkRecord.getFeeAmount(), deduction, 2));
                carMap.put("disAmt", BigDecimalUtils.add("0.00", TextUtils.isEmpty(deduction) ? "0.00" : deduction, 2));
                carMap.put("isPrepayment", true);
                carMap.put("prepayFreeTime", prepaymentTime);
            }
        }
        carMap.put("parkId", parkRecord.getParkId());//停车场Id
        carMap.put("recodeId", parkRecord.getRecodeId());//缴费记录Id
        details.add(carMap);
        // This check also catches the normal path when isOutSite is neither "1" nor "0", because
        // both totals then keep their "0.00" start values. It likewise catches a deduction equal
        // to the whole charge, which drives realAmt to zero.
        if (TextUtils.isEmpty(totalAmt) || new BigDecimal(BigDecimalUtils.add(totalAmt, "0.00", 2)).doubleValue() == 0 || TextUtils.isEmpty(realAmt) || new BigDecimal(BigDecimalUtils.add(realAmt, "0.00", 2)).doubleValue() == 0) {
            if (null != presenter) {
                presenter.onNewPayEntryFail(-1281, "订单金额不能为空");
                return;
            }
        }
        // Only pay way "26" adds the user token. It is added before signing, so the token is part
        // of the signed content.
        if (!TextUtils.isEmpty(payWayFlag) && payWayFlag.equals("26")) {
            map.put("token", Me.info().token);//token
        }
        map.put("businessType", "1");//业务类型 1场内停车费订单
        map.put("channel", "1");//渠道 1 app 2 微信 3 支付宝
        map.put("deptId", parkRecord.getDeptId());//部门ID
        map.put("details", Http.GSON.toJson(details.toArray()));//详情
        map.put("totalAmt", totalAmt);//订单总额，合计多辆车总金额
        map.put("method", payWayFlag);//支付方式
        map.put("realAmt", realAmt);//实付金额，实收，合计多辆车总金额
        map.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        // the token is kept out of the logged parameters
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtils.d("新统一下单原始参数：" + Http.GSON.toJson(logMap).toString());
        String sign_params = RSAUtil.createContent(map);
        // This logged content is built from logMap, so for pay way "26" it differs from the signed
        // string by the token.
        LogUtils.d("新统一下单原始参数拼接结果：" + RSAUtil.createContent(logMap));
        byte[] sign = null;
        try {
            if (null == RSAUtil.privateKey) {
                RSAUtil.loadPrivateKey();
            }
            sign = RSAUtil.sign(sign_params);//对参数进行签名
        } catch (Exception e) {
            presenter.onNewPayEntryFail(-1281, e.getMessage());
            return;
        }
        map.put("sign", new String(sign));
        // The signature is copied into logMap so that the final log shows it next to the
        // token-free fields.
        logMap.put("sign", map.get("sign"));
        LogUtils.d("获取新统一下单参数：" + Http.GSON.toJson(logMap).toString());
        api_new_pay_entry.onNewPayEntry(map).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NewPayEntryResult>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (null != presenter) {
                            presenter.onNewPayEntryFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<NewPayEntryResult> response) {
                        if (null != presenter) {
                            // No charge money is passed back for a parking order.
                            presenter.onNewPayEntrySuccess(response.getData(), null, payWayFlag);
                        }
                    }
                });
    }

    /**
     * 云泊燃油车加油订单下单
     *
     * @param payWayFlag 支付方式
     */
    public void onNewPayEntry(String totalMoney, String payWayFlag) {
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> details = new ArrayList<>();
        Map<String, Object> carMap = new HashMap<>();
        carMap.put("commodityNum", "1");
        carMap.put("deptId", "00");//00 云泊、01 智泊、02 快充、03 充电桩、04 中台
        // An empty totalMoney becomes "0.00", which the zero check below rejects with code -1281.
        String totalAmt = BigDecimalUtils.add("0.00", TextUtils.isEmpty(totalMoney) ? "0.00" : totalMoney, 2);//totalAmt&realAmt的区别：totalAmt比realAmt多了一个disAmt
        String realAmt = BigDecimalUtils.add("0.00", TextUtils.isEmpty(totalMoney) ? "0.00" : totalMoney, 2);
        carMap.put("feeAmt", totalMoney);
        carMap.put("realAmt", totalMoney);
        carMap.put("disAmt", "0.00");
        carMap.put("isPrepayment", false);
        carMap.put("parkId", "");//停车场Id
        carMap.put("recodeId", "");//缴费记录Id
        details.add(carMap);
        if (TextUtils.isEmpty(totalAmt) || new BigDecimal(BigDecimalUtils.add(totalAmt, "0.00", 2)).doubleValue() == 0 || TextUtils.isEmpty(realAmt) || new BigDecimal(BigDecimalUtils.add(realAmt, "0.00", 2)).doubleValue() == 0) {
            if (null != presenter) {
                presenter.onNewPayEntryFail(-1281, "订单金额不能为空");
                return;
            }
        }
        map.put("businessType", "3");//业务类型 1场内停车费订单 3加油服务下单
        map.put("channel", "1");//渠道 1 app 2 微信 3 支付宝
        map.put("deptId", "00");//部门ID
        map.put("details", Http.GSON.toJson(details.toArray()));//详情
        map.put("totalAmt", totalAmt);//订单总额，合计多辆车总金额
        map.put("method", payWayFlag);//支付方式
        map.put("realAmt", realAmt);//实付金额，实收，合计多辆车总金额
        map.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        LogUtils.d("新统一下单原始参数：" + Http.GSON.toJson(map).toString());
        // Signing follows the same order as the other overloads: the content is built before sign
        // is added, and the key is loaded lazily.
        String sign_params = RSAUtil.createContent(map);
        LogUtils.d("新统一下单原始参数拼接结果：" + sign_params);
        byte[] sign = null;
        try {
            if (null == RSAUtil.privateKey) {
                RSAUtil.loadPrivateKey();
            }
            sign = RSAUtil.sign(sign_params);//对参数进行签名
        } catch (Exception e) {
            presenter.onNewPayEntryFail(-1281, e.getMessage());
            return;
        }
        map.put("sign", new String(sign));
        LogUtils.d("获取新统一下单参数：" + Http.GSON.toJson(map).toString());
        api_new_pay_entry.onNewPayEntry(map).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NewPayEntryResult>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (null != presenter) {
                            presenter.onNewPayEntryFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<NewPayEntryResult> response) {
                        if (null != presenter) {
                            presenter.onNewPayEntrySuccess(response.getData(), null, payWayFlag);
                        }
                    }
                });
    }

    /**
     * 智泊燃油车加油订单下单
     *
     * @param payWayFlag 支付方式
     */
    public void onNewPayEntry(String totalMoney, String recodeId, String merchantId, String payWayFlag) {
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> details = new ArrayList<>();
        Map<String, Object> carMap = new HashMap<>();
        carMap.put("commodityNum", "1");
        carMap.put("deptId", "01");//00 云泊、01 智泊、02 快充、03 充电桩、04 中台
        String totalAmt = BigDecimalUtils.add("0.00", TextUtils.isEmpty(totalMoney) ? "0.00" : totalMoney, 2);//totalAmt&realAmt的区别：totalAmt比realAmt多了一个disAmt
        String realAmt = BigDecimalUtils.add("0.00", TextUtils.isEmpty(totalMoney) ? "0.00" : totalMoney, 2);
        carMap.put("feeAmt", totalMoney);
        carMap.put("realAmt", totalMoney);
        carMap.put("disAmt", "0.00");
        carMap.put("isPrepayment", false);
        carMap.put("parkId", "");//停车场Id
        carMap.put("recodeId", recodeId);//缴费记录Id
        details.add(carMap);
        if (TextUtils.isEmpty(totalAmt) || new BigDecimal(BigDecimalUtils.add(totalAmt, "0.00", 2)).doubleValue() == 0 || TextUtils.isEmpty(realAmt) || new BigDecimal(BigDecimalUtils.add(realAmt, "0.00", 2)).doubleValue() == 0) {
            if (null != presenter) {
                presenter.onNewPayEntryFail(-1281, "订单金额不能为空");
                return;
            }
        }
        map.put("businessType", "4");//业务类型
        map.put("channel", "1");//渠道 1 app 2 微信 3 支付宝
        map.put("deptId", "01");//部门ID
        map.put("details", Http.GSON.toJson(details.toArray()));//详情
        map.put("totalAmt", totalAmt);//订单总额，合计多辆车总金额
        map.put("method", payWayFlag);//支付方式
        map.put("realAmt", realAmt);//实付金额，实收，合计多辆车总金额
        map.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        // merchantId is set before the content to sign is built, so the signature covers it; a
        // null merchantId is still put into the map.
        map.put("merchantId", merchantId);
        LogUtils.d("新统一下单原始参数：" + Http.GSON.toJson(map).toString());
        String sign_params = RSAUtil.createContent(map);
        LogUtils.d("新统一下单原始参数拼接结果：" + sign_params);
        byte[] sign = null;
        try {
            if (null == RSAUtil.privateKey) {
                RSAUtil.loadPrivateKey();
            }
            sign = RSAUtil.sign(sign_params);//对参数进行签名
        } catch (Exception e) {
            presenter.onNewPayEntryFail(-1281, e.getMessage());
            return;
        }
        map.put("sign", new String(sign));
        LogUtils.d("获取新统一下单参数：" + Http.GSON.toJson(map).toString());
        api_new_pay_entry.onNewPayEntry(map).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NewPayEntryResult>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (null != presenter) {
                            presenter.onNewPayEntryFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<NewPayEntryResult> response) {
                        if (null != presenter) {
                            presenter.onNewPayEntrySuccess(response.getData(), null, payWayFlag);
                        }
                    }
                });
    }

}
