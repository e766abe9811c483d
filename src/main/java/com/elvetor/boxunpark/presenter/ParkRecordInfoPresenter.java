/*
 * Loads details for one parking record: getParkRecordInfo fetches the ParkRecord and
 * getPrePayRecordList fetches its PrePayRecord list, both keyed by a record id and both forwarded
 * to ParkRecordInfoModel, which is created with this presenter. The two requests are independent,
 * each with its own success and fail relay to the view, and the presenter imposes no order between
 * them.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ParkRecordInfoModel;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PrePayRecord;
import com.elvetor.boxunpark.presenter.view.ParkRecordInfoView;

import java.util.List;

public class ParkRecordInfoPresenter extends BasePresenter {

    private ParkRecordInfoView view;
    private ParkRecordInfoModel model;

    public ParkRecordInfoPresenter(Context context, ParkRecordInfoView view) {
        super(context);
        this.view = view;

        model = new ParkRecordInfoModel(this);
    }

    public void getParkRecordInfo(String recordId) {
        model.getParkRecordInfo(recordId);
    }

    /**
     * Takes the same recordId as getParkRecordInfo; nothing here links the two replies beyond the
     * id the caller passed.
     */
    public void getPrePayRecordList(String recordId) {
        model.getPrePayRecordList(recordId);
    }

    public void onParkRecordInfoSuccess(ParkRecord record) {
        if (null != view) {
            view.onParkRecordInfoSuccess(record);
        }
    }

    public void onParkRecordInfoFail(int code, String error) {
        if (null != view) {
            view.onParkRecordInfoFail(code, error);
        }
    }

    public void onPrePayRecordListSuccess(List<PrePayRecord> preRecords) {
        if (null != view) {
            view.onPrePayRecordListSuccess(preRecords);
        }
    }

    public void onPrePayRecordListFail(int code, String error) {
        if (null != view) {
            view.onPrePayRecordListFail(code, error);
        }
    }
}
