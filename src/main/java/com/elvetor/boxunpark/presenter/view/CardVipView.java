/*
 * Callbacks for card VIP listing, deal requests, many-park variants of both, and a deal-state
 * check, each a success and failure pair.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.model.entity.CardVip;

import java.util.List;

public interface CardVipView {
    /**
     * The single-park list returns a parkId with its data, while the many-park list has no park
     * argument.
     */
    void onCardVipSuccess(List<CardVip> data,String parkId);

    void onCardVipFailed(int code, String errorMsg);

    /**
     * A single deal returns the record plus a message string; the many-park deal returns the
     * record only.
     */
    void onDealCardVipSuccess(BuyCardVipRecord data,String msg);

    void onDealCardVipFailed(int code, String errorMsg);

    void onManyParkCardVipSuccess(List<CardVip> data);

    void onManyParkCardVipFailed(int code, String errorMsg);

    void onDealManyCardVipSuccess(BuyCardVipRecord data);

    void onDealManyCardVipFailed(int code, String errorMsg);

    void onCheckDealStateSuccess();

    void onCheckDealStateFailed(int code, String errorMsg);
}
