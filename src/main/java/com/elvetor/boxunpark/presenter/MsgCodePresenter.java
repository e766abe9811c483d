/*
 * Requests a message code for a phone number through a MsgCodeModel built with this presenter. It
 * picks a model overload depending on whether a type is given, and reports to the view either
 * plain success or an error string together with a request code.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elvetor.boxunpark.model.MsgCodeModel;
import com.elvetor.boxunpark.presenter.view.MsgCodeView;

/**
 * 获取短信验证码
 */
public class MsgCodePresenter extends BasePresenter {

    private MsgCodeView view;
    private MsgCodeModel model;

    public MsgCodePresenter(Context ctx, MsgCodeView msgCodeView){
        super(ctx);
        this.view = msgCodeView;
        this.model = new MsgCodeModel(this);
    }

    /**
     * TextUtils.isEmpty is true for null and for "", so a type of null or "" calls the
     * one-argument model method, and a non-empty type such as "x" sends both values.
     */
    public void requestMsgCode(String phone,String type){
        if (TextUtils.isEmpty(type)) {
            this.model.requestMsgCode(phone);
        } else {
            this.model.requestMsgCode(phone,type);
        }
    }

    public void onRequestMsgCodeSuccess() {
        if(view!=null){
            view.onRequestMsgCodeSuccess();
        }
    }

    /**
     * The error text comes first and the request code second, and both are Strings rather than an
     * int code.
     */
    public void onRequestMsgCodeFailed(String error, String requestCode) {
        if(view!=null){
            view.onRequestMsgCodeFailed(error,requestCode);
        }
    }
}
