/*
 * Callback pair that returns a UserStatistics object on success, or an error code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.UserStatistics;

public interface UserStatisticsView {
    void onUserStatisticsSuccess(UserStatistics org);

    void onUserStatisticsFailed(int code, String msg);
}
