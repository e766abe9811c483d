/*
 * Callbacks for a paged prize-record list, with separate initial-load and load-more pairs whose
 * successes report the current page. A further pair covers a fallback action and returns no data.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.PrizeRecord;

import java.util.List;

public interface MyPrizesView {
    void onMyPrizeRecordListSuccess(List<PrizeRecord> records, int currentPage);

    void onMyPrizeRecordListFail(int code, String msg);

    void onMyPrizeRecordListMoreSuccess(List<PrizeRecord> records, int currentPage);

    void onMyPrizeRecordListMoreFail(int code, String msg);

    void onFallbackPrizeSuccess();

    void onFallbackPrizeFail(int code, String msg);
}
