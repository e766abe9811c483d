/*
 * Drives a password reset: forgetPwd passes a UserInfo to a ForgetPwdModel built with this
 * presenter. The outcome is relayed to the view through onForgetPwdSuccess, which carries no data,
 * or through onForgetPwdFailed with a reason code and error.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ForgetPwdModel;
import com.elvetor.boxunpark.model.entity.UserInfo;
import com.elvetor.boxunpark.presenter.view.ForgetPwdView;

public class ForgetPwdPresenter extends BasePresenter {

    /**
     * Assigned once, in the constructor; if it is null, both callbacks do nothing.
     */
    private ForgetPwdView view;
    private ForgetPwdModel model;

    public ForgetPwdPresenter(Context ctx, ForgetPwdView forgetPwdView){
        super(ctx);
        this.view = forgetPwdView;
        this.model = new ForgetPwdModel(this);
    }

    public void forgetPwd(UserInfo userInfo){
        this.model.forgetPwd(userInfo);
    }

    public void onForgetPwdSuccess() {
        if (this.view != null){
            this.view.onForgetPwdSuccess();
        }
    }

    public void onForgetPwdFailed(int reasonCode, String error) {
        if (this.view != null){
            this.view.onForgetPwdFailed(reasonCode,error);
        }
    }
}
