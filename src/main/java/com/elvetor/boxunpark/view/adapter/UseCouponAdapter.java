/*
 * Feeds a RecyclerView with coupon rows, plus an optional header view at position 0 and an
 * optional empty-state row that appears only while the coupon list is null or empty. getItemCount,
 * getItemViewType and onBindViewHolder repeat the same header and empty checks, so list indexes
 * sit one behind adapter positions whenever a header is set. Tapping a row's use tip clears the
 * selected flag on every coupon, sets it on the tapped one, redraws all rows and passes that
 * coupon to the listener. The header and empty setters do not refresh the list themselves.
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
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡券适配器
 */

public class UseCouponAdapter extends RecyclerView.Adapter<UseCouponAdapter.IViewHolder> {

    private View headView;
    private View emptyView;
    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's reference, so adapter and caller share one
     * list, and it may be null.
     */
    private List<CouponReceive> receives = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public UseCouponAdapter(Context context,List<CouponReceive> receives) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.receives=receives;
    }

    @Override
    public int getItemCount() {
        // Worked counts: header plus 3 coupons gives 4; header plus empty view with an empty list
        // gives 2 (header and empty row); no header, no empty view and a null list gives 0.
        int count = 0;
        if (headView != null) {
            count += 1;
        }
        if (emptyView != null&&(receives==null||receives.size()==0)) {
            count += 1;
        }
        if (receives!= null) {
            return count+receives.size();
        } else {
            return count;
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return HEAD;
        }
        // While the list is empty, every position that is not the header is the empty row, which
        // with a header is position 1.
        if (emptyView != null&&(receives==null||receives.size()==0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, final int position) {
        // pos becomes the list index for this adapter position.
        int pos=position;
        if(headView!=null&&pos==0){
            return;
        }
        // The empty row is a ready-made view with nothing to bind.
        if(emptyView!=null&&(receives==null||receives.size()==0)){
            return;
        }
        if(headView!=null){
            // Example: with a header, adapter position 3 reads list index 2.
            pos=pos-1;
        }
        CouponReceive receive=receives.get(pos);
        holder.setCouponReceive(receive);

        holder.tv_coupon_code.setText(receive.getName());
        holder.tv_coupon_full.setText("满"+receive.getFull()+"立减");

        // park_use_tips is a format string; a blank park name is passed as "" so the placeholder
        // is filled with nothing.
        String name = String.format(context.getResources().getString(R.string.park_use_tips), TextUtils.isEmpty(receive.getParkName())?"":receive.getParkName());
        holder.tv_park_name.setText(name);
        // Keeps the first ten characters of each validity string, so both must be at least ten
        // characters long or substring throws.
        holder.tv_coupon_date.setText("有效期：" + receive.getStartValidity().substring(0, 10) + "~" + receive.getEndValidity().substring(0, 10));
        holder.tv_coupon_price.setText(BigDecimalUtils.add(receive.getValue(), "0.00", 2));
        // The click handler captures the list index, not the adapter position.
        final int finalPosition = pos;
        holder.tv_use_tip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clearing every flag first leaves exactly one selected coupon;
                // notifyDataSetChanged then redraws all rows so the old selection is shown as
                // cleared. setListener must have been called before a tap reaches this handler.
                for(CouponReceive receive:receives){
                    receive.setSelected(false);
                }
                receives.get(finalPosition).setSelected(true);
                notifyDataSetChanged();
                listener.onItemClick(receives.get(finalPosition));
            }
        });

    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if(i==HEAD&&headView!=null){
            return new IViewHolder(headView);
        }
        if(i==EMPTY&&emptyView!=null){
            return new IViewHolder(emptyView);
        }
        View view=inflater.inflate(R.layout.item_use_coupon_view, viewGroup, false);
        return new IViewHolder(view);
    }

    /**
     * Wraps header, empty and coupon views alike; the TextViews are looked up only when the view
     * contains use_coupon_list_item, so otherwise they stay null, and onBindViewHolder returns
     * before touching them for header and empty rows.
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView tv_coupon_code;
        public TextView tv_park_name;
        public TextView tv_coupon_full;
        public TextView tv_coupon_date;
        public TextView tv_coupon_price;
        public TextView tv_use_tip;
        public View view;
        /**
         * Set on every bind through setCouponReceive.
         */
        public CouponReceive couponReceive;

        public IViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.use_coupon_list_item);
            if(view!=null) {
                tv_coupon_code = (TextView) itemView.findViewById(R.id.tv_coupon_code);
                tv_park_name = (TextView) itemView.findViewById(R.id.tv_park_name);
                tv_coupon_full= (TextView) itemView.findViewById(R.id.tv_coupon_full);
                tv_coupon_date = (TextView) itemView.findViewById(R.id.tv_coupon_date);
                tv_coupon_price = (TextView) itemView.findViewById(R.id.tv_coupon_price);
                tv_use_tip = (TextView) itemView.findViewById(R.id.tv_use_tip);
            }
        }

        public CouponReceive getCouponReceive() {
            return couponReceive;
        }

        public void setCouponReceive(CouponReceive couponReceive) {
            this.couponReceive = couponReceive;
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Neither this setter nor setHeadView notifies the adapter, so the new row appears only after
     * the next refresh.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(CouponReceive receive);
    }

}
