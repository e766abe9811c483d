/*
 * Loads a list of HotInfo items: getHotInfo asks a HotInfoModel, created with the HotInfoApi class
 * and this presenter. The item list, or a reason code and error, is then handed to the view.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.HotInfoModel;
import com.elvetor.boxunpark.model.api.HotInfoApi;
import com.elvetor.boxunpark.model.entity.HotInfo;
import com.elvetor.boxunpark.presenter.view.HotInfoView;

import java.util.List;

public class HotInfoPresenter extends BasePresenter {

    private HotInfoView hotInfoView;
    /**
     * Holds the HotInfoModel that getHotInfo calls; it is assigned once, in the constructor.
     */
    private HotInfoModel reserveInspectModel;

    public HotInfoPresenter(Context ctx, HotInfoView hotInfoView){
        super(ctx);
        this.hotInfoView = hotInfoView;
        this.reserveInspectModel = new HotInfoModel(HotInfoApi.class,this);
    }

    public void getHotInfo(){
        reserveInspectModel.getHotInfo();
    }

    public void onHotInfoFailed(int reasonCode, String error) {
        // Skipped when the constructor was given a null view.
        if(hotInfoView!=null){
            hotInfoView.onHotInfoFailed(reasonCode,error);
        }
    }

    public void onHotInfoSuccess(List<HotInfo> hotInfos) {
        if(hotInfoView!=null){
            hotInfoView.onHotInfoSuccess(hotInfos);
        }
    }
}
