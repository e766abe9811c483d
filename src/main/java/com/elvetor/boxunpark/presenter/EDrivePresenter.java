/*
 * Requests a token using an access token: onEDriveToken hands the access token to an EDriveModel
 * created with this presenter. The success and failure methods pass either a hyzToken and its
 * endTime, or a code and message, on to the view.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.EDriveModel;
import com.elvetor.boxunpark.presenter.view.EDriveView;

/**
 * 易通行
 */
public class EDrivePresenter extends BasePresenter {

    /**
     * Only the constructor assigns it, so the null checks skip callbacks exactly when a null view
     * was supplied.
     */
    private EDriveView view;
    private EDriveModel model;

    public EDrivePresenter(Context ctx, EDriveView eDriveView){
        super(ctx);
        this.view = eDriveView;
        this.model = new EDriveModel(this);
    }

    public void onEDriveToken(String accessToken){
        this.model.onEDriveToken(accessToken);
    }

    public void onEDriveTokenFail(int code, String msg) {
        if(view!=null){
            this.view.onEDriveTokenFail(code,msg);
        }
    }

    public void onEDriveTokenSuccess(String hyzToken,String endTime) {
        if(view!=null){
            this.view.onEDriveTokenSuccess(hyzToken,endTime);
        }
    }
}
