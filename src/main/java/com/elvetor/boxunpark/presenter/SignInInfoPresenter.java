/*
 * Drives two flows through SignInInfoModel: loading SignInInfo and performing a sign-in. Each flow
 * has its own success and fail methods on SignInInfoView. Because both flows share one view and
 * one model, a view that triggers both must handle each pair of callbacks separately.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.SignInInfoModel;
import com.elvetor.boxunpark.model.entity.SignInInfo;
import com.elvetor.boxunpark.presenter.view.SignInInfoView;

public class SignInInfoPresenter extends BasePresenter {

    private SignInInfoModel model;
    private SignInInfoView mView;

    public SignInInfoPresenter(Context mContext, SignInInfoView mView) {
        super(mContext);
        this.mView = mView;
        model = new SignInInfoModel(this);
    }

    public void onSignInInfo() {
        model.onSignInInfo();
    }

    /**
     * Braceless if: only the next call is guarded against a null view.
     */
    public void onSignInInfoSuccess(SignInInfo signInInfo) {
        if (mView != null)
            mView.onSignInInfoSuccess(signInInfo);
    }

    public void onSignInInfoFail(int code, String message) {
        if (mView != null)
            mView.onSignInInfoFail(code, message);
    }

    /**
     * Takes no arguments, and its success callback carries no data; fresh info needs a separate
     * onSignInInfo call.
     */
    public void onSignIn() {
        model.onSignIn();
    }

    public void onSignInSuccess() {
        if (mView != null)
            mView.onSignInSuccess();
    }

    public void onSignInFail(int code, String message) {
        if (mView != null)
            mView.onSignInFail(code, message);
    }
}
