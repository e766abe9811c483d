package com.elvetor.boxunpark.view.activity;

/**
 * e代驾（H5）。打开方以 app/chauffeur/token 取得的令牌拼好地址，原样加载。
 */
public class UIWebViewEDrive extends UIWebViewUpkeep {
}
