package com.elvetor.boxunpark.model.entity.event;

/**
 * Posted when the server no longer accepts the signed-in user.
 */
public class OnRequireLogin {

    private String msg;

    public OnRequireLogin(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
