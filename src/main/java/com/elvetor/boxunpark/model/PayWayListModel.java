/*
 * Fetches the supported payment ways for a merchant id using an RSA-signed request.
 * RSAUtil.createContent flattens the parameters, the result is signed with a private key that is
 * loaded on first need, and the signature is added as a sign parameter before posting. The
 * resulting List of PayWayEntity, or any error, is delivered to the PayWayListPresenter on the
 * main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.PayWaySupportApi;
import com.elvetor.boxunpark.model.entity.PayWayEntity;
import com.elvetor.boxunpark.presenter.PayWayListPresenter;
import com.elvetor.boxunpark.utils.RSAUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayWayListModel extends BaseModel<PayWaySupportApi> {

    private PayWayListPresenter presenter;

    public PayWayListModel(PayWayListPresenter presenter) {
        super(PayWaySupportApi.class);
        this.presenter = presenter;
    }

    public void onPayWayList(String merchId) {
        Map<String, Object> params = new HashMap<>();
        params.put("merchId", merchId);
        params.put("source", "1");
        LogUtils.d("获取支付方式原始参数：" + Http.GSON.toJson(params).toString());
        // The content is built before sign is added, so the signature covers only merchId and
        // source.
        String str = RSAUtil.createContent(params);
        LogUtils.d("获取支付方式原始参数拼接结果：" + str);
        byte[] bytes;
        try {
            // The key is loaded only while RSAUtil.privateKey is null; it is held statically on
            // RSAUtil, so later calls reuse it.
            if (RSAUtil.privateKey == null) {
                RSAUtil.loadPrivateKey();
            }
            bytes = RSAUtil.sign(str);
        } catch (Exception e) {
            presenter.onPayWayListFail(-1281, e.getMessage());
            return;
        }
        // The signature bytes are turned into a String using the platform default charset.
        params.put("sign", new String(bytes));
        LogUtils.d(" 获取支付方式参数：" + params.toString());
        api_pay.onPayWayList(params).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<PayWayEntity>>() {
            @Override
            protected void onErr(int code, String msg) {
                if (presenter != null) {
                    presenter.onPayWayListFail(code, msg);
                }
            }

            @Override
            protected void onSuccess(BaseResponse<List<PayWayEntity>> value) {
                if (presenter != null) {
                    presenter.onPayWayListSuccess(value.getData());
                }
            }
        });
    }

}
