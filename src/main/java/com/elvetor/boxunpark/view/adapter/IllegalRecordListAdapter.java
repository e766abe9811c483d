/*
 * Feeds a RecyclerView with illegal-parking records, optionally preceded by a header view and,
 * when there are no records, followed by a single empty-state row. getItemCount and
 * getItemViewType decide which rows exist. onCreateViewHolder wraps the supplied header or empty
 * View or inflates a record row, and onBindViewHolder fills a record row and stores its record in
 * the holder. Clicks on a row's pay or detail view go to the OnPayListener set on the adapter,
 * together with that stored record. The header and empty views are only read when rows are laid
 * out, so after setting them the caller has to refresh the adapter.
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
import com.elvetor.boxunpark.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

public class IllegalRecordListAdapter
       extends RecyclerView.Adapter<IllegalRecordListAdapter.IViewHolder> {

    /**
     * View-type codes returned by getItemViewType and checked again in onCreateViewHolder; they
     * only need to differ from one another.
     */
    private int HEAD = 0x01;
    private int NORMAL = 0x02;
    private int EMPTY = 0x03;

    private View headView;
    private View emptyView;
    private Context mContext;

    private OnPayListener listener;
    /**
     * The constructor replaces this initial list with the caller's list and keeps it by reference,
     * so it may become null; the counting and typing code treats null like an empty list.
     */
    private List<IllegalParkRecord> record = new ArrayList<>();
    private LayoutInflater inflater;

    public IllegalRecordListAdapter(Context mContext,List<IllegalParkRecord> record) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.record = record;
    }

    @Override
    public int getItemCount() {
        // Example: with a header, an empty view and no records the count is 2, the header plus the
        // empty row; with a header and 3 records it is 4, since the empty row is only counted
        // while the list is null or empty.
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
        // Position 0 is the header only when one is set. Any other position is the empty row while
        // the list is empty and an empty view exists, and everything else is a record.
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
    public void onBindViewHolder(IViewHolder holder, final int position) {
        // Header and empty rows have no record fields to fill, so binding stops here for them.
        if (headView != null && position == 0) {
            return;
        }

        if (emptyView != null && (record == null || record.size() == 0)) { //当列表为空时
            return;
        }

        // Shifts past the header row: with a header, adapter position 3 reads record index 2.
        int pos = headView != null ? position - 1 : position;
        IllegalParkRecord illegalParkRecord = record.get(pos);
        // Storing the record in the holder lets its click handler pass on the record this row
        // currently shows.
        holder.setIllegalParkRecord(illegalParkRecord);

        holder.tv_order_car_number.setText(TextUtils.isEmpty(illegalParkRecord.getCarNumber()) ? "" : illegalParkRecord.getCarNumber());

        // Every branch sets the colour label's visibility, so a recycled holder never keeps an
        // earlier record's label. An empty code, or one outside "1" to "6", hides it.
        if(TextUtils.isEmpty(illegalParkRecord.getColorType())){
            holder.tv_order_car_color.setVisibility(View.GONE);
        } else {
            if(!TextUtils.isEmpty(illegalParkRecord.getColorType()) && illegalParkRecord.getColorType().equals("1")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("蓝");
            }else  if(!TextUtils.isEmpty(illegalParkRecord.getColorType()) && illegalParkRecord.getColorType().equals("2")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黄");
            }else  if(!TextUtils.isEmpty(illegalParkRecord.getColorType()) && illegalParkRecord.getColorType().equals("3")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("绿");
            }else  if(!TextUtils.isEmpty(illegalParkRecord.getColorType()) && illegalParkRecord.getColorType().equals("4")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黑");
            }else  if(!TextUtils.isEmpty(illegalParkRecord.getColorType()) && illegalParkRecord.getColorType().equals("5")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("白");
            }else  if(!TextUtils.isEmpty(illegalParkRecord.getColorType()) && illegalParkRecord.getColorType().equals("6")){
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黄绿");
            }else{
                holder.tv_order_car_color.setVisibility(View.GONE);
            }
        }

        holder.tv_park_name.setText(TextUtils.isEmpty(illegalParkRecord.getParkName()) ? "" : illegalParkRecord.getParkName());
        // Keeps the first 19 characters and turns the T into a space, so a value shaped
        // yyyy-MM-ddTHH:mm:ss.SSS shows as yyyy-MM-dd HH:mm:ss. A non-empty value shorter than 19
        // characters is kept whole.
        holder.tv_park_time.setText(TextUtils.isEmpty(illegalParkRecord.getInSiteTime()) ? "" : illegalParkRecord.getInSiteTime().substring(0,Math.min(19, illegalParkRecord.getInSiteTime().length())).replace("T"," "));

        // Only an isFee of "1" counts as paid: the row shows the paid state in the app colour,
        // hides the pay button and shows the real amount. Any other value, including empty, shows
        // the unpaid state in red with the pay button and the fee amount.
        if (!TextUtils.isEmpty(illegalParkRecord.getIsFee())
                && illegalParkRecord.getIsFee().equals("1")) {
            holder.tv_order_state.setText("已支付");
            holder.tv_order_state.setTextColor(mContext.getResources().getColor(R.color.app_color));
            holder.tv_order_pay.setVisibility(View.GONE);
            // Both amounts go through BigDecimalUtils.add with "0.00" and a scale of 2 before the
            // ¥ sign is prefixed.
            holder.tv_pay_money.setText("¥" + BigDecimalUtils.add(illegalParkRecord.getRealAmount(), "0.00", 2));
        } else {
            holder.tv_order_state.setText("待支付");
            holder.tv_order_state.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.tv_order_pay.setVisibility(View.VISIBLE);
            holder.tv_pay_money.setText("¥" + BigDecimalUtils.add(illegalParkRecord.getFeeAmount(), "0.00", 2));
        }
    }

    @Override
    public IViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and empty rows reuse the single View instances given to the setters instead of
        // inflating new ones.
        if(viewType == HEAD && headView != null){
            return new IViewHolder(headView);
        }

        if(viewType == EMPTY && emptyView != null){
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_illegal_record, parent, false));
    }

    /**
     * Holds one record row's views plus the record bound to it, and handles clicks on its pay and
     * detail views.
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_park_name;
        public TextView tv_order_car_number;
        public TextView tv_order_car_color;
        public TextView tv_pay_money;
        public TextView tv_park_time;
        public TextView tv_order_state;
        public TextView tv_order_pay;
        public TextView tv_order_info;
        public View view;

        public IllegalParkRecord illegalParkRecord;

        public IViewHolder(View itemView) {
            super(itemView);
            // A view without the ll_illegal_record container gets no lookups and no click
            // listeners, so every text field stays null. onBindViewHolder relies on header and
            // empty rows never reaching its field writes.
            view = itemView.findViewById(R.id.ll_illegal_record);
            if (view == null) {
                return;
            }
            tv_park_name = (TextView) itemView.findViewById(R.id.tv_park_name);
            tv_order_car_number = (TextView) itemView.findViewById(R.id.tv_order_car_number);
            tv_order_car_color = (TextView) itemView.findViewById(R.id.tv_order_car_color);

            tv_pay_money = (TextView) itemView.findViewById(R.id.tv_pay_money);
            tv_park_time = (TextView) itemView.findViewById(R.id.tv_park_time);
            tv_order_state = (TextView) itemView.findViewById(R.id.tv_order_state);
            tv_order_info = (TextView) itemView.findViewById(R.id.tv_order_info);

            tv_order_pay = (TextView) itemView.findViewById(R.id.tv_order_pay);
            if (tv_order_pay != null) {
                tv_order_pay.setOnClickListener(this);
            }
            if(tv_order_info != null){
                tv_order_info.setOnClickListener(this);
            }
        }

        public IllegalParkRecord getIllegalParkRecord() {
            return illegalParkRecord;
        }

        public void setIllegalParkRecord(IllegalParkRecord illegalParkRecord) {
            this.illegalParkRecord = illegalParkRecord;
        }

        @Override
        public void onClick(View v) {
            // The listener is read from the adapter at click time, so one set after the rows were
            // created still gets clicks; with no listener the click is ignored.
            switch (v.getId()) {
                case R.id.tv_order_pay:
                    if (listener != null) {
                        listener.onItemPayClicked(illegalParkRecord);
                    }
                    break;
                case R.id.tv_order_info:
                    if (listener != null) {
                        listener.onItemInfoClicked(illegalParkRecord);
                    }
                    break;
            }
        }
    }

    /**
     * Neither view setter notifies the RecyclerView, so the caller must refresh the adapter after
     * a change.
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

    /**
     * Callbacks for a record row's pay button and detail view, each given the record bound to that
     * row.
     */
    public interface OnPayListener{
        void onItemPayClicked(final IllegalParkRecord order);
        void onItemInfoClicked(final IllegalParkRecord order);
    }
}
