/*
 * Loads the region area list through RegionAreaModel and hands the result, or an error code and
 * message, to RegionAreaView when one is set.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.RegionAreaModel;
import com.elvetor.boxunpark.model.entity.RegionArea;
import com.elvetor.boxunpark.presenter.view.RegionAreaView;

import java.util.List;

public class RegionAreaPresenter extends BasePresenter {
    private RegionAreaModel model;
    private RegionAreaView view;

    public RegionAreaPresenter(Context mContext, RegionAreaView view) {
        super(mContext);
        this.view = view;
        model = new RegionAreaModel(this);
    }

    /**
     * The request method is named get, while its results come back through
     * getRegionAreaListSuccess and getRegionAreaListFail.
     */
    public void getAreaList() {
        model.getAreaList();
    }

    /**
     * The list is forwarded as received, so an empty list reaches the view like any other list.
     */
    public void getRegionAreaListSuccess(List<RegionArea> list) {
        if (view != null) {
            view.getRegionAreaListSuccess(list);
        }
    }

    public void getRegionAreaListFail(int code, String message) {
        if (view != null) {
            view.getRegionAreaListFail(code, message);
        }
    }
}
