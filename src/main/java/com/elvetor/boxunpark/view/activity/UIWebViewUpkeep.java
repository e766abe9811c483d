/*
 * Hosts a web page in an IWebView. onCreate reads a title and an address from the intent, closes
 * at once when the address is empty, applies the page settings and clients, then loads
 * address(url). Subclasses change only address() to add their own query. The view client keeps
 * ordinary links inside the same view and hands three schemes to other apps. The chrome client
 * grants location only to the opener's host, and the back key walks the page's history before
 * leaving.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.view.custom.IWebView;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/**
 * 爱车保养：保养店列表、门店详情（H5）。打开方给出的地址已带用户、令牌和门店，原样加载。
 */
public class UIWebViewUpkeep extends BaseActivity implements View.OnClickListener {
    public static final String TITLE = "web_title";
    public static final String URL = "web_url";
    private String title;
    private String url;

    private TextView titleView;
    private ImageView iv_load;

    private IWebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_web);
        title = getIntent().getStringExtra(TITLE);
        url = getIntent().getStringExtra(URL);
        // Without an address there is nothing to show; webView then stays null, which is why
        // onKeyDown checks it for null.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        iv_load = (ImageView) findViewById(R.id.iv_load);
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);

        webView = (IWebView) findViewById(R.id.web_view);
        // Settings are applied before the clients are set and before the first loadUrl, so the
        // first page already runs with JavaScript, DOM storage and geolocation enabled.
        initWebView();
        webView.setWebViewClient(new MWebViewClient());
        webView.setWebChromeClient(new MWebChromeClient());
        // address() is the hook that subclasses override; here it returns the opener's address
        // unchanged.
        webView.loadUrl(address(url));
    }

    /**
     * The address to load for the one the opener gave; here it is loaded as given.
     */
    protected String address(String url) {
        return url;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        }
    }

    class MWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Payment, tel: and mailto: links are sent to another app through ACTION_VIEW. If no
            // app can handle them, the exception is only logged and the page stays where it is.
            if (url.startsWith("weixin://wap/pay?") || url.startsWith("tel:") || url.startsWith("mailto:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Every other link is loaded in this same view with a Referer header added.
                Map<String, String> mapHeader = new HashMap<>();
                mapHeader.put("Referer", "https://www.parkapp.example");
                view.loadUrl(url, mapHeader);
            }
            // Returning true in both branches tells the WebView that this method has handled the
            // link, so the WebView doesn't load it again itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after each finished page, but only the first call has any effect, because the
            // loading image is never shown again.
            iv_load.setVisibility(View.GONE);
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
            // Location is granted only when the requesting origin has the same host as the address
            // the opener passed in. For example, an origin on host A with url on host A gives
            // true, and host B gives false. Passing false for retain means the answer is not kept
            // beyond the current page.
            boolean allow = host != null && host.equals(Uri.parse(url).getHost());
            callback.invoke(origin, allow, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the page's history; only when no history is left
        // does the default handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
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
        // LOAD_NO_CACHE makes every load go to the network rather than to the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setGeolocationEnabled(true);//使用Js获取地理位置
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {//5.0以后禁止混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }
}
