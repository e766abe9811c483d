/*
 * Callbacks for loading bill headers as a BillHeader list and for an apply request.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.BillHeader;

import java.util.List;

public interface ApplyBillView {

    void getBillHeaderListSuccess(List<BillHeader> data);

    void getBillHeaderListFail(int code, String errorMsg);

    /**
     * applySuccess carries no data, so the screen learns only that the apply went through.
     */
    void applySuccess();
    void applyFail(int code, String errorMsg);
}
