/*
 * Renders a list of ParkInfoOrg records as RecyclerView rows, with an optional header row at
 * position 0 and an optional empty-state row that appears only when the list is null or empty.
 * getItemCount, getItemViewType and onBindViewHolder each repeat the same header and empty checks,
 * and the header shifts every record index by one. Each row holder keeps the record it last bound.
 * Taps on its route, rules and collect views go with that record to the OnPayListener held by the
 * adapter, which is read at click time. The setters only store views or the listener, and the
 * adapter sends no change notification itself.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NearParkAdapter extends RecyclerView.Adapter<NearParkAdapter.IViewHolder> {
    /**
     * Held by reference: the constructor replaces this default with the caller's list, so later
     * changes to that list are read on the next count or bind. It may be null, and the count and
     * type checks allow for that.
     */
    private List<ParkInfoOrg> record = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnPayListener listener;
    private View headView;
    private View emptyView;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder, so they must
     * stay distinct.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    public NearParkAdapter(Context context, List<ParkInfoOrg> record) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.record = record;
    }


    @Override
    public int getItemCount() {
        // Example: a header and 3 records give 4 rows. A header and an empty view with an empty
        // list give 2, the header and then the empty row. No header, no empty view and a null list
        // give 0.
        int itemCount = 0;
        if (headView != null) {
            itemCount++;
        }
        if (emptyView != null && (record == null || record.size() == 0)) {
            itemCount++;
        }
        return record != null ? itemCount + record.size() : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The header takes position 0. When the empty row is active, every other position maps to
        // EMPTY, and getItemCount allows only one such position.
        if (position == 0 && headView != null) {
            return HEAD;
        }
        if (emptyView != null && (record == null || record.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    public OnPayListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // The header and empty rows arrive fully built from the caller, so nothing is bound into
        // them.
        if (headView != null && position == 0) {
            return;
        }
        if (emptyView != null && (record == null || record.size() == 0)) {
            return;
        }
        // Skip past the header so that adapter position 1 reads record 0.
        if (headView != null) {
            position -= 1;
        }
        ParkInfoOrg info = record.get(position);
        holder.setParkInfoOrg(info);

        holder.tv_park_name.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
        // Attribution is shown as it is when present. Otherwise the address joins the province,
        // city, county, town and village names with no separator, and empty parts are skipped.
        holder.tv_park_address.setText(!TextUtils.isEmpty(info.getAttribution()) ? info.getAttribution() :
                
                (TextUtils.isEmpty(info.getProvinceName()) ? "" : info.getProvinceName())
                        + (TextUtils.isEmpty(info.getCityName()) ? "" : info.getCityName())
                        + (TextUtils.isEmpty(info.getCountyName()) ? "" : info.getCountyName())
                        + (TextUtils.isEmpty(info.getTownName()) ? "" : info.getTownName())
                        + (TextUtils.isEmpty(info.getVillageName()) ? "" : info.getVillageName())
        );
        // The spaces label appears only when a count string exists; otherwise the text is cleared
        // so a recycled row does not keep an old value.
        if (!TextUtils.isEmpty(info.getEmptyNum())) {
            holder.tv_empty_num.setText("剩余车位：" + info.getEmptyNum());
        } else {
            holder.tv_empty_num.setText("");
        }
        // Both branches set an icon, so a recycled row always shows this record's collect state.
        if (info.isCollect()) {
            holder.iv_collect.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_collected));
        } else {
            holder.iv_collect.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_no_collect));
        }

        BigDecimal b;
        // The radius string must parse as a float, and null or non-numeric values throw here.
        // Below 1000 it is shown in metres, otherwise in kilometres, rounded half-up to two
        // decimals: 850 gives 850.0m and 1234 gives 1.23km.
        float f = Float.valueOf(info.getRadius());
        if (f / 1000 < 1) {
            b = new BigDecimal(f);
            holder.tv_distance.setText("距离" + b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "m");
        } else {
            b = new BigDecimal(f / 1000);
            holder.tv_distance.setText("距离" + b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "km");
        }

        // Minutes are the radius divided by 660 with the fraction dropped, raised to at least 1.
        // For example, 2000 gives 3 minutes, and 50000 gives 75 minutes, shown as 1 hour 15
        // minutes.
        long time = ((long) f / 660);
        time = time < 1 ? 1 : time;
        if (time >= 24 * 60) {
            // Minutes left after whole days, turned into hours below. For example, time 1500 gives
            // 1 day and d_h 60, so the text reads 1 day, 1 hour, 0 minutes.
            long d_h = time - (time / (24 * 60)) * 24 * 60;
            holder.tv_time.setText("大约需要" + time / (24 * 60) + "天" + d_h / 60 + "小时" + time % 60 + "分钟");
        } else if (time >= 60) {
            holder.tv_time.setText("大约需要" + time / 60 + "小时" + time % 60 + "分钟");
        } else {
            holder.tv_time.setText("大约需要" + time + "分钟");
        }

    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and empty holders wrap the caller's views directly; every other type inflates a
        // fresh item_near_park row.
        if (viewType == HEAD && headView != null) {
            IViewHolder headHolder = new IViewHolder(headView);
            return headHolder;
        }
        if (viewType == EMPTY && emptyView != null) {
            IViewHolder emptyHolder = new IViewHolder(emptyView);
            return emptyHolder;
        }
        return new IViewHolder(inflater.inflate(R.layout.item_near_park, parent, false));
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setListener(OnPayListener listener) {
        this.listener = listener;
    }

    /**
     * Child views are looked up inside ll_park_info. Header or empty views without that id leave
     * every field null, which bind tolerates because it returns early for those rows.
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iv_park_picture;
        public TextView tv_park_address;
        public TextView tv_road;
        public TextView tv_park_name;
        public TextView tv_empty_num;
        public TextView tv_distance;
        public TextView tv_time;
        public TextView tv_rules;
        public ImageView iv_collect;
        public TextView tv_collect;
        public View view;
        public ParkInfoOrg parkInfoOrg;

        public ParkInfoOrg getParkInfoOrg() {
            return parkInfoOrg;
        }

        public IViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.ll_park_info);
            if (view != null) {
                iv_park_picture = view.findViewById(R.id.iv_park_picture);
                tv_park_address = view.findViewById(R.id.tv_park_address);
                tv_road = view.findViewById(R.id.tv_road);
                tv_park_name = view.findViewById(R.id.tv_park_name);
                tv_empty_num = view.findViewById(R.id.tv_empty_num);
                tv_distance = view.findViewById(R.id.tv_distance);
                tv_time = view.findViewById(R.id.tv_time);
                tv_rules = view.findViewById(R.id.tv_rules);
                iv_collect = view.findViewById(R.id.iv_collect);
                tv_collect = view.findViewById(R.id.tv_collect);
                // Each clickable child is wired to onClick only if this layout contains it.
                if (iv_collect != null) {
                    iv_collect.setOnClickListener(this);
                }
                if (tv_collect != null) {
                    tv_collect.setOnClickListener(this);
                }
                if (tv_road != null) {
                    tv_road.setOnClickListener(this);
                }
                if (tv_rules != null) {
                    tv_rules.setOnClickListener(this);
                }
            }

        }

        public void setParkInfoOrg(ParkInfoOrg parkInfoOrg) {
            this.parkInfoOrg = parkInfoOrg;
        }

        @Override
        public void onClick(View view) {
            // Dispatches by view id, passing the record last bound to this holder. tv_collect and
            // iv_collect share one callback, and a tap with no listener set does nothing.
            switch (view.getId()) {
                case R.id.tv_road:
                    if (listener != null) {
                        listener.onItemNagativeClicked(parkInfoOrg);
                    }
                    break;
                case R.id.tv_rules:
                    if (listener != null) {
                        listener.onItemRulesClicked(parkInfoOrg);
                    }
                    break;

                case R.id.tv_collect:
                case R.id.iv_collect:
                    if (listener != null) {
                        listener.onItemCollectClicked(parkInfoOrg);
                    }

                    break;
            }
        }
    }


    /**
     * Row action callbacks; each one receives the record bound to the tapped row.
     */
    public interface OnPayListener {

        void onItemNagativeClicked(ParkInfoOrg org);

        void onItemRulesClicked(ParkInfoOrg org);


        void onItemCollectClicked(ParkInfoOrg org);

    }

}
