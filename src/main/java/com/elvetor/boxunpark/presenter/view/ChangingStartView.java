/*
 * Start callbacks: a ChargingDeviceDetail on success, or an int code and message on failure.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;

public interface ChangingStartView {
    void onChangingStartSuccess(ChargingDeviceDetail detail);

    void onChangingStartFail(int code, String errorMsg);
}
