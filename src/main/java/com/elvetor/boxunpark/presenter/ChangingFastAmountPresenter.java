/*
 * Requests a list of amounts from ChangingFastAmountModel and relays it to a
 * ChangingFastAmountView. On success the view gets a String array; on failure it gets an error
 * code and message.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ChangingFastAmountModel;
import com.elvetor.boxunpark.presenter.view.ChangingFastAmountView;

public class ChangingFastAmountPresenter extends BasePresenter {

    private ChangingFastAmountView view;
    private ChangingFastAmountModel model;

    public ChangingFastAmountPresenter(Context context, ChangingFastAmountView view) {
        super(context);
        this.view = view;
        model = new ChangingFastAmountModel(this);
    }

    /**
     * Takes no parameters, so nothing from the caller shapes the request.
     */
    public void onChangingFastAmountList(){
        model.onChangingFastAmountList();
    }

    /**
     * The amounts stay strings; the array is not parsed, sorted or null-checked before the view
     * gets it.
     */
    public void onChangingFastAmountListSuccess(String[] amounts){
        if(view != null){
            view.onChangingFastAmountListSuccess(amounts);
        }
    }

    public void onChangingFastAmountListFail(int errorCode, String error){
        if(view != null){
            view.onChangingFastAmountListFail(errorCode, error);
        }
    }
}
