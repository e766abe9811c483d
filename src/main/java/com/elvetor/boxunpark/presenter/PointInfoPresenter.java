package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.PointInfoModel;
import com.elvetor.boxunpark.model.entity.PointInfo;
import com.elvetor.boxunpark.presenter.view.PointInfoView;

/**
 * @Describe 我的积分
 */
public class PointInfoPresenter extends BasePresenter {

    /**
     * Created in the constructor with this presenter; it handles the request made by onPointInfo.
     */
    private PointInfoModel model;
    private PointInfoView mView;

    /**
     * Relays a points-info request to PointInfoModel and passes the returned PointInfo, or the
     * error code and message, on to PointInfoView when it is not null.
     */
    public PointInfoPresenter(Context mContext, PointInfoView mView) {
        super(mContext);
        this.mView = mView;
        model = new PointInfoModel(this);
    }

    public void onPointInfo() {
        model.onPointInfo();
    }

    public void onPointInfoSuccess(PointInfo pointInfo) {
        // Braceless if: only the following call is guarded against a null view.
        if (mView != null)
            mView.onPointInfoSuccess(pointInfo);
    }

    public void onPointInfoFail(int code, String message) {
        if (mView != null)
            mView.onPointInfoFail(code, message);
    }
}
