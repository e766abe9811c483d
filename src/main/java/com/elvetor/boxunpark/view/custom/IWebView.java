package com.elvetor.boxunpark.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the app's web pages (UIWebView).
 */
public class IWebView extends WebView {

    public IWebView(Context context) {
        super(context);
    }

    public IWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
