/*
 * Requests an SMS verification code for a mobile number, optionally with a type, and reports
 * success or failure to the presenter on the main thread. Unlike the other models it builds its
 * own MsgCodeApi from BUILDER_NEW and uses BXObserver, whose error code is a String.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.BXObserver;
import com.elvetor.boxunpark.http.response.BXResponse;
import com.elvetor.boxunpark.model.api.MsgCodeApi;
import com.elvetor.boxunpark.presenter.MsgCodePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MsgCodeModel extends BaseModel<MsgCodeApi> {

    /**
     * Created from BUILDER_NEW in the constructor and used by both requests instead of the
     * inherited api.
     */
    private MsgCodeApi msgCodeApi;
    private MsgCodePresenter presenter;

    public MsgCodeModel(MsgCodePresenter presenter) {
        super(MsgCodeApi.class);
        msgCodeApi = BUILDER_NEW.build().create(MsgCodeApi.class);
        this.presenter = presenter;
    }
    public void requestMsgCode(String mobile){
        // Success carries no data: the BXResponse body is not read, and only
        // onRequestMsgCodeSuccess is called.
        msgCodeApi.sendMsg(mobile).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BXObserver() {
            @Override
            protected void onErr(String errCode, String msg) {
                if(presenter != null){
                    presenter.onRequestMsgCodeFailed(errCode,msg);
                }
            }

            @Override
            protected void onSuccess(BXResponse response) {
                if(presenter != null){
                    presenter.onRequestMsgCodeSuccess();
                }
            }
        });
    }
    /**
     * Same flow as the one-argument form, with type also passed to sendMsg; both share the same
     * presenter callbacks.
     */
    public void requestMsgCode(String mobile,String type){
        msgCodeApi.sendMsg(mobile, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BXObserver() {
            @Override
            protected void onErr(String errCode, String msg) {
                if(presenter != null){
                    presenter.onRequestMsgCodeFailed(errCode,msg);
                }
            }

            @Override
            protected void onSuccess(BXResponse response) {
                if(presenter != null){
                    presenter.onRequestMsgCodeSuccess();
                }
            }
        });
    }
}
