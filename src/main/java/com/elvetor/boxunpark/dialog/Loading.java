/*
 * Countdown dialog: building it starts a timer that fires once per second and posts each tick to a
 * Handler. The Handler decrements count and writes it to tv_count. When the count is used up the
 * timer stops, and OnCountDownListener fires followed by dismiss if a listener is set. onStop
 * tears the timer down and onStart rebuilds it when missing, so each restart counts from 4 again.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

import java.util.Timer;
import java.util.TimerTask;

public class Loading extends Dialog {
    /**
     * Reset to 4 by every startCheckSend. Ticks come at 0 ms and then each second, so tv_count
     * shows 3, 2, 1, 0, and the tick near 4 s finds 0 and ends the countdown.
     */
    private int count = 4;
    private static final int CHECK_SEND = 257;
    private TextView loading_title;
    private TextView tv_count;
    private Context context;
    private Timer timer;
    private TimerTask task;

    public Loading(Context context) {
        super(context, R.style.interactiveDialog);
        this.context = context;
        setContentView(R.layout.loading);
    }

    /**
     * Both timer and task are nulled because a cancelled Timer or TimerTask cannot be scheduled
     * again; startCheckSend relies on null to build fresh ones. Pending CHECK_SEND messages are
     * also cleared, so no queued tick is handled after cancelling.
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
        if (handler != null) {
            handler.removeMessages(CHECK_SEND);
        }
    }

    private void startCheckSend() {
        count = 4;
        if (timer == null) {
            timer = new Timer(true);
        }
        if (task == null) {
            task = new TimerTask() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(CHECK_SEND);

                }
            };
        }
        // Scheduled with no delay and a 1000 ms period. The task only posts a message, keeping
        // view updates off the timer thread.
        timer.schedule(task, 0, 1000);
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the dialog, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_SEND:
                    if (count > 0) {
                        count--;
                        if (tv_count != null) {
                            tv_count.setText(String.valueOf(count));
                        }
                    } else {
                        // Reaching 0 always stops the timer; only with a listener set does it
                        // also close the dialog.
                        cancelCheckSend();
                        if (listener != null) {
                            listener.onCountDown();
                            dismiss();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };
    private OnCountDownListener listener;


    public OnCountDownListener getListener() {
        return listener;
    }


    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID == 0) {
            return;
        }
        super.setContentView(layoutResID);
        loading_title = (TextView) findViewById(R.id.loading_title);
        tv_count = (TextView) findViewById(R.id.tv_count);
        startCheckSend();
    }
    
    public void setListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (timer == null) {
            startCheckSend();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelCheckSend();
    }

    
    public void setTitle(String title) {
        if (loading_title != null) {
            loading_title.setText(title);
        }
    }

    public interface OnCountDownListener {
        void onCountDown();
    }
}
