/*
 * Fast amount options arrive as a plain String array, or as a code and message.
 */
package com.elvetor.boxunpark.presenter.view;

public interface ChangingFastAmountView {

    void onChangingFastAmountListSuccess(String[] data);

    void onChangingFastAmountListFail(int code, String errorMsg);
}
