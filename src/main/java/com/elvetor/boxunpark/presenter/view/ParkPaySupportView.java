/*
 * Callback pair whose success reports the supported payment as a single string.
 */
package com.elvetor.boxunpark.presenter.view;

public interface ParkPaySupportView {
    void onParkPaySupportSuccess(String pay);

    void onParkPaySupportFail(int code, String msg);
}
