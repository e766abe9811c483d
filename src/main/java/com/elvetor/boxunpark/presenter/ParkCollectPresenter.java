/*
 * Manages saved parks: adding one, removing one and listing all. Add and remove each have an
 * id-string overload and a ParkInfoOrg overload, and all of them forward to ParkCollectModel,
 * which is created with this presenter. Add and remove successes hand a ParkInfoOrg back to the
 * view, the list success hands over the whole list, and failures give a code and message. Every
 * relay does nothing when the view is null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ParkCollectModel;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.presenter.view.ParkCollectView;

import java.util.List;

public class ParkCollectPresenter extends BasePresenter {

    private ParkCollectView view;
    private ParkCollectModel model;

    public ParkCollectPresenter(Context context, ParkCollectView view) {
        super(context);
        this.view = view;
        model = new ParkCollectModel(this);
    }

    /**
     * Callers holding only an id use this overload; callers holding the full ParkInfoOrg use the
     * next one.
     */
    public void onParkCollect(String parkId) {
        model.onParkCollect(parkId);
    }

    public void onParkCollect(ParkInfoOrg parkNew) {
        model.onParkCollect(parkNew);
    }

    public void onParkCollectSuccess(ParkInfoOrg parkNew) {
        if (null != view) {
            view.onParkCollectSuccess(parkNew);
        }
    }

    public void onParkCollectFail(int code, String error) {
        if (null != view) {
            view.onParkCollectFail(code, error);
        }
    }

    public void onParkCollectDel(String parkId) {
        model.onParkCollectDel(parkId);
    }

    public void onParkCollectDel(ParkInfoOrg jhtPark) {
        model.onParkCollectDel(jhtPark);
    }

    public void onParkCollectDelSuccess(ParkInfoOrg jhtPark) {
        if (null != view) {
            view.onParkCollectDelSuccess(jhtPark);
        }
    }

    public void onParkCollectDelFail(int code, String error) {
        if (null != view) {
            view.onParkCollectDelFail(code, error);
        }
    }

    /**
     * Takes no arguments, so whose collection is listed is decided inside the model.
     */
    public void onParkCollectList() {
        model.onParkCollectList();
    }

    public void onParkCollectListSuccess(List<ParkInfoOrg> list) {
        if (null != view) {
            view.onParkCollectListSuccess(list);
        }
    }

    public void onParkCollectListFail(int code, String error) {
        if (null != view) {
            view.onParkCollectListFail(code, error);
        }
    }
}
