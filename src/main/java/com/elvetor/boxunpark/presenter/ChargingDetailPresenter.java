/*
 * Loads one ChargingPile by pileId through ChargingDetailModel. It relays the pile, or an error
 * code and message, to a ChargingDetailView.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ChargingDetailModel;
import com.elvetor.boxunpark.model.entity.ChargingPile;
import com.elvetor.boxunpark.presenter.view.ChargingDetailView;

public class ChargingDetailPresenter extends BasePresenter {

    private ChargingDetailView view;
    private ChargingDetailModel model;

    public ChargingDetailPresenter(Context context, ChargingDetailView view) {
        super(context);
        this.view = view;
        // Each presenter creates its own model, which holds this presenter, not the view.
        model = new ChargingDetailModel(this);
    }

    public void onChargingDetail(String pileId){
        model.onChargingDetail(pileId);
    }

    public void onChargingDetailSuccess(ChargingPile pile){
        // Only the view reference is tested; pile itself gets no null check.
        if(view != null){
            view.onChargingDetailSuccess(pile);
        }
    }

    public void onChargingDetailFail(int errorCode, String error){
        if(view != null){
            view.onChargingDetailFail(errorCode, error);
        }
    }
}
