/*
 * Loads today's list of ShareRecord entries through ShareUserListModel and relays the list, or a
 * failure code and message, to ShareUserListView. Results are dropped when the view is null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.ShareUserListModel;
import com.elvetor.boxunpark.model.entity.ShareRecord;
import com.elvetor.boxunpark.presenter.view.ShareUserListView;

import java.util.List;

/**
 * @describe描述 今日成功邀请列表
 */

public class ShareUserListPresenter extends BasePresenter {
    private ShareUserListModel model;
    private ShareUserListView view;

    public ShareUserListPresenter(Context mContext, ShareUserListView view) {
        super(mContext);
        this.view = view;
        model = new ShareUserListModel(this);
    }

    /**
     * Takes no parameters, so the presenter adds nothing to the request.
     */
    public void onInviteTodayList() {
        this.model.onInviteTodayList();
    }

    /**
     * The list is forwarded as received; an empty or null list is not handled separately here.
     */
    public void onInviteTodayListSuccess(List<ShareRecord> shareRecordList) {
        if (this.view != null) {
            this.view.onInviteTodayListSuccess(shareRecordList);
        }
    }

    /**
     * Failure keeps the model's code and message as they are.
     */
    public void onInviteTodayListFail(int code, String message) {
        if (this.view != null) {
            this.view.onInviteTodayListFail(code, message);
        }
    }
}
