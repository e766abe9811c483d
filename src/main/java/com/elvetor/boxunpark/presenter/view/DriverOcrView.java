/*
 * OCR success returns a DriverInfo plus an idNumber string; failure uses a String code.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.DriverInfo;

public interface DriverOcrView {
    void DriverOcrSuccess(DriverInfo data, String idNumber);

    void DriverOcrFail(String code, String errorMsg);
}
