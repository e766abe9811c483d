/*
 * Two callback pairs: a verify step whose success returns an IndoorVerify result, and a user step
 * whose success carries no data.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.IndoorVerify;

public interface IndoorUserView {
    void onIndoorVerifySuccess(IndoorVerify org);

    void onIndoorVerifyFailed(int code, String msg);

    void onIndoorUserSuccess();

    void onIndoorUserFailed(int code, String msg);
}
