/*
 * Delivers a list of BillInfo items on success, or an int code and error message on failure.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.BillInfo;

import java.util.List;

/**
 * des: Bill Info View
 */

public interface BillInfoView {
    void getBillInfoListSuccess(List<BillInfo> data);

    void getBillInfoListFail(int code, String errorMsg);
}
