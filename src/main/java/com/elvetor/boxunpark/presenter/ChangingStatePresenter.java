/*
 * Queries the current state for a device and record through ChangingStateModel. It passes the
 * ChargingState, or an error code and message, to a ChangingStateView.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ChangingStateModel;
import com.elvetor.boxunpark.model.entity.ChargingState;
import com.elvetor.boxunpark.presenter.view.ChangingStateView;

/**充电状态查询*/
public class ChangingStatePresenter extends BasePresenter {

    private ChangingStateView view;
    private ChangingStateModel model;

    public ChangingStatePresenter(Context context, ChangingStateView view) {
        super(context);
        this.view = view;
        model = new ChangingStateModel(this);
    }

    /**
     * userId, deviceId, recordId, parkingId and token are forwarded unchanged, and none is checked
     * for null or emptiness here.
     */
    public void onChangingState(String userId, String deviceId, String recordId, String parkingId, String token){
        model.onChangingState(userId, deviceId, recordId, parkingId, token);
    }

    public void onChangingStateSuccess(ChargingState chargingState){
        // With no view, the state object is discarded.
        if(view != null){
            view.onChangingStateSuccess(chargingState);
        }
    }

    public void onChangingStateFail(int errorCode, String error){
        if(view != null){
            view.onChangingStateFail(errorCode, error);
        }
    }
}
