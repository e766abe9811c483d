/*
 * Pages through parking records filtered by an int status: getParkRecord forwards the status, and
 * optionally a page size, to ParkRecordModel, which is created with this presenter. Results return
 * through onSuccess and onFail for a first load and through onMoreSuccess and onMoreFail for
 * further pages. Each list is paired with its page number, and every relay checks the view for
 * null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ParkRecordModel;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.presenter.view.ParkRecordView;

import java.util.List;

public class ParkRecordPresenter extends BasePresenter {

    private ParkRecordView view;

    private ParkRecordModel model;

    public ParkRecordPresenter(Context context, ParkRecordView view) {
        super(context);
        this.view = view;
        model = new ParkRecordModel(this);
    }

    public void getParkRecord(int status) {
        model.getParkRecord(status);
    }

    /**
     * The one-argument form leaves the page size to the model; this form lets the caller set
     * numPerPage.
     */
    public void getParkRecord(int status, int numPerPage) {
        model.getParkRecord(status, numPerPage);
    }

    public void onSuccess(List<ParkRecord> records, int pageNo) {
        if (null != view) {
            view.onSuccess(records, pageNo);
        }
    }

    public void onFail(int code, String error) {
        if (null != view) {
            view.onFail(code, error);
        }
    }

    public void onMoreSuccess(List<ParkRecord> records, int pageNo) {
        if (null != view) {
            view.onMoreSuccess(records, pageNo);
        }
    }

    public void onMoreFail(int code, String error) {
        if (null != view) {
            view.onMoreFail(code, error);
        }
    }
}
