/*
 * Runs three independent queries through TaskStatusModel: auth status, the user pay task and
 * today's invite count. Each query has its own success and fail methods on TaskStatusView, and
 * every result method checks the view for null before forwarding. The queries share no state here,
 * so they can be called in any order.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.TaskStatusModel;
import com.elvetor.boxunpark.presenter.view.TaskStatusView;

/**
 * @describe描述 任务完成状态
 */
public class TaskStatusPresenter extends BasePresenter {

    private TaskStatusModel model;
    private TaskStatusView view;

    public TaskStatusPresenter(Context mContext, TaskStatusView view) {
        super(mContext);
        this.view = view;
        model = new TaskStatusModel(this);
    }

    public void onQueryAuthStatus() {
        this.model.onQueryAuthStatus();
    }

    /**
     * The status arrives as an int and is forwarded without any interpretation here.
     */
    public void onQueryAuthStatusSuccess(int status) {
        if (this.view != null) {
            this.view.onQueryAuthStatusSuccess(status);
        }
    }

    public void onQueryAuthStatusFail(int code, String message) {
        if (this.view != null) {
            view.onQueryAuthStatusFail(code, message);
        }
    }

    public void onUserPayTask() {
        this.model.onUserPayTask();
    }

    /**
     * The reward number is passed on as a String, unparsed.
     */
    public void onUserPayTaskSuccess(String rewardNum) {
        if (this.view != null) {
            this.view.onUserPayTaskSuccess(rewardNum);
        }
    }

    public void onUserPayTaskFail(int code, String message) {
        if (this.view != null) {
            this.view.onUserPayTaskFail(code, message);
        }
    }

    public void onTodayInviteCount() {
        this.model.onTodayInviteCount();
    }

    /**
     * The count is forwarded as an int, unchanged.
     */
    public void onTodayInviteCountSuccess(int count) {
        if (this.view != null) {
            this.view.onTodayInviteCountSuccess(count);
        }
    }

    public void onTodayInviteCountFail(int code, String message) {
        if (this.view != null) {
            this.view.onTodayInviteCountFail(code, message);
        }
    }
}
