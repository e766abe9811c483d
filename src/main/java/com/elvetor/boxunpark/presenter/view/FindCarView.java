/*
 * Callback pair that hands back one ParkRecord on success, or an error code and message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.ParkRecord;

public interface FindCarView {
    void onSuccess(ParkRecord info);

    void onFail(int code, String msg);
}
