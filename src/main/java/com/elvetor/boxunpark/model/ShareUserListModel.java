/*
 * Loads today's list of invite records and hands it to a ShareUserListPresenter. The request takes
 * no arguments, runs on the IO scheduler, and delivers the list or an error on the Android main
 * thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.ShareUserListApi;
import com.elvetor.boxunpark.model.entity.ShareRecord;
import com.elvetor.boxunpark.presenter.ShareUserListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ShareUserListModel extends BaseModel<ShareUserListApi> {

    private ShareUserListPresenter presenter;

    public ShareUserListModel(ShareUserListPresenter presenter) {
        super(ShareUserListApi.class);
        this.presenter=presenter;
    }

    /**
     * No paging or user id is sent, so the whole list comes back in one response.
     */
    public void onInviteTodayList() {
        api.onInviteTodayList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ShareRecord>>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            // The error code and message are forwarded unchanged to the presenter.
                            presenter.onInviteTodayListFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<ShareRecord>> response) {
                        if (presenter != null) {
                            // The records come from getData as a single unpaged list.
                            presenter.onInviteTodayListSuccess(response.getData());
                        }
                    }
                });
    }
}
