/*
 * Delivers a single Bill on success, or an int code and error message on failure.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.Bill;

/**
 * des: Bill Detail View
 */

public interface BillDetailView {
    void getBillListSuccess(Bill data);

    void getBillListFail(int code, String errorMsg);
}
