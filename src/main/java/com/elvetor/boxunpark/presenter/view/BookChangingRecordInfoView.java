/*
 * Receives booking charging record details as a BookChargingRecordDetail, or a code and error
 * message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.BookChargingRecordDetail;

public interface BookChangingRecordInfoView {
    void getBookChangingRecordInfoSuccess(BookChargingRecordDetail data);

    void getBookChangingRecordInfoFail(int code, String errorMsg);
}
