/*
 * Creates order-system records ahead of payment. Each onPayRecord overload builds a one-entry
 * details array plus businessType, tradeType, orderAmount and channel, rejects a zero amount
 * locally, and otherwise posts to api.onPayRecord. Results come back on the main thread to the
 * PayRecordPresenter passed to the constructor. The ParkRecord overload picks the amount and
 * prepayment flag from operationType and isOutSite. The BuyCardVipRecord overload always uses the
 * charge money and also hands the record and operationType back to the presenter.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.PayRecordApi;
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PayRecordResult;
import com.elvetor.boxunpark.presenter.PayRecordPresenter;
import com.elvetor.boxunpark.utils.BigDecimalUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRecordModel extends BaseModel<PayRecordApi> {

    /**
     * Result receiver, fixed at construction; each callback checks it for null.
     */
    private PayRecordPresenter presenter;

    public PayRecordModel(PayRecordPresenter presenter) {
        super(PayRecordApi.class);
        this.presenter = presenter;
    }

    /**
     * Amount choice works as follows. With operationType "9", the fee amount is always used and
     * isOutSite only sets isPrepayment ("1" gives false, "0" gives true). Otherwise, isOutSite "1"
     * uses the arrears amount with isPrepayment false, and "0" uses the fee amount with
     * isPrepayment true.
     */
    public void onPayRecord(ParkRecord resultData, String operationType) {
        Map<String, Object> params = new HashMap<>();
        List<Map<String,Object>> details = new ArrayList<>();
        Map<String,Object> param = new HashMap<>();
        param.put("deptId", resultData.getDeptId());
        param.put("parkId", resultData.getParkId());
        param.put("recodeId", resultData.getRecodeId());
        // This default stays when no branch assigns an amount, for example operationType "1" with
        // an empty isOutSite; the zero check below then handles it.
        String orderAmount = "0.00";
        if (!TextUtils.isEmpty(operationType)&&operationType.equals("9")){
            if (!TextUtils.isEmpty(resultData.getIsOutSite()) && resultData.getIsOutSite().equals("1")){
                param.put("isPrepayment",false);
            }else if (!TextUtils.isEmpty(resultData.getIsOutSite()) && resultData.getIsOutSite().equals("0")){
                param.put("isPrepayment",true);
            }
            // An empty fee becomes "0.00" only for the orderAmount calculation; the raw value,
            // possibly null or empty, is still what goes into feeAmount.
            String feeAmount = TextUtils.isEmpty(resultData.getFeeAmount()) ? "0.00" : resultData
                    .getFeeAmount();
            orderAmount = BigDecimalUtils.add("0.00",feeAmount, 2);
            param.put("feeAmount", resultData.getFeeAmount());
        }else {
            if (!TextUtils.isEmpty(resultData.getIsOutSite()) && resultData.getIsOutSite().equals("1")){
             String arrearsAmount = TextUtils.isEmpty(resultData.getArrearsAmount()) ? "0.00" : resultData
                        .getArrearsAmount();
                orderAmount = BigDecimalUtils.add("0.00", arrearsAmount, 2);
                param.put("feeAmount", resultData.getArrearsAmount());
                param.put("isPrepayment",false);
            }else if (!TextUtils.isEmpty(resultData.getIsOutSite()) && resultData.getIsOutSite().equals("0")){
               String feeAmount = TextUtils.isEmpty(resultData.getFeeAmount()) ? "0.00" : resultData
                        .getFeeAmount();
                orderAmount = BigDecimalUtils.add("0.00", feeAmount, 2);
                param.put("feeAmount", resultData.getFeeAmount());
                param.put("isPrepayment",true);
            }
        }
        // commodityNum is always "1" because exactly one record is described.
        param.put("commodityNum", "1");
        details.add(param);
        // details is sent as the Object array returned by toArray(), not as the List itself.
        params.put("details", details.toArray());
        params.put("businessType", "1");
        params.put("tradeType", "1");
        params.put("orderAmount", orderAmount);
        // An empty orderAmount, or one whose value compares equal to zero, is reported with code
        // -1281 and the method returns before the network call.
        if (TextUtils.isEmpty(orderAmount) || new BigDecimal(BigDecimalUtils.add(orderAmount, "0.00", 2)).doubleValue() == 0) {
            //预支付订单金额不能为空
            if (presenter != null) {
                presenter.onPayRecordFail(-1281, "订单金额不能为空");
                return;
            }
        }
        params.put("channel", "1");
        LogUtils.d(" 获取订单系统流水参数：" + params.toString());
        // On success only the PayRecordResult is forwarded; unlike the card overload, this one
        // does not pass the record back.
        api.onPayRecord(params).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<PayRecordResult>() {
            @Override
            protected void onErr(int code, String msg) {
                if (presenter != null) {
                    presenter.onPayRecordFail(code, msg);
                }
            }
            @Override
            protected void onSuccess(BaseResponse<PayRecordResult> value) {
                if (presenter != null) {
                    presenter.onPayRecordSuccess(value.getData());
                }
            }
        });
    }
    /**
     * Monthly-card order. The record's log id is sent as recodeId and its charge money as
     * feeAmount, with isPrepayment always false and businessType "2".
     */
    public void onPayRecord(BuyCardVipRecord resultData, String operationType) {
        Map<String, Object> params = new HashMap<>();
        List<Map<String,Object>> details = new ArrayList<>();
        Map<String,Object> param = new HashMap<>();
        param.put("deptId", resultData.getDeptId());
        param.put("parkId", resultData.getParkId());
        param.put("recodeId", resultData.getLogId());
        String orderAmount = "0.00";
        // Empty charge money is replaced by "0.00" before the add so that the zero check below
        // applies; feeAmount still carries the raw value.
        orderAmount = BigDecimalUtils.add("0.00",TextUtils.isEmpty(resultData.getChargeMoney()) ? "0.00" :resultData.getChargeMoney(), 2);
        param.put("feeAmount", resultData.getChargeMoney());
        param.put("isPrepayment",false);
        param.put("commodityNum", "1");
        details.add(param);
        params.put("details", details.toArray());
        params.put("businessType", "2");
        params.put("tradeType", "1");
        params.put("orderAmount", orderAmount);
        if (TextUtils.isEmpty(orderAmount) || new BigDecimal(BigDecimalUtils.add(orderAmount, "0.00", 2)).doubleValue() == 0) {
            //预支付订单金额不能为空
            if (presenter != null) {
                presenter.onPayRecordFail(-1281, "订单金额不能为空");
                return;
            }
        }
        params.put("channel", "1");
        LogUtils.d(" 获取订单系统月卡流水参数：" + params.toString());
        api.onPayRecord(params).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<PayRecordResult>() {
            @Override
            protected void onErr(int code, String msg) {
                if (presenter != null) {
                    presenter.onPayRecordFail(code, msg);
                }
            }
            @Override
            protected void onSuccess(BaseResponse<PayRecordResult> value) {
                if (presenter != null) {
                    // resultData and operationType are captured from the call and returned with
                    // the result, so the presenter receives the context of this particular
                    // purchase.
                    presenter.onPayRecordSuccess(value.getData(),resultData,operationType);
                }
            }
        });
    }

}
