/*
 * Callback pair that returns a PointInfo on success, or an error code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.PointInfo;

public interface PointInfoView {
    void onPointInfoSuccess(PointInfo org);

    void onPointInfoFail(int code, String msg);
}
