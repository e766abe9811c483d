/*
 * Stop callbacks: a ChargingDeviceDetail on success, or an int code and message on failure.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;

public interface ChangingEndView {

    void onChangingStopSuccess(ChargingDeviceDetail detail);

    void onChangingStopFail(int code, String errorMsg);
}
