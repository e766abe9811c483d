/*
 * Callback pair for a submission; the success carries a message string.
 */
package com.elvetor.boxunpark.presenter.view;

public interface UserWordsView {
    void onSubmitSuccess(String msg);

    void onSubmitFailed(int code, String msg);
}
