/*
 * Callbacks for cancel, lock and refund of a book order; the success callbacks carry no data, and
 * the failures carry an int code and message.
 */
package com.elvetor.boxunpark.presenter.view;

public interface BookChangingRecordOperationView {
    void onCancelBookOrderSuccess();

    void onCancelBookOrderFail(int code, String errorMsg);

    void onLockBookOrderSuccess();

    void onLockBookOrderFail(int code, String errorMsg);

    void onRefundBookOrderSuccess();

    void onRefundBookOrderFail(int code, String errorMsg);
}
