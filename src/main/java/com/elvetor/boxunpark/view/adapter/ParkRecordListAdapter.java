/*
 * Shows parking records in a RecyclerView, with an optional header row at position 0 and an
 * optional placeholder row when the record list is null or empty. getItemCount, getItemViewType
 * and onBindViewHolder all use the same header offset and the same empty test, so a row position
 * maps to record index position minus one when a header is set. Each holder keeps the record bound
 * to it. Its pay and info buttons pass that record to whatever OnPayListener the adapter holds at
 * click time.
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
import com.elvetor.boxunpark.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

public class ParkRecordListAdapter extends RecyclerView.Adapter<ParkRecordListAdapter.IViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; being
     * distinct, they keep header, record and placeholder rows in separate recycling pools.
     */
    private int HEAD=1;
    private int NORMAL=2;
    private int EMPTY=3;
    private View headView;
    private View emptyView;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this default with the caller's list reference, so later changes to
     * that list show after the adapter is notified; a null list is treated as empty by every count
     * and type check.
     */
    private List<ParkRecord> record=new ArrayList<ParkRecord>();

    public ParkRecordListAdapter(Context context, List<ParkRecord> record){
        this.inflater=LayoutInflater.from(context);
        this.record=record;
    }

    @Override
    public ParkRecordListAdapter.IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder holder;
        // A header or placeholder type whose view is unset falls through to inflating the record
        // layout.
        if(viewType==HEAD && this.headView!=null){
            holder=new IViewHolder(headView);
        }else if(viewType==EMPTY && this.emptyView!=null){
            holder=new IViewHolder(this.emptyView);
        }else{
            holder=new IViewHolder(inflater.inflate(R.layout.item_park_record,parent,false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ParkRecordListAdapter.IViewHolder holder, int position) {
        // Header and placeholder holders have null TextViews, so binding must stop before touching
        // any field.
        if(headView!=null&&position==0){//head view
            return;
        }
        if(emptyView!=null&&(record==null||record.size()==0)){//empty view
            return;
        }
        // Removes the header offset: with a header, position 3 reads record 2; without one, record
        // 3.
        int index=headView!=null?position-1:position;
        ParkRecord parkRecord=record.get(index);
        // Stored so a later click reports the record bound now, not one from before the holder was
        // recycled.
        holder.setParkRecord(parkRecord);
        holder.tv_order_car_number.setText(parkRecord.getCarNumber());
        // Codes "1" to "6" each set a fixed label and show the view; an empty or any other code
        // hides it, so a recycled row never keeps an earlier label visible.
        if(TextUtils.isEmpty(parkRecord.getIsColor())){
            holder.tv_order_car_color.setVisibility(View.GONE);
        }else{
            if(!TextUtils.isEmpty(parkRecord.getIsColor())&&parkRecord.getIsColor().equals("1")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("蓝");
            }else if(!TextUtils.isEmpty(parkRecord.getIsColor())&&parkRecord.getIsColor().equals("2")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黄");
            }else if(!TextUtils.isEmpty(parkRecord.getIsColor())&&parkRecord.getIsColor().equals("3")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("绿");
            }else if(!TextUtils.isEmpty(parkRecord.getIsColor())&&parkRecord.getIsColor().equals("4")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黑");
            }else if(!TextUtils.isEmpty(parkRecord.getIsColor())&&parkRecord.getIsColor().equals("5")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("白");
            }else if(!TextUtils.isEmpty(parkRecord.getIsColor())&&parkRecord.getIsColor().equals("6")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黄绿");
            }else{
                holder.tv_order_car_color.setVisibility(View.GONE);
            }
        }
        holder.tv_park_name.setText(parkRecord.getParkName());
        // A non-empty lot number gets a fixed suffix; an empty one clears the text.
        holder.tv_lot_num.setText(TextUtils.isEmpty(parkRecord.getLotNumber())?"":parkRecord.getLotNumber()+"车位");
        // No out time means the car is still parked: the pay button is hidden and fixed texts
        // replace duration and amount.
        if(TextUtils.isEmpty(parkRecord.getOutSiteTime())){
            holder.tv_order_pay.setVisibility(View.GONE);
            holder.tv_park_date.setText("停车中");
            holder.tv_pay_money.setText( "正在停车中...");

        }else {
            long minute=0;
            // Stop time is read as whole minutes; empty counts as 0, and a non-numeric value is
            // caught and leaves minute at 0.
            try {
                minute=Long.valueOf(TextUtils.isEmpty(parkRecord.getStopTime())?"0":parkRecord.getStopTime());
            }catch (NumberFormatException e){

            }
            // Splits minutes into days, hours and minutes: for 1500, day is 1, hour is 1500 - 1440
            // = 60, h is 1 and m is 1500 % 60 = 0.
            if(minute>=1440){
                long day=minute/1440;
                long hour=minute-day*24*60;
                long h=hour/60;
                long m=minute%60;
                holder.tv_park_date.setText("停车时间："+day+"天"+h+"小时"+m+"分钟");

            }else if(minute>=60){
                long hour=minute/60;
                long m=minute%60;
                holder.tv_park_date.setText("停车时间："+hour+"小时"+m+"分钟");
            }else{
                holder.tv_park_date.setText("停车时间："+minute+"分钟");
            }
            // Fee flag "1" hides the pay button and shows the real amount; any other value shows
            // the button and the fee amount. Either amount goes through BigDecimalUtils.add with
            // "0.00" and 2 before the currency sign is prepended, and an empty amount blanks the
            // text.
            if(!TextUtils.isEmpty(parkRecord.getIsFee())&&parkRecord.getIsFee().equals("1")){
                holder.tv_order_pay.setVisibility(View.GONE);
                holder.tv_pay_money.setText( TextUtils.isEmpty(parkRecord.getRealAmount())?"":"¥"+ BigDecimalUtils.add(parkRecord.getRealAmount(),"0.00",2));

            }else {
                holder.tv_order_pay.setVisibility(View.VISIBLE);
                holder.tv_pay_money.setText(TextUtils.isEmpty(parkRecord.getFeeAmount())?"":"¥"+ BigDecimalUtils.add(parkRecord.getFeeAmount(),"0.00",2));

            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // When a header is set, it always holds position 0 and takes priority over the
        // placeholder.
        if(position==0&& this.headView!=null)return HEAD;

        // With the placeholder active, every other position is EMPTY; getItemCount then allows
        // just one such row.
        if(emptyView!=null&&(record==null||record.size()==0)){//empty view
            return EMPTY;
        }
        return NORMAL;
    }

    @Override
    public int getItemCount() {
        // A header adds one row and an active placeholder one more: for a header and an empty list
        // the count is 2, and for a null list with neither view set it is 0.
        int count=0;
        count+=headView!=null?1:0;

        if(emptyView!=null&&(record==null||record.size()==0)){//empty view
            count++;
        }
        count += record!=null?record.size():0;
        return count;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }


    /**
     * Holds one record row's views and the record last bound to it, and handles its two button
     * clicks.
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        View view;
        public TextView tv_park_name;
        public TextView tv_lot_num;
        public TextView tv_park_date;

        public TextView tv_order_car_number;
        public TextView tv_order_car_color;

        public TextView tv_pay_money;

        public TextView tv_order_pay;
        public TextView tv_order_info;

        public ParkRecord parkRecord;

        public IViewHolder(View itemView) {
            super(itemView);
            // Header and placeholder views lack this container, so for them every TextView stays
            // null and no click listener is attached.
            view=itemView.findViewById(R.id.ll_park_record);
            if(view!=null){
                tv_park_name=(TextView)itemView.findViewById(R.id.tv_park_name);
                tv_lot_num=(TextView)itemView.findViewById(R.id.tv_lot_num);
                tv_order_car_number=(TextView)itemView.findViewById(R.id.tv_order_car_number);
                tv_order_car_color=(TextView)itemView.findViewById(R.id.tv_order_car_color);
                tv_pay_money=(TextView)itemView.findViewById(R.id.tv_pay_money);
                tv_park_date=(TextView)itemView.findViewById(R.id.tv_park_date);
                tv_order_info=(TextView)itemView.findViewById(R.id.tv_order_info);
                tv_order_pay=(TextView)itemView.findViewById(R.id.tv_order_pay);

                if(tv_order_pay!=null){
                    tv_order_pay.setOnClickListener(this);
                }
                if(tv_order_info!=null){
                    tv_order_info.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_order_pay:
                    if(listener!=null){
                        listener.onItemPayClicked(parkRecord);
                    }
                    break;
                case R.id.tv_order_info:
                    if(listener!=null){
                        listener.onItemInfoClicked(parkRecord);
                    }
                    break;
            }
        }

        public ParkRecord getParkRecord() {
            return parkRecord;
        }

        public void setParkRecord(ParkRecord parkRecord) {
            this.parkRecord = parkRecord;
        }
    }

    /**
     * Read by every holder through the enclosing adapter instance.
     */
    private OnPayListener listener;

    public interface OnPayListener {
        void onItemPayClicked(ParkRecord parkRecord);
        void onItemInfoClicked(ParkRecord parkRecord);
    }

    public void setListener(OnPayListener listener) {
        this.listener = listener;
    }

    public OnPayListener getListener() {
        return listener;
    }
}
