/*
 * Asks RecordPayStateModel for the state of a paid order and relays the resulting status string,
 * or an error, to RecordPayStateView if one is set.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.RecordPayStateModel;
import com.elvetor.boxunpark.presenter.view.RecordPayStateView;

/**
 * @describe描述 获取缴纳订单的状态
 */
public class RecordPayStatePresenter extends BasePresenter {
    private RecordPayStateModel model;
    private RecordPayStateView view;

    public RecordPayStatePresenter(Context mContext, RecordPayStateView view) {
        super(mContext);
        this.view = view;
        model = new RecordPayStateModel(this);
    }

    /**
     * Both the trade number and the paystate value go to the model unchanged.
     */
    public void onRecordPayState(String tradeNo, String paystate) {
        this.model.onRecordPayState(tradeNo, paystate);
    }

    /**
     * Status arrives as a String and is forwarded without parsing.
     */
    public void onRecordPayStateSuccess(String status) {
        if (this.view != null)
            this.view.onRecordPayStateSuccess(status);
    }

    public void onRecordPayStateFail(int code, String message) {
        if (this.view != null)
            this.view.onRecordPayStateFail(code, message);
    }
}
