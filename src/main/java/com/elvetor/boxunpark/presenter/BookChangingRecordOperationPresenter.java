/*
 * Runs actions on a booking order through BookChangingRecordOperationModel: cancel, retry of a
 * cancel, refund and lock, each keyed by the order id. Cancel, refund and lock each have a success
 * and a fail callback that pass the result to the view when one exists. Their success callbacks
 * carry no data.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BookChangingRecordOperationModel;
import com.elvetor.boxunpark.presenter.view.BookChangingRecordOperationView;

public class BookChangingRecordOperationPresenter extends BasePresenter {

    private BookChangingRecordOperationView view;
    private BookChangingRecordOperationModel model;

    public BookChangingRecordOperationPresenter(Context context, BookChangingRecordOperationView view) {
        super(context);
        this.view = view;
        this.model = new BookChangingRecordOperationModel(this);
    }

    /**
     * The reason and outLie values are handed to the model unchanged, together with the order id.
     */
    public void onCancelBookOrder(String orderId, String reason, String outLie) {
        model.onCancelBookOrder(orderId, reason, outLie);
    }

    public void onCancelBookOrderSuccess() {
        if (view != null) {
            view.onCancelBookOrderSuccess();
        }
    }

    public void onCancelBookOrderFail(int code, String msg) {
        if (view != null) {
            view.onCancelBookOrderFail(code, msg);
        }
    }

    /**
     * This presenter defines no success or fail callback for the retry, unlike the other three
     * actions.
     */
    public void onCancelRetryBookOrder(String orderId) {
        model.onCancelRetryBookOrder(orderId);
    }

    public void onRefundBookOrder(String orderId) {
        model.onRefundBookOrder(orderId);
    }

    public void onRefundBookOrderSuccess() {
        if (view != null) {
            view.onRefundBookOrderSuccess();
        }
    }

    public void onRefundBookOrderFail(int code, String msg) {
        if (view != null) {
            view.onRefundBookOrderFail(code, msg);
        }
    }

    public void onLockBookOrder(String orderId) {
        model.onLockBookOrder(orderId);
    }

    public void onLockBookOrderSuccess() {
        if (view != null) {
            view.onLockBookOrderSuccess();
        }
    }

    public void onLockBookOrderFail(int code, String msg) {
        if (view != null) {
            view.onLockBookOrderFail(code, msg);
        }
    }
}
