/*
 * Sends a park payment request, which the caller builds as a Gson JsonObject, to
 * ParkPayEntryModel, created with this presenter. It forwards the NewPayEntryResult with its
 * payWay, or a failure code and message, to the view when the view is set.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ParkPayEntryModel;
import com.elvetor.boxunpark.model.entity.NewPayEntryResult;
import com.elvetor.boxunpark.presenter.view.ParkPayEntryView;
import com.google.gson.JsonObject;

public class ParkPayEntryPresenter extends BasePresenter {

    private ParkPayEntryView view;
    private ParkPayEntryModel model;

    public ParkPayEntryPresenter(Context context, ParkPayEntryView view) {
        super(context);
        this.view = view;
        model = new ParkPayEntryModel(this);
    }

    /**
     * The request object is not checked here, so its fields must already be filled in by the
     * caller.
     */
    public void onParkPayEntry(JsonObject req) {
        model.onParkPayEntry(req);
    }
    public void onParkPayEntrySuccess(NewPayEntryResult result, String payWay) {
        if (null != view) {
            view.onParkPayEntrySuccess(result, payWay);
        }
    }
    public void onParkPayEntryFail(int code, String error) {
        if (null != view) {
            view.onParkPayEntryFail(code, error);
        }
    }
}
