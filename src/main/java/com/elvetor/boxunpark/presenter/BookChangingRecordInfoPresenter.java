/*
 * Loads the detail of one booking record: getBookChangingRecordInfo passes the order id to
 * BookChangingRecordInfoModel, and the outcome reaches the view as a BookChargingRecordDetail or
 * as an error code and message.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BookChangingRecordInfoModel;
import com.elvetor.boxunpark.model.entity.BookChargingRecordDetail;
import com.elvetor.boxunpark.presenter.view.BookChangingRecordInfoView;

public class BookChangingRecordInfoPresenter extends BasePresenter {

    private BookChangingRecordInfoView view;
    private BookChangingRecordInfoModel model;

    public BookChangingRecordInfoPresenter(Context context, BookChangingRecordInfoView view) {
        super(context);
        this.view = view;
        this.model = new BookChangingRecordInfoModel(this);
    }

    public void getBookChangingRecordInfo(String orderId) {
        model.getBookChangingRecordInfo(orderId);
    }

    public void getBookChangingRecordInfoSuccess(BookChargingRecordDetail info) {
        // Each callback returns silently when the constructor received a null view, because the
        // field is not reassigned later.
        if (view != null) {
            view.getBookChangingRecordInfoSuccess(info);
        }
    }

    public void getBookChangingRecordInfoFail(int code, String msg) {
        if (view != null) {
            view.getBookChangingRecordInfoFail(code, msg);
        }
    }
}
