/*
 * Callback pair for today's invite list of ShareRecord; its failure names the message parameter
 * errStr.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ShareRecord;

import java.util.List;

public interface ShareUserListView {
    void onInviteTodayListSuccess(List<ShareRecord> companys);

    void onInviteTodayListFail(int code, String errStr);

}
