/*
 * Callback pair that delivers a list of PayWayEntity on success, or an error code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.PayWayEntity;

import java.util.List;

public interface PayWayListView {
    void onPayWayListSuccess(List<PayWayEntity> payWays);

    void onPayWayListFail(int code, String msg);
}
