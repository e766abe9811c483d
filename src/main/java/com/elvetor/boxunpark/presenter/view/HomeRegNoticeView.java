/*
 * Two callback pairs: one reads the notice state and returns it as a string key, and one updates
 * it and returns no data.
 */
package com.elvetor.boxunpark.presenter.view;

public interface HomeRegNoticeView {
    void onHomeRegNoticeStateSuccess(String key);

    void onHomeRegNoticeStateFail(int code, String msg);

    void updateHomeRegNoticeStateSuccess();

    void updateHomeRegNoticeStateFail(int code, String msg);
}
