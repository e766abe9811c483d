/*
 * Shows a start-time picker for a booking section. The section's start and end times are cut into
 * half-hour slots, split by calendar date into a today tab and a tomorrow tab, and listed in a
 * RecyclerView. The constructor builds the full slot list once into timeData. Each tab click
 * refills listData, the list given to BookTimeAdapter, with one date's slots. Tapping a slot
 * reports it with the section info to OnTimeStartChooseListener and closes the dialog, while the
 * close icon only notifies the listener.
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
import android.widget.RelativeLayout;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.BookChargingSectionDateInfo;
import com.elvetor.boxunpark.utils.TimeUtiles;
import com.elvetor.boxunpark.view.adapter.BookTimeAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookTimeInternalStartDlg extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener, BookTimeAdapter.OnItemClickListener {
    private Context             mContext;
    private RelativeLayout      rl_today, rl_tomorrow;
    private BookChargingSectionDateInfo mBookChargingSectionDateInfo;
    private RadioButton         rb_today, rb_tomorrow;
    private View                v_today, v_tomorrow;
    private OnTimeStartChooseListener listener;
    /**
     * Every slot of the section in time order, as strings whose first 10 characters are the date;
     * filled once in the constructor.
     */
    private List<String> timeData = new ArrayList<>() ;
    /**
     * Slots of the selected tab; this same object is passed to the adapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<String> listData = new ArrayList<>() ;
    private RecyclerView      list;
    private BookTimeAdapter bookTimeAdapter ;

    public BookTimeInternalStartDlg(@NonNull Context context, BookChargingSectionDateInfo info) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.book_time_internal_start_dlg);
        this.mContext = context;
        this.mBookChargingSectionDateInfo = info;
        rl_today = findViewById(R.id.rl_today);
        rl_tomorrow = findViewById(R.id.rl_tomorrow);
        rb_today = findViewById(R.id.rb_today);
        rb_tomorrow = findViewById(R.id.rb_tomorrow);
        v_today = findViewById(R.id.v_today);
        v_tomorrow = findViewById(R.id.v_tomorrow);
        rb_today.setOnClickListener(this);
        rl_today.setOnClickListener(this);
        rb_tomorrow.setOnClickListener(this);
        rl_tomorrow.setOnClickListener(this);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        timeData.addAll(getHalfList(info)) ;
        // currentDate is compared with equals against the first 10 characters of the slot strings,
        // so both must use the same date format.
        String currentDate = TimeUtiles.getDate(System.currentTimeMillis() + "") ;
        String dateTodayFirst = timeData.get(0).substring(0, 10) ;
        String dateTodayLast = timeData.get(timeData.size() -1).substring(0, 10) ;
        // If the first and last slots share a date, the section lies in one day and only one tab
        // is shown: today when that date is the current date, tomorrow otherwise. A section
        // spanning two dates shows both tabs.
        if(dateTodayFirst.equals(dateTodayLast)) {
            if (currentDate.equals(timeData.get(0).substring(0, 10))) {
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
        // Pre-fills listData with the leading run of first-date slots so the adapter has data; the
        // performClick below refills it anyway.
        dateTodayFirst = timeData.get(0).substring(0, 10) ;
        for(int i = 0; i < timeData.size(); i++) {
            if(dateTodayFirst.equals(timeData.get(i).substring(0, 10))) {
                listData.add(timeData.get(i)) ;
            } else {
                break ;
            }
        }
        bookTimeAdapter = new BookTimeAdapter(context, listData) ;
        bookTimeAdapter.setListener(this);
        list.setAdapter(bookTimeAdapter);
        // performClick runs onClick with the button's id, which checks that tab, colours it and
        // loads its slots.
        if(currentDate.equals(timeData.get(0).substring(0, 10))) {
            rb_today.performClick() ;
        } else {
            rb_tomorrow.performClick() ;
        }
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnTimeStartChooseListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        // The radio button and its surrounding layout share one case, so tapping either selects
        // the tab.
        switch (v.getId()) {
            case R.id.rb_today:
            case R.id.rl_today:
                rb_today.setChecked(true);
                rb_today.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                v_today.setVisibility(View.VISIBLE);
                rb_tomorrow.setChecked(false);
                rb_tomorrow.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
                v_tomorrow.setVisibility(View.GONE);
                listData.clear();
                // Takes slots from the start while they share the first slot's date and stops at
                // the first different date, relying on timeData being in time order.
                String dateTodayFirst = timeData.get(0).substring(0, 10) ;
                for(int i = 0; i < timeData.size(); i++) {
                    if(dateTodayFirst.equals(timeData.get(i).substring(0, 10))) {
                        listData.add(timeData.get(i)) ;
                    } else {
                        break ;
                    }
                }
                bookTimeAdapter.notifyDataSetChanged();
                break ;
            case R.id.rb_tomorrow:
            case R.id.rl_tomorrow:
                rb_tomorrow.setChecked(true);
                rb_tomorrow.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                v_tomorrow.setVisibility(View.VISIBLE);
                rb_today.setChecked(false);
                rb_today.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
                v_today.setVisibility(View.GONE);
                listData.clear();
                // Takes every slot whose date equals the last slot's date; when all slots lie on
                // one date this yields the whole list, the same as the today tab.
                String dateTomorrowFirst = timeData.get(timeData.size() - 1).substring(0, 10) ;
                for(int i = 0; i < timeData.size(); i++) {
                    if(dateTomorrowFirst.equals(timeData.get(i).substring(0, 10))) {
                        listData.add(timeData.get(i)) ;
                    }
                }
                bookTimeAdapter.notifyDataSetChanged();
                break ;
            case R.id.iv_close:
                // The dialog does not dismiss itself on this path.
                if(listener != null) {
                    listener.onTimeStartClose();
                }
                break ;
            default:
                dismiss();
                break ;
        }
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}
    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    public void setListener(OnTimeStartChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the start time, then the half-hour marks after it, then the end time. The first 13
     * characters (date and hour) get ":00:00" for startHalf and ":30:00" for startWhole. Example:
     * start 10:10:00 and end 11:40:00 give startHalf 10:00 and startWhole 10:30. Since 10:10 lies
     * between them, the start is added and the loop begins at 10:30, yielding 10:10, 10:30, 11:00,
     * 11:30, 11:40.
     */
    private List<String> getHalfList(BookChargingSectionDateInfo bookChargingSectionDateInfo) {
        List<String> data = new ArrayList<>() ;
        String startTime = bookChargingSectionDateInfo.getStartTime();
        String startHalf = bookChargingSectionDateInfo.getStartTime().substring(0, 13) + ":00:00";
        String startWhole = bookChargingSectionDateInfo.getStartTime().substring(0, 13) + ":30:00";
        String endTime = bookChargingSectionDateInfo.getEndTime();

        long timeStart = TimeUtiles.getTimesTamp(startTime);
        long timeEnd = TimeUtiles.getTimesTamp(endTime);
        long timeStartHalf = TimeUtiles.getTimesTamp(startHalf);
        long timeStartWhole = TimeUtiles.getTimesTamp(startWhole);

        // Align the first slot to the next full or half hour
        long listStartTime;
        // A start after the :30 mark moves to the next full hour, e.g. 10:45 begins at 11:00. A
        // start exactly on :00 or :30 is not added separately, because the loop's first entry
        // already equals it.
        if(timeStart > timeStartWhole) {
            listStartTime = timeStartHalf + 3600000;
            data.add(startTime);
        } else if(timeStart == timeStartWhole) {
            listStartTime = timeStartWhole;
        } else if(timeStart > timeStartHalf){
            listStartTime = timeStartHalf + 1800000;
            data.add(startTime);
        } else if(timeStart == timeStartHalf) {
            listStartTime = timeStartHalf ;
        } else {
            listStartTime = 0;
        }
        // Steps of 30 minutes in milliseconds, kept strictly before timeEnd, so an end falling on
        // a mark is listed once, by the append below.
        for(int i = 0; listStartTime + 60 * 30 * i * 1000 < timeEnd; i++) {
            data.add(TimeUtiles.getDateTime((listStartTime + 60 * 30 * i * 1000) + "")) ;
        }
        // endTime is always appended, so the list has at least one entry for the get(0) calls in
        // the constructor.
        data.add(endTime) ;
        return data ;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onItemClickClicked(String starttime) {
        // An empty slot string or a missing listener leaves the dialog open.
        if(!TextUtils.isEmpty(starttime) && listener != null) {
            listener.onTimeStartChoose(mBookChargingSectionDateInfo, starttime);
            dismiss();
        }
    }

    public interface OnTimeStartChooseListener {
        void onTimeStartChoose(BookChargingSectionDateInfo bookChargingSectionDateInfo, String starttime);
        void onTimeStartClose() ;
    }
}
