/*
 * Loads branch parks via BranchParkModel from a ParkInfoOrg, a park info id and a mobile number,
 * and returns a ParkInfoOrg list, or an error code and message, to the view.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BranchParkModel;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.presenter.view.BranchParkView;

import java.util.List;

public class BranchParkPresenter extends BasePresenter {

    private BranchParkView branchParkView;
    private BranchParkModel model;

    public BranchParkPresenter(Context context, BranchParkView branchParkView) {
        super(context);
        this.branchParkView = branchParkView;
        model = new BranchParkModel(this);
    }


    /**
     * The ParkInfoOrg argument is named car, but it is forwarded as is with the other two values.
     */
    public void getBranchParkList(ParkInfoOrg car, String parkInfoId, String mobile) {
        model.getBranchParkList(car,parkInfoId, mobile);
    }

    public void getBranchParkSuccess(List<ParkInfoOrg> cars) {
        if (branchParkView != null) {
            branchParkView.getBranchParkSuccess(cars);
        }
    }

    public void getBranchParkFailed(int code, String msg) {
        if (branchParkView != null) {
            branchParkView.getBranchParkFailed(code, msg);
        }
    }
}
