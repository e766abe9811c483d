/*
 * Shows one parking record as an order to pay, lets the user pick WeChat or Alipay, and applies a
 * coupon to lower the amount. onCreate reads the ParkRecord from the intent, prepares the WeChat
 * API and calls initUI, which fills in the order views, builds the three presenters and asks for
 * the coupon list. The coupon count decides whether the coupon views open a picker; a picked
 * coupon comes back through onActivityResult and is sent to useCoupon, and its result updates the
 * discount and total. On the payment side, onPayInfoSuccess routes the transaction sequence by the
 * shared payWay field, and the wallet callbacks then launch the WeChat request or the Alipay task.
 */
package com.elvetor.boxunpark.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.PayResult;
import com.elvetor.boxunpark.model.entity.PayWay;
import com.elvetor.boxunpark.model.entity.UseCoupon;
import com.elvetor.boxunpark.model.entity.WXPayInfo;
import com.elvetor.boxunpark.presenter.CouponPresenter;
import com.elvetor.boxunpark.presenter.PayPresenter;
import com.elvetor.boxunpark.presenter.UseCouponPresenter;
import com.elvetor.boxunpark.presenter.view.CouponReceiveView;
import com.elvetor.boxunpark.presenter.view.PayView;
import com.elvetor.boxunpark.presenter.view.UseCouponView;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

/**
 * One object serves as the view for the coupon, coupon-use and pay presenters, and as the click
 * and radio listener, so every callback in this flow arrives on this activity.
 */
@Deprecated
public class UIPaySubmitNative extends BaseActivity implements View.OnClickListener, UseCouponView,
        PayView, CouponReceiveView, RadioGroup.OnCheckedChangeListener {
    /**
     * Message code posted by the Alipay worker thread and matched in mHandler.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Request codes let onActivityResult tell a coupon pick from a payment result screen.
     */
    private static final int REQUEST_CHOOSE_COUPON = 0x108;
    private static final int REQUEST_PAY_RESULT = 0x109;

    private TextView tv_title, tv_coupon_tips, tv_order_num, tv_order_type, tv_order_money, tv_total_pay, tv_order_pay;
    private ImageView iv_more;

    private RadioButton rb_pay_weixin, rb_pay_ali;
    private RadioGroup rg_pay_way;
    private RelativeLayout rl_pay_way;

    private ParkRecord parkRecord;
    private UseCouponPresenter useCouponPresenter;
    private CouponPresenter couponPresenter;

    private UseCoupon mUseCoupon;
    private CouponReceive couponReceive;

    /**
     * Stays "0.00" until a coupon is applied, then holds oldFee minus newFee.
     */
    private String discountAmount = "0.00";

    private PayPresenter payPresenter;
    /**
     * payWay is "1" for WeChat and "2" for Alipay, set in onCheckedChanged; onPayInfoSuccess reads
     * it to choose the wallet.
     */
    private String payWay, couponId, couponCode;

    /**
     * Intent extra key for the ParkRecord passed in, and also passed on to the coupon picker.
     */
    public static final String QUERY_RECORD = "query_record";

    /**
     * Filled by regToWx and used only by onReqWX.
     */
    private IWXAPI api;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 in onReqAli.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        alert("支付成功" + payResult, null);
                    } else {
                        alert("支付失败" + payResult, null);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Requires parkRecord to be non-null, which onCreate checks before calling this.
     */
    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("支付");

        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tv_order_money = (TextView) findViewById(R.id.tv_order_money);
        tv_coupon_tips = (TextView) findViewById(R.id.tv_coupon_tips);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        tv_total_pay = (TextView) findViewById(R.id.tv_total_pay);
        tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
        tv_order_pay.setOnClickListener(this);

        tv_order_num.setText("订单号：" + parkRecord.getRecodeId());
        tv_order_type.setText("订单项目：停车缴费");
        // Adding zero at scale 2 gives the fee a fixed two-decimal form.
        tv_order_money.setText("订单金额：" + BigDecimalUtils.add(parkRecord.getFeeAmount(), "0.00", 2));

        // The total starts equal to the order amount and is replaced once a coupon is applied.
        tv_total_pay.setText("订单金额：" + BigDecimalUtils.add(parkRecord.getFeeAmount(), "0.00", 2));

        rg_pay_way = (RadioGroup) findViewById(R.id.rg_pay_way);
        rb_pay_weixin = (RadioButton) findViewById(R.id.rb_pay_weixin);
        rb_pay_ali = (RadioButton) findViewById(R.id.rb_pay_ali);
        // The listener is registered before performClick, so the simulated click reaches
        // onCheckedChanged and WeChat ("1") is the default payWay.
        rg_pay_way.setOnCheckedChangeListener(this);
        rb_pay_weixin.performClick();

        couponPresenter = new CouponPresenter(this, this);
        useCouponPresenter = new UseCouponPresenter(this, this);
        payPresenter = new PayPresenter(this, this);
        // Until this result arrives in onCouponReceiveSuccess, the coupon views have no click
        // listener.
        couponPresenter.getCouponList("1", parkRecord.getParkId(), parkRecord.getRecodeId());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_pay_submit_native);

        parkRecord = (ParkRecord) getIntent().getSerializableExtra(QUERY_RECORD);
        // Without a record nothing can be shown, so the screen closes; the return keeps initUI
        // from reading a null record.
        if (parkRecord == null) {
            ToastUtils.showToast(this, "数据异常");
            finish();
            return;
        }
        // The API is prepared before any payment callback can reach onReqWX.
        regToWx();
        initUI();
    }

    /**
     * 组装支付宝请求内容
     *
     * @param payinfo 支付网关返回的完整签名后的支付请求字符串
     */
    private void onReqAli(final String payinfo) {
        // 启动线程调用支付宝接口
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread;
                // the true flag asks the SDK to show its loading view.
                PayTask alipay = new PayTask(UIPaySubmitNative.this);
                Map<String, String> result = alipay.payV2(payinfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result is handed to mHandler instead of touching views from this worker
                // thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void onReqWX(WXPayInfo wxPayInfo) {
        PayReq req = new PayReq();
        req.appId = wxPayInfo.getAppid();
        req.partnerId = wxPayInfo.getPartnerid();
        req.prepayId = wxPayInfo.getPrepayid();
        req.nonceStr = wxPayInfo.getNoncestr();
        req.timeStamp = wxPayInfo.getTimestamp();
        // WeChat app payment uses the fixed package value "Sign=WXPay" and not a field from the
        // server.
        req.packageValue = "Sign=WXPay";
        req.sign = wxPayInfo.getSign();
        LogUtils.d("payreq:" + req.toString());
        // The argument check is only logged; the request is sent whatever it returns.
        LogUtils.d("payreq check args " + req.checkArgs());
        if (api != null) {
            LogUtils.d("payreq send return :" + api.sendReq(req));
        }
    }

    /**
     * Reuses the application-wide WeChat API when one exists; otherwise it creates one and
     * registers it with Http.WXAPPID.
     */
    private void regToWx() {
        if (MyApplication.wxApi == null) {
            api = WXAPIFactory.createWXAPI(this, Http.WXAPPID, true);
            api.registerApp(Http.WXAPPID);
        } else {
            api = MyApplication.wxApi;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CHOOSE_COUPON) {
            // A cancelled pick or an empty result is ignored, and the current coupon state stays
            // as it is.
            if (resultCode == RESULT_OK && data != null) {
                CouponReceive couponReceive = (CouponReceive) data.getSerializableExtra("CouponReceive");
                this.couponReceive = couponReceive;
                if (couponReceive != null) {
                    // Sends the coupon log id, record id and original fee; the new fee comes back
                    // in onUseCouponSuccess or onUseCouponFailed.
                    useCouponPresenter.useCoupon(couponReceive.getLogId(), parkRecord.getRecodeId(), parkRecord.getFeeAmount());
                } else {
                    alert("数据异常", null);
                }
            }
        } else if (requestCode == REQUEST_PAY_RESULT) {
            // An OK result from the payment result screen closes this screen as well.
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
            case R.id.iv_app_return:
                onBackPressed();
                break;
            case R.id.iv_more:
            case R.id.tv_coupon_tips:
                intent = new Intent(this, UIUseCouponActivity.class);
                intent.putExtra(QUERY_RECORD, parkRecord);

                // The scene transition is used only on API 21 and up and when getActivity returns
                // an activity; otherwise the picker opens without options.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity());
                    startActivityForResult(intent, REQUEST_CHOOSE_COUPON, compat.toBundle());
                } else {
                    startActivityForResult(intent, REQUEST_CHOOSE_COUPON);
                }

                break;
            case R.id.tv_order_pay:
                // With no pay way chosen, the user is asked to choose one.
                if (!TextUtils.isEmpty(payWay)) {
                    if (!TextUtils.isEmpty(parkRecord.getIsFee()) && parkRecord.getIsFee().equals("0")
                            && !TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
                    }

                } else
                    alert("请选择支付方式", null);
                break;
        }
    }

    @Override
    public void onReceiveSuccess(String result) {

    }

    @Override
    public void onReceiveFailed(int errCode, String errMsg) {

    }

    @Override
    public void onMoreCouponReceiveSuccess(List<CouponReceive> data, int count) {

    }

    @Override
    public void onMoreCouponReceiveFailed(int errCode, String errMsg) {

    }

    @Override
    public void onCouponReceiveSuccess(List<CouponReceive> data, int count) {
        // A positive count makes both the tip text and the arrow open the coupon picker; zero
        // clears both listeners so taps do nothing.
        if (count > 0) {
            tv_coupon_tips.setText("有可使用优惠券");
            tv_coupon_tips.setOnClickListener(this);
            iv_more.setOnClickListener(this);
        } else {
            tv_coupon_tips.setText("暂无可使用优惠券");
            tv_coupon_tips.setOnClickListener(null);
            iv_more.setOnClickListener(null);
        }
    }

    @Override
    public void onCouponReceiveFailed(int errCode, String errMsg) {
        alert(errMsg, null);
    }

    @Override
    public void onUseCouponSuccess(UseCoupon data) {
        if (data != null) {
            mUseCoupon = data;
            // The discount is the old fee minus the new one at scale 2, for example 10.00 and 7.50
            // give 2.50.
            discountAmount = BigDecimalUtils.sub(data.getOldFee(), data.getNewFee(), 2);
            tv_coupon_tips.setText("优惠金额：" + discountAmount);
            // The payable total becomes the new fee in two-decimal form.
            tv_total_pay.setText("实付金额：" + BigDecimalUtils.add(data.getNewFee(), "0.00", 2));
        } else {
            // The alert gets a listener whose click does nothing.
            alert("数据异常", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void onUseCouponFailed(int errCode, String errMsg) {
        alert(errMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onPayWaySuccess(PayWay payWay, String recodeId) {

    }

    @Override
    public void onPayWayFail(int errCode, String errMsg) {

    }

    @Override
    public void onPayInfoSuccess(String transSeq) {
        // An empty transaction sequence cannot start either wallet, so the user is asked to retry.
        if (!TextUtils.isEmpty(transSeq)) {
            // "1" requests WeChat pay info and "2" requests Alipay info; any other payWay value
            // starts nothing.
            if (!TextUtils.isEmpty(payWay) && payWay.equals("1")) {
                // 微信支付
                payPresenter.onWXpay(transSeq);

            } else if (!TextUtils.isEmpty(payWay) && payWay.equals("2")) {
                // 支付宝
                payPresenter.onAlipay(transSeq);
            }
        } else {
            alert("获取支付流水失败,请重试", null);
        }
    }

    @Override
    public void onPayInfoFail(int errCode, String errMsg) {
        alert(errMsg, null);
    }

    @Override
    public void onAliPaySuccess(String payinfo) {
        // The signed order string is required by payV2; an empty one gets a retry prompt.
        if (!TextUtils.isEmpty(payinfo)) {
            onReqAli(payinfo);
        } else {
            alert("获取支付宝APP支付失败,请重试", null);
        }
    }

    @Override
    public void onAliPayFail(int errCode, String errMsg) {
        alert(errMsg, null);
    }

    @Override
    public void onWXPaySuccess(WXPayInfo data) {
        // A null WXPayInfo gets a retry prompt in place of a request.
        if (data != null) {
            onReqWX(data);
        } else {
            alert("获取微信APP支付失败,请重试", null);
        }
    }

    @Override
    public void onWXPayFail(int errCode, String errMsg) {
        alert(errMsg, null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two buttons leave payWay unchanged.
        switch (checkedId) {
            case R.id.rb_pay_weixin:
                payWay = "1";
                break;
            case R.id.rb_pay_ali:
                payWay = "2";
                break;
        }
    }
}
