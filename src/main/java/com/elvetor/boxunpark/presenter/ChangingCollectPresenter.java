/*
 * Connects a ChangingCollectView to ChangingCollectModel for three operations: adding a deviceId,
 * deleting one, and listing entries as ChargingPile objects. Each request method forwards to the
 * model method of the same name. Each operation has a success and a failure callback, and these
 * reach the view only if it is non-null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ChangingCollectModel;
import com.elvetor.boxunpark.model.entity.ChargingPile;
import com.elvetor.boxunpark.presenter.view.ChangingCollectView;

import java.util.List;

public class ChangingCollectPresenter extends BasePresenter {

    private ChangingCollectView view;
    private ChangingCollectModel model;

    public ChangingCollectPresenter(Context context, ChangingCollectView view) {
        super(context);
        this.view = view;
        // The model is given this presenter rather than the view.
        model = new ChangingCollectModel(this);
    }

    public void onChangingCollect(String deviceId){
        model.onChangingCollect(deviceId);
    }

    public void onChangingCollectSuccess(){
        if(view != null){
            view.onChangingCollectSuccess();
        }
    }

    public void onChangingCollectFail(int errorCode, String error){
        if(view != null){
            view.onChangingCollectFail(errorCode, error);
        }
    }

    public void onChangingCollectDel(String deviceId){
        model.onChangingCollectDel(deviceId);
    }

    public void onChangingCollectDelSuccess(){
        if(view != null){
            view.onChangingCollectDelSuccess();
        }
    }

    public void onChangingCollectDelFail(int errorCode, String error){
        if(view != null){
            view.onChangingCollectDelFail(errorCode, error);
        }
    }

    /**
     * Takes no arguments, so no user or filter is passed from here.
     */
    public void onChangingCollectList(){
        model.onChangingCollectList();
    }

    /**
     * The list is handed on as received; it is not copied or checked for null or emptiness here.
     */
    public void onChangingCollectListSuccess(List<ChargingPile> changePiles){
        if(view != null){
            view.onChangingCollectListSuccess(changePiles);
        }
    }

    public void onChangingCollectListFail(int errorCode, String error){
        if(view != null){
            view.onChangingCollectListFail(errorCode, error);
        }
    }
}
