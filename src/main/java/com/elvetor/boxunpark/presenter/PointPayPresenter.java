/*
 * Sends a pay request for an order to PointPayModel and reports plain success, or a failure code
 * and message, to PointPayView. Results are dropped when the view is null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.PointPayModel;
import com.elvetor.boxunpark.presenter.view.PointPayView;

public class PointPayPresenter extends BasePresenter {

    private PointPayModel model;
    private PointPayView view;

    public PointPayPresenter(Context mContext, PointPayView view) {
        super(mContext);
        this.view = view;
        model = new PointPayModel(this);
    }

    /**
     * All four arguments reach the model in the same order; the paySignIn flag and parkClientId
     * are not checked here.
     */
    public void onPointPay(String orderNo, String channel, boolean paySignIn, String parkClientId) {
        model.onPointPay(orderNo, channel, paySignIn, parkClientId);
    }

    /**
     * The success callback carries no data, so the view must keep whatever order context it needs
     * itself.
     */
    public void onPointPaySuccess() {
        if (view != null) {
            view.onPointPaySuccess();
        }
    }

    public void onPointPayFail(int code, String message) {
        if (view != null) {
            view.onPointPayFail(code, message);
        }
    }
}
