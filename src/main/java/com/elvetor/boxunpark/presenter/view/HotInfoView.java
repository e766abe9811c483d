/*
 * Callback pair that delivers a list of HotInfo on success, or an error code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.HotInfo;

import java.util.List;

public interface HotInfoView {
    void onHotInfoSuccess(List<HotInfo> orgs);

    void onHotInfoFailed(int code, String msg);
}
