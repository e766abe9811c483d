/*
 * Sends a start request for a device to ChangingStartModel. It relays the resulting
 * ChargingDeviceDetail, or an error code and message, to a ChangingStartView.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ChangingStartModel;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.presenter.view.ChangingStartView;

public class ChangingStartPresenter extends BasePresenter {

    private ChangingStartView view;
    private ChangingStartModel model;

    public ChangingStartPresenter(Context context, ChangingStartView view) {
        super(context);
        this.view = view;
        model = new ChangingStartModel(this);
    }

    /**
     * Takes the same five string parameters, in the same order, as the stop and state requests of
     * the sibling presenters.
     */
    public void onChangingStart(String userId, String deviceId, String recordId, String parkingId, String token){
        model.onChangingStart(userId, deviceId, recordId, parkingId, token);
    }

    public void onChangingStartSuccess(ChargingDeviceDetail detail){
        if(view != null){
            view.onChangingStartSuccess(detail);
        }
    }

    public void onChangingStartFail(int errorCode, String error){
        // Skipped entirely when the view is null.
        if(view != null){
            view.onChangingStartFail(errorCode, error);
        }
    }
}
