/*
 * Lists charging orders with an optional header and an optional empty view, using the same count
 * and position rules as the other adapters here. onBindViewHolder turns each record's charging
 * status and payment flag into a state label, a fee text, a duration and the visibility of the
 * start-charging action, then stores the record on the holder. Each holder registers itself as the
 * click listener on its root and action views. It forwards each click, with the stored record, to
 * the OnItemListener read at click time, so a listener set after holders exist still receives
 * their clicks.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.ChargingRecord;

import java.util.ArrayList;
import java.util.List;

public class ChargingRecordListAdapter extends RecyclerView.Adapter<ChargingRecordListAdapter
        .IViewHolder> {

    private List<ChargingRecord> record = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Read on every click rather than captured, so it can be set or replaced at any time; while
     * null, clicks do nothing.
     */
    private OnItemListener listener;
    private View headView;
    private View emptyView;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    @Override
    public int getItemCount() {
        // Header slot, plus one empty-view slot when there are no records, plus one per record;
        // e.g. empty view and no records give 1.
        int count = headView == null ? 0 : 1;
        if (null != emptyView && (record == null || record.size() == 0)) {
            count++;
        }
        return record == null ? count : count + record.size();
    }

    public int getItemViewType(int position) {
        if (position == 0 && null != headView) {
            return HEAD;
        }
        // Every non-header position reports EMPTY while the list is empty, and getItemCount keeps
        // that to a single position.
        if (null != emptyView && (record == null || record.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    public ChargingRecordListAdapter(Context mContext, List<ChargingRecord> record) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.record = record;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int p) {
        if (headView != null && p == 0) return;
        // Returns before the list is indexed for header and empty slots, so those holders keep no
        // record.
        if (null != emptyView && (record == null || record.size() == 0)) return;

        // With a header, adapter position 1 maps to record 0.
        int position = headView == null ? p : (p - 1);
        ChargingRecord info = record.get(position);
        if (info != null) {
            // Stored first so that onClick hands this row's record to the listener.
            holder.setRecord(info);
            holder.tv_charging_name.setText(TextUtils.isEmpty(info.getChargestationName()) ? "" :
                    info.getChargestationName
                            ());
            if (!TextUtils.isEmpty(info.getChargingStatus())) {//充电状态  1-待启动 2-充电中 3-充电结束

                // A record that is waiting hides the state labels and shows "/" as fee, since none
                // is known yet. Only once paid does it show the start-charging action.
                if (info.getChargingStatus().equals("1")) {//待启动
                    holder.tv_charging_state_detail.setVisibility(View.GONE);
                    holder.tv_charging_state.setVisibility(View.GONE);
                    holder.rl_order_operation.setVisibility(View.GONE);
                    holder.tv_charging_fee.setText("/");
                    // Only a paid waiting order shows the operation row and the start button; the
                    // pay button's visibility is not changed here.
                    if (!TextUtils.isEmpty(info.getIsFee())){
                        if (info.getIsFee().equals("1")) {
                            holder.rl_order_operation.setVisibility(View.VISIBLE);
                            holder.tv_start_changing.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (info.getChargingStatus().equals("2")) {//【充电中】
                    // While charging, the detail label is shown and leads to the charging state
                    // through onClick, and the fee stays "/".
                    holder.tv_charging_state_detail.setVisibility(View.VISIBLE);
                    holder.tv_charging_state.setVisibility(View.VISIBLE);
                    holder.tv_charging_state.setText("充电中");
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color
                            .app_color));
                    holder.rl_order_operation.setVisibility(View.GONE);
                    holder.tv_charging_fee.setText("/");
                } else if (info.getChargingStatus().equals("3")) {//【充电结束】
                    holder.tv_charging_state_detail.setVisibility(View.GONE);

                    // For finished orders, unpaid shows feeAmt and paid shows realAmt, each
                    // prefixed with "￥", or "/" when the amount is empty. An empty payment flag
                    // hides the state label. Any other flag changes nothing, so the row keeps the
                    // texts of its previous binding.
                    if (!TextUtils.isEmpty(info.getIsFee())) {
                        // 【支付状态:0-未支付 1-已支付】
                        if (info.getIsFee().equals("0")) {//未缴费
                            holder.tv_charging_state.setVisibility(View.VISIBLE);
                            holder.tv_charging_state.setText("待支付");
                            holder.tv_charging_state.setTextColor(mContext.getResources()
                            .getColor(R.color
                                    .coupon_red_2));
                            holder.rl_order_operation.setVisibility(View.GONE);
                            holder.tv_charging_fee.setText(TextUtils.isEmpty(info.getFeeAmt()) ?
                                    "/" :
                                    "￥" + info.getFeeAmt());
                        } else if (info.getIsFee().equals("1")) {
                            holder.tv_charging_state.setVisibility(View.VISIBLE);
                            holder.tv_charging_state.setText("已支付");
                            holder.tv_charging_state.setTextColor(mContext.getResources()
                            .getColor(R.color
                                    .grey_font_color));
                            holder.rl_order_operation.setVisibility(View.GONE);
                            holder.tv_charging_fee.setText(TextUtils.isEmpty(info.getRealAmt()) ?
                                    "/" :
                                    "￥" + info.getRealAmt());
                        }
                    } else {
                        holder.tv_charging_state.setVisibility(View.GONE);
                        holder.rl_order_operation.setVisibility(View.GONE);
                        holder.tv_charging_fee.setText("/");
                    }
                }

                // Statuses other than "1", "2" and "3" skip the branches above and keep the state
                // label and fee from the holder's previous binding. Duration and dosage are still
                // set for every non-empty status.
                if (!TextUtils.isEmpty(info.getChargingTime())) {//充电时长
                    // The duration is in minutes; text that is not a long leaves it at 0, shown as
                    // "0分钟".
                    long time = 0;
                    try {
                        time = Long.valueOf(info.getChargingTime());
                    } catch (NumberFormatException e) {

                    }
                    // Above a day it shows days, the leftover whole hours and the minutes. For
                    // example, 1500 gives 1天, then (1500 − 1440) / 60 = 1小时, then 1500 % 60 = 0分钟,
                    // so "1天1小时0分钟". Exactly 1440 or 60 drops the smaller units.
                    if (time > 1440) {
                        holder.tv_charging_time_duration.setText(time / 1440 + "天" + (time - (time /
                                1440) * 24 * 60) / 60 + "小时" + time % 60 + "分钟");
                    } else if (time == 1440) {
                        holder.tv_charging_time_duration.setText(time / 1440 + "天");
                    } else if (time > 60) {
                        // e.g. 90 gives "1小时30分钟"; anything below 60, negatives included, is shown
                        // as plain minutes.
                        holder.tv_charging_time_duration.setText(time / 60 + "小时" + time % 60 + "分钟");
                    } else if (time == 60) {
                        holder.tv_charging_time_duration.setText(time / 60 + "小时");
                    } else {
                        holder.tv_charging_time_duration.setText(time + "分钟");
                    }
                } else {
                    holder.tv_charging_time_duration.setText("/");
                }
                // Capacity gets the unit "度" appended, or "/" when missing.
                holder.tv_charging_dosage.setText(!TextUtils.isEmpty(info.getChargingCapacity()) ?
                        info
                                .getChargingCapacity()
                                + "度" : "/");

            } else {// 启动异常
                holder.tv_charging_state_detail.setVisibility(View.GONE);
                holder.tv_charging_state.setVisibility(View.VISIBLE);
                holder.tv_charging_state.setText("启动异常");
                holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color
                        .coupon_red_2));
                holder.tv_charging_time_duration.setText("/");
                holder.tv_charging_dosage.setText("/");
                holder.rl_order_operation.setVisibility(View.GONE);
                // With no status, the fee shows prepaidAmt only when the payment flag is "1" and
                // the amount is non-empty, otherwise "/".
                holder.tv_charging_fee.setText(!TextUtils.isEmpty(info.getIsFee()) && info
                        .getIsFee().equals("1") ? (TextUtils.isEmpty(info.getPrepaidAmt()) ?
                        "/" :
                        "￥" + info.getPrepaidAmt()) : "/");
            }

            // Set for every non-null record, whatever its status.
            holder.tv_charging_time.setText(TextUtils.isEmpty(info.getCreateTime()) ? "" : info
                    .getCreateTime());

        }

    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and empty holders wrap the caller's views as they are.
        if (viewType == HEAD && null != headView) {
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && null != emptyView) {
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_charging_record, parent, false));
    }

    public OnItemListener getListener() {
        return listener;
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the RecyclerView; it takes effect when counts are next read.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public interface OnItemListener {
        void onItemInfoClicked(ChargingRecord record);

        void onItemChargingStateClicked(ChargingRecord record);

        void onItemPayClicked(ChargingRecord record);

        void onItemStartChargingClicked(ChargingRecord record);
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View view;
        public ChargingRecord record;
        public TextView tv_charging_name;
        public TextView tv_charging_state;
        public TextView tv_charging_time;
        public TextView tv_charging_time_duration;
        public TextView tv_charging_dosage;
        public TextView tv_charging_fee;

        public TextView tv_charging_state_detail;
        public RelativeLayout rl_order_operation;
        public TextView tv_order_pay;
        public TextView tv_start_changing;

        public IViewHolder(View v) {
            super(v);
            // Children are looked up and listeners attached only when the root ll_charging_record
            // exists. Header and empty views without it get null fields and no click handling.
            view = v.findViewById(R.id.ll_charging_record);
            if (view != null) {
                tv_charging_name = (TextView) v.findViewById(R.id.tv_charging_name);
                tv_charging_state = (TextView) v.findViewById(R.id.tv_charging_state);
                tv_charging_time = (TextView) v.findViewById(R.id.tv_charging_time);
                tv_charging_time_duration =  v.findViewById(R
                        .id.tv_charging_time_duration);
                tv_charging_dosage = v.findViewById(R.id.tv_charging_dosage);
                tv_charging_fee = v.findViewById(R.id.tv_charging_fee);
                tv_charging_state_detail = v.findViewById(R.id.tv_charging_state_detail);
                rl_order_operation = v.findViewById(R.id.rl_order_operation);
                tv_order_pay = v.findViewById(R.id.tv_order_pay);
                tv_start_changing = v.findViewById(R.id.tv_start_changing);
                if (tv_charging_state_detail != null) {
                    tv_charging_state_detail.setOnClickListener(this);
                }
                if (tv_order_pay != null) {
                    tv_order_pay.setOnClickListener(this);
                }
                if (tv_start_changing != null) {
                    tv_start_changing.setOnClickListener(this);
                }
                // The root is registered as well, so a tap elsewhere on the row reaches onClick
                // with ll_charging_record's id.
                view.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View v) {
            // Dispatches by the clicked view's id to the matching listener method, passing the
            // record last stored by onBindViewHolder.
            switch (v.getId()) {
                case R.id.tv_charging_state_detail:

                    if (listener != null) {
                        listener.onItemChargingStateClicked(record);

                    }
                    break;
                case R.id.ll_charging_record:
                    // Root taps open the charging state for status "2" and the order info for any
                    // other status, an empty one included.
                    if (listener != null) {
                        // while charging, the whole item opens the charging state
                        if (!TextUtils.isEmpty(record.getChargingStatus()) && record
                                .getChargingStatus()
                                .equals
                                        ("2")) {
                            listener.onItemChargingStateClicked(record);
                        } else
                            listener.onItemInfoClicked(record);
                    }

                    break;
                case R.id.tv_order_pay:
                    if (listener != null) {
                        listener.onItemPayClicked(record);
                    }
                    break;
                case R.id.tv_start_changing:
                    if (listener != null) {
                        listener.onItemStartChargingClicked(record);
                    }
                    break;
            }
        }

        public ChargingRecord getRecord() {
            return record;
        }

        public void setRecord(ChargingRecord record) {
            this.record = record;
        }
    }

    /**
     * Does not notify the RecyclerView; the header appears once counts are next read.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }
}
