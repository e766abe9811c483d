/*
 * Loads PlatformSuperiority data through PlatformSuperiorityModel and relays it to
 * PlatformSuperiorityView. The model is built with this presenter, and both result methods skip
 * the view when it is null.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

import com.elvetor.boxunpark.model.PlatformSuperiorityModel;
import com.elvetor.boxunpark.model.entity.PlatformSuperiority;
import com.elvetor.boxunpark.presenter.view.PlatformSuperiorityView;

public class PlatformSuperiorityPresenter extends BasePresenter {
    private PlatformSuperiorityModel model;
    private PlatformSuperiorityView view;

    public PlatformSuperiorityPresenter(Context mContext, PlatformSuperiorityView view) {
        super(mContext);
        this.view = view;
        this.model = new PlatformSuperiorityModel(this);
    }

    /**
     * Takes no arguments, so the presenter adds no request data of its own.
     */
    public void onBaseData() {
        this.model.onBaseData();
    }

    public void onBaseDataSuccess(PlatformSuperiority platformSuperiority) {
        // The if has no braces, so only the next statement is guarded; a second statement added
        // below would run even when the view is null.
        if (this.view != null)
            this.view.onBaseDataSuccess(platformSuperiority);
    }

    /**
     * Failure keeps the model's code and message as they are, with no mapping.
     */
    public void onBaseDataFail(int code, String message) {
        if (this.view != null)
            this.view.onBaseDataFail(code, message);
    }
}
