/*
 * Manages the licence plates linked to a user with three requests on a LicenceManagerModel built
 * with LicenceManagerApi and this presenter. onSubmit and onUnbind each send a plate, a comment
 * and an access token, and their success callbacks hand back a UserInfo. onUserCarList takes no
 * arguments, and its success callback carries a UserCar list. Each request has its own success and
 * failure pair, and all of them forward to the single AddEditLicenceView.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.LicenceManagerModel;
import com.elvetor.boxunpark.model.api.LicenceManagerApi;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.model.entity.UserInfo;
import com.elvetor.boxunpark.presenter.view.AddEditLicenceView;

import java.util.List;

public class LicenceManagerPresenter extends BasePresenter {

    /**
     * A single view receives all six callbacks; it is set only in the constructor, and a null
     * value silences every result.
     */
    private AddEditLicenceView view;
    private LicenceManagerModel model;

    public LicenceManagerPresenter(Context ctx, AddEditLicenceView view){
        super(ctx);
        this.view = view;
        this.model = new LicenceManagerModel(LicenceManagerApi.class,this);
    }

    public void onSubmit(String licencePlate,String comment,String accessToken){
        model.onSubmit(licencePlate,comment,accessToken);
    }

    public void onSubmitSuccess(UserInfo userInfo) {
        if(view!=null){
            view.onSubmitSuccess(userInfo);
        }
    }

    public void onSubmitFailed(int code, String msg) {
        if(view!=null){
            view.onSubmitFailed(code,msg);
        }
    }

    /**
     * This takes the same arguments as onSubmit but makes a different model call; the signatures
     * match, so the compiler cannot catch a mix-up.
     */
    public void onUnbind(String licencePlate,String comment,String accessToken){
        model.onUnbind(licencePlate,comment,accessToken);
    }

    public void onUnbindSuccess(UserInfo userInfo) {
        if(view!=null){
            view.onUnbindSuccess(userInfo);
        }
    }

    public void onUnbindFailed(int code, String msg) {
        if(view!=null){
            view.onUnbindFailed(code,msg);
        }
    }

    /**
     * Unlike onSubmit and onUnbind, no access token or other argument is passed here.
     */
    public void onUserCarList(){
        model.onUserCarList();
    }

    public void onUserCarListSuccess(List<UserCar> userCars) {
        if(view!=null){
            view.onUserCarListSuccess(userCars);
        }
    }

    public void onUserCarListFailed(int code, String msg) {
        if(view!=null){
            view.onUserCarListFailed(code,msg);
        }
    }
}
