/*
 * Create success hands over a raw Gson JsonObject, so the implementer reads its fields directly.
 */
package com.elvetor.boxunpark.presenter.view;

import com.google.gson.JsonObject;

public interface BookChangingRecordCreateView {
    void getBookChangingRecordCreateSuccess(JsonObject data);

    void getBookChangingRecordCreateFail(int code, String errorMsg);

}
