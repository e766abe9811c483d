/*
 * Three pairs: the user pay task returns its count as a String, today's invite count comes as an
 * int, and the auth status comes as an int state.
 */
package com.elvetor.boxunpark.presenter.view;

public interface TaskStatusView {
    void onUserPayTaskSuccess(String count);

    void onUserPayTaskFail(int code, String msg);

    void onTodayInviteCountSuccess(int count);

    void onTodayInviteCountFail(int code, String msg);

    void onQueryAuthStatusSuccess(int state);

    void onQueryAuthStatusFail(int code, String msg);
}
