/*
 * Paged ChargingRecord list callbacks, split into a first-load pair and a load-more pair; each
 * success callback passes back curPage.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ChargingRecord;

import java.util.List;

public interface ChangingRecordListView {
    void getChangingRecordListSuccess(List<ChargingRecord> data, int curPage);

    void getChangingRecordListFail(int code, String errorMsg);

    void getMoreChangingRecordListSuccess(List<ChargingRecord> data, int curPage);

    void getMoreChangingRecordListFail(int code, String errorMsg);
}
