/*
 * Two callback pairs: one fetches a SignInInfo, and one performs the sign-in and returns no data.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.SignInInfo;

public interface SignInInfoView {
    void onSignInInfoSuccess(SignInInfo org);

    void onSignInInfoFail(int code, String msg);

    void onSignInSuccess();

    void onSignInFail(int code, String msg);
}
