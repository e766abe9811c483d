/*
 * Callback pair that delivers a list of HomeFunction on success, or an error code and message on
 * failure.
 */
package com.elvetor.boxunpark.presenter.view;

import com.elvetor.boxunpark.model.entity.HomeFunction;

import java.util.List;

public interface HomeFunctionView {
    void onFunctionListSuccess(List<HomeFunction> functions);

    void onFunctionListFail(int code, String msg);
}
