/*
 * Receives pay-result queries; the success callback is overloaded to take either a BaseEntity or a
 * raw String.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.BaseEntity;

public interface BankPayResultView {
    void onQueryPayResultSuccess(BaseEntity data);

    void onQueryPayResultSuccess(String data);

    void onQueryPayResultFail(int code, String errorMsg);
}
