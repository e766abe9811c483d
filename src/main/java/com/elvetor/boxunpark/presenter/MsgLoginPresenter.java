/*
 * Connects a login and registration screen to LoginModel, which is created with this presenter.
 * onLogin and onRegister pass phone, pwd and captcha straight to the model. The success and fail
 * methods relay results to the view, and each checks for a null view first, so a result that
 * arrives with no view set is dropped.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.LoginModel;
import com.elvetor.boxunpark.presenter.view.MsgLoginView;

public class MsgLoginPresenter extends BasePresenter {

    private LoginModel model;
    private MsgLoginView view;

    public MsgLoginPresenter(Context context, MsgLoginView view) {
        super(context);
        this.view = view;
        model = new LoginModel(this);
    }

    public void onLogin(String phone, String pwd, String captcha) {
        model.onLogin(phone, pwd, captcha);
    }

    public void onLoginSuccess() {
        if (null != view) {
            view.onLoginSuccess();
        }
    }

    public void onLoginFail(int code, String error) {
        if (null != view) {
            view.onLoginFail(code, error);
        }
    }

    /**
     * captcha and code are separate String arguments passed on in the same order, so swapping them
     * at the call site is not caught here.
     */
    public void onRegister(String phone, String pwd, String captcha, String code) {
        model.onRegister(phone, pwd, captcha, code);
    }

    public void onRegisterSuccess() {
        if (null != view) {
            view.onRegisterSuccess();
        }
    }

    public void onRegisterFail(int code, String error) {
        if (null != view) {
            view.onRegisterFail(code, error);
        }
    }
}
