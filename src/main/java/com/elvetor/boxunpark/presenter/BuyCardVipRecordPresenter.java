/*
 * Pages through BuyCardVipRecord entries via BuyCardVipRecordModel, keyed by a mobile number and a
 * page. A first load and a load of more records each have their own success and fail callback.
 * Every callback reaches the view only when the constructor was given one.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.BuyCardVipRecordModel;
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.presenter.view.BuyCardVipRecordView;

import java.util.List;

public class BuyCardVipRecordPresenter extends BasePresenter {

    private BuyCardVipRecordView cardVipView;
    private BuyCardVipRecordModel model;

    public BuyCardVipRecordPresenter(Context context, BuyCardVipRecordView cardVipView) {
        super(context);
        this.cardVipView = cardVipView;
        this.model = new BuyCardVipRecordModel(this);
    }

    /**
     * The request sends only mobile and page, while the callbacks carry a search value that is
     * passed to the view unchanged.
     */
    public void getBuyCardVipRecordList(String mobile,int page) {
        model.getBuyCardVipRecordList(mobile,page);
    }

    public void onBuyCardVipRecordSuccess(List<BuyCardVipRecord> cars,int search) {
        if (cardVipView != null) {
            cardVipView.onBuyCardVipRecordSuccess(cars,search);
        }
    }

    public void onBuyCardVipRecordFailed(int code, String msg) {
        if (cardVipView != null) {
            cardVipView.onBuyCardVipRecordFailed(code, msg);
        }
    }
    public void onMoreBuyCardVipRecordSuccess(List<BuyCardVipRecord> cars,int search) {
        if (cardVipView != null) {
            cardVipView.onMoreBuyCardVipRecordSuccess(cars,search);
        }
    }

    public void onMoreBuyCardVipRecordFailed(int code, String msg) {
        if (cardVipView != null) {
            cardVipView.onMoreBuyCardVipRecordFailed(code, msg);
        }
    }
}
