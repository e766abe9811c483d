/*
 * Binds purchased card records into a RecyclerView row by row. It supports an optional header view
 * at position 0 and an optional empty-state view that appears only while the record list is null
 * or empty. getItemViewType, getItemCount and onBindViewHolder each repeat the same header and
 * empty checks, so the three must stay in step: with a header, adapter position n shows record
 * n-1. Each holder keeps the record it was last bound to. Taps on the "more" icon, or on a
 * range-"1" park name, hand that record to the OnRecordListener.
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
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 买卡记录adapter
 */
public class BuyCardVipRecordAdapter extends RecyclerView.Adapter<BuyCardVipRecordAdapter.IViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private OnRecordListener listener;
    /**
     * View-type codes. HEAD and EMPTY rows are built from the single views supplied by the setters
     * rather than inflated.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private View headView;
    private View emptyView;
    /**
     * The constructor replaces this with its argument, which may be null; every count and type
     * check treats null like an empty list.
     */
    private List<BuyCardVipRecord> record = new ArrayList<>();

    public BuyCardVipRecordAdapter(Context context, List<BuyCardVipRecord> record) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.record = record;
    }

    public OnRecordListener getListener() {
        return listener;
    }

    public void setListener(OnRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Example: a header and three records give four positions, 0 as HEAD and 1 to 3 as NORMAL. A
     * header and an empty view with no records give 0 as HEAD and 1 as EMPTY.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) { // 如果有头部，在0位置加头
            return HEAD;
        } else {
            if (emptyView != null && (record == null || record.size() == 0)) { // 如果有异常页面，并且数据为0，加空白页面
                return EMPTY;
            }
            return NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the header, one for the empty view when it is shown, and the record count.
        // A header plus an empty view with an empty list gives 2; with no empty view it gives 1.
        int l = 0;
        if (headView != null) {
            l++;
        }
        if (emptyView != null && (record == null || record.size() == 0)) {
            l++;
        }
        if (record != null) {
            l += record.size();
        }
        return l;
    }

    /**
     * ViewHolder
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public TextView tv_park_name;
        public ImageView iv_more_park;
        public TextView tv_card_type;
        public TextView tv_car_number;
        public TextView tv_car_color;
        public TextView tv_price;
        public TextView tv_buy_date;
        private BuyCardVipRecord cardVip;

        public IViewHolder(View itemView) {
            super(itemView);
            // Only the record row layout contains this container, so a null result marks a header
            // or empty-state holder whose other fields stay null. onBindViewHolder returns before
            // touching them.
            view = itemView.findViewById(R.id.ll_bug_card_vip_record);
            if (view != null) {
                tv_park_name = (TextView) itemView.findViewById(R.id.tv_park_name);
                iv_more_park = (ImageView) itemView.findViewById(R.id.iv_more_park);
                tv_card_type = (TextView) itemView.findViewById(R.id.tv_card_type);
                tv_car_number = (TextView) itemView.findViewById(R.id.tv_car_number);
                tv_car_color = (TextView) itemView.findViewById(R.id.tv_car_color);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_buy_date = (TextView) itemView.findViewById(R.id.tv_buy_date);
                iv_more_park.setOnClickListener(this);
            }
        }

        public BuyCardVipRecord getCardVip() {
            return cardVip;
        }

        public void setCardVip(BuyCardVipRecord cardVip) {
            this.cardVip = cardVip;
        }

        /**
         * Sends whichever record the last bind stored, so the callback follows recycling; before
         * any bind it sends null.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_more_park:
                    if (listener != null) {
                        listener.onDetailInfoClicked(cardVip);
                    }
                    break;
            }
        }
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and empty holders wrap the one view instance given to setHeadView or setEmptyView
        // instead of inflating a new one.
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_buy_card_vip_record,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final IViewHolder holder, int pPosition) {
        if (headView != null && pPosition == 0) {
            return;
        }
        // In the empty state no data rows exist, so every non-header position is the empty view
        // and has nothing to bind.
        if (emptyView != null && (record == null || record.size() == 0)) {
            return;
        }
        int p = pPosition;
        // Shifts past the header: with a header, adapter position 3 reads record index 2.
        if (headView != null) {
            p = pPosition - 1;
        }

        final BuyCardVipRecord cardVip = record.get(p);
        holder.setCardVip(cardVip);
        holder.tv_park_name.setText(TextUtils.isEmpty(cardVip.getParkName()) ? "" : cardVip.getParkName());
        //判断区域   =0不限区域 ,=1区域  
        if (!TextUtils.isEmpty(cardVip.getParkingRange())
                && cardVip.getParkingRange().equals("0") || TextUtils.isEmpty(cardVip.getParkingRange())) {
            // Reached when the range is "0" or empty, because && binds tighter than ||. Clearing
            // the park-name listener matters because a recycled holder may still carry one from a
            // range-"1" record.
            holder.iv_more_park.setVisibility(View.GONE);
            holder.tv_park_name.setOnClickListener(null);
        } else if (!TextUtils.isEmpty(cardVip.getParkingRange())
                && cardVip.getParkingRange().equals("1")) {
            // Range "1" shows the icon and makes the park name a second tap target that sends the
            // same record as the icon.
            holder.iv_more_park.setVisibility(View.VISIBLE);
            holder.tv_park_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) { // 显示区域内停车场集合
                        listener.onDetailInfoClicked(cardVip);
                    }
                }
            });
        } else {
            // Any other range value is handled like "0", hiding the icon and clearing the tap
            // target.
            holder.iv_more_park.setVisibility(View.GONE);
            holder.tv_park_name.setOnClickListener(null);
        }
        // The label prefixes stay even when the value is empty, so the row never shows a bare
        // blank.
        holder.tv_buy_date.setText(!TextUtils.isEmpty(cardVip.getCreateTime()) ? "购买日期:" + cardVip.getCreateTime() : "购买日期:");
        holder.tv_car_number.setText(!TextUtils.isEmpty(cardVip.getCarNumber()) ? "车牌号码:" + cardVip.getCarNumber() : "车牌号码:");

      /* 1、蓝牌，2、黄，3、绿牌，4、黑牌，5、白牌,6、黄绿（大挂车拖拉机）*/
        if (TextUtils.isEmpty(cardVip.getIsColor())) {
            // Visibility is set in every branch because the holder may be recycled from a row
            // whose colour was shown. Codes outside 1 to 6 hide the label just like an empty code.
            holder.tv_car_color.setVisibility(View.GONE);
        } else {
            if (cardVip.getIsColor().equals("1")) {
                holder.tv_car_color.setVisibility(View.VISIBLE);
                holder.tv_car_color.setText("蓝");
            } else if (cardVip.getIsColor().equals("2")) {
                holder.tv_car_color.setVisibility(View.VISIBLE);
                holder.tv_car_color.setText("黄");
            } else if (cardVip.getIsColor().equals("3")) {
                holder.tv_car_color.setVisibility(View.VISIBLE);
                holder.tv_car_color.setText("绿");
            } else if (cardVip.getIsColor().equals("4")) {
                holder.tv_car_color.setVisibility(View.VISIBLE);
                holder.tv_car_color.setText("黑");
            } else if (cardVip.getIsColor().equals("5")) {
                holder.tv_car_color.setVisibility(View.VISIBLE);
                holder.tv_car_color.setText("白");
            } else if (cardVip.getIsColor().equals("6")) {
                holder.tv_car_color.setVisibility(View.VISIBLE);
                holder.tv_car_color.setText("黄绿");
            } else {
                holder.tv_car_color.setVisibility(View.GONE);
            }
        }
        holder.tv_card_type.setText(!TextUtils.isEmpty(cardVip.getTypeName()) ? cardVip.getTypeName() : "");
        // An empty charge shows ¥0.00. Otherwise the amount goes through BigDecimalUtils.add with
        // "0.00" and 2 before the ¥ sign is prefixed.
        holder.tv_price.setText(
                TextUtils.isEmpty(cardVip.getChargeMoney())
                        ? "¥0.00" : "¥" + BigDecimalUtils.add(cardVip.getChargeMoney(), "0.00", 2));
    }

    /**
     * Only stores the view and does not notify the adapter, so a change after the list is shown
     * takes effect only after the caller refreshes it.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * 监听器
     */
    public interface OnRecordListener {
        /**
         * 详细信息
         *
         * @param cardVip
         */
        void onDetailInfoClicked(BuyCardVipRecord cardVip);
    }
}
