/*
 * Receives the WeChat SDK's callback intent, lets the SDK parse it into onResp, and posts pay
 * results on EventBus as OnWXPayResult for any subscribed screen. The activity then closes.
 */
package com.elvetor.boxunpark.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.model.entity.event.OnWXPayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调：微信 SDK 在支付后打开本界面，把支付结果（errCode）以 OnWXPayResult 发给等待结果的界面，然后关闭。
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the application's IWXAPI when one is set; otherwise it creates one for
        // Http.WXAPPID.
        api = MyApplication.wxApi != null ? MyApplication.wxApi : WXAPIFactory.createWXAPI(this, Http.WXAPPID);
        api.handleIntent(getIntent(), this);
        // Finishes right after handling the intent; this activity sets no content view of its own.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current before the SDK parses the newer intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 只转发支付结果：0 成功，-1 错误，-2 用户取消。
     */
    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are dropped.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new OnWXPayResult(resp.errCode));
        }
    }
}
