/*
 * Runs two requests on one IndoorUserModel built with this presenter. getIndoorVerify sends a park
 * id, a plate and a token, and pairs by name with onIndoorVerifySuccess, which carries an
 * IndoorVerify, and onIndoorVerifyFailed. onIndoorUser submits an IndoorUser and pairs with
 * onIndoorUserSuccess, which carries no data, and onIndoorUserFailed.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.IndoorUserModel;
import com.elvetor.boxunpark.model.entity.IndoorUser;
import com.elvetor.boxunpark.model.entity.IndoorVerify;
import com.elvetor.boxunpark.presenter.view.IndoorUserView;

public class IndoorUserPresenter extends BasePresenter {

    /**
     * This is null only if a null view was passed in; each of the four callbacks checks it before
     * forwarding.
     */
    private IndoorUserView indoorUserView;
    private IndoorUserModel model;

    public IndoorUserPresenter(Context ctx, IndoorUserView indoorUserView){
        super(ctx);
        this.indoorUserView = indoorUserView;
        this.model = new IndoorUserModel(this);
    }

    public void getIndoorVerify(String parkId,String plate,String token){
        model.getIndoorVerify(parkId,plate,token);
    }

    /**
     * Despite the on prefix, this is an outgoing request that forwards the IndoorUser to the
     * model, not a result callback.
     */
    public void onIndoorUser(IndoorUser indoorUser){
        model.onIndoorUser(indoorUser);
    }

    public void onIndoorUserFailed(int reasonCode, String error) {
        if(indoorUserView!=null){
            indoorUserView.onIndoorUserFailed(reasonCode,error);
        }
    }

    public void onIndoorUserSuccess() {
        if(indoorUserView!=null){
            indoorUserView.onIndoorUserSuccess();
        }
    }

    public void onIndoorVerifyFailed(int reasonCode ,String error){
        if(indoorUserView!=null){
            indoorUserView.onIndoorVerifyFailed(reasonCode,error);
        }
    }

    public void onIndoorVerifySuccess(IndoorVerify indoorVerify){
        if(indoorUserView!=null){
            indoorUserView.onIndoorVerifySuccess(indoorVerify);
        }
    }
}
