package com.elvetor.boxunpark.core.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.jpush.JPushManager;
import com.elvetor.boxunpark.model.entity.Me;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Application: loads the signed-in user, keeps the app-wide handler and the screen width that the
 * dialogs size themselves to, points image loads at the API setting, and registers the app with WeChat.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static Handler handler;
    public static float screenWidth;
    public static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        Me.init(this);
        Me.info().loadCache();
        JPushManager.getManager().init(this);
        Http.initGlide(this);
        wxApi = WXAPIFactory.createWXAPI(this, Http.WXAPPID, true);
        wxApi.registerApp(Http.WXAPPID);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * The app's own folder on external storage, or its internal files folder when there is none.
     */
    public String getSDPath() {
        File dir = getExternalFilesDir(null);
        return (dir != null ? dir : getFilesDir()).getPath();
    }
}
