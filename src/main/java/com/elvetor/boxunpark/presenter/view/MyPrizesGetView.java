/*
 * Callback pair for collecting a prize: success carries no data, and failure carries a code and
 * message.
 */
package com.elvetor.boxunpark.presenter.view;

public interface MyPrizesGetView {
    void onLedPrizeSuccess();

    void onLedPrizeFail(int code, String msg);
}
