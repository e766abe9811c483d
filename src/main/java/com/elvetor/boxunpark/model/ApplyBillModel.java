/*
 * Sends invoice applications and reissues for the current user and fetches the invoice headers
 * used before. Each request runs on an IO thread, and its result reaches the presenter on the main
 * thread. Every request reads the user id from Me.info() and sends an empty string when the id is
 * null or empty. A null header becomes three empty header fields. applyBill and reApplyBill report
 * through the same presenter callbacks, so those callbacks alone do not tell which request
 * finished.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.ApplyBillApi;
import com.elvetor.boxunpark.model.entity.BillHeader;
import com.elvetor.boxunpark.model.entity.InvoiceRes;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.ApplyBillPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请发票、重开发票，以及查询用过的发票抬头。抬头以 headerType、headerName、taxNo 三项随申请发出。
 */
public class ApplyBillModel extends BaseModel<ApplyBillApi> {

    /**
     * Each callback checks this field, so a null presenter means replies are discarded.
     */
    private ApplyBillPresenter presenter;

    public ApplyBillModel(ApplyBillPresenter presenter) {
        super(ApplyBillApi.class);
        this.presenter = presenter;
    }

    /**
     * 获取发票抬头
     */
    public void getBillHeader() {
        LogUtils.d("获取发票抬头：userId=" + Me.info().id);
        // A null or empty id is sent as an empty string, never as null.
        api.getBillHeader(TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<BillHeader>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.getBillHeadeListFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<BillHeader>> response) {
                        if (presenter != null) {
                            presenter.getBillHeadeListSuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * 申请发票：所选消费记录以 recodeIds 列出
     */
    public void applyBill(String orderNo, String orderType, String flag, BillHeader header, String email, List<InvoiceRes> invoiceResList) {
        // Object values, because the map mixes plain strings with the recodeIds list.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("orderNo", orderNo);
        params.put("orderType", orderType);
        params.put("flag", flag);
        // With no header chosen, headerType, headerName and taxNo are each sent as an empty
        // string.
        params.put("headerType", header == null ? "" : header.getHeaderType());
        params.put("headerName", header == null ? "" : header.getHeaderName());
        params.put("taxNo", header == null ? "" : header.getTaxNo());
        params.put("email", email);
        // Holds one id per chosen record, in list order, and keeps duplicates; a null list sends
        // an empty recodeIds list.
        List<String> recodeIds = new ArrayList<>();
        if (invoiceResList != null) {
            for (InvoiceRes invoiceRes : invoiceResList) {
                recodeIds.add(invoiceRes.getRecodeId());
            }
        }
        params.put("recodeIds", recodeIds);
        // The whole map, email included, is logged before sending.
        LogUtils.d("申请发票参数：" + params.toString());
        api.applyBill(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.applyFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            // Success passes no data; the response body is ignored.
                            presenter.applySuccess();
                        }
                    }
                });
    }

    /**
     * 重新开具发票
     */
    public void reApplyBill(String orderNo, String orderType, String flag, String billId, BillHeader header, String email, String mobilePhone) {
        // Unlike applyBill, every value here is a string and there is no recodeIds list. The
        // invoice is named by billId, and mobilePhone is added.
        Map<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id);
        params.put("orderNo", orderNo);
        params.put("orderType", orderType);
        params.put("flag", flag);
        params.put("billId", billId);
        params.put("headerType", header == null ? "" : header.getHeaderType());
        params.put("headerName", header == null ? "" : header.getHeaderName());
        params.put("taxNo", header == null ? "" : header.getTaxNo());
        params.put("email", email);
        params.put("mobilePhone", mobilePhone);
        LogUtils.d("重开发票参数：" + params.toString());
        api.reApplyBill(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // Shares applyFail and applySuccess with applyBill.
                            presenter.applyFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            presenter.applySuccess();
                        }
                    }
                });
    }
}
