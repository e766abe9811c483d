/*
 * Create success yields a raw Gson JsonObject that the implementer must read itself.
 */
package com.elvetor.boxunpark.presenter.view;

import com.google.gson.JsonObject;

public interface ChangingRecordCreateView {
    void getChangingRecordCreateSuccess(JsonObject data);

    void getChangingRecordCreateFail(int code, String errorMsg);

}
