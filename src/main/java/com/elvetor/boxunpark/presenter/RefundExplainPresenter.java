/*
 * Sends refund and apply-explain requests through RefundExplainModel and relays their results to
 * RefundExplainView. The class has three request methods but only two result pairs, one for refund
 * and one for apply-explain. Each result is forwarded only when the view is non-null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.RefundExplainModel;
import com.elvetor.boxunpark.presenter.view.RefundExplainView;

public class RefundExplainPresenter extends BasePresenter {
    private RefundExplainModel model;
    private RefundExplainView view;

    public RefundExplainPresenter(Context mContext, RefundExplainView view) {
        super(mContext);
        this.view = view;
        this.model = new RefundExplainModel(this);
    }

    /**
     * The key is passed to the model unchanged.
     */
    public void onRefund(String key) {
        this.model.onRefund(key);
    }

    /**
     * Success carries no data, only the fact that the request went through.
     */
    public void onRefundSuccess() {
        if (this.view != null)
            this.view.onRefundSuccess();
    }

    public void onRefundFail(int code, String message) {
        if (this.view != null)
            this.view.onRefundFail(code, message);
    }

    /**
     * Unlike onRefund, this request has no success or fail method named for it in this class.
     */
    public void onPrepayRefund(String key) {
        this.model.onPrepayRefund(key);
    }

    /**
     * Both the key and the disasId are passed to the model unchanged.
     */
    public void onApplyExplain(String key, String disasId) {
        this.model.onApplyExplain(key, disasId);
    }

    public void onApplyExplainSuccess() {
        if (this.view != null)
            this.view.onApplyExplainSuccess();
    }

    public void onApplyExplainFail(int code, String message) {
        if (this.view != null)
            this.view.onApplyExplainFail(code, message);
    }
}
