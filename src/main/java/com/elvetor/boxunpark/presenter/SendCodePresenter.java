/*
 * Requests a verification code through SendCodeModel and reports success, or a failure code and
 * message, to SendCodeView. Both results are skipped when the view is null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.SendCodeModel;
import com.elvetor.boxunpark.presenter.view.SendCodeView;

public class SendCodePresenter extends BasePresenter {
    private SendCodeModel sendCodeModel;
    private SendCodeView sendCodeView;

    public SendCodePresenter(Context mContext, SendCodeView sendCodeView) {
        super(mContext);
        this.sendCodeView = sendCodeView;
        sendCodeModel = new SendCodeModel(this);
    }

    //发送验证码
    public void sendCode(String key, String codeType, String token) {
        // The key, codeType and token are passed to the model in this order, with no checks here.
        sendCodeModel.sendCode(key, codeType, token);
    }

    public void onSendCodeSuccess() {
        if (sendCodeView != null) {
            sendCodeView.onSendCodeSuccess();
        }
    }

    /**
     * Named Failed rather than Fail, unlike most presenters here, and view implementations must
     * match that name.
     */
    public void onSendCodeFailed(int code, String message) {
        if (sendCodeView != null) {
            sendCodeView.onSendCodeFailed(code, message);
        }
    }
}
