/*
 * Logoff outcome: success carries no data, and failure carries a code and message.
 */
package com.elvetor.boxunpark.presenter.view;

/**
 * 描述:注销接口回调
 */

public interface LogoffView {
    void onLogoffSuccess();
    void onLogoffFailed(int code,String msg);
}
