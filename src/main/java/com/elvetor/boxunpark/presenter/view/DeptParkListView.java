/*
 * Delivers park range results as a ParkInfoOrg list, or an int code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ParkInfoOrg;

import java.util.List;

public interface DeptParkListView {
    void getParkRangeListSuccess(List<ParkInfoOrg> data);

    void getParkRangeListFail(int code, String errorMsg);
}
