/*
 * Outcome of sending an SMS code, with an int failure code, unlike MsgCodeView's String code.
 */
package com.elvetor.boxunpark.presenter.view;

/**
 * 描述:发送短信验证码接口回调
 */

public interface SendCodeView {
    void onSendCodeSuccess();

    void onSendCodeFailed(int code,String msg);
}
