/*
 * Lets the user pick a charging end time inside one booked section. The constructor expands the
 * section into half-hour steps with getHalfList. From the dates of the first and last steps it
 * decides which of the today and tomorrow tabs to show, then preselects a tab by clicking it in
 * code. Tab clicks refill listData, the list given to BookTimeAdapter, with that day's steps.
 * Tapping a step reports the fixed start time and the chosen step through OnTimeEndChooseListener.
 * Times are strings whose first 10 characters are the date and whose first 13 reach the hour.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.BookChargingSectionDateInfo;
import com.elvetor.boxunpark.utils.TimeUtiles;
import com.elvetor.boxunpark.view.adapter.BookTimeAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookTimeInternalEndDlg extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener, BookTimeAdapter.OnItemClickListener {

    private Context mContext;
    private RadioGroup rg;
    private RadioButton rb_today, rb_tomorrow;
    private View v_today, v_tomorrow;
    private RecyclerView list;
    private RelativeLayout rl_today, rl_tomorrow;
    private BookTimeAdapter bookTimeAdapter;
    /**
     * timeData holds all half-hour steps of the section in order, and listData holds the part
     * shown for the current tab.
     */
    private List<String> timeData = new ArrayList<>();
    private List<String> listData = new ArrayList<>();
    private String mStartTime;


    public interface OnTimeEndChooseListener {
        void onTimeEndChoose(String mStartTime, String mCurrentTime);

        void onTimeEndClose();
    }

    private OnTimeEndChooseListener listener;


    public OnTimeEndChooseListener getListener() {
        return listener;
    }

    public void setListener(OnTimeEndChooseListener listener) {
        this.listener = listener;
    }

    public BookTimeInternalEndDlg(@NonNull Context context, BookChargingSectionDateInfo chargingSectionDateInfo,
                                  String mStartTime) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.book_time_internal_end_dlg);
        this.mContext = context;
        this.mStartTime = mStartTime;
        rl_today = (RelativeLayout) findViewById(R.id.rl_today);
        rl_tomorrow = (RelativeLayout) findViewById(R.id.rl_tomorrow);
        rb_today = (RadioButton) findViewById(R.id.rb_today);
        rb_tomorrow = (RadioButton) findViewById(R.id.rb_tomorrow);
        v_today = (View) findViewById(R.id.v_today);
        v_tomorrow = (View) findViewById(R.id.v_tomorrow);
        rb_today.setOnClickListener(this);
        rl_today.setOnClickListener(this);
        rb_tomorrow.setOnClickListener(this);
        rl_tomorrow.setOnClickListener(this);
        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));

        // 获取充电开始时间到充电结束时间的半小时间隔时间数据
        timeData.addAll(getHalfList(chargingSectionDateInfo));

        // 当前系统时间
        String now = TimeUtiles.getDate(String.valueOf(System.currentTimeMillis()));
        // 充电时间段的开始时间
        String s1 = timeData.get(0).substring(0, 10);
        // 充电时间段的结束时间
        String s2 = timeData.get(timeData.size() - 1).substring(0, 10);
        // timeData is never empty, because getHalfList always ends by adding the end time. When
        // the first and last steps share a date, only one tab appears: today if that date equals
        // the current date string, tomorrow otherwise. Steps that span two dates show both tabs.
        if (s1.equals(s2)) {
            if (now.equals(timeData.get(0).substring(0, 10))) {
                rl_today.setVisibility(View.VISIBLE);
                rl_tomorrow.setVisibility(View.GONE);
            } else {
                rl_today.setVisibility(View.GONE);
                rl_tomorrow.setVisibility(View.VISIBLE);
            }
        } else {
            rl_today.setVisibility(View.VISIBLE);
            rl_tomorrow.setVisibility(View.VISIBLE);
        }
        bookTimeAdapter = new BookTimeAdapter(context, listData);
        bookTimeAdapter.setListener(this);
        bookTimeAdapter.setStanard(mStartTime);
        list.setAdapter(bookTimeAdapter);
        // performClick runs onClick, which fills listData and styles the tabs. Today is chosen
        // only if its tab is visible and the start time's date matches the first step. Otherwise
        // tomorrow is chosen if the start's date matches the last step. If neither matches, no tab
        // is selected and the list stays empty.
        if (rl_today.getVisibility() == View.VISIBLE
                && this.mStartTime.substring(0, 10).equals(this.timeData.get(0).substring(0, 10))) {
            rb_today.performClick();
        } else if (this.mStartTime.substring(0, 10).equals(timeData.get(timeData.size() - 1).substring(0, 10))) {
            rb_tomorrow.performClick();
        }
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * Builds the steps: the exact start time when it lies off the half-hour grid, then full and
     * half hours from the first one at or after the start up to but not including the end, then
     * the end itself. For example, take start 10:40:00 and end 12:10:00. The hour floor is 10:00
     * and the half mark is 10:30. The start is past the half mark, so it is added and stepping
     * begins at 11:00, which gives 10:40, 11:00, 11:30, 12:00, 12:10.
     */
    private List<String> getHalfList(BookChargingSectionDateInfo chargingSectionDateInfo) {
        List<String> halfList = new ArrayList<>();
        String loopingTime_LAST = chargingSectionDateInfo.getStartTime();
        // 获取充电时间段起始时间的小时间隔时间
        String loopingTime = chargingSectionDateInfo.getStartTime().substring(0, 13) + ":00:00";
        // 获取充电时间段起始时间的半小时间隔时间
        String loopingHalfTime = chargingSectionDateInfo.getStartTime().substring(0, 13) + ":30:00";
        // 获取充电时间段最后时间
        String loopingTime_END = chargingSectionDateInfo.getEndTime();

        long asLong = TimeUtiles.getTimesTamp(loopingTime_LAST);
        long asLong2 = TimeUtiles.getTimesTamp(loopingTime_END);

        long fen = TimeUtiles.getTimesTamp(loopingTime);
        long ban = TimeUtiles.getTimesTamp(loopingHalfTime);

        // A start that falls exactly on the half or whole hour is not added here, because the
        // loop's first step at i = 0 is that same instant.
        if (asLong > ban) {
            // 充电时间段起始时间大于半点，从下一个整点开始
            fen += 60 * 60 * 1000;
            halfList.add(loopingTime_LAST);
        } else if (asLong == ban) {
            // 充电时间段起始时间等于半点
            fen = ban;
        } else if (asLong <= fen) {
            // 充电时间段起始时间不大于起始时间的整点
            if (asLong != fen) {
                fen = 0;
            }
        } else {
            // 充电时间段起始时间在整点与半点之间，从半点开始
            fen += 30 * 60 * 1000;
            halfList.add(loopingTime_LAST);
        }
        int i = 0;
        while (true) {
            // 往下循环一次的时间
            long nextTime = i * 30 * 60 * 1000 + fen;
            // Using >= stops before the end even when the end falls on a grid point, so the end is
            // added only once, after the loop.
            if (nextTime >= asLong2) {
                break;
            }
            halfList.add(TimeUtiles.getDateTime(String.valueOf(nextTime)));
            i++;
        }
        halfList.add(loopingTime_END);
        return halfList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close only notifies the listener and returns without dismissing.
            case R.id.iv_close:
                if (listener != null) {
                    listener.onTimeEndClose();
                }
                return;
            case R.id.rb_today:
            case R.id.rl_today:
                rb_today.setChecked(true);
                rb_today.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                v_today.setVisibility(View.VISIBLE);
                rb_tomorrow.setChecked(false);
                rb_tomorrow.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
                v_tomorrow.setVisibility(View.GONE);
                // Today takes the leading run of steps that share the first step's date and stops
                // at the first step with a different date.
                listData.clear();
                String s1 = timeData.get(0).substring(0, 10);
                for (int i = 0; i < timeData.size(); i++) {
                    if (s1.equals(timeData.get(i).substring(0, 10))) {
                        //表明日期一样
                        listData.add(timeData.get(i));
                    } else {
                        break;
                    }
                }
                bookTimeAdapter.notifyDataSetChanged();
                break;
            case R.id.rb_tomorrow:
            case R.id.rl_tomorrow:
                rb_tomorrow.setChecked(true);
                rb_tomorrow.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                v_tomorrow.setVisibility(View.VISIBLE);
                rb_today.setChecked(false);
                rb_today.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
                v_today.setVisibility(View.GONE);
                listData.clear();
                // Tomorrow takes every step whose date equals the last step's date. When the
                // section lies within one day, this is the whole list.
                String s3 = timeData.get(timeData.size() - 1).substring(0, 10);
                for (int i = 0; i < timeData.size(); i++) {
                    if (s3.equals(timeData.get(i).substring(0, 10))) {
                        //表明日期一样
                        listData.add(timeData.get(i));
                    }
                }
                bookTimeAdapter.notifyDataSetChanged();
                break;
            default:
                this.dismiss();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Reports only when the item is non-empty and a listener is set, then closes. Otherwise the
     * dialog stays open.
     */
    @Override
    public void onItemClickClicked(String item) {
        if (!TextUtils.isEmpty(item)) {
            if (listener != null) {
                listener.onTimeEndChoose(mStartTime, item);
                this.dismiss();
            }
        }
    }
}
