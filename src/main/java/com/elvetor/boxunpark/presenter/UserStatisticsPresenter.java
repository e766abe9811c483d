/*
 * Requests user statistics from UserStatisticsModel and forwards the single UserStatistics result,
 * or an error code and message, to UserStatisticsView. The model receives this presenter at
 * construction, and the callbacks do nothing when the view is null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.UserStatisticsModel;
import com.elvetor.boxunpark.model.entity.UserStatistics;
import com.elvetor.boxunpark.presenter.view.UserStatisticsView;

public class UserStatisticsPresenter extends BasePresenter {

    private UserStatisticsView view;
    private UserStatisticsModel model;

    public UserStatisticsPresenter(Context context, UserStatisticsView view) {
        super(context);
        this.view = view;
        model = new UserStatisticsModel(this);
    }

    public void onUserStatistics() {
        // Takes no parameters, so the request carries nothing from the screen.
        model.onUserStatistics();
    }

    public void onUserStatisticsSuccess(UserStatistics data) {
        if (view != null) {
            view.onUserStatisticsSuccess(data);
        }
    }

    public void onUserStatisticsFailed(int code, String errorMsg) {
        if (view != null) {
            view.onUserStatisticsFailed(code, errorMsg);
        }
    }
}
