/*
 * Submits a content string and a contact string through UserWordsModel and relays the String
 * result or the failure to UserWordsView, ignoring callbacks when the view is null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.UserWordsModel;
import com.elvetor.boxunpark.presenter.view.UserWordsView;

public class UserWordsPresenter extends BasePresenter {

    private UserWordsView view;
    private UserWordsModel model;
    public UserWordsPresenter(Context context, UserWordsView view) {
        super(context);
        this.view = view;
        model=new UserWordsModel(this);
    }

    public void onSubmit(String content, String contact) {
        // Both strings go to the model as given; empty or null values are not caught here.
        model.onSubmit(content,contact);
    }

    public void onSubmitSuccess(String result) {
        if (view != null) {
            view.onSubmitSuccess(result);
        }
    }

    public void onSubmitFailed(int code, String errorMsg) {
        if (view != null) {
            view.onSubmitFailed(code, errorMsg);
        }
    }

}
