/*
 * Paged BuyCardVipRecord callbacks, with distinct pairs for the first load and for loading more.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;

import java.util.List;

public interface BuyCardVipRecordView {
    /**
     * Each success callback returns curPage together with its list.
     */
    void onBuyCardVipRecordSuccess(List<BuyCardVipRecord> data, int curPage);

    void onBuyCardVipRecordFailed(int code, String errorMsg);

    void onMoreBuyCardVipRecordSuccess(List<BuyCardVipRecord> data, int curPage);

    void onMoreBuyCardVipRecordFailed(int code, String errorMsg);
}
