/*
 * Looks up a ChargingDeviceDetail by device code through ScanChangingResultModel and relays the
 * detail, or an error code and message, to ScanChangingResultView. The model is given this
 * presenter at construction.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ScanChangingResultModel;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.presenter.view.ScanChangingResultView;

public class ScanChangingResultPresenter extends BasePresenter {
    private ScanChangingResultModel model;
    private ScanChangingResultView view;

    public ScanChangingResultPresenter(Context mContext, ScanChangingResultView view) {
        super(mContext);
        this.view = view;
        model = new ScanChangingResultModel(this);
    }

    /**
     * The device code is passed through as given; it is not checked or trimmed here.
     */
    public void getChangingDeviceInfo(String deviceCode) {
        model.getChangingDeviceInfo(deviceCode);
    }

    /**
     * Forwards the detail object unchanged, and only when a view was supplied.
     */
    public void onChangingDeviceInfoSuccess(ChargingDeviceDetail chargingDeviceDetail) {
        if (view != null) {
            view.onChangingDeviceInfoSuccess(chargingDeviceDetail);
        }
    }

    /**
     * Failure keeps the model's code and message as they are.
     */
    public void onChangingDeviceInfoFail(int code, String message) {
        if (view != null) {
            view.onChangingDeviceInfoFail(code, message);
        }
    }
}
