/*
 * Callback pair that returns a CarIdentificationResult on success, or an error code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.CarIdentificationResult;

public interface LicenseIdentifyView {
    void onLicenceIdentifySuccess(CarIdentificationResult org);

    void onLicenceIdentifyFail(int code, String msg);
}
