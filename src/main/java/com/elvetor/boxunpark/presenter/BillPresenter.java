/*
 * Mediates between a bill list screen and BillModel for a first load and for follow-on loads of
 * more bills. getBillList sends the token and search value to the model. Results return through
 * separate callback pairs for the first load and the further loads, and each callback passes its
 * result to the view only when one was supplied.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BillModel;
import com.elvetor.boxunpark.model.entity.Bill;
import com.elvetor.boxunpark.presenter.view.BillView;

import java.util.List;

public class BillPresenter extends BasePresenter {

    private BillView view;
    private BillModel model;

    public BillPresenter(Context context, BillView view) {
        super(context);
        this.view = view;
        this.model = new BillModel(this);
    }

    public void getBillList(String token,int search) {
        model.getBillList(token,search);
    }

    /**
     * The search value is passed to the view unchanged, alongside the list.
     */
    public void getBillListSuccess(List<Bill> info, int search) {
        if (view!=null){
            view.getBillListSuccess(info,search);
        }
    }

    public void getBillListFail(int code, String msg) {
        if (view!=null){
            view.getBillListFail(code,msg);
        }
    }
    /**
     * Same shape as getBillListSuccess, but routed to the view's method for more results.
     */
    public void getMoreBillListSuccess(List<Bill> info, int search) {
        if (view!=null){
            view.getMoreBillListSuccess(info,search);
        }
    }

    public void getMoreBillListFail(int code, String msg) {
        if (view!=null){
            view.getMoreBillListFail(code,msg);
        }
    }
}
