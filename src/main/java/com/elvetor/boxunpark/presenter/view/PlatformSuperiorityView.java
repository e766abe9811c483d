/*
 * Callback pair that returns one PlatformSuperiority object on success, or an error code and
 * message.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.PlatformSuperiority;

public interface PlatformSuperiorityView {
    void onBaseDataSuccess(PlatformSuperiority org);

    void onBaseDataFail(int code, String msg);
}
