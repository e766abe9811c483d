/*
 * Callback pair whose success passes a share URL string.
 */
package com.elvetor.boxunpark.presenter.view;

public interface ShareUrlView {
    void onShareUrlSuccess(String url);

    void onShareUrlFail(int code, String msg);
}
