/*
 * Outcome of an SMS code request. The failure code here is a String, unlike the int codes used by
 * the other views.
 */
package com.elvetor.boxunpark.presenter.view;

/**
 * 描述:获取短信验证码接口回调
 */

public interface MsgCodeView {
    void onRequestMsgCodeSuccess();

    void onRequestMsgCodeFailed(String code, String msg);
}
