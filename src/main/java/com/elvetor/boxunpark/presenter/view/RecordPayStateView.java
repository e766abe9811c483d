/*
 * Callback pair whose success reports the record's pay state as a raw string.
 */
package com.elvetor.boxunpark.presenter.view;

public interface RecordPayStateView {
    void onRecordPayStateSuccess(String state);

    void onRecordPayStateFail(int code, String msg);
}
