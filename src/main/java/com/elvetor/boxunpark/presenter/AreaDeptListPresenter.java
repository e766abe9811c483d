/*
 * Requests a park's department list from an AreaDeptListModel given this presenter. It hands the
 * resulting DeptInfo list, or an error code and message, to AreaDeptListView when a view is set.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.AreaDeptListModel;
import com.elvetor.boxunpark.model.entity.DeptInfo;
import com.elvetor.boxunpark.presenter.view.AreaDeptListView;

import java.util.List;

public class AreaDeptListPresenter extends BasePresenter {

    private AreaDeptListModel model;
    private AreaDeptListView view;

    public AreaDeptListPresenter(Context context, AreaDeptListView view) {
        super(context);
        this.view = view;
        model = new AreaDeptListModel(this);
    }

    public void getAreaDeptList(String parkCode,String parkName,String deptCode){

        // parkCode, parkName and deptCode go to the model as given.
        model.getAreaDeptList(parkCode,parkName,deptCode);
    }

    public void getAreaDeptListSuccess(List<DeptInfo> bodies){
        if(view != null){
            view.getAreaDeptListSuccess(bodies);
        }
    }

    public void getAreaDeptListFail(int errorcode,String errorMsg){
        if(view != null){
            view.getAreaDeptListFail(errorcode,errorMsg);
        }
    }
}
