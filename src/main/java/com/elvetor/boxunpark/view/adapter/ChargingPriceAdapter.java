/*
 * Binds charging price periods to a RecyclerView, with an optional header view at position 0 and
 * an optional empty view shown instead of rows when the list is null or empty. getItemCount,
 * getItemViewType and onBindViewHolder each repeat the same header and empty tests, and when a
 * header is set every row is shifted down by one. Each row shows a speed badge chosen from the
 * price type, the period and fee strings, and a highlight on the period that contains the current
 * clock time. The adapter keeps a reference to the caller's list, not a copy, so changes to that
 * list show once the RecyclerView is notified.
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
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.ChargingPrice;
import com.elvetor.boxunpark.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChargingPriceAdapter extends RecyclerView.Adapter<ChargingPriceAdapter.IViewHolder>{

    /**
     * The initial empty list is overwritten in the constructor with the caller's list, which may
     * be null.
     */
    private List<ChargingPrice> record = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private View headView;
    private View emptyView;
    /**
     * View type codes returned by getItemViewType and checked again in onCreateViewHolder.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    @Override
    public int getItemCount() {
        // One slot for the header, one for the empty view when there are no records, plus one per
        // record; e.g. header and three records give 4, header and empty view with no records give
        // 2.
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
        // Reached only for non-header positions, and getItemCount allows just one such position
        // while the list is empty.
        if (null != emptyView && (record == null || record.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    public ChargingPriceAdapter(Context context, List<ChargingPrice> record) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.record = record;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int p) {
        // Header and empty views carry no data, so binding stops before the list is indexed.
        if (headView != null && p == 0) return;
        if (null != emptyView && (record == null || record.size() == 0)) return;

        // Removes the header's offset, so with a header p = 1 reads record 0.
        int position = headView == null ? p : (p - 1);
        ChargingPrice info = record.get(position);
        holder.setChargingPrice(info);
        if (info != null) {
            String type = info.getType();
            // An empty type counts as 0. A type of 1 shows a green badge with "快" and 2 an orange
            // one with "慢", while 0 and 3 hide the badge. Other integers leave the badge as the
            // recycled holder last had it, and a type that is not an integer string makes
            // Integer.valueOf throw.
            switch (Integer.valueOf(TextUtils.isEmpty(type) ? "0" : type)) {
                case 0:
                    holder.rl_charging_type.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.rl_charging_type.setVisibility(View.VISIBLE);
                    holder.rl_charging_type.setBackground(context.getResources().getDrawable(R.drawable.dialog_green_bg));
                    holder.tv_tip.setText("快");
                    break;
                case 2:
                    holder.rl_charging_type.setVisibility(View.VISIBLE);
                    holder.rl_charging_type.setBackground(context.getResources().getDrawable(R.drawable.dialog_orange_bg));
                    holder.tv_tip.setText("慢");
                    break;
                case 3:
                    holder.rl_charging_type.setVisibility(View.GONE);
                    break;
            }
            holder.tv_time_quantum.setText(TextUtils.isEmpty(info.getTime()) ? "" :
                    info.getTime());
            holder.tv_price.setText(TextUtils.isEmpty(info.getReferencePrice()) ? "" :
                    info.getReferencePrice());

            holder.tv_price_d.setText(TextUtils.isEmpty(info.getElectricityFees()) ? "" : info
                    .getElectricityFees());
            holder.tv_price_s.setText(TextUtils.isEmpty(info.getServiceFees()) ? "" : info
                    .getServiceFees());
            String curTime = Util.dateFormatTIME(new Date(System.currentTimeMillis()));
            LogUtils.d("curTime:" + curTime);
            // time quantum is "start-end"; highlight the entry containing the current time
            String timeQuantum = info.getTime() == null ? "" : info.getTime();
            // Splits at the first dash only. Without a dash endTime is empty, and no string
            // compares below an empty string, so that entry is never highlighted.
            String[] quantumParts = timeQuantum.split("-", 2);
            String stTime = quantumParts[0];
            String endTime = quantumParts.length > 1 ? quantumParts[1] : "";
            // Plain string comparison, start inclusive and end exclusive, which orders times
            // correctly only when both sides share one fixed-width format; e.g. "09:30" against
            // "08:00-12:00" is inside, "12:00" is not.
            if (curTime.compareTo(stTime) >= 0 && curTime.compareTo(endTime) < 0) {

                holder.tv_cur_time_flag.setVisibility(View.VISIBLE);
                holder.view.setBackground(context.getResources().getDrawable(R.drawable
                        .dash_main_five_line));
            } else {
                holder.tv_cur_time_flag.setVisibility(View.GONE);
                holder.view.setBackground(context.getResources().getDrawable(R.drawable
                        .dialog_bg));
            }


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
        return new IViewHolder(inflater.inflate(R.layout.item_charging_price, parent, false));
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View view;
        public ChargingPrice chargingPrice;
        public TextView tv_tip;
        public TextView tv_time_quantum;
        public TextView tv_price;
        public TextView tv_price_d;
        public TextView tv_price_s;
        public RelativeLayout rl_charging_type;
        public TextView tv_cur_time_flag;

        public IViewHolder(View v) {
            super(v);
            // All child views are looked up under rl_charging_price_info. Views without it, such
            // as header or empty views, leave every field null, which does not matter because they
            // are never bound.
            view = v.findViewById(R.id.rl_charging_price_info);
            if (view != null) {

                tv_cur_time_flag = (TextView) view.findViewById(R.id.tv_cur_time_flag);
                rl_charging_type = (RelativeLayout) view.findViewById(R.id.rl_charging_type);
                tv_tip = (TextView) view.findViewById(R.id.tv_tip);
                tv_time_quantum = (TextView) view.findViewById(R.id.tv_time_quantum);
                tv_price = (TextView) view.findViewById(R.id.tv_price);
                tv_price_d = (TextView) view.findViewById(R.id.tv_price_d);
                tv_price_s = (TextView) view.findViewById(R.id.tv_price_s);
            }

        }

        @Override
        public void onClick(View v) {
            v.getId();
        }

        public ChargingPrice getChargingPrice() {
            return chargingPrice;
        }

        public void setChargingPrice(ChargingPrice chargingPrice) {
            this.chargingPrice = chargingPrice;
        }
    }

    /**
     * Does not notify the RecyclerView; the header only appears once counts are next read, e.g.
     * after notifyDataSetChanged.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }
}
