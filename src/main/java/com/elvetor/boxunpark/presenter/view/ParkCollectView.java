/*
 * Three callback pairs for collecting parks: adding and deleting each report the affected
 * ParkInfoOrg, and listing returns a List of ParkInfoOrg. Each failure carries a code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ParkInfoOrg;

import java.util.List;

public interface ParkCollectView {
    void onParkCollectSuccess(ParkInfoOrg org);

    void onParkCollectFail(int code, String msg);

    void onParkCollectDelSuccess(ParkInfoOrg org);

    void onParkCollectDelFail(int code, String msg);

    void onParkCollectListSuccess(List<ParkInfoOrg> orgs);

    void onParkCollectListFail(int code, String msg);

}
