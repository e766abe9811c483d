/*
 * Runs three independent status queries for the presenter supplied at construction: today's invite
 * count, the user's pay task and the auth status. Each method builds its RxJava chain the same
 * way, with the request on the IO scheduler and the result observed on the Android main thread.
 * Its BaseObserver routes a failure to the presenter's matching Fail method with error code and
 * message, and a success to the matching Success method with the response data. The methods share
 * no state besides the presenter, so they can be called in any order or together.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.TaskStatusApi;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.TaskStatusPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TaskStatusModel extends BaseModel<TaskStatusApi> {

    /**
     * Target of all callbacks; if it is null, requests still go out but their results are
     * discarded.
     */
    private TaskStatusPresenter presenter;

    public TaskStatusModel(TaskStatusPresenter presenter) {
        super(TaskStatusApi.class);
        this.presenter = presenter;
    }

    /**
     * This is the only query in this class sent without the user id; the Integer count from the
     * response, possibly null, is passed on as returned.
     */
    public void onTodayInviteCount() {
        api.onTodayInviteCount()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Integer>() {

                    @Override
                    protected void onErr(int errCode, String message) {
                        if (null != presenter) {
                            presenter.onTodayInviteCountFail(errCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<Integer> response) {
                        if (null != presenter) {
                            presenter.onTodayInviteCountSuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * Sends the id from Me.info() and forwards the String data of the response to the presenter.
     */
    public void onUserPayTask() {
        api.onUserPayTask(Me.info().id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {

                    @Override
                    protected void onErr(int errCode, String message) {
                        if (null != presenter) {
                            presenter.onUserPayTaskFail(errCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (null != presenter) {
                            presenter.onUserPayTaskSuccess(response.getData());
                        }
                    }
                });
    }

    /**
     * Same shape as onUserPayTask, but the response data is an Integer status that is passed on
     * without any interpretation here.
     */
    public void onQueryAuthStatus() {
        api.onQueryAuthStatus(Me.info().id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Integer>() {

                    @Override
                    protected void onErr(int errCode, String message) {
                        if (null != presenter) {
                            presenter.onQueryAuthStatusFail(errCode, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<Integer> response) {
                        if (null != presenter) {
                            presenter.onQueryAuthStatusSuccess(response.getData());
                        }
                    }
                });
    }
}
