/*
 * Requests the parking record of one UserCar through CarParkingRecordModel and hands the outcome
 * to the view.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.CarParkingRecordModel;
import com.elvetor.boxunpark.model.entity.HomeCarInfo;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.presenter.view.CarParkingRecordView;

public class CarParkingRecordPresenter extends BasePresenter {

    private CarParkingRecordView view;
    private CarParkingRecordModel model;

    public CarParkingRecordPresenter(Context context, CarParkingRecordView view) {
        super(context);
        this.view = view;
        this.model = new CarParkingRecordModel(this);
    }

    public void getParkingRecord(UserCar info) {
        model.getParkingRecord(info);
    }

    /**
     * The success callback takes the UserCar along with the HomeCarInfo and passes both to the
     * view unchanged.
     */
    public void onParkingRecordSuccess(HomeCarInfo homeCarInfo, UserCar userCar) {
        if (view != null) {
            view.onParkingRecordSuccess(homeCarInfo, userCar);
        }
    }

    /**
     * A failure carries only a code and a message, without the UserCar.
     */
    public void onParkingRecordFail(int code, String msg) {
        if (view != null) {
            view.onParkingRecordFail(code, msg);
        }
    }
}
