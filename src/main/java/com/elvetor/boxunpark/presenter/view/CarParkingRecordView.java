/*
 * Success delivers a HomeCarInfo together with a UserCar; failure delivers a code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.HomeCarInfo;
import com.elvetor.boxunpark.model.entity.UserCar;

public interface CarParkingRecordView {
    void onParkingRecordFail(int code, String errorMsg);

    void onParkingRecordSuccess(HomeCarInfo carInfo, UserCar user);
}
