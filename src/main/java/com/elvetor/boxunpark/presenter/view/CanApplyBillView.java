/*
 * Receives InvoiceRes items under getBillList names, or an int code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.InvoiceRes;

import java.util.List;

public interface CanApplyBillView {

    void getBillListSuccess(List<InvoiceRes> data);

    void getBillListFail(int code, String errorMsg);

}
