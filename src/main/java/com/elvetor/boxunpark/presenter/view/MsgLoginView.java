/*
 * Separate success/failure pairs for SMS login and for registration; neither success carries data.
 */
package com.elvetor.boxunpark.presenter.view;

/**
 * 描述:短信登陆注册
 */

public interface MsgLoginView {
    void onLoginSuccess();

    void onLoginFail(int code, String msg);

    void onRegisterSuccess();

    void onRegisterFail(int code, String msg);
}
