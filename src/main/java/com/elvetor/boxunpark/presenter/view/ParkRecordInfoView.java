/*
 * Two callback pairs: one for a single ParkRecord's details and one for a list of PrePayRecord
 * entries. Each failure carries a code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PrePayRecord;

import java.util.List;

public interface ParkRecordInfoView {
    void onParkRecordInfoSuccess(ParkRecord org);

    void onParkRecordInfoFail(int code, String msg);

    void onPrePayRecordListSuccess(List<PrePayRecord> org);

    void onPrePayRecordListFail(int code, String msg);
}
