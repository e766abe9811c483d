/*
 * Callbacks for three booking queries on a charging device, each with a success and failure pair.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.BookChargingHasPayOrder;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;
import com.elvetor.boxunpark.model.entity.BookChargingSectionDate;

public interface BookChargingDeviceDetailView {

    /**
     * Section dates arrive as a BookChargingSectionDate, while checking a section returns a
     * BookChargingRecordInfo.
     */
    void getSectionDateSuccess(BookChargingSectionDate data);

    void getSectionDateFail(int code, String errorMsg);

    void getCheckSectionDateSuccess(BookChargingRecordInfo data);

    void getCheckSectionDateFail(int code, String errorMsg);

    /**
     * The pay-order lookup returns a BookChargingHasPayOrder.
     */
    void getUserHasPayOrderSuccess(BookChargingHasPayOrder order);

    void getUserHasPayOrderFail(int code, String errorMsg);
}
