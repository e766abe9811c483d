/*
 * Fetches HomeBanner entries: onBannerList sends an access token and a position type to a
 * HomeBannerModel built with this presenter. The resulting list, or a reason code and error, is
 * passed on to the view.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.HomeBannerModel;
import com.elvetor.boxunpark.model.entity.HomeBanner;
import com.elvetor.boxunpark.presenter.view.HomeBannerView;

import java.util.List;

/**
 * 首页Banner广告
 */
public class HomeBannerPresenter extends BasePresenter {

    private HomeBannerView view;
    private HomeBannerModel model;

    /**
     * Whatever the parameter name suggests, the argument is a HomeBannerView, and it is stored as
     * the target of both callbacks.
     */
    public HomeBannerPresenter(Context ctx, HomeBannerView homeMarqueeView){
        super(ctx);
        this.view = homeMarqueeView;
        this.model = new HomeBannerModel(this);
    }

    public void onBannerList(String accessToken,String positionType){
        this.model.onBannerList(accessToken,positionType);
    }

    /**
     * The list is forwarded as is, with no copy and no empty check, so the view must handle an
     * empty list itself.
     */
    public void onBannerListSuccess(List<HomeBanner>  radio) {
        if(view!=null){
            view.onBannerListSuccess(radio);
        }
    }

    public void onBannerListFail(int reasonCode, String error) {
        if(view!=null){
            this.view.onBannerListFail(reasonCode,error);
        }
    }
}
