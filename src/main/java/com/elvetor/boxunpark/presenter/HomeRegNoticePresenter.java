/*
 * Reads and updates a state through a HomeRegNoticeModel built with this presenter. Neither
 * request method takes arguments, so this presenter supplies no data for them. Each request has
 * its own success and failure pair, the read carrying the state as a String, and every callback is
 * forwarded to the view.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.HomeRegNoticeModel;
import com.elvetor.boxunpark.presenter.view.HomeRegNoticeView;

public class HomeRegNoticePresenter extends BasePresenter {

    private HomeRegNoticeView view;
    private HomeRegNoticeModel model;

    public HomeRegNoticePresenter(Context ctx, HomeRegNoticeView view){
        super(ctx);
        this.view = view;
        this.model = new HomeRegNoticeModel(this);
    }

    /**
     * This is the write request; by name it pairs with updateHomeRegNoticeStateSuccess and
     * updateHomeRegNoticeStateFail rather than with the onHomeRegNoticeState callbacks.
     */
    public void updateHomeRegNoticeState(){
        this.model.updateHomeRegNoticeState();
    }
    public void onHomeRegNoticeState(){
        this.model.onHomeRegNoticeState();
    }

    public void updateHomeRegNoticeStateSuccess() {
        if(view!=null){
            this.view.updateHomeRegNoticeStateSuccess();
        }
    }

    public void updateHomeRegNoticeStateFail(int reasonCode, String error) {
        if(view!=null){
            this.view.updateHomeRegNoticeStateFail(reasonCode,error);
        }
    }

    /**
     * The state is passed through as a raw String; making sense of its value is left to the view.
     */
    public void onHomeRegNoticeStateSuccess(String state) {
        if(view!=null){
            this.view.onHomeRegNoticeStateSuccess(state);
        }
    }

    public void onHomeRegNoticeStateFail(int reasonCode, String error) {
        if(view!=null){
            this.view.onHomeRegNoticeStateFail(reasonCode,error);
        }
    }
}
