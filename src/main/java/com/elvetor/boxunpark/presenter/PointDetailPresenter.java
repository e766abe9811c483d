/*
 * Loads a paged list of PointDetail entries for a signInId through PointDetailModel and relays
 * results to PointDetailView. First-page and load-more results use separate success and fail
 * methods, so the view can replace its list or append to it. Each method forwards only when the
 * view is non-null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.PointDetailModel;
import com.elvetor.boxunpark.model.entity.PointDetail;
import com.elvetor.boxunpark.presenter.view.PointDetailView;

import java.util.List;

/**
 * @Describe 积分明细列表
 */
public class PointDetailPresenter extends BasePresenter {

    private PointDetailModel model;
    private PointDetailView mView;

    public PointDetailPresenter(Context mContext, PointDetailView mView) {
        super(mContext);
        this.mView = mView;
        model = new PointDetailModel(this);
    }

    /**
     * The page number is passed through as given; this class does not track or increment it.
     */
    public void onPointDetailList(String signInId, int page) {
        model.onPointDetailList(signInId, page);
    }

    /**
     * First-load result. The page is echoed back so the view knows which page the list belongs to.
     */
    public void onPointDetailListSuccess(List<PointDetail> pointDetailList, int page) {
        if (mView != null)
            mView.onPointDetailListSuccess(pointDetailList, page);
    }

    /**
     * Fail path for the first load only; errors while loading more pages go to
     * onPointDetailListMoreFail instead.
     */
    public void onPointDetailListFail(int code, String message) {
        if (mView != null)
            mView.onPointDetailListFail(code, message);
    }

    /**
     * Load-more result, kept separate from the first load so the view can append the entries
     * rather than replace them.
     */
    public void onPointDetailListMoreSuccess(List<PointDetail> pointDetailList, int page) {
        if (mView != null)
            mView.onPointDetailListMoreSuccess(pointDetailList, page);
    }

    public void onPointDetailListMoreFail(int code, String message) {
        if (mView != null)
            mView.onPointDetailListMoreFail(code, message);
    }
}
