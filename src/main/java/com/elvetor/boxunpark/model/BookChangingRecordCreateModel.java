/*
 * Builds and signs an order request for a charging booking record and posts it to the app host.
 * The amount depends on the record's order status: the prepaid amount for statuses "0" and "1",
 * the arrears amount for "7". The method fills one detail entry, checks the amount, adds
 * order-level fields, signs the whole map with RSAUtil and stores the signature under "sign"
 * before sending. The server reply, or any failure, is reported to the presenter.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.BookChangingRecordCreateApi;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.BookChangingRecordCreatePresenter;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.RSAUtil;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookChangingRecordCreateModel extends BaseModel<BookChangingRecordCreateApi> {
    private BookChangingRecordCreatePresenter presenter;

    public BookChangingRecordCreateModel(BookChangingRecordCreatePresenter presenter) {
        super(BookChangingRecordCreateApi.class);

        this.presenter = presenter;
    }

    /**
     * getOrderStatus() must not be null, since equals is called on it. For a status other than
     * "0", "1" or "7", no amount keys are set and the amount check is skipped.
     */
    public void getBookChangingRecordCreate(final BookChargingRecordInfo bookChargingRecordInfo, String businessType, String createType, String md5Sign) {

        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> details = new ArrayList<>();
        // The order always carries exactly one detail entry, built here and added to details
        // before the amount check.
        Map<String, Object> detail = new HashMap<>();
        detail.put("commodityNum", "1");//商品数量
        detail.put("isPrepayment", false);//是否预付
        if (bookChargingRecordInfo.getOrderStatus().equals("1") || bookChargingRecordInfo.getOrderStatus().equals("0")) {
            detail.put("feeAmt", bookChargingRecordInfo.getPrepaidAmt());//该商品需要支付的费用
            detail.put("realAmt", bookChargingRecordInfo.getPrepaidAmt());//实际支付费用，已经减去优惠以及抵金额
        } else if (bookChargingRecordInfo.getOrderStatus().equals("7")) {
            detail.put("feeAmt", bookChargingRecordInfo.getArrearsAmt());//该商品需要支付的费用

            detail.put("realAmt", bookChargingRecordInfo.getArrearsAmt());//实际支付费用，已经减去优惠以及抵金额
        }
        detail.put("disAmt", "0.00");//优惠或抵扣的金额
        detail.put("deptId", bookChargingRecordInfo.getDeptId());//所属停车场单位Id
        detail.put("parkId", bookChargingRecordInfo.getParkId());//所属停车场Id
        detail.put("recodeId", bookChargingRecordInfo.getRecodeId());//所属停车记录Id
        details.add(detail);
        if (bookChargingRecordInfo.getOrderStatus().equals("1") || bookChargingRecordInfo.getOrderStatus().equals("0")) {
            // An empty amount, or one equal to zero after BigDecimalUtils.add with "0.00" at scale
            // 2, is refused: when a presenter is attached, it gets code -1281 and the method
            // returns.
            if (TextUtils.isEmpty(bookChargingRecordInfo.getPrepaidAmt()) ||
                    new BigDecimal(BigDecimalUtils.add(bookChargingRecordInfo.getPrepaidAmt(), "0.00", 2)).doubleValue() == 0d) {
                if (presenter != null) {
                    presenter.getBookChangingRecordCreateFail(-1281, "订单金额不能为空");
                    return;
                }
            }
        } else if (bookChargingRecordInfo.getOrderStatus().equals("7")) {
            if (TextUtils.isEmpty(bookChargingRecordInfo.getArrearsAmt()) ||
                    new BigDecimal(BigDecimalUtils.add(bookChargingRecordInfo.getArrearsAmt(), "0.00", 2)).doubleValue() == 0d) {
                if (presenter != null) {
                    presenter.getBookChangingRecordCreateFail(-1281, "订单金额不能为空");
                    return;
                }
            }
        }
        // These are order-level fields; totalAmt and realAmt below repeat the detail amount, since
        // disAmt is fixed at "0.00".
        map.put("businessType", businessType);
        map.put("channel", "1");//下单渠道
        map.put("deptId", bookChargingRecordInfo.getDeptId());
        map.put("details", details);
        map.put("method", "10");
        map.put("createType", createType);
        // md5Sign appears in the map, and so in the content passed to the signer, only when it is
        // non-empty.
        if (!TextUtils.isEmpty(md5Sign)){
            map.put("md5Sign",md5Sign);
        }
        if (bookChargingRecordInfo.getOrderStatus().equals("1") || bookChargingRecordInfo.getOrderStatus().equals("0")) {
            map.put("totalAmt", bookChargingRecordInfo.getPrepaidAmt());
            map.put("realAmt", bookChargingRecordInfo.getPrepaidAmt());
        } else if (bookChargingRecordInfo.getOrderStatus().equals("7")) {
            map.put("totalAmt", bookChargingRecordInfo.getArrearsAmt());
            map.put("realAmt", bookChargingRecordInfo.getArrearsAmt());
        }
        // userId falls back to an empty string when the id is empty, while appUserId gets the id
        // as it is.
        map.put("userId", TextUtils.isEmpty(Me.info().id)?"":Me.info().id);
        map.put("appUserId",Me.info().id);

        // The content is built from the map before "sign" is added, so any key put into the map
        // after signing is not covered by the signature.
        String content = RSAUtil.createContentNew(map);
        LogUtils.d("新统一下单原始参数拼接结果：" + content);
        byte[] resultBytes;
        try {
            // The private key is loaded on first use and then reused from RSAUtil's static field.
            if (RSAUtil.privateKey == null) {
                RSAUtil.loadPrivateKey();
            }
            resultBytes = RSAUtil.sign(content);
        } catch (Exception e) {
            presenter.getBookChangingRecordCreateFail(-1281, e.getMessage());
            return;
        }
        // The signature bytes are turned into a string with the platform default charset.
        map.put("sign", new String(resultBytes));
        LogUtils.d("获取创建预约充电业务流水参数：" + Http.GSON.toJson(map));
        // The request goes through the app-host proxy; the reply's data is a raw JsonObject,
        // passed on as it is.
        this.api_1.getBookChangingRecordCreate(map)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.getBookChangingRecordCreateFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<JsonObject> res) {
                        if (presenter != null) {
                            presenter.getBookChangingRecordCreateSuccess(res.getData());
                        }
                    }
                });
    }
}
