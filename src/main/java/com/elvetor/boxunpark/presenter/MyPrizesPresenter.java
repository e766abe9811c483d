/*
 * Drives a paged list of prize records and a fallback action on a single prize, with requests
 * going to MyPrizesModel, which is created with this presenter. Results come back through separate
 * callbacks for the first load and for loading more pages, each carrying the list and its page
 * number. Every callback forwards to the view only if one is set.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.MyPrizesModel;
import com.elvetor.boxunpark.model.entity.PrizeRecord;
import com.elvetor.boxunpark.presenter.view.MyPrizesView;

import java.util.List;

public class MyPrizesPresenter extends BasePresenter {
    private MyPrizesView view;
    private MyPrizesModel model;
    public MyPrizesPresenter(Context context, MyPrizesView v) {
        super(context);
        view = v;
        model = new MyPrizesModel(this);
    }

    /**
     * The same request serves the first page and later ones, and this presenter keeps no page
     * state, so the caller must track pageNo itself.
     */
    public void onMyPrizeRecordList(String userId, int pageNo) {
        model.onMyPrizeRecordList(userId, pageNo);
    }

    public void onMyPrizeRecordListSuccess(List<PrizeRecord> list, int pageNo) {
        if (view != null) {
            view.onMyPrizeRecordListSuccess(list, pageNo);
        }
    }

    public void onMyPrizeRecordListFail(int code, String msg) {
        if (view != null) {
            view.onMyPrizeRecordListFail(code, msg);
        }
    }

    public void onMyPrizeRecordListMoreSuccess(List<PrizeRecord> list, int pageNo) {
        if (view != null) {
            view.onMyPrizeRecordListMoreSuccess(list, pageNo);
        }
    }

    public void onMyPrizeRecordListMoreFail(int code, String msg) {
        if (view != null) {
            view.onMyPrizeRecordListMoreFail(code, msg);
        }
    }

    /**
     * Acts on one prize id, apart from the list; nothing here reloads the list after
     * onFallbackPrizeSuccess, so the view must do that if it is needed.
     */
    public void onFallbackPrize(String prizeId) {
        model.onFallbackPrize(prizeId);
    }

    public void onFallbackPrizeSuccess() {
        if (view != null) {
            view.onFallbackPrizeSuccess();
        }
    }

    public void onFallbackPrizeFail(int code, String msg) {
        if (view != null) {
            view.onFallbackPrizeFail(code, msg);
        }
    }
}
