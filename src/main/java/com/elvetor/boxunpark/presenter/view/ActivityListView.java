/*
 * Receives the result of a PointLottery list load: the list on success, or a code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.PointLottery;

import java.util.List;

public interface ActivityListView {

    void onPointLotteryListSuccess(List<PointLottery> data);

    void onPointLotteryListFail(int code, String errorMsg);
}
