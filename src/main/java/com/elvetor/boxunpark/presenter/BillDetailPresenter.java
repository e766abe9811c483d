/*
 * Connects a bill detail screen to BillDetailModel: getBillList hands the token to the model's
 * getBillDetail, and the result comes back through the two callbacks below.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BillDetailModel;
import com.elvetor.boxunpark.model.entity.Bill;
import com.elvetor.boxunpark.presenter.view.BillDetailView;

public class BillDetailPresenter extends BasePresenter {

    private BillDetailView view;
    private BillDetailModel model;

    public BillDetailPresenter(Context context, BillDetailView view) {
        super(context);
        this.view = view;
        // The model receives this presenter when it is built, before any request can be made.
        this.model = new BillDetailModel(this);
    }

    public void getBillList(String token) {
        model.getBillDetail(token);
    }

    public void getBillListSuccess(Bill info) {
        // The result is dropped when the constructor was given a null view, since the field is set
        // nowhere else.
        if (view!=null){
            view.getBillListSuccess(info);
        }
    }

    public void getBillListFail(int code, String msg) {
        if (view!=null){
            view.getBillListFail(code,msg);
        }
    }
}
