/*
 * Passes invoice requests from ApplyBillView to an ApplyBillModel created with this presenter:
 * fetching invoice headers, applying for an invoice and reapplying. The result methods forward to
 * the view only when it is non-null. The header list callbacks named getBillHeade... forward to
 * the view's getBillHeaderList... methods.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ApplyBillModel;
import com.elvetor.boxunpark.model.entity.BillHeader;
import com.elvetor.boxunpark.model.entity.InvoiceRes;
import com.elvetor.boxunpark.presenter.view.ApplyBillView;

import java.util.List;

public class ApplyBillPresenter extends BasePresenter {

    private ApplyBillView view;

    private ApplyBillModel model;

    public ApplyBillPresenter(Context context, ApplyBillView view) {
        super(context);
        this.view = view;
        this.model = new ApplyBillModel(this);
    }

    /**
     * 获取发票抬头
     */
    public void getBillHeader() {
        model.getBillHeader();
    }

    public void getBillHeadeListSuccess(List<BillHeader> bodies) {
        if (view != null) {
            view.getBillHeaderListSuccess(bodies);
        }
    }

    public void getBillHeadeListFail(int errorCode, String errorMsg) {
        if (view != null) {
            view.getBillHeaderListFail(errorCode, errorMsg);
        }
    }

    /**
     * 申请发票
     */
    public void applyBill(String orderNo, String orderType, String falgFlag, BillHeader defect, String email ,List<InvoiceRes> invoiceReaList) {
        // Passes every argument, including the invoice resource list, to the model unchanged.
        model.applyBill(orderNo, orderType, falgFlag, defect, email,invoiceReaList);
    }

    public void applySuccess() {
        if (view != null) {
            view.applySuccess();
        }
    }

    public void applyFail(int errorCode, String errorMsg) {
        if (view != null) {
            view.applyFail(errorCode, errorMsg);
        }
    }

    /**
     * 重新申请发票
     */
    public void reApplyBill(String orderNo, String orderType, String falgFlag, String billId, BillHeader header, String email, String mobilePhone) {
        // Forwards billId together with the header, email and mobile number to the model
        // unchanged.
        model.reApplyBill(orderNo, orderType, falgFlag, billId, header, email, mobilePhone);
    }
}
