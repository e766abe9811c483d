/*
 * Callback pair that returns a ChargingDeviceDetail on success, or an error code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;

public interface ScanChangingResultView {
    void onChangingDeviceInfoSuccess(ChargingDeviceDetail org);

    void onChangingDeviceInfoFail(int code, String msg);
}
