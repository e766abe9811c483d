/*
 * Hosts a WebView that loads the URL passed in the starting Intent, titled from the same Intent,
 * with a loading animation hidden when a page finishes. Without a phone extra, the signed-in
 * user's id and token are appended as query parameters; with one, the phone and a hash route are
 * appended instead. MWebViewClient hands weixin pay, tel and mailto links to other apps and
 * reloads every other link in place with a Referer header. MWebChromeClient grants geolocation
 * only to pages on the starting URL's host. Back steps through the WebView history before leaving
 * the activity.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.Me;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/**
 * web页面
 */

public class UIStaticWeb extends BaseActivity implements View.OnClickListener
{
	public final static String TAG = "UIWeb";
	/**
	 * Intent extra keys; callers put the title, the URL and the optional phone under these names.
	 */
	public final static String TITLE = "web_title";
	public final static String URL = "web_url";
	public final static String USER_PHONE = "user_phone";
	private String
			title,
			url,
			userPhone;
	private TextView
			titleView;
	private WebView
			webView;

	//加载动画
	private ImageView
			iv_load;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_web);
		title = getIntent().getStringExtra(TITLE);
		url = getIntent().getStringExtra(URL);
		userPhone = getIntent().getStringExtra(USER_PHONE);
		// Without a URL there is nothing to show, so the activity closes before any view is wired;
		// the code below relies on url being non-empty.
		if (TextUtils.isEmpty(url))
		{
			finish();
			return;
		}
		findViewById(R.id.iv_app_return).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(title);
		iv_load = (ImageView) findViewById(R.id.iv_load);
		Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
		webView = (WebView) findViewById(R.id.web_view);
		initWebView();
		webView.setWebViewClient(new MWebViewClient());
		webView.setWebChromeClient(new MWebChromeClient());
		if (TextUtils.isEmpty(userPhone))
		{
			// Parameters are appended directly after a '?', for example a url ending in /page
			// becomes /page?userId=<id>&token=<token>.
			webView.loadUrl(url + "?userId=" + Me.info().id + "&token=" + Me.info().token);
			return;
		}

		// The phone variant appends the phone, a platformLogo parameter and a trailing "#/" hash
		// route.
		webView.loadUrl(url + "?userPhone=" + userPhone + "&platformLogo=null" + "#/");
	}

	private void initWebView()
	{
		webView.getSettings().setJavaScriptEnabled(true);//设置是否支持javascript脚本
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setGeolocationEnabled(true);
		//使用localstorage则必须打开
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Both the app cache and the database path point to private per-app directories created by
		// getDir.
		String dir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
		webView.getSettings().setAppCachePath(dir);
		webView.getSettings().setAppCacheEnabled(true);

		// setMixedContentMode exists only from Lollipop; older versions keep the WebView default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 点击back键时让webview退回而不是退出app
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_app_return:
				finish();
				break;
			default:
				break;
		}
	}

	class MWebViewClient extends WebViewClient
	{
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			view.getTitle();
			LogUtils.d("url:" + url);
			// Runs after every page finish, including later navigations; nothing shows the
			// animation again.
			iv_load.setVisibility(View.GONE);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// These schemes are opened by an external app through ACTION_VIEW. When no app can
			// handle one, the exception is logged and the link is dropped.
			if (url.startsWith("weixin://wap/pay?") || url.startsWith("tel:") || url.startsWith("mailto:"))
			{
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try
				{
					startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					LogUtils.d("no activity for url:" + url);
				}
				return true;
			}
			else
			{
				// Every other link is reloaded in this WebView with an explicit Referer header.
				// Both branches return true, so the WebView never loads a link on its own.
				Map<String, String> headers = new HashMap<>();
				headers.put("Referer", "https://www.parking-site.example");
				view.loadUrl(url, headers);
			}
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			super.onReceivedSslError(view, handler, error);
		}
	}

	class MWebChromeClient extends WebChromeClient
	{

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
		{
			// Compares the requesting origin's host with the host of the activity's url field, not
			// the current page. A null host or a different host is denied, and the false third
			// argument means the decision is not retained.
			String host = Uri.parse(origin).getHost();
			boolean allow = host != null && host.equals(Uri.parse(url).getHost());
			callback.invoke(origin, allow, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result)
		{
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
		{
			return super.onJsConfirm(view, url, message, result);
		}
	}
}
