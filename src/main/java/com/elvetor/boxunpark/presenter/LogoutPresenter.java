/*
 * Sends a request with no arguments through a LogoutModel built with this presenter. Either a
 * plain success or a reason code and error is passed on to the view.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.LogoutModel;
import com.elvetor.boxunpark.presenter.view.LogoutView;

/**
 * 退出登录
 */
public class LogoutPresenter extends BasePresenter {

    /**
     * This is null only when the constructor received null; in that case both callbacks do
     * nothing.
     */
    private LogoutView view;
    private LogoutModel model;

    public LogoutPresenter(Context ctx, LogoutView logoutView){
        super(ctx);
        this.view = logoutView;
        this.model = new LogoutModel(this);
    }

    /**
     * This is separate from LogoffPresenter.onLogoff; the two use different model and view types.
     */
    public void onLogout(){
        model.onLogout();
    }

    public void onLogoutFailed(int reasonCode, String error) {
        if( this.view != null){
            this.view.onLogoutFailed(reasonCode,error);
        }
    }

    public void onLogoutSuccess() {
        if( this.view != null){
            this.view.onLogoutSuccess();
        }
    }
}
