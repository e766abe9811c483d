/*
 * Looks up one record by recordId through ChangingRecordInfoModel. It hands the resulting
 * ChargingRecord, or an error code and message, to a ChangingRecordInfoView.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ChangingRecordInfoModel;
import com.elvetor.boxunpark.model.entity.ChargingRecord;
import com.elvetor.boxunpark.presenter.view.ChangingRecordInfoView;

/**充电订单详情*/
public class ChangingRecordInfoPresenter extends BasePresenter {

    private ChangingRecordInfoView view;
    private ChangingRecordInfoModel model;

    public ChangingRecordInfoPresenter(Context context, ChangingRecordInfoView view) {
        super(context);
        this.view = view;
        // The model is built with this presenter, and the view is never handed to the model.
        model = new ChangingRecordInfoModel(this);
    }

    public void getChangingRecordInfo(String recordId){
        model.getChangingRecordInfo(recordId);
    }

    public void getChangingRecordInfoSuccess(ChargingRecord record){
        // When the view is null, the record is silently dropped.
        if(view != null){
            view.getChangingRecordInfoSuccess(record);
        }
    }

    public void getChangingRecordInfoFail(int errorCode, String error){
        if(view != null){
            view.getChangingRecordInfoFail(errorCode, error);
        }
    }
}
