/*
 * Asks DeptParkListModel for the parks tied to a deptId. It passes the resulting ParkInfoOrg list,
 * or an error code and message, to a DeptParkListView.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.DeptParkListModel;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.presenter.view.DeptParkListView;

import java.util.List;

/**企业账号，可用车场范围列表*/
public class DeptParkListPresenter extends BasePresenter {

    private DeptParkListView view;
    private DeptParkListModel model;

    public DeptParkListPresenter(Context context, DeptParkListView view) {
        super(context);
        this.view = view;
        model = new DeptParkListModel(this);
    }

    /**
     * deptId is forwarded unchanged, with no null or empty check.
     */
    public void getParkRangeList(String deptId){
        model.getParkRangeList(deptId);
    }

    public void getParkRangeListFail(int errorCode, String error){
        if(view != null){
            view.getParkRangeListFail(errorCode, error);
        }
    }

    public void getParkRangeListSuccess(List<ParkInfoOrg> list){
        // The list reaches the view untouched, or not at all if the view is null.
        if(view != null){
            view.getParkRangeListSuccess(list);
        }
    }
}
