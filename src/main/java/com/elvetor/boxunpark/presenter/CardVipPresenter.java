/*
 * Relays CardVip requests from a screen to CardVipModel and passes the outcomes back to a
 * CardVipView. Six request methods forward their arguments unchanged to the model method of the
 * same name. The other public methods are result callbacks in success/failure pairs for card
 * lists, single purchases, deal-state checks, multi-park purchases and multi-park card lists. The
 * model is created with this presenter as its argument. Each callback reaches the view only when
 * the view reference is non-null, so a result that arrives with no view is dropped.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.CardVipModel;
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.model.entity.CardVip;
import com.elvetor.boxunpark.presenter.view.CardVipView;

import java.util.List;

/**
 * 描述：年卡月卡
 */
public class CardVipPresenter extends BasePresenter {
    /**
     * Receiver of every callback below. It may be null, and then each callback does nothing.
     */
    private CardVipView cardVipView;
    private CardVipModel model;

    public CardVipPresenter(Context context, CardVipView cardVipView) {
        super(context);
        this.cardVipView = cardVipView;
        // The model is handed this presenter rather than the view.
        this.model = new CardVipModel(this);
    }

    public void getCardVipList(String parkId) {
        this.model.getCardVipList(parkId);
    }

    public void getBuyCardVipList(String userId, String dealStatus, String parkId) {
        this.model.getBuyCardVipList(userId, dealStatus, parkId);
    }

    /**
     * All eight values go to the model as strings, in the same order and with no checks. Values
     * that look numeric, such as discountAmount, are not parsed here.
     */
    public void dealCardVip(String driverCardId, String cardVipId, String payType, String couponCode, String useRuner, String discountAmount, String plateNo, String extraParam) {
        this.model.dealCardVip(driverCardId, cardVipId, payType, couponCode, useRuner, discountAmount, plateNo, extraParam);
    }

    public void checkDealState(String parkingDealid, String dealType, String dealStatus, String parkId) {
        this.model.checkDealState(parkingDealid, dealType, dealStatus, parkId);
    }

    public void dealManyCardVip(String parkId, String driverCardId, String cardVipId, String partners) {
        this.model.dealManyCardVip(parkId, driverCardId, cardVipId, partners);
    }

    public void getBuyManyParkCardVipList(String dealid, String parkingId, String dealStatus, String dealType, String otherParkCardVipId, String account) {
        this.model.getBuyManyParkCardVipList(dealid, parkingId, dealStatus, dealType, otherParkCardVipId, account);
    }

    /**
     * isInValid is passed through untouched; this class never reads it.
     */
    public void onCardVipSuccess(List<CardVip> cardVips, String isInValid) {
        if (this.cardVipView != null) {
            this.cardVipView.onCardVipSuccess(cardVips, isInValid);
        }
    }

    public void onCardVipFailed(int errorCode, String msg) {
        if (this.cardVipView != null) {
            this.cardVipView.onCardVipFailed(errorCode, msg);
        }
    }

    /**
     * The single-purchase callback carries both the record and a result string, while
     * onDealManyCardVipSuccess carries only the record.
     */
    public void onDealCardVipSuccess(BuyCardVipRecord record, String result) {
        if (this.cardVipView != null) {
            this.cardVipView.onDealCardVipSuccess(record, result);
        }
    }

    public void onDealCardVipFailed(int errorCode, String msg) {
        if (this.cardVipView != null) {
            this.cardVipView.onDealCardVipFailed(errorCode, msg);
        }
    }

    /**
     * Has no payload: success is reported only as the event itself.
     */
    public void onCheckDealStateSuccess() {
        if (this.cardVipView != null) {
            this.cardVipView.onCheckDealStateSuccess();
        }
    }

    public void onCheckDealStateFailed(int errorCode, String msg) {
        if (this.cardVipView != null) {
            this.cardVipView.onCheckDealStateFailed(errorCode, msg);
        }
    }

    public void onDealManyCardVipSuccess(BuyCardVipRecord record) {
        if (this.cardVipView != null) {
            this.cardVipView.onDealManyCardVipSuccess(record);
        }
    }

    public void onDealManyCardVipFailed(int errorCode, String msg) {
        if (this.cardVipView != null) {
            this.cardVipView.onDealManyCardVipFailed(errorCode, msg);
        }
    }

    public void onManyParkCardVipSuccess(List<CardVip> cardVips) {
        if (this.cardVipView != null) {
            this.cardVipView.onManyParkCardVipSuccess(cardVips);
        }
    }

    public void onManyParkCardVipFailed(int errorCode, String msg) {
        if (this.cardVipView != null) {
            this.cardVipView.onManyParkCardVipFailed(errorCode, msg);
        }
    }
}
