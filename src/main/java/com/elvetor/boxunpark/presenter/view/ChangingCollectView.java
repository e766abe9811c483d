/*
 * Callbacks for collect, collect-list and collect-delete of charging piles. Only the list success
 * carries data, as a ChargingPile list; the other successes pass nothing.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ChargingPile;

import java.util.List;

public interface ChangingCollectView {

    void onChangingCollectSuccess();

    void onChangingCollectFail(int code, String errorMsg);

    void onChangingCollectListSuccess(List<ChargingPile> data);

    void onChangingCollectListFail(int code, String errorMsg);

    void onChangingCollectDelSuccess();

    void onChangingCollectDelFail(int code, String errorMsg);
}
