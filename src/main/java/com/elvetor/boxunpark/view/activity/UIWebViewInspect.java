/*
 * Car inspection page that reuses the parent web screen and changes only the query appended to the
 * address.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elvetor.boxunpark.model.entity.Me;

/**
 * 车辆年检（H5）。页面以用户手机号识别用户；没有手机号时带用户ID和令牌。
 */
public class UIWebViewInspect extends UIWebViewUpkeep {
    public static final String USER_PHONE = "user_phone";
    private String userPhone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate because the parent calls address() at the end of its own
        // onCreate; read any later, userPhone would still be null there.
        userPhone = getIntent().getStringExtra(USER_PHONE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String address(String url) {
        // An absent or empty phone extra selects the user-id-and-token query instead.
        if (TextUtils.isEmpty(userPhone)) {
            return url + "?userId=" + Me.info().id + "&token=" + Me.info().token;
        }
        return url + "?userPhone=" + userPhone + "&platformLogo=null#/";
    }
}
