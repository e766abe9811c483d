/*
 * Callback pair like NewPayEntryView's, except that the success passes only payType with the
 * result and no channel.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.NewPayEntryResult;

public interface ParkPayEntryView {
    void onParkPayEntrySuccess(NewPayEntryResult result, String payType);

    void onParkPayEntryFail(int code, String msg);
}
