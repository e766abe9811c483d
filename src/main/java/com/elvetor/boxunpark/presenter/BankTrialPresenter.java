/*
 * Forwards fee trial and bank cashier requests from BankTrialView to a BankTrialModel created with
 * this presenter, then relays the outcomes to the view only when one is set. A trial takes the
 * selected ParkRecord list, a record number and a flag, and its success callback returns a record
 * list with the total amount as a String. The cashier jump succeeds with a BankPay object, and
 * both operations fail with an int code and a message.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BankTrialModel;
import com.elvetor.boxunpark.model.entity.BankPay;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.presenter.view.BankTrialView;

import java.util.List;

public class BankTrialPresenter extends BasePresenter {

    private BankTrialModel model;
    private BankTrialView view;

    public BankTrialPresenter(Context context, BankTrialView view) {
        super(context);
        this.view = view;
        this.model = new BankTrialModel(this);
    }

    public void onAmountTrial(List<ParkRecord> bodies, String recordno, boolean innerTradeNo) {
        model.onAmountTrial(bodies, recordno, innerTradeNo);
    }


    public void onAmountTrialSuccess(List<ParkRecord> bodies, String totalamount) {

        if (view != null) {
            view.onAmountTrialSuccess(bodies, totalamount);
        }
    }

    public void onAmountTrialFail(int errorCode, String errorMsg) {

        if (view != null) {
            view.onAmountTrialFail(errorCode, errorMsg);
        }
    }


    public void onBankCashierJump(List<ParkRecord> bodies, boolean outsideIdFlag, String innerNOString, String paychannel) {
        // The record list, outsideIdFlag, innerNOString and the pay channel reach the model
        // unchanged.
        model.onBankCashierJump(bodies, outsideIdFlag, innerNOString, paychannel);

    }

    public void onBankCashierJumpSuccess(BankPay bankPay) {

        if (view != null) {
            view.onBankCashierJumpSuccess(bankPay);
        }
    }

    public void onBankCashierJumpFail(int errorCode, String errorMsg) {

        if (view != null) {
            view.onBankCashierJumpFail(errorCode, errorMsg);
        }
    }


}
