/*
 * Links a bill info list screen to BillInfoModel: getBillInfoList passes the token to the model,
 * and the callbacks forward a BillInfo list, or an error code and message, to the view.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BillInfoModel;
import com.elvetor.boxunpark.model.entity.BillInfo;
import com.elvetor.boxunpark.presenter.view.BillInfoView;

import java.util.List;

public class BillInfoPresenter extends BasePresenter {

    private BillInfoView view;
    private BillInfoModel model;

    public BillInfoPresenter(Context context, BillInfoView view) {
        super(context);
        this.view = view;
        this.model = new BillInfoModel(this);
    }

    public void getBillInfoList(String token) {
        model.getBillInfoList(token);
    }

    public void getBillInfoListSuccess(List<BillInfo> info) {
        // Delivery is skipped when no view was supplied to the constructor, which is the only
        // place the field is assigned.
        if (view!=null){
            view.getBillInfoListSuccess(info);
        }
    }

    public void getBillInfoListFail(int code, String msg) {
        if (view!=null){
            view.getBillInfoListFail(code,msg);
        }
    }
}
