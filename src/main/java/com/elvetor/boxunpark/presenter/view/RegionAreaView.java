/*
 * Callback pair that delivers a list of RegionArea on success, or an error code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.RegionArea;

import java.util.List;

public interface RegionAreaView {
    void getRegionAreaListSuccess(List<RegionArea> areas);

    void getRegionAreaListFail(int code, String msg);
}
