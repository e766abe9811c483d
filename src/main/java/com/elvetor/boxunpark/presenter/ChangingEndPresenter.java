/*
 * Forwards a stop request for a device to ChangingEndModel and relays the outcome to a
 * ChangingEndView. On success the view gets a ChargingDeviceDetail; on failure it gets an error
 * code and message.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ChangingEndModel;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.presenter.view.ChangingEndView;

public class ChangingEndPresenter extends BasePresenter {

    private ChangingEndView view;
    private ChangingEndModel model;

    public ChangingEndPresenter(Context context, ChangingEndView view) {
        super(context);
        this.view = view;
        model = new ChangingEndModel(this);
    }

    /**
     * The five identifiers, token included, go to the model unchanged and in the same order.
     */
    public void onChangingStop(String userId, String deviceId, String recordId, String parkingId, String token){
        model.onChangingStop(userId, deviceId, recordId, parkingId, token);
    }

    public void onChangingStopSuccess(ChargingDeviceDetail detail){
        // A null view makes this a no-op, so the detail is discarded.
        if(view != null){
            view.onChangingStopSuccess(detail);
        }
    }

    public void onChangingStopFail(int errorCode, String error){
        if(view != null){
            view.onChangingStopFail(errorCode, error);
        }
    }
}
