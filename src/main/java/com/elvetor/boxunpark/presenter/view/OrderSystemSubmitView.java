/*
 * Callback pair for submitting an order; the success hands over a raw Gson JsonObject rather than
 * a typed entity.
 */
package com.elvetor.boxunpark.presenter.view;

import com.google.gson.JsonObject;

public interface OrderSystemSubmitView {
    void onSubmitOrderInfoSuccess(JsonObject object);

    void onSubmitOrderInfoFail(int code, String msg);
}
