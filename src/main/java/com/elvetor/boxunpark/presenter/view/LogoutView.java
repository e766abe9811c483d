/*
 * Logout outcome: success carries no data, and failure carries a code and message.
 */
package com.elvetor.boxunpark.presenter.view;

public interface LogoutView {
    void onLogoutSuccess();
    void onLogoutFailed(int code,String msg);
}
