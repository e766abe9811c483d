/*
 * Callbacks for a FastBuyPointEntity list and for the MoneyToBinDian request, whose success
 * returns a String; the failures carry a code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.FastBuyPointEntity;

import java.util.List;

public interface BuyPointView {
    void onFastBuyPointListSuccess(List<FastBuyPointEntity> data);

    void onFastBuyPointListFail(int code, String errorMsg);

    void onMoneyToBinDianSuccess(String data);

    void onMoneyToBinDianFail(int code, String errorMsg);
}
