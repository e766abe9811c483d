/*
 * Shows parking lots as rows of name and address to choose from, with an optional header and an
 * optional empty view that are counted and skipped by the same position rules as the other
 * adapters. onBindViewHolder fills each row and attaches a new click handler. That handler marks
 * the row activated and passes the row's ParkInfoOrg to the OnItemClickListener. The listener is
 * read when the click happens, so it may be set after the rows are bound.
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
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;

import java.util.ArrayList;
import java.util.List;

public class ChooseParkAdapter extends RecyclerView.Adapter<ChooseParkAdapter.IViewHolder> {

    private List<ParkInfoOrg> record = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener listener;
    private View headView;
    private View emptyView;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    @Override
    public int getItemCount() {
        // Header slot, plus one empty-view slot when there are no records, plus one per record.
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
        if (null != emptyView && (record == null || record.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    public ChooseParkAdapter(Context context, List<ParkInfoOrg> record) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.record = record;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int p) {
        if (headView != null && p == 0) return;
        // Header and empty slots carry no data, so binding stops before the list is indexed.
        if (null != emptyView && (record == null || record.size() == 0)) return;

        // With a header, adapter position 1 maps to record 0.
        int position = headView == null ? p : (p - 1);
        final ParkInfoOrg info = record.get(position);
        holder.tv_park_name.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());

        // Uses attribution when it is non-empty. Otherwise it joins the province, city, county,
        // town and village names with no separator, skipping empty ones; e.g. province "A", an
        // empty city and county "C" give "AC".
        holder.tv_park_address.setText(TextUtils.isEmpty(info.getAttribution()) ? ((TextUtils
                .isEmpty(info.getProvinceName
                        ()) ?
                "" :
                info.getProvinceName()) + (
                TextUtils.isEmpty(info
                        .getCityName()) ? "" :
                info.getCityName()) + (
                TextUtils.isEmpty(info
                        .getCountyName()) ? "" :
                info.getCountyName())+ (
                TextUtils.isEmpty(info
                        .getTownName()) ? "" :
                info.getTownName())+(
                TextUtils
                        .isEmpty(info
                        .getVillageName
                                ()) ?
                        "" :
                        info.getVillageName())) :
                info
                        .getAttribution());

        // A new listener is set on every bind so that it captures this row's info; it replaces the
        // one left by the holder's previous binding.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the tapped row activated before the listener, if any, is called.
                holder.view.setActivated(true);
                if (listener != null) {
                    listener.onItemClicked(info);
                }
            }
        });

    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD && null != headView) {
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && null != emptyView) {
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_choose_park, parent, false));
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * 停车场 item 的点击监听回调
     */
    public interface OnItemClickListener {
        void onItemClicked(ParkInfoOrg chargingStation);
    }

    class IViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView tv_park_name;
        public TextView tv_park_address;

        public IViewHolder(View v) {
            super(v);
            // Name and address are looked up under ll_choose_park_info. Header and empty views
            // without it leave both fields null, which does not matter because they are never
            // bound.
            view = v.findViewById(R.id.ll_choose_park_info);
            if (view != null) {
                tv_park_name = view.findViewById(R.id.tv_park_name);
                tv_park_address = view.findViewById(R.id.tv_park_address);
            }
        }

    }

    /**
     * Does not notify the RecyclerView; the header appears once counts are next read.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }
}
