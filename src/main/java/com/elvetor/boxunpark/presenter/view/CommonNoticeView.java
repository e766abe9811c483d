/*
 * Callbacks for a paged CommonNotice list, an unread check and two edit operations, each with a
 * success and failure pair.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.CommonNotice;

import java.util.List;

public interface CommonNoticeView {
    void onCommonNoticeSuccess(List<CommonNotice> data, int curPage);

    void onCommonNoticeFailed(int code, String errorMsg);

    void onCommonNoticeMoreSuccess(List<CommonNotice> data, int curPage);

    void onCommonNoticeMoreFailed(int code, String errorMsg);

    /**
     * The unread check reduces to a single boolean flag.
     */
    void onNoReadSuccess(boolean flag);

    void onNoReadFailed(int code, String errorMsg);

    /**
     * Both the single-notice edit and the list edit succeed with no payload; only their failures
     * carry a code and message.
     */
    void onEditNoticeSuccess();

    void onEditNoticeFailed(int code, String errorMsg);

    void onEditNoticeListSuccess();

    void onEditNoticeListFailed(int code, String errorMsg);
}
