/*
 * Prepares parking payments: it asks the server to compute amounts for a set of parking records
 * and to supply the data for the bank cashier step. Both methods turn each ParkRecord into a
 * string map, serialize the list to a JSON string with Http.GSON, and add flags to a top-level
 * parameter map. They send it through api_1 and report the outcome to a BankTrialPresenter. The
 * trial returns updated ParkRecords, which a caller would use before requesting the cashier step.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.BankTrialApi;
import com.elvetor.boxunpark.model.entity.BankPay;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.presenter.BankTrialPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankTrialModel extends BaseModel<BankTrialApi> {
    /**
     * Receives trial and cashier outcomes. Each asynchronous callback checks it for null before
     * calling it.
     */
    private BankTrialPresenter presenter;

    public BankTrialModel(BankTrialPresenter presenter) {
        super(BankTrialApi.class);
        this.presenter = presenter;
    }

    //金额试算，返回试算后的金额数据
    public void onAmountTrial(List<ParkRecord> parkRecordList, String syAmount, boolean isPrepayment) {
        // Builds one map per record holding ids, car and site details and a fee, then sends them
        // as the "json" field together with isPrepayment.
        Map<String, Object> params = new HashMap<>();

        List<Map<String, String>> mapList = new ArrayList<>();
        for (ParkRecord parkRecord : parkRecordList) {
            Map<String, String> map2 = new HashMap<>();
            map2.put("recodeId", parkRecord.getRecodeId());
            map2.put("deptId", parkRecord.getDeptId());
            // A non-empty syAmount overrides every record's fee. If syAmount is empty, prepayment
            // uses each record's feeAmount and otherwise its arrearsAmount. For example, with two
            // records and syAmount "5.00" both maps get "5.00", while with syAmount empty and
            // isPrepayment false each map gets its own arrears.
            if (TextUtils.isEmpty(syAmount)) {
                if (isPrepayment)
                    map2.put("feeAmount", parkRecord.getFeeAmount());
                else
                    map2.put("feeAmount", parkRecord.getArrearsAmount());
            } else {
                map2.put("feeAmount", syAmount);
            }
            map2.put("carNumber", parkRecord.getCarNumber());
            map2.put("isColor", parkRecord.getIsColor());
            map2.put("parkId", parkRecord.getParkId());
            map2.put("isModel", parkRecord.getIsModel());
            map2.put("inSiteTime", parkRecord.getInSiteTime());
            map2.put("isOutSite", parkRecord.getIsOutSite());
            map2.put("outSiteTime", parkRecord.getOutSiteTime());
            mapList.add(map2);
        }
        params.put("isPrepayment", isPrepayment);
        // The record list goes out as one JSON string field rather than as nested parameters.
        params.put("json", Http.GSON.toJson(mapList));
        LogUtils.d("获取金额试算参数：" + params.toString());
        api_1.onAmountTrial(params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ParkRecord>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) presenter.onAmountTrialFail(code, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ParkRecord>> result) {
                        // Both the returned records and the response message are passed on.
                        if (presenter != null)presenter.onAmountTrialSuccess(result.getData(),result.getMsg());
                    }
                });

    }

    //获取贵州银行跳转收银台数据
    public void onBankCashierJump(List<ParkRecord> parkRecordList, boolean isPrepayment, String prepayFreeTime, String channelId) {
        // Sends each record's car number, colour and three amounts as they currently stand, which
        // after a trial are the server-computed values. It also sends the prepayment flags, user
        // and channel.
        Map<String, Object> params = new HashMap<>();
        List<Map<String, String>> mapList = new ArrayList<>();
        for (ParkRecord parkRecord : parkRecordList) {
            Map<String, String> map = new HashMap<>();
            map.put("recodeId", parkRecord.getRecodeId());
            map.put("carNumber", parkRecord.getCarNumber());
            map.put("isColor", parkRecord.getIsColor());
            map.put("feeAmount", parkRecord.getFeeAmount());
            map.put("realAmount", parkRecord.getRealAmount());
            map.put("discountAmount", parkRecord.getDiscountAmount());
            mapList.add(map);
        }
        params.put("isPrepayment", isPrepayment);
        params.put("prepayFreeTime", prepayFreeTime);
        params.put("json", Http.GSON.toJson(mapList));
        params.put("flag", "app");
        params.put("userId", Me.info().id);
        // deptId comes from the first record only, so the list must not be empty and all records
        // are treated as belonging to that department.
        params.put("deptId", parkRecordList.get(0).getDeptId());
        params.put("channelId",channelId);

        LogUtils.d("获取贵州银行跳转收银台参数：" + params.toString());

        api_1.onBankCashierJump(params).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BankPay>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) presenter.onBankCashierJumpFail(code, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<BankPay> result) {
                        // The BankPay returned here holds the deptId and orderNo that
                        // BankPayResultModel later signs to query the payment result.
                        if (presenter != null) presenter.onBankCashierJumpSuccess(result.getData());
                    }
                });

    }
}
