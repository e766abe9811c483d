/*
 * Looks up a ParkRecord for a device and parking code: onFindCar sends the request, with an access
 * token, through a FindCarModel. onSuccess passes the record to the view, and onFailed passes a
 * reason code and error.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.FindCarModel;
import com.elvetor.boxunpark.model.api.FindCarApi;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.presenter.view.FindCarView;

public class FindCarPresenter extends BasePresenter {

    private FindCarView view;
    private FindCarModel model;

    public FindCarPresenter(Context ctx, FindCarView view){
        super(ctx);
        this.view = view;
        // The model receives the FindCarApi class as well as this presenter, so both the API type
        // and the callback target are fixed at construction.
        this.model = new FindCarModel(FindCarApi.class,this);
    }

    public void onFindCar(String deviceId,String parkingCode,String accessToken){
        model.onFindCar(deviceId,parkingCode,accessToken);
    }

    public void onFailed(int reasonCode, String error) {
        if(view!=null){
            // The presenter's onFailed maps to the view's onFail, so the method names differ
            // between the two layers.
            view.onFail(reasonCode,error);
        }
    }

    public void onSuccess(ParkRecord parkRecord) {
        if(view!=null){
            view.onSuccess(parkRecord);
        }
    }
}
