/*
 * Feeds a RecyclerView with used-car leasing entries, optionally preceded by a header view and,
 * when there are no entries, followed by a single empty-state row. getItemCount adds the header
 * and empty rows to the entry count, getItemViewType picks each row's kind, and onBindViewHolder
 * fills only entry rows, offsetting positions by one when a header exists. Rows have no click
 * handling.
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
import com.elvetor.boxunpark.model.entity.UsedCar;

import java.util.ArrayList;
import java.util.List;

public class LeasingListAdapter
       extends RecyclerView.Adapter<LeasingListAdapter.IViewHolder> {

    private int HEAD = 0x01;
    private int NORMAL = 0x02;
    private int EMPTY = 0x03;

    private View headView;
    private View emptyView;

    /**
     * The constructor replaces this list with the caller's and keeps it by reference; null is
     * counted as empty.
     */
    private List<UsedCar> record = new ArrayList<>();
    private LayoutInflater inflater;

    public LeasingListAdapter(Context context, List<UsedCar> record) {
        this.inflater = LayoutInflater.from(context);
        this.record = record;
    }

    @Override
    public int getItemCount() {
        // Example: with a header, an empty view and no entries there are 2 rows; with no header
        // and 5 entries there are 5.
        int count = 0;
        if (headView != null) {
            count++;
        }

        if (emptyView != null && (record == null || record.size() == 0)) { //当列表为空时
            count++;
        }

        if (record != null) {
            return count + record.size();
        }
        return count;
    }

    @Override
    public int getItemViewType (int position) {
        if (position == 0 && headView != null) {
            return HEAD;
        }

        if (emptyView != null && (record == null || record.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        if (headView != null && position == 0) {
            return;
        }

        if (emptyView != null && (record == null || record.size() == 0)) { //当列表为空时
            return;
        }

        // With a header, position 1 reads entry 0.
        int pos = headView != null ? position - 1 : position;
        UsedCar usedCar = record.get(pos);
        holder.tv_used_car_brand.setText(TextUtils.isEmpty(usedCar.getBrand()) ? "" : usedCar.getBrand());
        holder.tv_used_car_type.setText(TextUtils.isEmpty(usedCar.getType()) ? "" : usedCar.getType());
        // Year and price get their labels only when the value is present; the price label marks a
        // per-day price. An empty value leaves the view blank with no label.
        holder.tv_used_car_year.setText(TextUtils.isEmpty(usedCar.getUsedYear()) ? "" : "使用年限：" +usedCar.getUsedYear());
        holder.tv_used_car_money.setText(TextUtils.isEmpty(usedCar.getMoney()) ? "" : "租赁价格：¥" +usedCar.getMoney()+"/天");
        holder.tv_used_car_person.setText(TextUtils.isEmpty(usedCar.getPerson()) ? "" : usedCar.getPerson());
        holder.tv_used_car_tele.setText(TextUtils.isEmpty(usedCar.getTele()) ? "" : usedCar.getTele());
    }

    @Override
    public IViewHolder
       onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == HEAD && headView != null){
            return new IViewHolder(headView);
        }

        // Header and empty rows wrap the single views passed to the setters.
        if(viewType == EMPTY && emptyView != null){
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_used_car, parent, false));
    }

    class IViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_used_car_brand;
        public TextView tv_used_car_type;
        public TextView tv_used_car_year;
        public TextView tv_used_car_money;
        public TextView tv_used_car_person;
        public TextView tv_used_car_tele;
        public View view;

        public IViewHolder(View itemView) {
            super(itemView);

            // A wrapped view without the ll_used_car container skips the lookups, so header and
            // empty holders keep null fields, and onBindViewHolder must return before it uses
            // them.
            view = itemView.findViewById(R.id.ll_used_car);
            if (view == null) {
                return;
            }
            tv_used_car_brand = (TextView) itemView.findViewById(R.id.tv_used_car_brand);
            tv_used_car_type = (TextView) itemView.findViewById(R.id.tv_used_car_type);

            tv_used_car_year = (TextView) itemView.findViewById(R.id.tv_used_car_year);
            tv_used_car_money = (TextView) itemView.findViewById(R.id.tv_used_car_money);
            tv_used_car_person = (TextView) itemView.findViewById(R.id.tv_used_car_person);
            tv_used_car_tele = (TextView) itemView.findViewById(R.id.tv_used_car_tele);

        }
    }

    /**
     * Neither setter notifies the adapter, so the caller has to refresh it after a change.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }
}
