/*
 * Fetches pages of ChargingRecord through ChangingRecordListModel and relays them to a
 * ChangingRecordListView. The view gets separate callbacks for a plain load and a "More" load, and
 * each success carries the records plus a total count. This class does not decide which of the two
 * fires.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ChangingRecordListModel;
import com.elvetor.boxunpark.model.entity.ChargingRecord;
import com.elvetor.boxunpark.presenter.view.ChangingRecordListView;

import java.util.List;

/**充电订单列表*/
public class ChangingRecordListPresenter extends BasePresenter {

    private ChangingRecordListView view;
    private ChangingRecordListModel model;

    public ChangingRecordListPresenter(Context context, ChangingRecordListView view) {
        super(context);
        this.view = view;
        model = new ChangingRecordListModel(this);
    }

    /**
     * page and rows go to the model as ints with no range check. For example, a page of 2 with
     * rows of 10 is passed exactly as 2 and 10.
     */
    public void getChangingRecordList(int page, int rows){
        model.getChangingRecordList(page, rows);
    }

    public void getChangingRecordListSuccess(List<ChargingRecord> records, int total){
        if(view != null){
            view.getChangingRecordListSuccess(records, total);
        }
    }

    public void getChangingRecordListFail(int errorCode, String error){
        if(view != null){
            view.getChangingRecordListFail(errorCode, error);
        }
    }

    public void getMoreChangingRecordListSuccess(List<ChargingRecord> records, int total){
        if(view != null){
            view.getMoreChangingRecordListSuccess(records, total);
        }
    }

    public void getMoreChangingRecordListFail(int errorCode, String error){
        if(view != null){
            view.getMoreChangingRecordListFail(errorCode, error);
        }
    }
}
