/*
 * Shows IllegalParkRecord entries in a RecyclerView, each with plate, a color label, fee, park
 * name, entry time and a pay button. An optional header row sits at position 0, and an optional
 * placeholder row replaces the records when the list is null or empty. getItemCount,
 * getItemViewType and onBindViewHolder share that layout. Each holder keeps its last bound record
 * and, on a pay click, passes it to whatever OnIllegalPayListener the adapter holds at that
 * moment.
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
import com.elvetor.boxunpark.model.entity.IllegalParkRecord;

import java.util.ArrayList;
import java.util.List;

public class PayIllegalRecordListAdapter extends RecyclerView.Adapter<PayIllegalRecordListAdapter.IViewHolder> {

    /**
     * Type codes shared by getItemViewType and onCreateViewHolder.
     */
    private int HEAD=1;
    private int NORMAL=2;
    private int EMPTY=3;
    private View headView;
    private View emptyView;
    private LayoutInflater inflater;
    private List<IllegalParkRecord> record=new ArrayList<IllegalParkRecord>();

    public PayIllegalRecordListAdapter(Context context, List<IllegalParkRecord> record){
        this.inflater=LayoutInflater.from(context);
        this.record=record;
    }

    @Override
    public PayIllegalRecordListAdapter.IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder holder;
        // A header or placeholder type whose view is unset gets the record layout inflated
        // instead.
        if(viewType==HEAD && this.headView!=null){
            holder=new IViewHolder(headView);
        }else if(viewType==EMPTY && this.emptyView!=null){
            holder=new IViewHolder(this.emptyView);
        }else{
            holder=new IViewHolder(inflater.inflate(R.layout.item_pay_illegal_record,parent,false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(PayIllegalRecordListAdapter.IViewHolder holder, int position) {
        // Returns before any field use, since header and placeholder holders have null TextViews.
        if(headView!=null&&position==0){//head view
            return;
        }
        if(emptyView!=null&&(record==null||record.size()==0)){//empty view
            return;
        }
        // Removes the header offset, so position 1 reads record 0 when a header is set.
        int index=headView!=null?position-1:position;
        IllegalParkRecord parkRecord=record.get(index);
        // Keeps the bound record on the holder for its pay click; rebinding a recycled holder
        // replaces it.
        holder.setIllegalParkRecord(parkRecord);
        holder.tv_order_car_number.setText(TextUtils.isEmpty(parkRecord.getCarNumber())?"":parkRecord.getCarNumber());
        // Codes "1" to "6" map to fixed labels and make the view visible; an empty or any other
        // code hides it.
        if(TextUtils.isEmpty(parkRecord.getColorType())){
            holder.tv_order_car_color.setVisibility(View.GONE);
        }else{
            if(!TextUtils.isEmpty(parkRecord.getColorType())&&parkRecord.getColorType().equals("1")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("蓝");
            }else if(!TextUtils.isEmpty(parkRecord.getColorType())&&parkRecord.getColorType().equals("2")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黄");
            }else if(!TextUtils.isEmpty(parkRecord.getColorType())&&parkRecord.getColorType().equals("3")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("绿");
            }else if(!TextUtils.isEmpty(parkRecord.getColorType())&&parkRecord.getColorType().equals("4")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黑");
            }else if(!TextUtils.isEmpty(parkRecord.getColorType())&&parkRecord.getColorType().equals("5")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("白");
            }else if(!TextUtils.isEmpty(parkRecord.getColorType())&&parkRecord.getColorType().equals("6")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黄绿");
            }else{
                holder.tv_order_car_color.setVisibility(View.GONE);
            }
        }
        // The currency sign is always shown, so an empty fee leaves just the sign; the fee text is
        // used as given, without reformatting.
        holder.tv_pay_money.setText("¥"+(TextUtils.isEmpty(parkRecord.getFeeAmount())?"":parkRecord.getFeeAmount()));
        holder.tv_park_name.setText(TextUtils.isEmpty(parkRecord.getParkName())?"":parkRecord.getParkName());
        // Entry time follows a fixed label; an empty time shows the label alone.
        holder.tv_park_in_time.setText("入场时间："+(TextUtils.isEmpty(parkRecord.getInSiteTime())?"":parkRecord.getInSiteTime()));
    }

    @Override
    public int getItemViewType(int position) {
        // When a header is set, position 0 is the header even while the placeholder is active.
        if(position==0&& this.headView!=null)return HEAD;

        if(emptyView!=null&&(record==null||record.size()==0)){//empty view
            return EMPTY;
        }
        return NORMAL;
    }

    @Override
    public int getItemCount() {
        // A header and an active placeholder each add one row to the record count; a null list
        // counts as no records.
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
     * Holds one record row's views and its bound record, and listens for pay clicks.
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        View view;
        public TextView tv_park_name;
        public TextView tv_park_in_time;

        public TextView tv_order_car_number;

        public TextView tv_order_car_color;

        public TextView tv_pay_money;

        public TextView tv_order_pay;

        public IllegalParkRecord illegalParkRecord;

        public IViewHolder(View itemView) {
            super(itemView);
            // Only the record layout has this container; for header and placeholder views the
            // fields stay null and no listener is attached.
            view=itemView.findViewById(R.id.ll_pay_park_record);
            if(view!=null){
                tv_order_car_number=(TextView)itemView.findViewById(R.id.tv_order_car_number);
                tv_order_car_color=(TextView)itemView.findViewById(R.id.tv_order_car_color);
                tv_pay_money=(TextView)itemView.findViewById(R.id.tv_pay_money);
                tv_park_name=(TextView)itemView.findViewById(R.id.tv_park_name);
                tv_park_in_time=(TextView)itemView.findViewById(R.id.tv_park_in_time);
                tv_pay_money=(TextView)itemView.findViewById(R.id.tv_pay_money);
                tv_order_pay=(TextView)itemView.findViewById(R.id.tv_order_pay);

                if(tv_order_pay!=null){
                    tv_order_pay.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Only the pay button registers this listener, so no other id reaches the switch's
            // case.
            switch (v.getId()){
                case R.id.tv_order_pay:
                    // Reads the adapter's current listener, so setting it after binding still
                    // works; a null listener drops the click.
                    if(listener!=null){
                        listener.onIllegalItemPayClicked(illegalParkRecord);
                    }
                    break;
            }
        }

        public IllegalParkRecord getIllegalParkRecord() {
            return illegalParkRecord;
        }

        public void setIllegalParkRecord(IllegalParkRecord illegalParkRecord) {
            this.illegalParkRecord = illegalParkRecord;
        }
    }
    /**
     * Read by every holder of this adapter through the enclosing instance.
     */
    private OnIllegalPayListener listener;
    public interface OnIllegalPayListener {
        void onIllegalItemPayClicked(IllegalParkRecord illegalParkRecord);
    }

    public void setListener(OnIllegalPayListener listener) {
        this.listener = listener;
    }

    public OnIllegalPayListener getListener() {
        return listener;
    }
}
