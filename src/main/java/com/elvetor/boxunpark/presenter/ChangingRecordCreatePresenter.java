/*
 * Passes a device detail, a UserCar and a price string to ChangingRecordCreateModel to create a
 * record. It then relays either the raw Gson JsonObject or an error code and message to a
 * ChangingRecordCreateView.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ChangingRecordCreateModel;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.presenter.view.ChangingRecordCreateView;
import com.google.gson.JsonObject;

/**充电订单创建*/
public class ChangingRecordCreatePresenter extends BasePresenter {

    private ChangingRecordCreateView view;
    private ChangingRecordCreateModel model;

    public ChangingRecordCreatePresenter(Context context, ChangingRecordCreateView view) {
        super(context);
        this.view = view;
        model = new ChangingRecordCreateModel(this);
    }

    /**
     * testStopChargePrice is an unparsed string passed through as is, and the two objects are
     * forwarded by reference.
     */
    public void getChangingRecordCreate(ChargingDeviceDetail deviceDetail, UserCar userCar, String testStopChargePrice){
        model.getChangingRecordCreate(deviceDetail, userCar, testStopChargePrice);
    }

    /**
     * The response stays an untyped JsonObject; no field is extracted or validated in this class.
     */
    public void getChangingRecordCreateSuccess(JsonObject obj){
        if(view != null){
            view.getChangingRecordCreateSuccess(obj);
        }
    }

    public void getChangingRecordCreateFail(int errorCode, String error){
        if(view != null){
            view.getChangingRecordCreateFail(errorCode, error);
        }
    }
}
