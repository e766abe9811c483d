/*
 * Checks a park through isParkGZPay on ParkPaySupportModel, which is created with this presenter.
 * It relays the reply to the view as a raw String, or as a failure code and message, only when a
 * view is set.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ParkPaySupportModel;
import com.elvetor.boxunpark.presenter.view.ParkPaySupportView;

public class ParkPaySupportPresenter extends BasePresenter {
    private ParkPaySupportView view;
    private ParkPaySupportModel model;

    public ParkPaySupportPresenter(Context context, ParkPaySupportView view) {
        super(context);
        this.view = view;
        model = new ParkPaySupportModel(this);
    }

    public void isParkGZPay(String parkId) {
        model.isParkGZPay(parkId);
    }

    /**
     * The answer arrives as an unparsed String, and interpreting it is left to the view.
     */
    public void onParkPaySupportSuccess(String data) {
        if (null != view) {
            view.onParkPaySupportSuccess(data);
        }
    }
    public void onParkPaySupportFail(int code, String error) {
        if (null != view) {
            view.onParkPaySupportFail(code, error);
        }
    }
}
