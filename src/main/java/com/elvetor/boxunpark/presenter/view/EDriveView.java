/*
 * Callback pair for a token request: success passes two token strings, failure passes a code and
 * message.
 */
package com.elvetor.boxunpark.presenter.view;

public interface EDriveView {
    void onEDriveTokenSuccess(String token, String rToken);

    void onEDriveTokenFail(int code, String msg);
}
