/*
 * Submits a booking record creation through BookChangingRecordCreateModel and returns the outcome
 * to the view. The request carries the record, a device id, planetime_1 and a price, and all of
 * them go to the model unchanged. A success delivers the raw Gson JsonObject, and a failure
 * delivers an error code and message.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BookChangingRecordCreateModel;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;
import com.elvetor.boxunpark.presenter.view.BookChangingRecordCreateView;
import com.google.gson.JsonObject;

public class BookChangingRecordCreatePresenter extends BasePresenter {

    private BookChangingRecordCreateView view;
    private BookChangingRecordCreateModel model;

    public BookChangingRecordCreatePresenter(Context context, BookChangingRecordCreateView view) {
        super(context);
        this.view = view;
        this.model = new BookChangingRecordCreateModel(this);
    }

    public void getBookChangingRecordCreate(BookChargingRecordInfo recordInfo, String deviceId, String planetime_1, String price) {
        model.getBookChangingRecordCreate(recordInfo, deviceId, planetime_1, price);
    }

    /**
     * The JsonObject is forwarded unparsed, so reading its fields is left to the view.
     */
    public void getBookChangingRecordCreateSuccess(JsonObject info) {
        if (view != null) {
            view.getBookChangingRecordCreateSuccess(info);
        }
    }

    public void getBookChangingRecordCreateFail(int code, String msg) {
        if (view != null) {
            view.getBookChangingRecordCreateFail(code, msg);
        }
    }
}
