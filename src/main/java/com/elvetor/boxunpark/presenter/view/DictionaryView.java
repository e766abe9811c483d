/*
 * Success returns a list of Dictionary entries with a type string alongside; failure returns a
 * code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.Dictionary;

import java.util.List;

public interface DictionaryView {
    void onDictTypeSuccess(List<Dictionary> data,String type);

    void onDictTypeFailed(int code, String errorMsg);
}
