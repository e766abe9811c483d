/*
 * Callback pair for a password reset: success carries no data, and failure carries a code and
 * message.
 */
package com.elvetor.boxunpark.presenter.view;

public interface ForgetPwdView {
    void onForgetPwdSuccess();

    void onForgetPwdFailed(int code, String msg);
}
