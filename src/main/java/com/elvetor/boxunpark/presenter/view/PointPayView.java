/*
 * Callback pair for paying with points: success carries no data.
 */
package com.elvetor.boxunpark.presenter.view;

public interface PointPayView {
    void onPointPaySuccess();

    void onPointPayFail(int code, String msg);
}
