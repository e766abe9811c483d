/*
 * Payment-record outcome with two success forms and one shared failure.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.model.entity.PayRecordResult;

public interface PayRecordView {
    void onPayRecordSuccess(PayRecordResult result);

    /**
     * This overload also supplies a BuyCardVipRecord and payType, and implementers must provide
     * both success forms.
     */
    void onPayRecordSuccess(PayRecordResult result, BuyCardVipRecord record, String payType);

    void onPayRecordFail(int code, String msg);
}
