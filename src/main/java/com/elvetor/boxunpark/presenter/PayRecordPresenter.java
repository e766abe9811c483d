/*
 * Relays payment-record lookups from a screen to PayRecordModel and sends the model's results back
 * to PayRecordView. A lookup is keyed by either a ParkRecord or a BuyCardVipRecord plus an order
 * number. Each kind has its own success overload, and both kinds share one fail method.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.PayRecordModel;
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PayRecordResult;
import com.elvetor.boxunpark.presenter.view.PayRecordView;

public class PayRecordPresenter extends BasePresenter {

    private PayRecordModel model;
    private PayRecordView view;

    public PayRecordPresenter(Context mContext, PayRecordView view) {
        super(mContext);
        this.view = view;
        model = new PayRecordModel(this);
    }

    /**
     * Overloaded on record type, so a null first argument will not compile without a cast.
     */
    public void onPayRecord(ParkRecord parkRecord, String orderNo) {
        model.onPayRecord(parkRecord, orderNo);
    }

    /**
     * Success for the ParkRecord lookup; it carries only the result.
     */
    public void onPayRecordSuccess(PayRecordResult payRecordResult) {
        if (view != null) {
            view.onPayRecordSuccess(payRecordResult);
        }
    }

    public void onPayRecord(BuyCardVipRecord cardVipRecord, String orderNo) {
        model.onPayRecord(cardVipRecord, orderNo);
    }

    /**
     * Success for the card lookup; it also hands the card record and order number back to the view
     * together with the result.
     */
    public void onPayRecordSuccess(PayRecordResult payRecordResult, BuyCardVipRecord cardVipRecord, String orderNo) {
        if (view != null) {
            view.onPayRecordSuccess(payRecordResult, cardVipRecord, orderNo);
        }
    }

    /**
     * Single fail path for both lookup kinds, so the view cannot tell from this call which lookup
     * failed.
     */
    public void onPayRecordFail(int code, String message) {
        if (view != null) {
            view.onPayRecordFail(code, message);
        }
    }
}
