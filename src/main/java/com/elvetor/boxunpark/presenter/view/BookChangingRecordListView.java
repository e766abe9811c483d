/*
 * Paged BookChargingRecordInfo list callbacks, with separate pairs for the first load and for
 * loading more.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;

import java.util.List;

public interface BookChangingRecordListView {
    /**
     * Both success callbacks pass curPage back together with the list.
     */
    void getBookChangingRecordListSuccess(List<BookChargingRecordInfo> data, int curPage);

    void getBookChangingRecordListFail(int code, String errorMsg);

    void getMoreBookChangingRecordListSuccess(List<BookChargingRecordInfo> data, int curPage);

    void getMoreBookChangingRecordListFail(int code, String errorMsg);
}
