/*
 * Paged ChargingPile list callbacks: one pair for the initial list and one for load-more, each
 * success callback returning curPage.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ChargingPile;

import java.util.List;

public interface ChargingPileView {
    void onChargingPileListSuccess(List<ChargingPile> data, int curPage);

    void onChargingPileListFail(int code, String errorMsg);

    void onLoadMoreChargingPileListSuccess(List<ChargingPile> data, int curPage);

    void onLoadMoreChargingPileListFail(int code, String errorMsg);
}
