/*
 * Callback pair that returns an OrderResultVo when an order status query succeeds, or an error
 * code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.OrderResultVo;

public interface OrderSystemView {
    void onQueryOrderStatusSuccess(OrderResultVo orderResultVo);

    void onQueryOrderStatusFail(int code, String msg);
}
