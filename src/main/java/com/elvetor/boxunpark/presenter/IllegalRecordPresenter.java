/*
 * Fetches a user's IllegalParkRecord entries through an IllegalRecordModel built with this
 * presenter, and serves two kinds of view. The constructor used decides the kind. An
 * IllegalRecordView gets paged results through onSuccess, onFail, onMoreSuccess and onMoreFail,
 * while an IllegalRecordNoPageView gets onIllegalSuccess and onIllegalFail. There are two
 * getIllegalRecord overloads, one with the user id alone and one that also takes a page.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.IllegalRecordModel;
import com.elvetor.boxunpark.model.entity.IllegalParkRecord;
import com.elvetor.boxunpark.presenter.view.IllegalRecordNoPageView;
import com.elvetor.boxunpark.presenter.view.IllegalRecordView;

import java.util.List;

public class IllegalRecordPresenter extends BasePresenter {

    /**
     * Each constructor sets only one of view and noPageViewv and leaves the other null. So the
     * callbacks meant for the other kind of view always find a null field and do nothing.
     */
    private IllegalRecordView view;
    private IllegalRecordNoPageView noPageViewv;
    private IllegalRecordModel model;

    public IllegalRecordPresenter(Context ctx, IllegalRecordView viewv){
        super(ctx);
        this.view = viewv;
        this.model = new IllegalRecordModel(this);
    }

    /**
     * Each constructor builds a fresh model, and the view field it sets is never reassigned, so an
     * instance never switches between paged and unpaged views.
     */
    public IllegalRecordPresenter(Context ctx, IllegalRecordNoPageView pageView){
        super(ctx);
        this.noPageViewv = pageView;
        this.model = new IllegalRecordModel(this);
    }

    /**
     * This is the request without a page number; this presenter does not check that it matches the
     * kind of view it holds.
     */
    public void getIllegalRecord(int userId){
        this.model.getIllegalRecord(userId);
    }

    /**
     * The page comes first and userId second; since both are int, swapping them still compiles.
     */
    public void getIllegalRecord(int page,int userId){
        this.model.getIllegalRecord(page,userId);
    }

    public void onFail(int reasonCode, String error) {
        if(view != null){
            this.view.onFail(reasonCode,error);
        }
    }

    public void onSuccess(List<IllegalParkRecord> illegalParkRecords,int pageSize) {
        if(view != null){
            this.view.onSuccess(illegalParkRecords,pageSize);
        }
    }

    public void onMoreFail(int reasonCode, String error) {
        if(view != null){
            this.view.onMoreFail(reasonCode,error);
        }
    }

    public void onMoreSuccess(List<IllegalParkRecord> illegalParkRecords,int pageSize){
        if(view != null) {
            this.view.onMoreSuccess(illegalParkRecords, pageSize);
        }
    }
    public void onIllegalFail(int reasonCode, String error) {
        if(noPageViewv != null){
            this.noPageViewv.onIllegalFail(reasonCode,error);
        }
    }

    /**
     * Even the unpaged callback carries a pageSize, which is passed straight through to the view.
     */
    public void onIllegalSuccess(List<IllegalParkRecord> illegalParkRecords,int pageSize) {
        if(noPageViewv != null){
            this.noPageViewv.onIllegalSuccess(illegalParkRecords,pageSize);
        }
    }
}
