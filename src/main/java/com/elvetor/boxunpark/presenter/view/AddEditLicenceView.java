/*
 * Callbacks for three licence operations (submit, user car list and unbind), each a success and
 * failure pair.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.model.entity.UserInfo;

import java.util.List;

public interface AddEditLicenceView {

    /**
     * Submit and unbind both return a UserInfo, while the car-list call returns UserCar items.
     */
    void onSubmitSuccess(UserInfo info);

    void onSubmitFailed(int code, String errorMsg);

    void onUserCarListSuccess(List<UserCar> info);

    void onUserCarListFailed(int code, String errorMsg);

    void onUnbindSuccess(UserInfo info);

    void onUnbindFailed(int code, String errorMsg);
}
