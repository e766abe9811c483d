/*
 * Sends a stop-charging request through ChangingEndPresenter as soon as the screen is built. The
 * request uses either the booking record passed in the intent or the separate order, record, port,
 * station and pile extras. A success with status "0" waits three seconds on a Handler, then opens
 * the matching charging-record screen and closes this one; any other status shows the returned
 * error. A failed request is resent once with the same values. Pending delayed work is cleared in
 * onDestroy so the navigation cannot run after the activity is gone.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.presenter.ChangingEndPresenter;
import com.elvetor.boxunpark.presenter.view.ChangingEndView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 充电过程中
 *
 */
public class UIChangingEndActivity extends BaseActivity implements View.OnClickListener, ChangingEndView {
    private TextView tv_title;
    private ImageView iv_loading;
    //订单号码
    private String orderNo;
    //充电记录id
    private String recordId;
    //充电枪号
    private String portId;
    //充电站id
    private String chargeStationId;
    //充电桩id
    private String chargepileId;
    //重发次数
    private int time = 0;
    //intent的键值
    public static String QUERY_ORDER_NO = "query_order_no";
    public static String QUERY_RECORD_ID = "query_record_id";
    public static String QUERY_PORT_ID= "query_port_id";
    public static String QUERY_CHARGE_STATION_ID = "query_charge_station_id";
    public static String QUERY_CHARGE_PILE_ID = "query_charge_pile_id";
    /**
     * Created in initUI with this activity as its view, so stop results arrive through the
     * ChangingEndView callbacks.
     */
    private ChangingEndPresenter changingEndPresenter;
    //预约充电关闭标识
    public static String QUERY_BOOK_CHANGING_RECORD = "query_book_changing_record";
    //预约充电记录信息
    private BookChargingRecordInfo bookChargingRecordInfo;
    /**
     * Created while the activity is constructed on the main thread, so the delayed navigation runs
     * on the UI thread.
     */
    private Handler changingEndHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_changing_end);
        orderNo = getIntent().getStringExtra(QUERY_ORDER_NO);
        recordId = getIntent().getStringExtra(QUERY_RECORD_ID);
        portId = getIntent().getStringExtra(QUERY_PORT_ID);
        chargeStationId = getIntent().getStringExtra(QUERY_CHARGE_STATION_ID);
        chargepileId = getIntent().getStringExtra(QUERY_CHARGE_PILE_ID);
        // Null unless a booking record was passed. This value decides both which request values
        // are sent and which record screen opens afterwards.
        bookChargingRecordInfo = (BookChargingRecordInfo) getIntent().getSerializableExtra(QUERY_BOOK_CHANGING_RECORD);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("充电显示");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        // RESOURCE disk caching stores the decoded loading animation, so it is not decoded from
        // the source again on later loads.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        RequestBuilder<Drawable> builder = Glide.with(this).load(R.mipmap.icon_changing_loading);
        builder.apply(options);
        builder.into(iv_loading);
        changingEndPresenter = new ChangingEndPresenter(this,this);
        // A booking stop sends only the booking's order number and record id, with empty strings
        // for port, station and pile.
        if (bookChargingRecordInfo!=null){
            changingEndPresenter.onChangingStop(bookChargingRecordInfo.getOrderNo(),bookChargingRecordInfo.getRecodeId(),"","","");
        }else {
            changingEndPresenter.onChangingStop(orderNo,recordId,portId,chargeStationId,chargepileId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_app_return:
                finish();
                break;
        }
    }

    @Override
    public void onChangingStopSuccess(ChargingDeviceDetail chargingDeviceDetail) {
        // A null detail shows nothing, and the loading image stays on screen.
        if (chargingDeviceDetail!=null){
            if (!TextUtils.isEmpty(chargingDeviceDetail.getStatus())&&chargingDeviceDetail.getStatus().equals("0")){

                // The 3000 ms delay keeps this screen visible before moving on; finish() follows
                // the navigation so back does not return here.
                changingEndHandler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        gotoChangingRecord();
                        finish();
                    }
                }, 3000);
            }else {
                alert(chargingDeviceDetail.getError(),null);
            }

        }
    }

    private void gotoChangingRecord() {
        String recordOrId = null;
        // Defaults to the record id from the intent; the booking case replaces it with the booking
        // record's id.
        String id = recordId;
        Intent intent = null;
        if (bookChargingRecordInfo!= null){
             intent = new Intent(this,UIBookChangingRecordInfoActivity.class);
             recordOrId = UIBookChangingRecordInfoActivity.QUERY_BOOK_CHANGING_RECORD_ID;
             id = bookChargingRecordInfo.getRecodeId();
        }else {
            intent = new Intent(this,UIChangingRecordInfoActivity.class);
            recordOrId = UIChangingRecordInfoActivity.QUERY_CHANGING_RECORD_ID;
        }
        // The extra key depends on the target screen, so each record screen reads the id under its
        // own key.
        intent.putExtra(recordOrId,id);
        openActivity(intent);
    }

    @Override
    public void onChangingStopFail(int errorCode,String errorMsg) {
        // The alert is shown on every failure, including a failure of the single resend.
        alert(errorMsg,null);
        // The first failure triggers one resend with the same values as the first request.
        // Later failures only show the alert.
        if (time == 0){
            if (bookChargingRecordInfo!=null){
                changingEndPresenter.onChangingStop(bookChargingRecordInfo.getOrderNo(),bookChargingRecordInfo.getRecodeId(),"","","");
            }else {
                changingEndPresenter.onChangingStop(orderNo,recordId,portId,chargeStationId,chargepileId);
            }
            time++;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed navigation so it cannot open a screen after this activity is
        // destroyed.
        changingEndHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
