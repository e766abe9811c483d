/*
 * Paged Bill list callbacks with separate pairs for the initial load and for a further load; both
 * success callbacks pass back the page number.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.Bill;

import java.util.List;

public interface BillView {
    void getBillListSuccess(List<Bill> data, int page);

    void getBillListFail(int code, String errorMsg);

    void getMoreBillListSuccess(List<Bill> data, int page);

    void getMoreBillListFail(int code, String errorMsg);
}
