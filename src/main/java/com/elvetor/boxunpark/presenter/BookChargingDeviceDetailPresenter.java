/*
 * Drives the booking screen for one charging device through BookChargingDeviceDetailModel, using
 * three requests. One fetches the bookable section dates for a device, one asks whether the user
 * has a paid order, and one checks a chosen begin and end time for a car. Each request has its own
 * success and fail callback, which passes the result to the view when one was supplied. This class
 * enforces no order among the three requests.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BookChargingDeviceDetailModel;
import com.elvetor.boxunpark.model.entity.BookChargingHasPayOrder;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;
import com.elvetor.boxunpark.model.entity.BookChargingSectionDate;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.presenter.view.BookChargingDeviceDetailView;

public class BookChargingDeviceDetailPresenter extends BasePresenter {

    private BookChargingDeviceDetailView view;
    private BookChargingDeviceDetailModel model;

    public BookChargingDeviceDetailPresenter(Context context, BookChargingDeviceDetailView view) {
        super(context);
        this.view = view;
        this.model = new BookChargingDeviceDetailModel(this);
    }

    public void getSectionDate(ChargingDeviceDetail info) {
        model.getSectionDate(info);
    }

    public void getSectionDateSuccess(BookChargingSectionDate info) {
        if (view != null) {
            view.getSectionDateSuccess(info);
        }
    }

    public void getSectionDateFail(int code, String msg) {
        if (view != null) {
            view.getSectionDateFail(code, msg);
        }
    }

    public void getUserHasPayOrder() {
        model.getUserHasPayOrder();
    }

    public void getUserHasPayOrderSuccess(BookChargingHasPayOrder info) {
        if (view != null) {
            view.getUserHasPayOrderSuccess(info);
        }
    }

    public void getUserHasPayOrderFail(int code, String msg) {
        if (view != null) {
            view.getUserHasPayOrderFail(code, msg);
        }
    }

    /**
     * begaintime and endtime are passed on as strings with no parsing here, and the UserCar
     * parameter named cardId carries the whole car object to the model.
     */
    public void getCheckSectionDate(ChargingDeviceDetail info,String begaintime, String endtime, UserCar cardId) {
        model.getCheckSectionDate(info,begaintime,endtime,cardId);
    }

    /**
     * A passed check yields a BookChargingRecordInfo, the same type that the record create request
     * takes.
     */
    public void getCheckSectionDateSuccess(BookChargingRecordInfo info) {
        if (view != null) {
            view.getCheckSectionDateSuccess(info);
        }
    }

    public void getCheckSectionDateFail(int code, String msg) {
        if (view != null) {
            view.getCheckSectionDateFail(code, msg);
        }
    }
}
