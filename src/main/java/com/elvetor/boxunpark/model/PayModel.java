/*
 * Builds payment requests for parking records, illegal-parking records and monthly-card purchases,
 * sends them through api_pay, and passes each outcome to a PayPresenter. Every method follows one
 * pattern: assemble the arguments or a parameter map, subscribe on the RxJava IO scheduler,
 * observe on the Android main thread, and call the matching presenter success or failure method
 * inside a BaseObserver. All onPayInfo and onPayInfoIllegal overloads post to the same
 * api_pay.onPayInfo endpoint and differ only in the type code and the detail entries placed in the
 * data list. The only shared state is the presenter reference given to the constructor.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.PayApi;
import com.elvetor.boxunpark.model.entity.CardVip;
import com.elvetor.boxunpark.model.entity.IllegalParkRecord;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.NodeData;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PayWay;
import com.elvetor.boxunpark.model.entity.WXPayInfo;
import com.elvetor.boxunpark.presenter.PayPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayModel extends BaseModel<PayApi> {

    /**
     * Receiver of every result callback. It is set once in the constructor and checked for null
     * before each call, so with a null presenter the results are dropped without notice.
     */
    private PayPresenter payPresenter;

    public PayModel(PayPresenter payPresenter) {
        // Passes the API interface class to BaseModel; the api_pay field used below is not
        // declared in this class and is not assigned here.
        super(PayApi.class);
        this.payPresenter = payPresenter;
    }

    /**
     * Fetches the payment ways for a department id; the second argument is a fixed "2" in all
     * three overloads. On success the same deptId is handed back together with the PayWay data.
     */
    public void onPayWay(String deptId) {
        // subscribeOn moves the network call to the IO scheduler and observeOn delivers onErr and
        // onSuccess on the main thread, so presenter callbacks run on the UI thread.
        api_pay.onPayWay(deptId, "2").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<PayWay>() {
            @Override
            protected void onErr(int code, String msg) {
                if (payPresenter != null) {
                    payPresenter.onPayWayFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<PayWay> value) {
                if (payPresenter != null) {
                    payPresenter.onPayWaySuccess(value.getData(), deptId);
                }
            }
        });
    }
    /**
     * Same request as the String overload, with the department taken from the parking record.
     * getDeptId is read again inside onSuccess, so the id reported back is whatever the record
     * holds when the reply arrives.
     */
    public void onPayWay(ParkRecord resultData) {
        api_pay.onPayWay(resultData.getDeptId(),"2").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) .subscribe(new BaseObserver<PayWay>() {
            @Override
            protected void onErr(int code, String msg) {
                if (payPresenter != null) {
                    payPresenter.onPayWayFail(code, msg);
                }
            }
            @Override
            protected void onSuccess(BaseResponse<PayWay> value) {
                if (payPresenter != null) {
                    payPresenter.onPayWaySuccess(value.getData(),resultData.getDeptId());
                }
            }
        });
    }
    /**
     * Same request, keyed by a ParkInfoOrg's department; as above, the id passed to
     * onPayWaySuccess is re-read from the object when the reply arrives.
     */
    public void onPayWay(ParkInfoOrg resultData) {
        api_pay.onPayWay(resultData.getDeptId(),"2").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<PayWay>() {
            @Override
            protected void onErr(int code, String msg) {
                if (payPresenter != null) {
                    payPresenter.onPayWayFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<PayWay> value) {
                if (payPresenter != null) {
                    payPresenter.onPayWaySuccess(value.getData(),resultData.getDeptId());
                }
            }
        });
    }
    /**
     * Requests a payment serial for one parking record, with optional coupon and prepayment
     * details, and reports the returned String through onPayInfoSuccess. Unlike the list overload,
     * it also sends appUserId and the two prepayment fields.
     */
    public void onPayInfo(String total, ParkRecord
            parkRecord, String couponId, String couponCode, String Discount,boolean isPrepayment, String prepayFreeTime, String a_channelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        params.put("resourceType", "2");
        params.put("totalAmount", total);
        // mchId is filled with the record's department id, as in every other overload here.
        params.put("mchId", parkRecord.getDeptId());
        // Me.info() is dereferenced without a check, so it must return non-null for this call to
        // get as far as the request.
        params.put("appUserId", Me.info().id);
        // The endpoint takes a list of detail maps even for a single record; in this overload the
        // list holds exactly one map.
        List<Map<String,Object>> details = new ArrayList<>();
        Map<String,Object> param = new HashMap<>();
        param.put("recodeId", parkRecord.getRecodeId());
        param.put("isPrepayment",isPrepayment);
        param.put("prepayFreeTime",prepayFreeTime);
        // The amount depends on isOutSite. "1" sends getArrearsAmount, "0" sends getFeeAmount, and
        // null, empty or any other value puts no amount key at all. For example, isOutSite "1"
        // with arrears "8.00" and fee "5.00" gives amount="8.00".
        if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")){
            String amount = parkRecord.getArrearsAmount();
            param.put("amount", amount);
        }else if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")){
            String amount = parkRecord.getFeeAmount();
            param.put("amount", amount);
        }
        param.put("carNo", parkRecord.getCarNumber());
        param.put("couponId", couponId);
        param.put("couponCode", couponCode);
        // Coupon id, coupon code and discount are put exactly as given, including null values,
        // since HashMap allows them.
        param.put("discountAmount", Discount);
        details.add(param);
        params.put("data", details);
        // channelId goes at the top level beside totalAmount, not inside the detail entry.
        params.put("channelId", a_channelId);
        LogUtils.d("获取支付流水参数：" + params.toString());
        // The reply's data is a String, passed unchanged to onPayInfoSuccess; errors go to
        // onPayInfoFail with the code and message supplied by BaseObserver.
        api_pay.onPayInfo(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onErr(int code, String msg) {
                if (payPresenter != null) {
                    payPresenter.onPayInfoFail(code, msg);
                }
            }
            @Override
            protected void onSuccess(BaseResponse<String> value) {
                if (payPresenter != null) {
                    payPresenter.onPayInfoSuccess(value.getData());
                }
            }
        });
    }
    /**
     * Pays several parking records under one serial. Each record contributes its recodeId, its
     * getFeeAmount as amount, and its carNo; isOutSite, arrears, coupons and prepayment fields are
     * not sent here.
     */
    public void onPayInfo(String total, List<ParkRecord> parkRecord, String a_channelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        params.put("resourceType", "2");
        params.put("totalAmount", total);
        // Reads the first element, so an empty list throws IndexOutOfBoundsException before any
        // request is made. Only that first record's deptId is sent as mchId.
        params.put("mchId", parkRecord.get(0).getDeptId());
        List<Map<String,Object>> details = new ArrayList<>();
        // Adds one detail map per record, in list order; a record that appears twice produces two
        // entries.
        for (ParkRecord record : parkRecord) {
            Map<String,Object> param = new HashMap<>();
            param.put("recodeId", record.getRecodeId());
            String amount = record.getFeeAmount();
            param.put("amount", amount);
            param.put("carNo", record.getCarNumber());
            details.add(param);
        }
        params.put("data", details);
        params.put("channelId", a_channelId);
        LogUtils.d("获取支付流水参数：" + params.toString());
        api_pay.onPayInfo(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onErr(int code, String msg) {
                if (payPresenter != null) {
                    payPresenter.onPayInfoFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<String> value) {
                if (payPresenter != null) {
                    payPresenter.onPayInfoSuccess(value.getData());
                }
            }
        });
    }
    /**
     * Multi-record variant for IllegalParkRecord items. It matches the list onPayInfo except that
     * type is "9" instead of "1" and the log text differs.
     */
    public void onPayInfoIllegal( String total, List<IllegalParkRecord> parkRecord, String a_channelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "9");
        params.put("resourceType", "2");
        params.put("totalAmount", total);
        // As in the parking list overload, an empty list fails here with
        // IndexOutOfBoundsException, and only the first record's deptId is used.
        params.put("mchId", parkRecord.get(0).getDeptId());
        List<Map<String,Object>> details = new ArrayList<>();
        for (IllegalParkRecord record : parkRecord) {
            Map<String,Object> param = new HashMap<>();
            param.put("recodeId", record.getRecodeId());
            String amount = record.getFeeAmount();
            param.put("amount", amount);
            param.put("carNo", record.getCarNumber());
            details.add(param);
        }
        params.put("data", details);
        params.put("channelId", a_channelId);
        LogUtils.d("获取违停支付流水参数：" + params.toString());
        api_pay.onPayInfo(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onErr(int code, String msg) {
                if (payPresenter != null) {
                    payPresenter.onPayInfoFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<String> value) {
                if (payPresenter != null) {
                    payPresenter.onPayInfoSuccess(value.getData());
                }
            }
        });
    }

    /**
     * Single illegal-parking record with coupon data. The amount always comes from getFeeAmount;
     * there is no isOutSite branching.
     */
    public void onPayInfoIllegal(String total, IllegalParkRecord parkRecord,
                                 String couponId, String couponCode, String Discount,String a_channelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "9");
        params.put("resourceType", "2");
        params.put("totalAmount", total);
        params.put("mchId", parkRecord.getDeptId());
        List<Map<String,Object>> details = new ArrayList<>();
        Map<String,Object> param = new HashMap<>();
        param.put("recodeId", parkRecord.getRecodeId());
        String amount = parkRecord.getFeeAmount();
        param.put("amount", amount);
        param.put("carNo", parkRecord.getCarNumber());
        param.put("couponId", couponId);
        param.put("couponCode", couponCode);
        param.put("discountAmount", Discount);
        // Prepayment is fixed off (isPrepayment false, prepayFreeTime "0"), so a caller has no way
        // to ask for prepayment through this overload.
        param.put("isPrepayment",false);
        param.put("prepayFreeTime","0");
        details.add(param);
        params.put("data", details);
        params.put("channelId", a_channelId);
        LogUtils.d("获取违停支付流水参数：" + params.toString());
        api_pay.onPayInfo(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onErr(int code, String msg) {
                if (payPresenter != null) {
                    payPresenter.onPayInfoFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<String> value) {
                if (payPresenter != null) {
                    payPresenter.onPayInfoSuccess(value.getData());
                }
            }
        });
    }
    /**
     * Requests a payment serial for a monthly-card purchase with type "2". cardVip.getFee() is
     * sent both as totalAmount and as the single detail's amount, so the two always match.
     */
    public void onPayInfo(CardVip cardVip, String cardId, NodeData
            resultData, String freeWyShow, String a_channelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "2");
        params.put("resourceType", "2");
        params.put("totalAmount", cardVip.getFee());
        params.put("mchId", cardVip.getDeptId());
        List<Map<String,Object>> details = new ArrayList<>();
        Map<String,Object> param = new HashMap<>();
        // The card is identified by the cardId argument, not by any field of cardVip.
        param.put("monthlyCardId", cardId);
        param.put("amount", cardVip.getFee());
        // Node fields are added only when resultData is non-null. With a null resultData,
        // freeWyShow is ignored and the detail has no nodeId, nodeName or parkType.
        if (resultData!=null){
           // A freeWyShow of "1" replaces the node id with the constant "00000000"; nodeName and
           // parkType still come from resultData.
           param.put("nodeId", !TextUtils.isEmpty(freeWyShow) && freeWyShow.equals("1") ? "00000000" : resultData.getNodeId());
            param.put("nodeName", resultData.getNodeName());
            param.put("parkType", resultData.getParkType());
        }
        details.add(param);
        params.put("data", details);
        params.put("channelId", a_channelId);
        LogUtils.d("购买月卡参数：" + params.toString());
        api_pay.onPayInfo(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onErr(int code, String msg) {
                if (payPresenter != null) {
                    payPresenter.onPayInfoFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<String> value) {
                if (payPresenter != null) {
                    payPresenter.onPayInfoSuccess(value.getData());
                }
            }
        });
    }
    /**
     * Sends the prepared Alipay request string and forwards the String found in the reply's data
     * to onAliPaySuccess.
     */
    public void onAlipay(String aliPayReq) {
        api_pay.onAliPay(aliPayReq).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onErr(int code, String msg) {
                if (payPresenter != null) {
                    payPresenter.onAliPayFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<String> value) {
                if (payPresenter != null) {
                    payPresenter.onAliPaySuccess(value.getData());
                }
            }
        });
    }

   /**
    * Sends the WX pay request string. Unlike onAlipay, the reply is parsed into a WXPayInfo before
    * it reaches onWXPaySuccess.
    */
   public void onWXpay(String WXpayReq) {
        api_pay.onWXPay(WXpayReq).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<WXPayInfo>() {
            @Override
            protected void onErr(int code, String msg) {
                if (payPresenter != null) {
                    payPresenter.onWXPayFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<WXPayInfo> value) {
                if (payPresenter != null) {
                    payPresenter.onWXPaySuccess(value.getData());
                }
            }
        });
    }
}
