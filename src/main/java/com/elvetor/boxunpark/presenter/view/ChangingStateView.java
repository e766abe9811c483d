/*
 * Receives the charging state as a ChargingState, or an int code and message on failure.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ChargingState;

public interface ChangingStateView {

    void onChangingStateSuccess(ChargingState data);

    void onChangingStateFail(int code, String errorMsg);
}
