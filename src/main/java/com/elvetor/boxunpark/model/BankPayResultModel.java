/*
 * Queries the result of a bank payment and passes it to a BankPayResultPresenter. The two
 * onQueryPayResult methods put deptId, method and orderNo in a map and sign its content with
 * RSAUtil. They add the signature under "sign" and send the map through api_new_pay_entry,
 * reporting success or failure to the presenter. onParkQueryPayResult sends only an order number,
 * without signing, and uses the same presenter callbacks.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.BankPayResultApi;
import com.elvetor.boxunpark.model.entity.BankPay;
import com.elvetor.boxunpark.model.entity.BaseEntity;
import com.elvetor.boxunpark.presenter.BankPayResultPresenter;
import com.elvetor.boxunpark.utils.RSAUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class BankPayResultModel extends BaseModel<BankPayResultApi> {
    /**
     * Receives every query outcome. The asynchronous callbacks check it for null before calling
     * it.
     */
    private BankPayResultPresenter presenter;

    //查询银行支付结果
    public void onQueryPayResult(final BankPay bankPay) {
        // Builds the request from a BankPay object with the method code fixed, whereas the
        // overload below takes the method code from its caller.
        Map<String, Object> paramsSigning = new HashMap<>();
        paramsSigning.put("deptId", bankPay.getDeptId());
        paramsSigning.put("method", "23");
        paramsSigning.put("orderNo", bankPay.getOrderNo());
        /******************签名*****************/
        String createContent = RSAUtil.createContent(paramsSigning);
        // Stays null only when signing throws, and in that case the method returns before it is
        // used.
        byte[] sign=null;
        try {
            // The private key is loaded on first use and then kept in RSAUtil's static field, so
            // later calls skip the load.
            if (RSAUtil.privateKey == null) {
                RSAUtil.loadPrivateKey();
            }
            // The signed content is built before the "sign" entry is added, so the signature
            // covers only deptId, method and orderNo.
            sign = RSAUtil.sign(createContent);
        } catch (Exception e) {
            // A signing failure is reported as code -1281 with the exception message, and the
            // return stops any request from being sent.
            presenter.onQueryPayResultFail(-1281, e.getMessage());
            return;
        }
        //组装最终请求参数
        paramsSigning.put("sign", new String(sign));
        LogUtils.d("贵州银行支付结果查询参数：" + paramsSigning.toString());
        api_new_pay_entry.onQueryPayResult(paramsSigning).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) presenter.onQueryPayResultFail(code, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> result) {
                        if (presenter != null) presenter.onQueryPayResultSuccess(result.getData());
                    }
                });
    }
    //查询银行支付结果
    public void onQueryPayResult(String deptId,String method,String orderNo) {
        // Same signing and sending sequence as the BankPay overload, but all three fields come
        // from the caller, including the method code.
        Map<String, Object> paramsSigning = new HashMap<>();
        paramsSigning.put("deptId", deptId);
        paramsSigning.put("method", method);
        paramsSigning.put("orderNo", orderNo);
        /******************签名*****************/
        String createContent = RSAUtil.createContent(paramsSigning);
        byte[] sign=null;
        try {
            if (RSAUtil.privateKey == null) {
                RSAUtil.loadPrivateKey();
            }
            sign = RSAUtil.sign(createContent);
        } catch (Exception e) {
            presenter.onQueryPayResultFail(-1281, e.getMessage());
            return;
        }
        //组装最终请求参数
        paramsSigning.put("sign", new String(sign));
        LogUtils.d("支付结果查询参数：" + paramsSigning.toString());
        api_new_pay_entry.onQueryPayResult(paramsSigning).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) presenter.onQueryPayResultFail(code, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> result) {
                        if (presenter != null) presenter.onQueryPayResultSuccess(result.getData());
                    }
                });
    }

    /**
     * Sends only the order number, with no signature. The result is typed as BaseEntity but goes
     * to the same onQueryPayResultSuccess callback as the signed queries.
     */
    public void onParkQueryPayResult(String orderNo) {
        LogUtils.d("支付中订单支付结果查询参数：" + orderNo);
        api_new_pay_entry.onParkQueryPayResult(orderNo).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseEntity>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) presenter.onQueryPayResultFail(code, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<BaseEntity> result) {
                        if (presenter != null) presenter.onQueryPayResultSuccess(result.getData());
                    }
                });
    }

    /**
     * The presenter passed here receives all results of this model.
     */
    public BankPayResultModel(BankPayResultPresenter presenter) {
        super(BankPayResultApi.class);
        this.presenter = presenter;
    }

}
