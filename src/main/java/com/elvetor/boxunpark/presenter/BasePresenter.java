/*
 * Base presenter holding a Context; destroy sets it to null, so subclasses must not use context
 * afterwards.
 */
package com.elvetor.boxunpark.presenter;

import android.content.Context;

public class BasePresenter {

    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void destroy() {

        this.context = null;
    }
}
