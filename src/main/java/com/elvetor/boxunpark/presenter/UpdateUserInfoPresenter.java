/*
 * Sends an updated UserInfo through UpdateUserInfoModel and relays the returned UserInfo, or an
 * error code and message, to UpdateUserInfoView. Unlike the other presenters here, it builds its
 * model with an API class as well as the presenter.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.UpdateUserInfoModel;
import com.elvetor.boxunpark.model.api.UpdateUserInfoApi;
import com.elvetor.boxunpark.model.entity.UserInfo;
import com.elvetor.boxunpark.presenter.view.UpdateUserInfoView;

public class UpdateUserInfoPresenter extends BasePresenter {
    private UpdateUserInfoModel model;
    private UpdateUserInfoView updateUserInfoView;

    public UpdateUserInfoPresenter(Context mContext, UpdateUserInfoView updateUserInfoView) {
        super(mContext);
        this.updateUserInfoView = updateUserInfoView;
        // UpdateUserInfoApi.class is handed to the model together with this presenter.
        this.model = new UpdateUserInfoModel(UpdateUserInfoApi.class, this);
    }

    /**
     * The UserInfo is passed as given; it is not checked here for null or missing fields.
     */
    public void onUpdate(UserInfo userInfo) {
        model.onUpdate(userInfo);
    }

    /**
     * Forwards the UserInfo received in the result, which may differ from the object sent by
     * onUpdate.
     */
    public void onUpdateUserInfoSuccess(UserInfo userInfo) {
        if (null != updateUserInfoView) {
            updateUserInfoView.onUpdateUserInfoSuccess(userInfo);
        }
    }

    public void onUpdateUserInfoFailed(int code, String errMsg) {
        if (null != updateUserInfoView) {
            updateUserInfoView.onUpdateUserInfoFailed(code, errMsg);
        }
    }
}
