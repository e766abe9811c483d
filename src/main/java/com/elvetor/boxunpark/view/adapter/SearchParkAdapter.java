/*
 * Lists parking lots found by a search, and each row shows the name, address, spare spaces and
 * distance. It can also add a header row and an empty-state row. Counting, view typing and binding
 * share one rule: position 0 is the header when one is set, and the empty row replaces the data
 * only while the record list is null or empty. Binding stores the ParkInfoOrg on the holder, and
 * the navigation icon, the road text and the rules text pass it to the OnPayListener. The distance
 * text is derived from the record's radius, which is read as metres.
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

/**
 * 搜索停车场列表适配器
 */

public class SearchParkAdapter extends RecyclerView.Adapter<SearchParkAdapter.IViewHolder> {
    private View headView;
    private View emptyView;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference from the constructor and may be null; the count and view-type checks treat
     * null as empty.
     */
    private List<ParkInfoOrg> record = new ArrayList<>();
    private OnPayListener listener;

    public SearchParkAdapter(Context context, List<ParkInfoOrg> record) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.record = record;
    }


    public interface OnPayListener {
        /**
         * Called when either the navigation icon or the road text is tapped; onItemRulesClicked is
         * called when the rules text is tapped.
         */
        void onItemNagativeClicked(ParkInfoOrg parkInfoOrg);

        void onItemRulesClicked(ParkInfoOrg parkInfoOrg);
    }

    public void setListener(SearchParkAdapter.OnPayListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int total = 0;
        if (headView != null) {
            total = total + 1;
        }
        // Example: a header, an empty view and an empty list give 2 rows, while a header and five
        // parks give 6 because the empty view is left out.
        if (emptyView != null && (record == null || record.size() == 0)) {
            total = total + 1;
        }
        if (record != null) {
            total = total + record.size();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return HEAD;
        }
        // Every position past the header is typed EMPTY while there is no data.
        if (emptyView != null && (record == null || record.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    @Override
    public void onBindViewHolder(SearchParkAdapter.IViewHolder holder, int position) {
        if (headView != null && position == 0) {
            return;
        }
        if (emptyView != null && (record == null || record.size() == 0)) {
            return;
        }
        // Shifts past the header, so adapter position 1 reads record index 0.
        int offsetPosition = position;
        if (headView != null) {
            offsetPosition = position - 1;
        }
        ParkInfoOrg parkInfoOrg = record.get(offsetPosition);
        // Stored before any text is set, so the click callbacks report the park that this recycled
        // holder now shows.
        holder.setParkInfoOrg(parkInfoOrg);
        holder.tv_park_name.setText(TextUtils.isEmpty(parkInfoOrg.getName()) ? "" : parkInfoOrg.getName());
        // The attribution text takes priority when present. Otherwise the address joins the
        // province, city, county, town and village names with no separator and skips each empty
        // part, so a record with none of them shows an empty address.
        if (!TextUtils.isEmpty(parkInfoOrg.getAttribution())) {
            holder.tv_park_address.setText(parkInfoOrg.getAttribution());
        } else {
            String address = (TextUtils.isEmpty(parkInfoOrg.getProvinceName()) ? "" : parkInfoOrg.getProvinceName()) +
                    (TextUtils.isEmpty(parkInfoOrg.getCityName()) ? "" : parkInfoOrg.getCityName()) +
                    (TextUtils.isEmpty(parkInfoOrg.getCountyName()) ? "" : parkInfoOrg.getCountyName()) +
                    (TextUtils.isEmpty(parkInfoOrg.getTownName()) ? "" : parkInfoOrg.getTownName()) +
                    ((TextUtils.isEmpty(parkInfoOrg.getVillageName())) ? "" : parkInfoOrg.getVillageName());
            holder.tv_park_address.setText(address);
        }
        // The spare-space label is written when a count is present and cleared otherwise.
        if (!TextUtils.isEmpty(parkInfoOrg.getEmptyNum())) {
            holder.tv_empty_num.setText("剩余车位：" + parkInfoOrg.getEmptyNum());
        } else {
            holder.tv_empty_num.setText("");
        }
        //距离
        float dis = Float.valueOf(parkInfoOrg.getRadius());
        // The radius string must parse as a number, or Float.valueOf throws. Values below 1000 are
        // shown in metres, and values from 1000 upward are shown in kilometres.
        float toKM = dis / 1000;
        if (toKM < 1) {
            // Rounds half up to two decimals through BigDecimal and then converts back to float
            // for display. For example, a radius of 850 prints "距离850.0m", and 1500 becomes 1.5
            // and prints "距离1.5km".
            BigDecimal bg = new BigDecimal(dis);
            float f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.tv_distance.setText("距离" + f1 + "m");
        } else {
            BigDecimal bg = new BigDecimal(toKM);
            float f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.tv_distance.setText("距离" + f1 + "km");
        }

        long walkTime = (long) dis / 660;
        if (walkTime < 1) {

        } else if (walkTime == 1) {

        } else {

        }
    }

    @Override
    public SearchParkAdapter.IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD && headView != null) {
            return new SearchParkAdapter.IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {
            return new SearchParkAdapter.IViewHolder(emptyView);
        }
        // Header and empty views are never inflated here; only normal rows use the
        // item_search_park layout.
        SearchParkAdapter.IViewHolder holder = new SearchParkAdapter.IViewHolder(inflater.inflate(R.layout.item_search_park, parent, false));
        return holder;
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_park_address;
        public TextView tv_park_name;
        public TextView tv_empty_num;
        public TextView tv_distance;
        public TextView tv_rules;
        public ParkInfoOrg parkInfoOrg;
        public View view;
        public ImageView iv_nagative;
        public TextView tv_road;

        public IViewHolder(View itemView) {
            super(itemView);
            // Lookups are scoped to this child, so header and empty views without it keep every
            // field null and get no click listeners. Binding returns before those rows reach the
            // fields.
            view = itemView.findViewById(R.id.ll_park_info);
            if (view != null) {
                tv_park_address = (TextView) view.findViewById(R.id.tv_park_address);
                iv_nagative = (ImageView) view.findViewById(R.id.iv_nagative);
                tv_road = (TextView) view.findViewById(R.id.tv_road);
                tv_park_name = (TextView) view.findViewById(R.id.tv_park_name);
                tv_empty_num = (TextView) view.findViewById(R.id.tv_empty_num);
                tv_distance = (TextView) view.findViewById(R.id.tv_distance);
                tv_rules = (TextView) view.findViewById(R.id.tv_rules);
                // Each clickable child is wired only if the layout contains it.
                if (iv_nagative != null) {
                    iv_nagative.setOnClickListener(this);
                }
                if (tv_road != null) {
                    tv_road.setOnClickListener(this);
                }
                if (tv_rules != null) {
                    tv_rules.setOnClickListener(this);
                }
            }
        }


        public ParkInfoOrg getParkInfoOrg() {
            return parkInfoOrg;
        }

        public void setParkInfoOrg(ParkInfoOrg parkInfoOrg) {
            this.parkInfoOrg = parkInfoOrg;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // The navigation icon and the road text fall through to the same navigation
                // callback.
                case R.id.iv_nagative:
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
            }
        }
    }


    public SearchParkAdapter.OnPayListener getListener() {
        return listener;
    }


    /**
     * Count, view types and binding read this field on each call, so set it before the list is
     * shown or refresh the RecyclerView afterwards.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
