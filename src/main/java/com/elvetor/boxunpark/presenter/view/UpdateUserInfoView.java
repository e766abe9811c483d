/*
 * Callback pair whose success returns the updated UserInfo.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.UserInfo;

public interface UpdateUserInfoView {
    void onUpdateUserInfoSuccess(UserInfo userInfo);

    void onUpdateUserInfoFailed(int code, String msg);
}
