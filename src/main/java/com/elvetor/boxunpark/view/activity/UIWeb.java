/*
 * Shows a web page whose address arrives in the launching intent, once location permission is
 * settled, and keeps in-page navigation inside the WebView. onCreate reads the title, URL and
 * phone extras, configures the WebView and its two clients, then either loads the page at once or
 * shows a permission dialog tagged 1006. The dialog's apply callback requests the permission
 * (Android 5.0+) or posts the tag straight away, and onPermission posts it too. handleMsg reacts
 * to tag 1006 by doing the same load as onCreate. Geolocation prompts from the page are granted
 * only to the host of the starting URL.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

public class UIWeb extends BaseActivity implements View.OnClickListener, PermissionInformDlg.OnPermissionApplyListener {
    public static final String TAG = UIWeb.class.getSimpleName();
    /**
     * Intent extra keys; callers put the title, base page URL and an optional phone number under
     * these.
     */
    public static final String TITLE = "web_title";
    public static final String URL = "web_url";
    public static final String USER_PHONE="user_phone";
    private String title;
    private String url;
    private String userPhone;

    private TextView titleView;
    private ImageView iv_load;

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_web);
        title=getIntent().getStringExtra(TITLE);
        url=getIntent().getStringExtra(URL);
        userPhone=getIntent().getStringExtra(USER_PHONE);
        // A missing or empty URL leaves nothing to show, so the activity closes; the return keeps
        // the rest of setup from running on a finishing activity.
        if(TextUtils.isEmpty(url)){
            finish();
            return;
        }
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        titleView=(TextView)findViewById(R.id.tv_title);
        titleView.setText(title);
        iv_load = (ImageView) findViewById(R.id.iv_load);
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);

        webView=(WebView)findViewById(R.id.web_view);

        initWebView();

        webView.setWebViewClient(new MWebViewClient());
        webView.setWebChromeClient(new MWebChromeClient());

        // Without location permission the page is not loaded here; loading waits for the 1006
        // message that follows the dialog.
        if (!checkPermission(PermissionManager.LOCATION)) {
            showPermissionInformDlg(1006);
        }else{
            if(TextUtils.isEmpty(userPhone)){
                webView.loadUrl(url+"?userId="+Me.info().id+"&token="+Me.info().token);
            }else{
                // With a phone number the page gets that number instead of the login id and token,
                // plus a "#/" fragment at the end.
                webView.loadUrl(url+"?userPhone="+userPhone+"&platformLogo=null#/");
            }
        }

    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // 1006 is the request code passed to showPermissionInformDlg, so this message means the
        // permission step is over; the URL is built exactly as in onCreate.
        if(msg.what== 1006){
            if(TextUtils.isEmpty(userPhone)){
                webView.loadUrl(url+"?userId="+Me.info().id+"&token="+Me.info().token);
            }else{
                webView.loadUrl(url+"?userPhone="+userPhone+"&platformLogo=null#/");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_app_return){
            finish();
        }
    }

    class MWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // These schemes cannot be shown by the WebView, so they go to whatever app handles
            // ACTION_VIEW; if none exists the link is only logged and the page stays.
            if(url.startsWith("weixin://wap/pay?") || url.startsWith("tel:") || url.startsWith("mailto:")){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.d("no activity for link");
                }
            }else{
                // Every other link is reloaded in this WebView with a fixed Referer header.
                Map<String, String> mapHeader=new HashMap<>();
                mapHeader.put("Referer","https://www.parkapp.example");
                view.loadUrl(url,mapHeader);
            }
            // Returning true stops the WebView's own load, because each branch above has already
            // handled the URL.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.getTitle();
            // the query carries the user's token, so it is left out of the log
            int queryStart = url == null ? -1 : url.indexOf('?');
            LogUtils.d("url:"+(queryStart >= 0 ? url.substring(0, queryStart) : url));
            // The animated loader from onCreate is hidden after the first finished page and never
            // shown again.
            iv_load.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load when the certificate check fails.
            super.onReceivedSslError(view, handler, error);
        }
    }

    class MWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            String host = Uri.parse(origin).getHost();
            boolean allow = host != null && host.equals(Uri.parse(url).getHost());
            // The final false means the decision is not kept, so the page is asked again on its
            // next request.
            callback.invoke(origin, allow, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and only leaves the activity when there is
        // none.
        if(keyCode==KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//不显示webView缩放按钮
        // Pages are always fetched from the network, never from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setGeolocationEnabled(true);//使用Js获取地理位置
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Both folders are private app directories created by getDir if they are missing.
        String cacheDirPath = getApplicationContext().getDir("cache", MODE_PRIVATE).getPath();
        String databasePath = getApplicationContext().getDir("database", MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasePath);
        webSettings.setAppCachePath(cacheDirPath);
        // On API 21+ an HTTPS page may not load HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {//5.0以后禁止混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    private void showPermissionInformDlg(int requestCode) {
        PermissionInformDlg dlg = new PermissionInformDlg(this, requestCode);
        dlg.setListener(this);
        // The dialog cannot be dismissed by Back or by tapping outside, so the only way forward is
        // its apply callback.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    @Override
    protected void onPermission(int tag) {
        super.onPermission(tag);
        handler.sendEmptyMessage(tag);
    }

    @Override
    public void onPermissionApply(int tag) {
        // Before Android 5.0 there is nothing to request at runtime, so the tag is posted
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  // Android 5.0+ 获取权限
            requestMyPermissions(tag);
        } else {
            handler.sendEmptyMessage(tag);
        }
    }
}
