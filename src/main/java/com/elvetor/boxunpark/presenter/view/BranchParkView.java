/*
 * Receives branch parks as a ParkInfoOrg list, or an int code and message on failure.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ParkInfoOrg;

import java.util.List;

public interface BranchParkView {

    void getBranchParkSuccess(List<ParkInfoOrg> data);

    void getBranchParkFailed(int code, String errorMsg);

}
