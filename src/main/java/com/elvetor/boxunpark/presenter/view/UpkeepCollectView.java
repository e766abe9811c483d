/*
 * Mirrors ParkCollectView for UpkeepShop: add and delete each report the affected shop, and
 * listing returns a List of UpkeepShop.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.UpkeepShop;

import java.util.List;

public interface UpkeepCollectView {
    void onUpkeepCollectSuccess(UpkeepShop org);

    void onUpkeepCollectFail(int code, String msg);

    void onUpkeepCollectDelSuccess(UpkeepShop org);

    void onUpkeepCollectDelFail(int code, String msg);

    void onUpkeepCollectListSuccess(List<UpkeepShop> orgs);

    void onUpkeepCollectListFail(int code, String msg);

}
