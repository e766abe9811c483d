/*
 * Relays upkeep-shop collect requests from a screen to UpkeepCollectModel and passes the outcomes
 * back to UpkeepCollectView. Each operation (collect, list and delete) has a request method that
 * forwards straight to the model, plus a success and fail pair that hands results to the view. The
 * model is built with this presenter, so it holds a path back into those callbacks. Every callback
 * checks the view for null first, so results arriving with no view attached are dropped silently.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.UpkeepCollectModel;
import com.elvetor.boxunpark.model.entity.UpkeepShop;
import com.elvetor.boxunpark.presenter.view.UpkeepCollectView;

import java.util.List;

public class UpkeepCollectPresenter extends BasePresenter {
    /**
     * Stays null if the constructor is given null, and each callback then does nothing.
     */
    private UpkeepCollectView upkeepCollectView;
    private UpkeepCollectModel upkeepCollectModel;

    public UpkeepCollectPresenter(Context context, UpkeepCollectView upkeepCollectView) {
        super(context);
        this.upkeepCollectView = upkeepCollectView;
        // Each presenter creates and owns its own model, bound to it from construction.
        upkeepCollectModel = new UpkeepCollectModel(this);
    }

    public void onUpkeepCollect(UpkeepShop data) {
        upkeepCollectModel.onUpkeepCollect(data);
    }

    /**
     * Overload for callers that have only the raw orderId and userMobile; both are forwarded
     * unchanged.
     */
    public void onUpkeepCollect(String orderId, String userMobile) {
        upkeepCollectModel.onUpkeepCollect(orderId, userMobile);
    }

    public void onUpkeepCollectSuccess(UpkeepShop data) {
        if (upkeepCollectView != null) {
            upkeepCollectView.onUpkeepCollectSuccess(data);
        }
    }

    public void onUpkeepCollectFail(int code, String errorMsg) {
        if (upkeepCollectView != null) {
            upkeepCollectView.onUpkeepCollectFail(code, errorMsg);
        }
    }

    public void onUpkeepCollectList() {
        upkeepCollectModel.onUpkeepCollectList();
    }

    public void onUpkeepCollectListSuccess(List<UpkeepShop> data) {
        if (upkeepCollectView != null) {
            upkeepCollectView.onUpkeepCollectListSuccess(data);
        }
    }

    public void onUpkeepCollectListFail(int code, String errorMsg) {
        if (upkeepCollectView != null) {
            upkeepCollectView.onUpkeepCollectListFail(code, errorMsg);
        }
    }

    public void onUpkeepCollectDel(UpkeepShop data) {
        upkeepCollectModel.onUpkeepCollectDel(data);
    }

    public void onUpkeepCollectDel(String id) {
        // Forwards to the model's onParkCollectDel, while the UpkeepShop overload above calls
        // onUpkeepCollectDel.
        upkeepCollectModel.onParkCollectDel(id);
    }

    public void onUpkeepCollectDelSuccess(UpkeepShop data) {
        if (upkeepCollectView != null) {
            upkeepCollectView.onUpkeepCollectDelSuccess(data);
        }
    }

    public void onUpkeepCollectDelFail(int code, String errorMsg) {
        if (upkeepCollectView != null) {
            upkeepCollectView.onUpkeepCollectDelFail(code, errorMsg);
        }
    }
}
