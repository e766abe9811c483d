/*
 * Wraps the notice endpoints: a paged notice list, marking one notice read, clearing all notices,
 * and asking whether any unread ones remain. Every call identifies the user by Me.info().id, runs
 * on an RxJava IO thread and reports back on the Android main thread through a matching pair of
 * CommonNoticePresenter failure and success methods. The model keeps no list state of its own, so
 * the caller tracks which page to ask for next.
 */
package com.elvetor.boxunpark.model;

import android.text.TextUtils;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.api.CommonNoticeApi;
import com.elvetor.boxunpark.model.entity.CommonNotice;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.CommonNoticePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 消息通知：分页列表、标为已读、全部清除、是否有未读
 */
public class CommonNoticeModel extends BaseModel<CommonNoticeApi> {

    /**
     * Sent as the string "20" for the page size argument of every notice list request.
     */
    private static final int PAGE_SIZE = 20;

    private CommonNoticePresenter presenter;

    public CommonNoticeModel(CommonNoticePresenter presenter) {
        super(CommonNoticeApi.class);
        this.presenter = presenter;
    }

    /**
     * pageNum 1 goes to the first-load callbacks, any other page to the load-more ones.
     */
    public void getNotices(final int pageNum) {
        LogUtils.d("获取消息列表：pageNum=" + pageNum);
        // User id, page number and page size all go to the API as strings. A null or empty id
        // becomes an empty string.
        api.getNotice(TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id, String.valueOf(pageNum), String.valueOf(PAGE_SIZE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CommonNotice>>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            // pageNum is final and captured by the observer, so each response is
                            // routed by the page it was requested for, even when a later request
                            // starts before it returns.
                            if (pageNum == 1) {
                                presenter.onCommonNoticeFailed(code, msg);
                            } else {
                                presenter.onCommonNoticeMoreFailed(code, msg);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<CommonNotice>> response) {
                        if (presenter != null) {
                            if (pageNum == 1) {
                                // The list comes from the response's rows and the count from total
                                // rather than data. Both are passed on unchanged, null included.
                                presenter.onCommonNoticeSuccess(response.getRows(), response.getTotal());
                            } else {
                                presenter.onCommonNoticeMoreSuccess(response.getRows(), response.getTotal());
                            }
                        }
                    }
                });
    }

    /**
     * 清除全部消息
     */
    public void editNoticeList() {
        LogUtils.d("清除全部消息");
        // Clearing needs only the user id. The String payload of a success is ignored, and the
        // presenter receives no arguments.
        api.editNoticeList(TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onEditNoticeListFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            presenter.onEditNoticeListSuccess();
                        }
                    }
                });
    }

    /**
     * 标为已读
     */
    public void editNotice(String noticeId) {
        LogUtils.d("消息标为已读：noticeId=" + noticeId);
        // The notice id goes before the user id in this call and is passed as given.
        api.editNotice(noticeId, TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onEditNoticeFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            presenter.onEditNoticeSuccess();
                        }
                    }
                });
    }

    /**
     * 是否有未读消息
     */
    public void onNoRead() {
        LogUtils.d("查询未读消息");
        api.onNoRead(TextUtils.isEmpty(Me.info().id) ? "" : Me.info().id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        if (presenter != null) {
                            presenter.onNoReadFailed(code, msg);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<Boolean> response) {
                        if (presenter != null) {
                            // A null payload maps to false just as false does, so the presenter
                            // gets true only for Boolean.TRUE, and unboxing a null can never throw
                            // here.
                            presenter.onNoReadSuccess(Boolean.TRUE.equals(response.getData()));
                        }
                    }
                });
    }
}
