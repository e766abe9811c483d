/*
 * Shows the live state of a charging session and refreshes it by polling. onCreate reads the
 * session's identifiers from the Intent, either a serialized booking record or separate order,
 * record, port, station and pile strings, and closes the screen if it has neither a record id nor
 * a booking. initUI binds the views, sends the first state query through the presenter and starts
 * a one-second timer whose ticks reach handleMsg; after 60 ticks it queries again. Results come
 * back through the ChangingStateView callbacks. While the status is "6" the views are refreshed;
 * any other status opens a record-info screen. The stop button passes the same identifiers to the
 * end screen.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;
import com.elvetor.boxunpark.model.entity.ChargingState;
import com.elvetor.boxunpark.presenter.ChangingStatePresenter;
import com.elvetor.boxunpark.presenter.view.ChangingStateView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

public class UIChangingStateDetailActivity extends BaseActivity implements View.OnClickListener, ChangingStateView {

    /**
     * Intent extra keys for callers. The booking key carries a Serializable
     * BookChargingRecordInfo, and the other keys carry strings.
     */
    public static String QUERY_BOOK_CHANGING_RECORD = "query_book_changing_record";
    public static String QUERY_CHANGING_RECORD_ID = "query_changing_record_id";
    public static String QUERY_ORDER_NO = "query_order_no";
    public static String QUERY_PORT_ID = "query_port_id";
    public static String QUERY_CHARGE_STATION_ID = "query_charge_station_id";
    public static String QUERY_CHARGE_PILE_ID = "query_charge_pile_id";
    private ChangingStatePresenter changingStatePresenter;
    private TextView tv_title;

    private TextView tv_process;
    private ProgressBar process;

    private TextView tv_remaining_duration;
    private TextView tv_used_dosage;
    private TextView tv_time_duration;
    private TextView tv_booking_end_time;//预约结束时间
    private TextView tv_car_number;
    private TextView tv_fee;
    private TextView tv_p;
    private TextView tv_a;
    private TextView tv_v;

    private RelativeLayout rl_stop;
    private TextView tv_stop;
    private AVLoadingIndicatorView loading_view;

    /**
     * Used only when bookingChargingRecordInfo is null; a booking record always takes priority
     * over these values.
     */
    private String recordId;
    private String orderNo;
    private String portId;
    private String chargeStationId;
    private String chargepileId;
    /**
     * When set, every query sends only its recode id, with empty strings for the other four
     * arguments.
     */
    private BookChargingRecordInfo bookChargingRecordInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ui_charging_state_detail);

        recordId = getIntent().getStringExtra(QUERY_CHANGING_RECORD_ID);
        orderNo = getIntent().getStringExtra(QUERY_ORDER_NO);
        portId = getIntent().getStringExtra(QUERY_PORT_ID);
        chargeStationId = getIntent().getStringExtra(QUERY_CHARGE_STATION_ID);
        chargepileId = getIntent().getStringExtra(QUERY_CHARGE_PILE_ID);
        bookChargingRecordInfo = (BookChargingRecordInfo) getIntent().getSerializableExtra(QUERY_BOOK_CHANGING_RECORD);

        // Either source is enough to continue. A booking record with an empty recordId is valid.
        if (TextUtils.isEmpty(recordId) && bookChargingRecordInfo == null) {
            ToastUtils.showToast(this, "数据异常");
            finish();
            return;
        }

        initUI();

    }

    @Override
    protected void onDestroy() {
        // Stops the timer before teardown so its thread cannot keep posting CHECK_SEND to the
        // handler.
        cancelCheckSend();
        super.onDestroy();
    }

    /**
     * Ticks left before the next query. startCheckSend resets it to 60, and at one tick per 1000
     * ms that gives roughly one query a minute.
     */
    private int count = 60;

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);

        // Messages with any other what value are left to the base class.
        if (msg.what == CHECK_SEND) {
            if (count > 0) {
                count--;

            } else {
                // Cancel first, because a cancelled Timer or TimerTask cannot be scheduled again.
                // Nulling both fields lets startCheckSend build new ones and drops any ticks still
                // queued.
                cancelCheckSend();

                if (bookChargingRecordInfo != null) {

                    changingStatePresenter.onChangingState("", bookChargingRecordInfo.getRecodeId(), "", "",
                            "");

                } else {

                    changingStatePresenter.onChangingState(orderNo, recordId, portId, chargeStationId, chargepileId);

                }

                // Restarts polling with count back at 60. The new task's first run comes
                // immediately, so the count drops to 59 at once.
                startCheckSend();
            }
        }
    }

    private Timer timer;
    private TimerTask task;

    /**
     * Cancels the timer, then the task, then removes pending CHECK_SEND messages. It is safe to
     * call repeatedly because each field is checked for null. handler comes from BaseActivity.
     */
    private void cancelCheckSend() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (handler != null)
            handler.removeMessages(CHECK_SEND);
    }

    private static final int CHECK_SEND = 0x101;

    /**
     * Precondition: call cancelCheckSend before calling this again while polling runs. Otherwise
     * the existing task would be scheduled a second time, and Timer.schedule rejects that with
     * IllegalStateException. Timer(true) is a daemon timer, so it does not keep the process alive.
     */
    private void startCheckSend() {
        count = 60;
        if (timer == null) {
            timer = new Timer(true);
        }
        if (task == null) {
            task = new TimerTask() {

                @Override
                public void run() {
                    // run executes on the timer's thread. Posting a message moves the countdown
                    // and the queries onto the handler's thread.
                    handler.sendEmptyMessage(CHECK_SEND);
                }
            };
        }
        timer.schedule(task, 0, 1000);

    }


    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("充电中");

        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tv_process = (TextView) findViewById(R.id.tv_process);
        process = (ProgressBar) findViewById(R.id.process);

        tv_remaining_duration = (TextView) findViewById(R.id.tv_remaining_duration);
        tv_used_dosage = (TextView) findViewById(R.id.tv_used_dosage);
        tv_time_duration = (TextView) findViewById(R.id.tv_time_duration);
        tv_booking_end_time = (TextView) findViewById(R.id.tv_booking_end_time);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_p = (TextView) findViewById(R.id.tv_p);
        tv_a = (TextView) findViewById(R.id.tv_a);
        tv_v = (TextView) findViewById(R.id.tv_v);

        rl_stop = (RelativeLayout) findViewById(R.id.rl_stop);
        tv_stop = (TextView) findViewById(R.id.tv_stop);
        tv_stop.setOnClickListener(this);

        loading_view = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        // The indicator stays hidden until btnState(false) shows it.
        loading_view.setIndicator("BallBeatIndicator");
        loading_view.setIndicatorColor(getResources().getColor(R.color.app_color));
        loading_view.hide();

        changingStatePresenter = new ChangingStatePresenter(this, this);

        // The first query goes out at once instead of waiting for the first full countdown.
        if (bookChargingRecordInfo != null)
            changingStatePresenter.onChangingState("", bookChargingRecordInfo.getRecodeId(), "", "",
                    "");
        else
            changingStatePresenter.onChangingState(orderNo, recordId, portId, chargeStationId, chargepileId);

        startCheckSend();
    }

    /**
     * false shows the spinner and blanks and disables the stop button so it cannot be tapped
     * twice. true restores the "停止" label and enables the button.
     */
    private void btnState(boolean isFinish) {
        if (isFinish) {
            loading_view.hide();
            tv_stop.setText("停止");
            tv_stop.setEnabled(true);
        } else {
            loading_view.show();
            tv_stop.setText("");
            tv_stop.setEnabled(false);
        }
    }

    @Override
    public void onChangingStateSuccess(ChargingState changingState) {
        if (changingState != null) {

            // A null result is ignored. An empty status, or any status other than "6", leaves this
            // screen.
            if (!TextUtils.isEmpty(changingState.getStatus())
                    && changingState.getStatus().equals("6")) {// 已启动(充电)
                refreshUI(changingState);

            } else
                gotoChanginInfo();

        }

    }

    /**
     * A booking record leads to the booking-record info screen keyed by its recode id. Otherwise
     * the ordinary record info screen is keyed by recordId. finish removes this screen, and
     * onDestroy then stops polling.
     */
    private void gotoChanginInfo() {
        Intent intent;
        String key;
        String queryId;
        if (bookChargingRecordInfo != null) {
            intent = new Intent(this, UIBookChangingRecordInfoActivity.class);
            key = UIBookChangingRecordInfoActivity.QUERY_BOOK_CHANGING_RECORD_ID;
            queryId = bookChargingRecordInfo.getRecodeId();
        } else {
            intent = new Intent(this, UIChangingRecordInfoActivity.class);
            key = UIChangingRecordInfoActivity.QUERY_CHANGING_RECORD_ID;
            queryId = recordId;
        }
        intent.putExtra(key, queryId);

        openActivity(intent);

        finish();
    }

    @Override
    public void onChangingStateFail(int code, String msg) {
        // A failure only shows an alert. The timer keeps running, so the next query still happens.
        alert(msg, null);
    }

    private void refreshUI(ChargingState cs) {
        if (cs != null) {

            // Empty or non-numeric times count as 0. Example: charging 30 and remaining 90 give
            // total 120, so progress is 30*100/120 = 25 and the text reads "25%". A total of 0
            // gives 0, which avoids dividing by zero.
            int chargingTime = 0;
            try {
                chargingTime = Integer.valueOf(TextUtils.isEmpty(cs
                        .getChargingTime()) ? "0" : cs.getChargingTime());
            } catch (NumberFormatException e) {
            }
            int remainingTime = 0;
            try {
                remainingTime = Integer.valueOf(TextUtils.isEmpty(cs
                        .getRemainingTime()) ? "0" : cs.getRemainingTime());
            } catch (NumberFormatException e) {
            }

            int total = chargingTime + remainingTime;
            int progress = total != 0 ? chargingTime * 100 / total : 0;

            tv_process.setText(String.valueOf(progress) + "%");
            process.setProgress(progress);

            // Parsed again as a long. A null or non-numeric value throws NumberFormatException and
            // leaves 0.
            long remaining = 0;
            try {
                remaining = Long.valueOf(cs.getRemainingTime());
            } catch (NumberFormatException e) {
            }

            // The value is treated as minutes, and hours below 10 get a leading zero. 135 gives
            // "02小时15分", 120 gives "02小时00分", exactly 60 gives "01小时", and 45 gives "00小时45分".
            if (remaining > 60)
                tv_remaining_duration.setText((remaining / 60 < 10 ? "0"
                        + remaining / 60 : remaining / 60)
                        + "小时"
                        + (remaining % 60 < 10 ? "0" + remaining % 60
                        : remaining % 60) + "分");
            else if (remaining == 60)
                tv_remaining_duration.setText((remaining / 60 < 10 ? "0"
                        + remaining / 60 : remaining / 60)
                        + "小时");
            else
                tv_remaining_duration.setText("00小时" + (remaining < 10 ? "0" + remaining
                        : remaining) + "分");

            // Also minutes, shown as HH:MM:00. 75 gives "01:15:00", 60 gives "01:00:00", and 5
            // gives "00:05:00".
            long chargingTime1 = 0;
            try {
                chargingTime1 = Long.valueOf(cs.getChargingTime());
            } catch (NumberFormatException e) {
            }

            if (chargingTime1 > 60)
                tv_time_duration.setText((chargingTime1 / 60 < 10 ? "0"
                        + chargingTime1 / 60 : chargingTime1 / 60)
                        + ":"
                        + (chargingTime1 % 60 < 10 ? "0" + chargingTime1 % 60
                        : chargingTime1 % 60)
                        + ":00");
            else if (chargingTime1 == 60)
                tv_time_duration.setText((chargingTime1 / 60 < 10 ? "0"
                        + chargingTime1 / 60 : chargingTime1 / 60) + ":00:00");
            else
                tv_time_duration.setText("00:"
                        + (chargingTime1 < 10 ? "0" + chargingTime1
                        : chargingTime1) + ":00");

            // Every measurement field shows an empty string when the server value is empty.
            tv_used_dosage
                    .setText(TextUtils.isEmpty(cs.getRealTimeCapacity()) ? "" : cs
                            .getRealTimeCapacity());
            tv_fee.setText(TextUtils.isEmpty(cs.getUsedAmt()) ? "" : cs.getUsedAmt());
            tv_p.setText(TextUtils.isEmpty(cs.getRealTimePower()) ? "" : cs
                    .getRealTimePower());
            tv_a.setText(TextUtils.isEmpty(cs.getRealTimeElectricity()) ? ""
                    : cs.getRealTimeElectricity());
            tv_v.setText(TextUtils.isEmpty(cs.getRealTimeVoltage()) ? "" : cs
                    .getRealTimeVoltage());

            tv_booking_end_time.setText(TextUtils.isEmpty(cs.getBookingEndTime()) ? "" : cs.getBookingEndTime());
            tv_car_number.setText(!TextUtils.isEmpty(cs.getCarNumber()) ? cs.getCarNumber() : "");

            // "1" uses the temporary-plate background and main text colour. "0" uses white text,
            // with a background chosen by colour code "3" or "6". Any other type or colour code
            // leaves the existing styling as it was.
            if ("1".equals(cs.getCarNormalType())) {
                tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_temp_bg);
                tv_car_number.setTextColor(getResources().getColor(R.color.main_color));
            } else if ("0".equals(cs.getCarNormalType())) {
                tv_car_number.setTextColor(getResources().getColor(R.color.white));
                if (!TextUtils.isEmpty(cs.getColor()) && cs.getColor().equals("3")) {
                    tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_g_bg);
                } else if (!TextUtils.isEmpty(cs.getColor()) && cs.getColor().equals("6")) {
                    tv_car_number.setBackgroundResource(R.mipmap.icon_changing_record_car_yg_bg);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                // The back button reports RESULT_OK to the caller, just as stopping does.
                setResult(RESULT_OK);

                finish();
                break;
            case R.id.tv_stop:

                // The button is disabled before navigation so a second tap cannot start another
                // end screen.
                btnState(false);

                gotoChanginStop();

                break;
        }
    }

    /**
     * A booking record is passed whole. Otherwise all five loose identifiers are forwarded, even
     * the null ones.
     */
    private void gotoChanginStop() {
        Intent intent = null;
        if (bookChargingRecordInfo != null) {

            intent = new Intent(this, UIChangingEndActivity.class);
            intent.putExtra(UIChangingEndActivity.QUERY_BOOK_CHANGING_RECORD, bookChargingRecordInfo);
        } else {

            intent = new Intent(this, UIChangingEndActivity.class);
            intent.putExtra(UIChangingEndActivity.QUERY_CHARGE_PILE_ID, chargepileId);
            intent.putExtra(UIChangingEndActivity.QUERY_CHARGE_STATION_ID, chargeStationId);
            intent.putExtra(UIChangingEndActivity.QUERY_PORT_ID, portId);
            intent.putExtra(UIChangingEndActivity.QUERY_ORDER_NO, orderNo);
            intent.putExtra(UIChangingEndActivity.QUERY_RECORD_ID, recordId);
        }
        openActivity(intent);

        // This screen closes after the end screen opens, and onDestroy then cancels polling.
        setResult(RESULT_OK);
        finish();
    }

}
