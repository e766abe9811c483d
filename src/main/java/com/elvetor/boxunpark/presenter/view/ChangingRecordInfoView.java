/*
 * Receives one ChargingRecord on success, or an int code and message on failure.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ChargingRecord;

public interface ChangingRecordInfoView {
    void getChangingRecordInfoSuccess(ChargingRecord data);

    void getChangingRecordInfoFail(int code, String errorMsg);
}
