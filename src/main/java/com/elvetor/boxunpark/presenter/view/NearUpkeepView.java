/*
 * Callback pair that delivers a list of UpkeepShop on success, or an error code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.UpkeepShop;

import java.util.List;

public interface NearUpkeepView {
    void onUpKeepListSuccess(List<UpkeepShop> orgs);

    void onUpKeepListFail(int code, String msg);
}
