/*
 * Queries the payment state of one record and order, and passes the server's state string to a
 * RecordPayStatePresenter. The request runs on the IO scheduler and both callbacks run on the
 * Android main thread. No user id is sent, so only the two given ids identify the record.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.RecordPayStateApi;
import com.elvetor.boxunpark.presenter.RecordPayStatePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RecordPayStateModel extends BaseModel<RecordPayStateApi> {


    private RecordPayStatePresenter presenter;

    public RecordPayStateModel(RecordPayStatePresenter presenter) {
        super(RecordPayStateApi.class);
        this.presenter=presenter;
    }

    /**
     * Both ids are forwarded unchanged in the given order; each call starts its own independent
     * request.
     */
    public void onRecordPayState(final String recodeId, String orderId) {
        api.onRecordPayState(recodeId,orderId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            presenter.onRecordPayStateFail(code, message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        if (presenter != null) {
                            // The state stays the raw string from getData, and interpreting its
                            // values is left to the presenter.
                            String payState = response.getData();
                            presenter.onRecordPayStateSuccess(payState);
                        }
                    }
                });
    }
}
