/*
 * Sends the point lottery list request to an ActivityListModel built with this presenter. It
 * forwards the resulting list, or an error code and message, to ActivityListView, and both
 * callbacks skip the call when the view is null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ActivityListModel;
import com.elvetor.boxunpark.model.entity.PointLottery;
import com.elvetor.boxunpark.presenter.view.ActivityListView;

import java.util.List;

public class ActivityListPresenter extends BasePresenter {

    private ActivityListModel model;
    private ActivityListView view;

    public ActivityListPresenter(Context context, ActivityListView view) {
        super(context);
        this.view = view;
        this.model = new ActivityListModel(this);
    }


    public void onPointLotteryList() {
        model.onPointLotteryList();
    }

    public void onPointLotteryListFail(int errorCode, String errorMsg) {
        if (view != null) {
            view.onPointLotteryListFail(errorCode, errorMsg);
        }
    }

    public void onPointLotteryListSuccess(List<PointLottery> bodies) {
        if (view != null) {
            view.onPointLotteryListSuccess(bodies);
        }
    }
}
