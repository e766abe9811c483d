/*
 * Covers the parking-card requests behind one CardVipPresenter. These are: listing cards by type
 * or for a park and car, checking an order, placing a single-park or multi-park order, and listing
 * multi-park cards for a unit and region. Every method except getCardVipList starts its map with
 * the user id, sent as "" when it is null or empty. Each request runs on the IO scheduler and
 * reports on the main thread. getCardVipList and getBuyCardVipList share the same success and
 * failure callbacks. Nothing in the class forces checkDealState to run before an order method.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.CardVipApi;
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.model.entity.CardVip;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.CardVipPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 停车卡（月卡、年卡）：套餐列表、下单前检查和下单，单个停车场或多场通用
 */
public class CardVipModel extends BaseModel<CardVipApi> {

    /**
     * The single receiver for all six requests. It is set only in the constructor, and every
     * callback tolerates it being null.
     */
    private CardVipPresenter presenter;

    public CardVipModel(CardVipPresenter presenter) {
        super(CardVipApi.class);
        this.presenter = presenter;
    }

    /**
     * 按类型获取停车卡列表；成功时连同服务端的提示一起交回
     */
    public void getCardVipList(String type) {
        // type is sent as a bare argument with no user id, unlike every other request in this
        // class.
        LogUtils.d("获取停车卡列表：type=" + type);
        api.getCardVipList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CardVip>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onCardVipFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<CardVip>> response) {
                        if (presenter != null) {
                            // getMsg() is forwarded next to the data, so the presenter gets the
                            // server's text even when the call succeeds.
                            presenter.onCardVipSuccess(response.getData(), response.getMsg());
                        }
                    }
                });
    }

    /**
     * 某停车场可为该车购买的停车卡
     */
    public void getBuyCardVipList(String parkId, String carNumber, String isColor) {
        // Four keys are sent: the user, the park, and the car's number and colour type.
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("parkId", parkId);
        params.put("carNumber", carNumber);
        params.put("isColor", isColor);
        LogUtils.d("获取停车卡购买列表参数：" + params.toString());
        api.getBuyCardVipList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CardVip>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // This is the same callback pair as getCardVipList. If both requests
                            // are in flight, their results arrive on the same methods in whatever
                            // order they finish.
                            presenter.onCardVipFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<CardVip>> response) {
                        if (presenter != null) {
                            presenter.onCardVipSuccess(response.getData(), response.getMsg());
                        }
                    }
                });
    }

    /**
     * 购买停车卡（下单）。parkId、parkName 为所选场中场，parentType 随结果交回，供支付方式弹窗使用。
     */
    public void dealCardVip(String logId, String carNumber, String isColor, String num, String parkId, String parkName, String parkType, final String parentType) {
        // Nine keys are sent. parentType is both sent to the server and captured (hence final) so
        // it can be returned on success. parkType is sent but not returned.
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("logId", logId);
        params.put("carNumber", carNumber);
        params.put("isColor", isColor);
        params.put("num", num);
        params.put("parkId", parkId);
        params.put("parkName", parkName);
        params.put("parkType", parkType);
        params.put("parentType", parentType);
        LogUtils.d("停车卡下单参数：" + params.toString());
        api.dealCardVip(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BuyCardVipRecord>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // Single-park order failures get their own callback, separate from
                            // dealManyCardVip's.
                            presenter.onDealCardVipFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<BuyCardVipRecord> response) {
                        if (presenter != null) {
                            // parentType comes from the method argument held by the observer, not
                            // from the response.
                            presenter.onDealCardVipSuccess(response.getData(), parentType);
                        }
                    }
                });
    }

    /**
     * 下单前检查（如有效期重叠）；失败码 205 表示可确认后继续
     */
    public void checkDealState(String logId, String carNumber, String isColor, String num) {
        // The keys are the user, logId, the car's number and colour type, and num. No park fields
        // are sent.
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("logId", logId);
        params.put("carNumber", carNumber);
        params.put("isColor", isColor);
        params.put("num", num);
        LogUtils.d("停车卡下单检查参数：" + params.toString());
        api.checkDealState(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // Every failure reaches the presenter with its raw code. No code is
                            // filtered or treated specially in this model.
                            presenter.onCheckDealStateFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            // The String data of a successful check is discarded; the presenter
                            // only learns that the check passed.
                            presenter.onCheckDealStateSuccess();
                        }
                    }
                });
    }

    /**
     * 购买多场通用卡（下单）
     */
    public void dealManyCardVip(String logId, String carNumber, String isColor, String num) {
        // The inputs are the same as checkDealState, but the endpoint and callbacks are different.
        // No park id, name or type is sent, unlike dealCardVip.
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("logId", logId);
        params.put("carNumber", carNumber);
        params.put("isColor", isColor);
        params.put("num", num);
        LogUtils.d("多场通用卡下单参数：" + params.toString());
        api.dealManyCardVip(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BuyCardVipRecord>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onDealManyCardVipFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<BuyCardVipRecord> response) {
                        if (presenter != null) {
                            // Unlike dealCardVip, no extra argument goes back with the
                            // BuyCardVipRecord.
                            presenter.onDealManyCardVipSuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * 某单位在该区域可为该车购买的多场通用卡
     */
    public void getBuyManyParkCardVipList(String deptId, String provinceCode, String cityCode, String countyCode, String carNumber, String isColor) {
        // deptId and the three region codes select the unit and area, and the car's number and
        // colour type narrow the result.
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("deptId", deptId);
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("countyCode", countyCode);
        params.put("carNumber", carNumber);
        params.put("isColor", isColor);
        LogUtils.d("获取多场通用卡列表参数：" + params.toString());
        api.getBuyManyParkCardVipList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CardVip>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // Results go to the many-park callbacks, kept apart from
                            // onCardVipFailed and onCardVipSuccess.
                            presenter.onManyParkCardVipFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<CardVip>> response) {
                        if (presenter != null) {
                            presenter.onManyParkCardVipSuccess(response.getData());
                        }
                    }
                });
    }
}
