/*
 * Binds parking records into a RecyclerView list, with an optional header view at position 0 and
 * an optional empty view shown in place of rows when the record list is null or empty.
 * getItemCount, getItemViewType and onBindViewHolder all apply the same header offset and empty
 * test, so they must be changed together. Each bound row fills in the plate, plate colour, fee,
 * parked duration and entry and exit times from one ParkRecord. It also stores that record in its
 * holder, so a tap on the row's pay button hands the record to the OnPayListener.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.ParkRecord;

import java.util.ArrayList;
import java.util.List;

public class PayParkRecordListAdapter extends RecyclerView.Adapter<PayParkRecordListAdapter.IViewHolder> {

    private LayoutInflater inflater;
    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder; HEAD is only returned for
     * position 0.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    private List<ParkRecord> record = new ArrayList<>();
    private View headView;
    private View emptyView;
    private OnPayListener listener;

    public PayParkRecordListAdapter(Context context, List<ParkRecord> record) {
        inflater = LayoutInflater.from(context);
        // The caller's list is stored as is, so the adapter reads whatever that list holds at bind
        // time.
        this.record = record;

    }

    @Override
    public int getItemCount() {
        // The total is the header, plus one empty slot, plus the records; for example a header
        // with 3 records gives 4, and a header with an empty list and an empty view gives 2.
        int count = headView != null ? 1 : 0;
        if (emptyView != null && (record == null || record.size() == 0)) {
            count = count + 1;
        }
        count = record != null ? count + record.size() : count;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && null != headView) {
            return HEAD;
        }
        // With an empty view set and no records, every position after the header is typed EMPTY.
        if (null != emptyView && (record == null || record.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    public OnPayListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // Header and empty rows carry no record, and their holders have null text fields, so
        // binding must stop here.
        if (null != headView && position == 0) {
            return;
        }
        if (null != emptyView && (record == null || record.size() == 0)) {
            return;
        }
        int index;
        // Shift past the header: with a header, position 3 reads record index 2.
        index = headView != null ? position - 1 : position;
        ParkRecord parkRecord = record.get(index);
        // Kept on the holder so the pay button's click handler knows which record it belongs to.
        holder.setParkRecord(parkRecord);
        holder.tv_order_car_number.setText(TextUtils.isEmpty(parkRecord.getCarNumber()) ? "" : parkRecord.getCarNumber());
        // Colour codes "1" to "6" map to plate colour labels. Any other code hides the label.
        if (!TextUtils.isEmpty(parkRecord.getIsColor())) {
            if (!TextUtils.isEmpty(parkRecord.getIsColor()) && parkRecord.getIsColor().equals("1")) {
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("蓝");
            } else if (!TextUtils.isEmpty(parkRecord.getIsColor()) && parkRecord.getIsColor().equals("2")) {
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黄");
            } else if (!TextUtils.isEmpty(parkRecord.getIsColor()) && parkRecord.getIsColor().equals("3")) {
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("绿");
            } else if (!TextUtils.isEmpty(parkRecord.getIsColor()) && parkRecord.getIsColor().equals("4")) {
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黑");
            } else if (!TextUtils.isEmpty(parkRecord.getIsColor()) && parkRecord.getIsColor().equals("5")) {
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("白");
            } else if (!TextUtils.isEmpty(parkRecord.getIsColor()) && parkRecord.getIsColor().equals("6")) {
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黄绿");
            } else {
                holder.tv_order_car_color.setVisibility(View.GONE);
            }
        } else {
            holder.tv_order_car_color.setVisibility(View.GONE);

        }
        holder.tv_pay_money.setText("¥" + (TextUtils.isEmpty(parkRecord.getFeeAmount()) ? "" : parkRecord.getFeeAmount()));

        // The stop time is treated as whole minutes; a value that fails to parse leaves time at 0
        // and shows a zero-minute duration.
        if (!TextUtils.isEmpty(parkRecord.getStopTime())) {
            long time = 0;
            try {
                time = Long.valueOf(parkRecord.getStopTime());
            } catch (NumberFormatException e) {

            }


            // For 1565 minutes, day is 1, hour is (1565 - 1440) / 60 = 2 and minute is 1565 % 60 =
            // 5; taking the minute as time mod 60 works because a day is a whole number of hours.
            if (time >= 1440) {
                long day = time / (60 * 24);
                long hour = (time - 60 * 24 * day) / 60;
                long minute = time % 60;
                holder.tv_parking_time.setText("停车" + day + "天" + hour + "小时" + minute + "分钟");

            } else if (time >= 60) {
                long hour = time / 60;
                long minute = time % 60;
                holder.tv_parking_time.setText("停车" + hour + "小时" + minute + "分钟");
            } else {
                holder.tv_parking_time.setText("停车" + time + "分钟");
            }
        } else {
            // No stop time means the car has not left, so an in-progress label is shown instead of
            // a duration.
            holder.tv_parking_time.setText("停车中");


        }
        holder.tv_park_in_time.setText("入场时间：" + (TextUtils.isEmpty(parkRecord.getInSiteTime()) ? "" : parkRecord.getInSiteTime()));
        holder.tv_park_out_time.setText("出场时间：" + (TextUtils.isEmpty(parkRecord.getOutSiteTime()) ? "" : parkRecord.getOutSiteTime()));
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Head and empty holders wrap the single view given to the setters, rather than a newly
        // inflated layout.
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }
        IViewHolder holder = new IViewHolder(inflater.inflate(R.layout.item_pay_park_record, parent, false));
        return holder;
    }


    /**
     * Neither setter refreshes the list, so set these before the adapter is attached or call a
     * notify method afterwards.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setListener(OnPayListener listener) {
        this.listener = listener;
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public TextView tv_order_car_number;
        public TextView tv_order_car_color;
        public TextView tv_pay_money;
        public TextView tv_park_in_time;
        public TextView tv_park_out_time;
        public ParkRecord parkRecord;
        public TextView tv_order_pay;
        public TextView tv_parking_time;

        public IViewHolder(View itemView) {
            super(itemView);
            // When the wrapped view lacks this id, as a header or empty view may, all text fields
            // stay null and no click handler is set.
            view = itemView.findViewById(R.id.ll_pay_park_record);
            if (view != null) {
                tv_order_car_number = (TextView) itemView.findViewById(R.id.tv_order_car_number);
                tv_order_car_color = (TextView) itemView.findViewById(R.id.tv_order_car_color);
                tv_pay_money = (TextView) itemView.findViewById(R.id.tv_pay_money);
                tv_parking_time = (TextView) itemView.findViewById(R.id.tv_parking_time);
                tv_park_in_time = (TextView) itemView.findViewById(R.id.tv_park_in_time);
                tv_pay_money = (TextView) itemView.findViewById(R.id.tv_pay_money);
                tv_park_out_time = (TextView) itemView.findViewById(R.id.tv_park_out_time);
                tv_order_pay = (TextView) itemView.findViewById(R.id.tv_order_pay);
                if (null != tv_order_pay) {
                    tv_order_pay.setOnClickListener(this);
                }
            }

        }

        public ParkRecord getParkRecord() {
            return parkRecord;
        }

        @Override
        public void onClick(View view) {
            // Reports the record last bound to this holder; nothing is sent when no listener is
            // set.
            int id = view.getId();
            switch (id) {
                case R.id.tv_order_pay:
                    if (null != listener) {
                        listener.onItemPayClicked(parkRecord);
                    }
                    break;
            }
        }

        public void setParkRecord(ParkRecord parkRecord) {
            this.parkRecord = parkRecord;
        }
    }

    public interface OnPayListener {
        void onItemPayClicked(ParkRecord parkRecord);
    }
}
