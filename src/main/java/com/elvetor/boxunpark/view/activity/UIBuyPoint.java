/*
 * Lets the user top up points by paying with Alipay or WeChat. On create it loads the balance, the
 * preset options and the payment methods; the presenters report back through the view callbacks
 * below. The user either taps a preset or types an amount, and a typed amount is converted into a
 * points preview after a pause in typing. Buy opens the pay-type dialog, but only once mPayWay has
 * loaded. The chosen type requests a pay entry, which launches the matching client; a successful
 * result refreshes the balance.
 */
package com.elvetor.boxunpark.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.ChooseNativePayTypeDlg;
import com.elvetor.boxunpark.dialog.OtherAlert;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.FastBuyPointEntity;
import com.elvetor.boxunpark.model.entity.NewPayEntryResult;
import com.elvetor.boxunpark.model.entity.PayResult;
import com.elvetor.boxunpark.model.entity.PayWay;
import com.elvetor.boxunpark.model.entity.PointInfo;
import com.elvetor.boxunpark.model.entity.WXPayInfo;
import com.elvetor.boxunpark.model.entity.event.OnWXPayResult;
import com.elvetor.boxunpark.presenter.BuyPointPresenter;
import com.elvetor.boxunpark.presenter.NewPayEntryPresenter;
import com.elvetor.boxunpark.presenter.PayPresenter;
import com.elvetor.boxunpark.presenter.PointInfoPresenter;
import com.elvetor.boxunpark.presenter.view.BuyPointView;
import com.elvetor.boxunpark.presenter.view.NewPayEntryView;
import com.elvetor.boxunpark.presenter.view.PayView;
import com.elvetor.boxunpark.presenter.view.PointInfoView;
import com.elvetor.boxunpark.view.adapter.BuyPointAdapter;
import com.elvetor.boxunpark.view.custom.CommonEditInput;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买宾点页面
 */
public class UIBuyPoint extends BaseActivity implements View.OnClickListener, TextWatcher, ChooseNativePayTypeDlg.OnPayOperationListener, BuyPointView, BuyPointAdapter.OnItemChooseListener, PointInfoView, PayView, NewPayEntryView {

    /**
     * What-code for messages that carry the Alipay result map, posted from the payment thread in
     * onReqAli.
     */
    public static final int SDK_PAY_FLAG = 1;//支付宝

    /**
     * What-code for delayed messages that carry a snapshot of the typed amount, used to delay the
     * conversion query until typing pauses.
     */
    public static final int BUY_POINT_FLAG = 2;//监听宾点输入

    private TextView tv_title, tv_operation, tv_point, tv_buy_point, btn_buy;

    private CommonEditInput et_input;

    private GridView gv_bug_choose;

    /**
     * List shared with the adapter; it is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private List<FastBuyPointEntity> mList = new ArrayList<>();

    private BuyPointAdapter adapter;

    private NewPayEntryResult mNewPayEntryResult;

    private PointInfoPresenter pointInfoPresenter;

    private BuyPointPresenter buyPointPresenter;

    private PayPresenter payPresenter;

    /**
     * The preset the user tapped. When it is non-null, Buy pays its recharge count; when it is
     * null, Buy uses the typed text. Tapping the input field clears it.
     */
    private FastBuyPointEntity mFastBuyPointEntity = null;

    private NewPayEntryPresenter newPayEntryPresenter;

    /**
     * Stays null until onPayWaySuccess delivers a result, and while it is null neither Buy nor a
     * preset tap opens the pay dialog.
     */
    private PayWay mPayWay = null;

    /**
     * Handle used by onReqWX; it is taken from the application when one exists there, otherwise
     * created and registered here.
     */
    private IWXAPI api;

    /**
     * 1:支付宝，2：微信
     */
    private int mType = -1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_buy_point);
        // Runs before initUI so the WeChat handle exists before any payment can start.
        regToWx();
        initUI();
    }

    private void regToWx() {
        if (MyApplication.wxApi == null) {
            api = WXAPIFactory.createWXAPI(this, Http.WXAPPID, true);
            api.registerApp(Http.WXAPPID);
        } else {
            api = MyApplication.wxApi;
        }
    }

    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("宾点充值");
        tv_operation = findViewById(R.id.tv_operation);
        tv_operation.setVisibility(View.VISIBLE);
        tv_operation.setText("充值说明");
        tv_operation.setOnClickListener(this);
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tv_point = findViewById(R.id.tv_point);
        et_input = findViewById(R.id.et_input);
        et_input.addTextChangedListener(this);
        et_input.setOnClickListener(this);
        tv_buy_point = findViewById(R.id.tv_buy_point);
        gv_bug_choose = findViewById(R.id.gv_bug_choose);
        adapter = new BuyPointAdapter(this, mList);
        adapter.setListener(this);
        gv_bug_choose.setAdapter(adapter);
        btn_buy = findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);
        // Each presenter gets this activity as both the context and the callback view. The three
        // queries below run independently, and their callbacks fill the balance, the grid and
        // mPayWay.
        pointInfoPresenter = new PointInfoPresenter(UIBuyPoint.this, this);
        buyPointPresenter = new BuyPointPresenter(UIBuyPoint.this, this);
        payPresenter = new PayPresenter(UIBuyPoint.this, this);
        newPayEntryPresenter = new NewPayEntryPresenter(UIBuyPoint.this, this);
        pointInfoPresenter.onPointInfo();
        buyPointPresenter.onFastBuyPointList();
        payPresenter.onPayWay("00");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Drops one leading zero from input longer than one character, so "05" becomes "5".
        // Editing the Editable calls this method again with the new text, which posts its own
        // message.
        String s1 = s.toString().trim();
        if (s1.length() > 1) {
            if (s1.startsWith("0")) {
                s.delete(0, 1);
            }
        }
        //宾点转换
        Message message = Message.obtain();
        // Debounce step: every change posts the current text, and the handler converts it only if
        // the field still holds that text 800 ms later. Typing "1", "12", "120" quickly therefore
        // queries only "120". After "05" is trimmed, the stale "05" message is also discarded.
        message.what = BUY_POINT_FLAG;
        message.obj = s1;
        mHandler.sendMessageDelayed(message, 800);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return://返回
                finish();
                break;
            case R.id.et_input://金额
                // Tapping the field makes it editable again, because onItemChoose turns focus off.
                // It also drops the preset choice so Buy uses the typed amount, and calls
                // changeState with -1.
                et_input.setFocusable(true);
                et_input.setFocusableInTouchMode(true);
                et_input.requestFocus();
                mFastBuyPointEntity = null;
                adapter.changeState(-1);
                showSoft();
                break;
            case R.id.btn_buy://购买
                // A chosen preset takes priority over any typed text. A typed amount is only
                // checked for emptiness and then passed as text to the dialog.
                if (mFastBuyPointEntity != null) {
                    if (mPayWay != null)
                        showNativePayWay(String.valueOf(mFastBuyPointEntity.getRechargeCount()));
                } else {
                    String input = et_input.getText().toString().trim();
                    if (TextUtils.isEmpty(input)) {
                        alert("充值金额不能为空", null);
                        return;
                    }
                    hideSoft();
                    if (mPayWay != null)
                        showNativePayWay(et_input.getText().toString().trim());
                }
                break;
            case R.id.tv_operation://充值说明
                showBuyPointRule();
                break;
        }

    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The map comes from payV2 on the payment thread. Only the success status
                    // refreshes the balance; every other status shows a failure alert.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        //支付成功，刷新宾点
                        pointInfoPresenter.onPointInfo();
                    } else {
                        alert("支付失败", null);
                    }
                    break;
                }
                case BUY_POINT_FLAG:
                    // Messages whose text no longer matches the field are ignored. An empty field
                    // is sent as "0" so the preview can reset.
                    if (msg.obj.toString().equals(et_input.getText().toString().trim())) {
                        if (!TextUtils.isEmpty(et_input.getText().toString().trim())) {
                            buyPointPresenter.onMoneyToBinDian(et_input.getText().toString().trim());
                        } else {
                            buyPointPresenter.onMoneyToBinDian("0");
                        }
                    }
                default:
                    break;
            }
        }
    };

    //隐藏键盘
    private void hideSoft() {
        // Uses the field's window token, so this hides the keyboard that belongs to this window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input.getApplicationWindowToken(), 0);
    }

    //显示键盘
    private void showSoft() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The request is repeated from a Runnable posted to the field, so it runs again after the
        // focus request made just before has been processed.
        imm.showSoftInput(et_input, InputMethodManager.SHOW_FORCED);
        et_input.post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(et_input, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    //根据宾点金额，查询可兑换宾点
    @Override
    public void onMoneyToBinDianSuccess(String point) {
        // An empty result shows "+0" instead of a bare plus sign.
        if (!TextUtils.isEmpty(point)) {
            LogUtils.d("point = " + point);
            tv_buy_point.setText("+" + point);
        } else {
            tv_buy_point.setText("+0");
        }
    }

    @Override
    public void onMoneyToBinDianFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onFastBuyPointListSuccess(List<FastBuyPointEntity> list) {
        // A null list keeps whatever presets are already shown.
        if (null != list) {
            mList.clear();
            mList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFastBuyPointListFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onItemChoose(FastBuyPointEntity entity) {
        // Clearing the text triggers afterTextChanged, which after the delay sends "0" for
        // conversion and resets the preview. Focus is then taken off the field, and the dialog
        // opens at once if payment methods have loaded.
        mFastBuyPointEntity = entity;
        et_input.setText("");
        hideSoft();
        et_input.setFocusable(false);
        if (null != mFastBuyPointEntity && null != mPayWay)
            showNativePayWay(String.valueOf(entity.getRechargeCount()));
    }

    @Override
    public void onPointInfoSuccess(PointInfo pointInfo) {
        if (null != pointInfo) {
            //可消费宾点
            tv_point.setText(String.valueOf(pointInfo.getUsableScore()));
        } else {
            tv_point.setText("0");
        }
    }

    @Override
    public void onPointInfoFail(int code, String msg) {
        alert(msg, null);
    }


    @Override
    public void onPayWaySuccess(PayWay result, String errorMsg) {
        // A null result keeps any earlier value; errorMsg is not used.
        if (result != null) {
            mPayWay = result;
        }
    }

    @Override
    public void onPayWayFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onPayInfoSuccess(String data) {

    }

    @Override
    public void onPayInfoFail(int code, String msg) {

    }

    /**
     * 充值说明
     */
    private void showBuyPointRule() {
        OtherAlert dlg = new OtherAlert(this);
        dlg.setTitle(getString(R.string.string_bug_point_dlg_title));
        dlg.setMsg(getString(R.string.string_bug_point_dlg_dlg_msg));
        dlg.show();
    }

    //选择支付方式
    private void showNativePayWay(String amount) {
        // The dialog receives the amount as text and the loaded payment methods, and reports the
        // user's choice back through onPayType.
        ChooseNativePayTypeDlg dlg = new ChooseNativePayTypeDlg(this, amount, mPayWay);
        dlg.setListener(this);
        dlg.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = dlg.getWindow().getAttributes();
        attributes.width = (int) MyApplication.screenWidth;
        dlg.show();
    }

    @Override
    public void onPayType(int type, String amount) {
        // Buy stays disabled while the pay-entry request runs, and both pay-entry callbacks
        // re-enable it. Type 1 sends code "18" and type 2 sends "13", the same codes
        // onNewPayEntrySuccess branches on.
        mType = type;
        btn_buy.setEnabled(false);
        if (type == 1) {//支付宝
            newPayEntryPresenter.onNewPayEntry(amount, "18");
        } else if (type == 2) {//微信
            newPayEntryPresenter.onNewPayEntry(amount, "13");
        }
    }

    @Override
    public void onNewPayEntrySuccess(NewPayEntryResult result, String payNo, String payWayCode) {
        // The branch follows payWayCode. "13" builds a WeChat request from the returned signed
        // fields, and "18" passes the returned qrCode string to Alipay as its order info.
        btn_buy.setEnabled(true);
        if (result != null) {
            if (!TextUtils.isEmpty(payWayCode) && payWayCode.equals("13")) {//微信支付
                // An empty appid is treated as a failed WeChat order, so no request is sent.
                if (!TextUtils.isEmpty(result.getAppid())) {
                    WXPayInfo info = new WXPayInfo();
                    info.setAppid(result.getAppid());
                    info.setNoncestr(result.getNoncestr());
                    info.setPartnerid(result.getPartnerid());
                    info.setPrepayid(result.getPrepayid());
                    info.setSign(result.getSign());
                    info.setTimestamp(result.getTimestamp());
                    onReqWX(info);
                } else {
                    alert("获取微信APP支付失败,请重试", null);
                }
            } else if (!TextUtils.isEmpty(payWayCode) && payWayCode.equals("18")) {//支付宝
                if (!TextUtils.isEmpty(result.getQrCode())) {
                    onReqAli(result.getQrCode());
                } else {
                    alert("获取支付宝APP支付失败,请重试", null);
                }
            }
        } else {
            // A null result shows a generic alert no matter which pay code came back.
            alert("数据异常", null);
        }
    }

    @Override
    public void onNewPayEntryFail(int code, String msg) {
        btn_buy.setEnabled(true);
        alert(msg, null);
    }

    /**
     * These pay callbacks do nothing on this screen, because payment runs through
     * onNewPayEntrySuccess instead.
     */
    @Override
    public void onWXPaySuccess(WXPayInfo result) {
    }

    @Override
    public void onWXPayFail(int code, String msg) {
    }

    @Override
    public void onAliPaySuccess(String payinfo) {
    }

    //支付宝app支付
    private void onReqAli(final String payinfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow finishes, so it runs here on its own thread.
                // Its result map is posted to mHandler, which was created with the activity and
                // handles the map on the main thread.
                PayTask alipay = new PayTask(UIBuyPoint.this);
                Map<String, String> result = alipay.payV2(payinfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信app支付
    private void onReqWX(WXPayInfo info) {
        // Copies the signed order fields into the request. packageValue is the fixed value the
        // WeChat SDK uses for app payments.
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = info.getSign();
        LogUtils.d("payreq:" + req.toString());
        LogUtils.d("payreq check args " + req.checkArgs());
        // sendReq's return value only shows whether the request was handed to the WeChat app. It
        // is just logged here; the payment outcome arrives later through onWXPayResult.
        if (null != api) {
            boolean result = api.sendReq(req);
            LogUtils.d("payreq send return :" + result);
        }
    }


    @Override
    public void onAliPayFail(int code, String msg) {

    }

    /***
     * 微信支付结果监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayResult(OnWXPayResult result) {
        // Delivered on the main thread. A result of 0 refreshes the balance, and every other
        // result is ignored without an alert.
        if (null != result) {
            //支付成功
            if (result.getResult() == 0) {
                pointInfoPresenter.onPointInfo();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
