/*
 * Loads the consumption records that can still be invoiced for one unit and passes them to a
 * CanApplyBillPresenter. getBillList sends deptId directly as a single argument, with no parameter
 * map and no user id. The request runs on the IO scheduler, and the result or the error code and
 * message is delivered on the main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.CanApplyBillApi;
import com.elvetor.boxunpark.model.entity.InvoiceRes;
import com.elvetor.boxunpark.presenter.CanApplyBillPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 可开发票的消费记录
 */
public class CanApplyBillModel extends BaseModel<CanApplyBillApi> {

    /**
     * Set once in the constructor. The null checks in onErr and onSuccess turn a null presenter
     * into a silent no-op rather than a crash.
     */
    private CanApplyBillPresenter presenter;

    public CanApplyBillModel(CanApplyBillPresenter presenter) {
        super(CanApplyBillApi.class);
        this.presenter = presenter;
    }

    public void getBillList(String deptId) {
        LogUtils.d("获取可开发票记录：deptId=" + deptId);
        // deptId is not checked here, so the request is sent even when it is null or empty.
        api.canApplyBillList(deptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<InvoiceRes>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.getBillListFail(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<InvoiceRes>> response) {
                        if (presenter != null) {
                            presenter.getBillListSuccess(response.getData());
                        }
                    }
                });
    }
}
