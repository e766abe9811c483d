/*
 * Delivers one ChargingPile for a detail request, or an int code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ChargingPile;

public interface ChargingDetailView {
    void onChargingDetailSuccess(ChargingPile data);

    void onChargingDetailFail(int code, String errorMsg);
}
