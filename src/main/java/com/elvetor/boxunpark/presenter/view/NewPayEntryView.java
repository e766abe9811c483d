/*
 * Callback pair for a payment entry; the success passes the channel and payType strings along with
 * the NewPayEntryResult.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.NewPayEntryResult;

public interface NewPayEntryView {
    void onNewPayEntrySuccess(NewPayEntryResult result, String channel, String payType);

    void onNewPayEntryFail(int code, String msg);
}
