/*
 * Fetches a list of HomeFunction entries: onFunctionList passes an access token to a
 * HomeFunctionModel built with this presenter. The returned list, or a reason code and error, is
 * relayed to the view.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.HomeFunctionModel;
import com.elvetor.boxunpark.model.entity.HomeFunction;
import com.elvetor.boxunpark.presenter.view.HomeFunctionView;

import java.util.List;

public class HomeFunctionPresenter extends BasePresenter {

    /**
     * Set only in the constructor; when it is null, the two callbacks drop their results.
     */
    private HomeFunctionView view;
    private HomeFunctionModel model;

    public HomeFunctionPresenter(Context ctx, HomeFunctionView homeMarqueeView){
        super(ctx);
        this.view = homeMarqueeView;
        this.model = new HomeFunctionModel(this);
    }

    public void onFunctionList(String accessToken){
        this.model.onFunctionList(accessToken);
    }

    /**
     * Nothing is filtered or checked for emptiness here; the view receives exactly the list it is
     * given.
     */
    public void onFunctionListSuccess(List<HomeFunction> radio) {
        if(view!=null){
            this.view.onFunctionListSuccess(radio);
        }
    }

    public void onFunctionListFail(int reasonCode, String error) {
        if(view!=null){
            this.view.onFunctionListFail(reasonCode,error);
        }
    }
}
