/*
 * Fetches nearby upkeep shops for a location. Both request methods call the same
 * NearUpkeepModel.onUpKeepList and differ only in the third string argument. The result methods
 * forward the shop list, or the failure status and message, to the view when one is set.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.NearUpkeepModel;
import com.elvetor.boxunpark.model.entity.UpkeepShop;
import com.elvetor.boxunpark.presenter.view.NearUpkeepView;

import java.util.List;

public class NearUpkeepPresenter extends BasePresenter {
    private NearUpkeepView view;
    private NearUpkeepModel model;

    public NearUpkeepPresenter(Context context, NearUpkeepView view) {
        super(context);
        this.view = view;
        this.model = new NearUpkeepModel(this);
    }

    public void onUpKeepList(String longitude, String latitude) {
        model.onUpKeepList(longitude, latitude, "0");
    }

    /**
     * Identical to onUpKeepList except for the flag value, so any change to the call's other
     * arguments must be made in both methods.
     */
    public void onUpKeepListNoRound(String longitude, String latitude) {
        model.onUpKeepList(longitude, latitude, "1");
    }

    public void onUpKeepListSuccess(List<UpkeepShop> shops) {
        if (null != view) {
            view.onUpKeepListSuccess(shops);
        }
    }

    public void onUpKeepListFail(int status, String msg) {
        if (null != view) {
            view.onUpKeepListFail(status, msg);
        }
    }
}
