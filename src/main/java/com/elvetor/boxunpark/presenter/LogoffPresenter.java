/*
 * Sends a request with no arguments through a LogoffModel built with this presenter. A plain
 * success, or a reason code and error, is then relayed to the view.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.LogoffModel;
import com.elvetor.boxunpark.presenter.view.LogoffView;

/**
 * 注销
 */
public class LogoffPresenter extends BasePresenter {

    /**
     * This is null only when the constructor received null; in that case both callbacks do
     * nothing.
     */
    private LogoffView view;
    private LogoffModel model;

    public LogoffPresenter(Context ctx, LogoffView logoffView){
        super(ctx);
        this.view = logoffView;
        this.model = new LogoffModel(this);
    }

    /**
     * No account or token is passed in; the presenter supplies none.
     */
    public void onLogoff(){
        model.onLogoff();
    }

    public void onLogoffSuccess() {
        if( this.view != null){
            this.view.onLogoffSuccess();
        }
    }

    public void onLogoffFailed(int reasonCode, String error) {
        if( this.view != null){
            this.view.onLogoffFailed(reasonCode,error);
        }
    }
}
