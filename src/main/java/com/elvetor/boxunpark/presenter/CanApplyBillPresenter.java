/*
 * Fetches the InvoiceRes entries for a token through CanApplyBillModel and relays the list, or an
 * error code and message, to the view.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.CanApplyBillModel;
import com.elvetor.boxunpark.model.entity.InvoiceRes;
import com.elvetor.boxunpark.presenter.view.CanApplyBillView;

import java.util.List;

public class CanApplyBillPresenter extends BasePresenter {

    private CanApplyBillView view;
    private CanApplyBillModel model;

    public CanApplyBillPresenter(Context context, CanApplyBillView view) {
        super(context);
        this.view = view;
        this.model = new CanApplyBillModel(this);
    }

    public void getBillList(String token) {
        model.getBillList(token);
    }

    public void getBillListSuccess(List<InvoiceRes> info) {
        // Delivery is skipped when the constructor was given a null view, since that is the
        // field's only assignment.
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
