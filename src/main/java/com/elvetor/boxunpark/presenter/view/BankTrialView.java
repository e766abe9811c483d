/*
 * Callbacks for an amount trial, which returns ParkRecord items plus an amount string, and for a
 * bank cashier jump, which returns a BankPay.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.BankPay;
import com.elvetor.boxunpark.model.entity.ParkRecord;

import java.util.List;

public interface BankTrialView {
    void onAmountTrialSuccess(List<ParkRecord> data, String amount);

    void onAmountTrialFail(int code, String errorMsg);

    void onBankCashierJumpSuccess(BankPay data);

    void onBankCashierJumpFail(int code, String errorMsg);
}
