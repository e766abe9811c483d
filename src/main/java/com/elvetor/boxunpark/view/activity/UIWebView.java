/*
 * Hosts a payment page in an IWebView and reports the outcome to the calling activity through
 * setResult. onCreate collects the payment extras and initUI loads, in order of preference, a
 * ready bank URL, a payment URL built from amount, id, pay type and department, or a fallback home
 * page. The page can end the flow itself by calling payResult on the JavaScript object named
 * "android". Otherwise the return button and the Back key (once there is no page history) share
 * one exit rule: orders of type "1" or "2" finish at once with the order number, and other cases
 * ask BankPayResultPresenter to query the result. Its success or fail callback then sets the
 * result and finishes.
 */
package com.elvetor.boxunpark.view.activity;

import android.app.Activity;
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
import android.webkit.JavascriptInterface;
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
import com.elvetor.boxunpark.model.entity.BankPay;
import com.elvetor.boxunpark.model.entity.BaseEntity;
import com.elvetor.boxunpark.presenter.BankPayResultPresenter;
import com.elvetor.boxunpark.presenter.view.BankPayResultView;
import com.elvetor.boxunpark.view.custom.IWebView;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

public class UIWebView extends BaseActivity implements View.OnClickListener, BankPayResultView {

    /**
     * Intent extra keys for the payment data; PAY_BANK_URL and BANK_PAY are optional alternatives
     * to the four amount/id/type/department values.
     */
    public static final String PAY_AMOUNT = "pay_amount";
    public static final String PAY_ID = "pay_id";
    public static final String PAY_TYPE = "pay_type";
    public static final String PAY_BANK_URL = "pay_bank_url";
    public static final String PAY_DEPT_ID = "pay_dept_id";
    public static final String ORDER_TYPE = "order_type";
    public static final String BANK_PAY = "bank_pay";

    private ImageView iv_load;
    private IWebView web_view;
    private TextView tv_title;

    private String amount;
    private String id;
    private String payType;
    private String deptId;
    private String bankUrl;
    /**
     * Stays null unless the caller passes ORDER_TYPE; only "1" and "2" change how the activity
     * exits.
     */
    private String orderType = null;

    private BankPayResultPresenter bankPayResultPresenter;
    private BankPay bankPay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_web);
        amount = getIntent().getStringExtra(PAY_AMOUNT);
        id = getIntent().getStringExtra(PAY_ID);
        deptId = getIntent().getStringExtra(PAY_DEPT_ID);
        payType = getIntent().getStringExtra(PAY_TYPE);
        bankUrl = getIntent().getStringExtra(PAY_BANK_URL);
        // When a BankPay object is supplied, the exit path queries the result with it instead of
        // the separate id and department strings.
        bankPay = (BankPay) getIntent().getSerializableExtra(BANK_PAY);
        orderType = getIntent().getStringExtra(ORDER_TYPE);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.web_view_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        iv_load = (ImageView) findViewById(R.id.iv_load);
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
        web_view = (IWebView) findViewById(R.id.web_view);
        initWebView(web_view);
        bankPayResultPresenter = new BankPayResultPresenter(this, this);
        // A bank URL wins over everything else; the return skips building the payment URL.
        if (!TextUtils.isEmpty(bankUrl)) {
            web_view.loadUrl(bankUrl);
            return;
        }
        // If any one of the four values is empty, the fallback home page is loaded instead of a
        // payment page.
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(id) || TextUtils.isEmpty(payType) || TextUtils.isEmpty(deptId)) {
            web_view.loadUrl("http://www.parkapp.example");
            return;
        } else {
            // Values are concatenated without encoding: amount "12.5", id "A1", payType "0",
            // deptId "3" give "...dp?amount=12.5&id=A1&paytype=0&platform=app&deptId=3".
            String url ="http://payh5.parkapp.example/pages/dp2/dp?amount="+amount + "&id=" + id + "&paytype=" + payType + "&platform=app&deptId="+deptId;
            LogUtils.d(url);
            web_view.loadUrl(url);
        }
    }

    private void initWebView(IWebView webView) {
        // Page scripts reach JSInterface as window.android, which is how they call payResult.
        webView.addJavascriptInterface(new JSInterface(this), "android");
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new MWebViewClient());
        webView.setWebChromeClient(new MWebChromeClient());
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {//5.0以后运行混合模式
            // 0 is MIXED_CONTENT_ALWAYS_ALLOW, so on API 21+ an HTTPS page may load HTTP
            // resources.
            webSettings.setMixedContentMode(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Exit rule, kept identical to the Back-key branch of onKeyDown. Example: no BankPay,
        // payType "0", orderType null leads to a query with (deptId, "10", id), and the activity
        // stays open until a presenter callback finishes it.
        if (v.getId() == R.id.iv_app_return) {
            Intent intent;
            if(bankPay==null){
                if(!TextUtils.isEmpty(payType)&&payType.equals("0")){
                    // With no presenter there is no way to learn the result, so the click does
                    // nothing.
                    if(bankPayResultPresenter==null){
                        return;
                    }
                    // Order types "1" and "2" skip the query and hand the order id back with
                    // RESULT_OK.
                    if(!TextUtils.isEmpty(orderType)&&(orderType.equals("1")||orderType.equals("2"))){
                        intent=new Intent();
                        intent.putExtra("orderNo",id);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }else{
                        bankPayResultPresenter.onQueryPayResult(deptId, "10", id);
                    }
                }else if(!TextUtils.isEmpty(payType)&&payType.equals("1")){
                    if(bankPayResultPresenter==null){
                        return;
                    }
                    if(!TextUtils.isEmpty(orderType)&&(orderType.equals("1")||orderType.equals("2"))){
                        intent=new Intent();
                        intent.putExtra("orderNo",id);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }else{
                        // Same flow as payType "0", but the query passes "17" instead of "10".
                        bankPayResultPresenter.onQueryPayResult(deptId, "17", id);
                    }
                }else{
                    // Any other or missing pay type closes the screen without setting a result.
                    finish();
                }
            }else{
                if(bankPayResultPresenter==null){
                    return;
                }
                if(!TextUtils.isEmpty(orderType)&&(orderType.equals("1")||orderType.equals("2"))){
                    intent=new Intent();
                    // The order number comes from the BankPay object here, not from the id extra.
                    intent.putExtra("orderNo",bankPay.getOrderNo());
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }else{
                    bankPayResultPresenter.onQueryPayResult(bankPay);
                }
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through page history first; only at the first page does it apply the exit rule
        // from onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_view.canGoBack()) {
                web_view.goBack();
                return true;
            } else {
                Intent intent;
                if(bankPay==null){
                    if(!TextUtils.isEmpty(payType)&&payType.equals("0")){
                        if(bankPayResultPresenter==null){
                            return true;
                        }
                        if(!TextUtils.isEmpty(orderType)&&(orderType.equals("1")||orderType.equals("2"))){
                            intent=new Intent();
                            intent.putExtra("orderNo",id);
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        }else{
                            bankPayResultPresenter.onQueryPayResult(deptId, "10", id);
                        }
                    }else if(!TextUtils.isEmpty(payType)&&payType.equals("1")){
                        if(bankPayResultPresenter==null){
                            return true;
                        }
                        if(!TextUtils.isEmpty(orderType)&&(orderType.equals("1")||orderType.equals("2"))){
                            intent=new Intent();
                            intent.putExtra("orderNo",id);
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        }else{
                            bankPayResultPresenter.onQueryPayResult(deptId, "17", id);
                        }
                    }else{
                        finish();
                    }
                }else{
                    if(bankPayResultPresenter==null){
                        return true;
                    }
                    if(!TextUtils.isEmpty(orderType)&&(orderType.equals("1")||orderType.equals("2"))){
                        intent=new Intent();
                        intent.putExtra("orderNo",bankPay.getOrderNo());
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }else{
                        bankPayResultPresenter.onQueryPayResult(bankPay);
                    }
                }

                // Back is always consumed, so the default handling never closes the activity
                // behind a running result query.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    class MWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            // The animated loader is hidden after the first page finishes loading.
            iv_load.setVisibility(View.GONE);
            if (TextUtils.isEmpty(title)) {

            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // These schemes go to an external app through ACTION_VIEW; a missing handler
                // throws and ends up in the catch below.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("tel:") || url.startsWith("mailto:")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } else if (url.contains("platformapi/startApp")&&!url.contains("web-other")){
                    Uri.parse(url);
                    Intent intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                }else {
                    // Any other link reloads in this WebView with a fixed Referer header.
                    Map<String, String> mapHeader = new HashMap<>();
                    mapHeader.put("Referer", "https://www.parkapp.example");
                    view.loadUrl(url, mapHeader);
                }
            }catch (Exception e){
                LogUtils.d("webview加载异常："+e.getMessage());
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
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
    }

    /**
     * Success is reported as payResult "success" with RESULT_OK, and the activity closes.
     */
    @Override
    public void onQueryPayResultSuccess(String msg) {
        Intent intent = new Intent();
        intent.putExtra("payResult", "success");
        setResult(Activity.RESULT_OK, intent);
        finish();
        LogUtils.d("支付成功");
    }

    @Override
    public void onQueryPayResultFail(int resultCode, String msg) {
        Intent intent = new Intent();
        intent.putExtra("payResult", msg);
        setResult(Activity.RESULT_OK, intent);
        finish();
        LogUtils.d(msg);
    }

    @Override
    public void onQueryPayResultSuccess(BaseEntity data) {

    }

    class JSInterface {
        Context mContext;

        /**
         * 实例化方法
         *
         * @param context
         */
        JSInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void payResult(String result) {
            // For order types "1" and "2" the page's result string is ignored and only the order
            // id goes back; either way the activity then finishes.
            if(!TextUtils.isEmpty(orderType)&&(orderType.equals("1")||orderType.equals("2"))){
                Intent intent = new Intent();
                intent.putExtra("orderNo", id);
                setResult(Activity.RESULT_OK, intent);
            }else{
                LogUtils.d("支付结果：" + result);
                Intent intent = new Intent();
                intent.putExtra("payResult", result);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }
}
