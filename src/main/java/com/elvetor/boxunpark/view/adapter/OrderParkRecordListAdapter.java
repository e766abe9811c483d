/*
 * Binds a list of parking records into a RecyclerView as order cards, with an optional header view
 * at position 0 and an optional empty-state view that fills one slot when the list is empty or
 * null. The item count, the view type and the bind step all test the same header and empty
 * conditions, so the three must change together. For each record, the bind step turns status and
 * fee flags into visible labels, amounts and a pay button. Taps on the pay or info views reach a
 * registered OnPayListener with the record bound to that row.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the caller's list reference rather than a copy, so the caller must call a notify method
 * after changing the list.
 */
public class OrderParkRecordListAdapter extends RecyclerView.Adapter<OrderParkRecordListAdapter.IViewHolder> {

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder checks; they are
     * instance fields, not constants, but are never reassigned here.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    private Context mContext;
    private LayoutInflater inflater;
    private View headView;
    private View emptyView;
    /**
     * The empty ArrayList is replaced by the constructor argument, so this field can still end up
     * null.
     */
    private List<ParkRecord> record = new ArrayList<>();

    public void setListener(OnPayListener listener) {
        this.listener = listener;
    }

    /**
     * Read by each holder at click time, so a listener set after rows are bound still receives
     * their clicks.
     */
    private OnPayListener listener;

    public OrderParkRecordListAdapter(Context context, List<ParkRecord> recordList) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        record = recordList;
    }

    @Override
    public int getItemCount() {
        // Example: a header set, an empty view set and an empty list give 1 + 1 + 0 = 2 rows; a
        // header with three records and no empty state gives 4.
        int headCount = headView != null ? 1 : 0;
        // The empty view adds a slot only when there are no records; with no empty view, an empty
        // list shows just the header or nothing.
        if (emptyView != null && (record == null || record.size() == 0)) {
            headCount += 1;
        }
        if (record != null) {
            return record.size() + headCount;
        } else {
            return headCount;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so position 0 stays the header even when the list is empty.
        if (position == 0 && headView != null) {
            return HEAD;
        }

        // This test ignores the position because, when it holds, the only non-header row is the
        // empty slot; with header, empty view and no records, position 1 maps to EMPTY.
        if (emptyView != null && (record == null || record.size() == 0))
            return EMPTY;
        return NORMAL;
    }

    /**
     * Setting the header or empty view only affects later layout passes; the count changes without
     * any notify call here.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public OnPayListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // Header and empty rows keep their given content, and their holders never looked up the
        // card's child views, so binding must stop before touching those fields.
        if (headView != null && position == 0) {
            return;
        }
        if (emptyView != null && (record == null || record.size() == 0)) {
            return;
        }
        // Shifts the adapter position past the header, so position 1 with a header reads record
        // index 0.
        if (headView != null) {
            position -= 1;
        }

        // The holder remembers its record so a click reports the record shown in that row, even
        // after the view is recycled and rebound.
        ParkRecord parkRecord = record.get(position);
        holder.setParkRecord(parkRecord);

        holder.tv_order_car_number.setText(TextUtils.isEmpty(parkRecord.getCarNumber()) ? "" : parkRecord.getCarNumber());
        // Reset first because holders are recycled; a colour code outside the values handled
        // below, or a normal type other than "0" and "1", leaves the label hidden.
        holder.tv_order_car_color.setVisibility(View.GONE);
        // A normal type of "0" shows a plate-colour label chosen from colour codes "1" to "6"; a
        // normal type of "1" shows a single fixed label instead.
        if (!TextUtils.isEmpty(parkRecord.getCarNormalType()) && parkRecord.getCarNormalType().equals("0")) {
            if (TextUtils.isEmpty(parkRecord.getIsColor())) {
                holder.tv_order_car_color.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(parkRecord.getIsColor()) && parkRecord.getIsColor().equals("1")) {
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("蓝");
            } else if (!TextUtils.isEmpty(parkRecord.getIsColor()) && parkRecord.getIsColor().equals("2")) {
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黄");
            } else if (!TextUtils.isEmpty(parkRecord.getIsColor()) && parkRecord.getIsColor().equals("3")) {
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("绿");
            } else if (!TextUtils.isEmpty(parkRecord.getIsColor()) && parkRecord.getIsColor().equals("4")) {
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黑");
            } else if (!TextUtils.isEmpty(parkRecord.getIsColor()) && parkRecord.getIsColor().equals("5")) {
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("白");
            } else if (!TextUtils.isEmpty(parkRecord.getIsColor()) && parkRecord.getIsColor().equals("6")) {
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("黄绿");
            }
        } else {
            if (!TextUtils.isEmpty(parkRecord.getCarNormalType()) && parkRecord.getCarNormalType().equals("1")) {
                holder.tv_order_car_color.setVisibility(View.VISIBLE);
                holder.tv_order_car_color.setText("临");
            }
        }

        holder.tv_park_name.setText(TextUtils.isEmpty(parkRecord.getParkName()) ? "" : parkRecord.getParkName());
        holder.tv_lot_num.setText(TextUtils.isEmpty(parkRecord.getLotNumber()) ? "" : parkRecord.getLotNumber() + "车位");
        // The in-site time must be non-null. A value shaped "yyyy-MM-ddTHH:mm:ss..." is cut to its
        // first 19 characters and shown as "yyyy-MM-dd HH:mm:ss"; a shorter value is kept whole.
        holder.tv_park_in_time.setText(parkRecord.getInSiteTime().substring(0, Math.min(19, parkRecord.getInSiteTime().length())).replace("T", " "));
        // Only an "out site" value of "1" shows the duration, out time and settled or owed state;
        // anything else, including null, is treated as still parked.
        if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
            holder.rl_park_date.setVisibility(View.VISIBLE);

            long stopTime = 0L;
            try {
                // Stop time is taken as a whole number of minutes; an empty or non-numeric value
                // falls back to 0 and shows as zero minutes.
                stopTime = Long.valueOf(!TextUtils.isEmpty(parkRecord.getStopTime()) ? parkRecord.getStopTime() : "0");
            } catch (NumberFormatException e) {
                stopTime = 0;
            }

            // Splits minutes into days, hours and minutes: 1500 gives 1500 / 1440 = 1 day, 1500 %
            // 1440 = 60 so 1 hour, and 60 % 60 = 0 minutes.
            if (stopTime >= 24 * 60) {
                holder.tv_park_date.setText(stopTime / (24 * 60) + "天" + stopTime % (24 * 60) / 60
                        + "小时" + stopTime % (24 * 60) % 60 + "分钟");
            } else if (stopTime >= 60) {
                holder.tv_park_date.setText(stopTime / 60 + "小时" + stopTime % 60 + "分钟");
            } else {
                holder.tv_park_date.setText(stopTime + "分钟");
            }

            holder.rl_park_out_time.setVisibility(View.VISIBLE);
            // The out-site time is cut the same way as the in-site time.
            holder.tv_park_out_time.setText(parkRecord.getOutSiteTime().substring(0, Math.min(19, parkRecord.getOutSiteTime().length())).replace("T", " "));

            // A fee flag of "1" marks the order settled; the paid amount is shown and the pay
            // button hidden, and the early return below keeps the pay-way icon as chosen here.
            if (!TextUtils.isEmpty(parkRecord.getIsFee()) && parkRecord.getIsFee().equals("1")) {
                holder.tv_order_state.setText("已完成");
                holder.tv_order_state.setTextColor(mContext.getResources().getColor(R.color.app_color));
                holder.rl_pay_money.setVisibility(View.VISIBLE);
                holder.tv_pay_money.setText("实付：" +
                        (TextUtils.isEmpty(parkRecord.getRealAmount()) ? "" : "¥" + BigDecimalUtils.add(parkRecord.getRealAmount(), "0.00", 2)));
                holder.tv_order_pay.setVisibility(View.GONE);

                // The first matching flag wins, in this order: no-feel payment, white list, card
                // "1", card "2", then pay status "3"; with no match, the icon is hidden.
                if (!TextUtils.isEmpty(parkRecord.getNoFeelPayment()) && parkRecord.getNoFeelPayment().equals("1")) {
                    holder.iv_pay_way.setVisibility(View.VISIBLE);
                    holder.iv_pay_way.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_no_feel_pay));
                } else if (!TextUtils.isEmpty(parkRecord.getIsWhite()) && parkRecord.getIsWhite().equals("1")) {
                    holder.iv_pay_way.setVisibility(View.VISIBLE);
                    holder.iv_pay_way.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_white_pay));
                } else if (!TextUtils.isEmpty(parkRecord.getIsCard()) && parkRecord.getIsCard().equals("1")) {
                    holder.iv_pay_way.setVisibility(View.VISIBLE);
                    holder.iv_pay_way.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_month_pay));
                } else if (!TextUtils.isEmpty(parkRecord.getIsCard()) && parkRecord.getIsCard().equals("2")) {
                    holder.iv_pay_way.setVisibility(View.VISIBLE);
                    holder.iv_pay_way.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_num_pay));
                } else if (!TextUtils.isEmpty(parkRecord.getPayStatus()) && parkRecord.getPayStatus().equals("3")) {
                    holder.iv_pay_way.setVisibility(View.VISIBLE);
                    holder.iv_pay_way.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_point_pay));
                } else {
                    holder.iv_pay_way.setVisibility(View.GONE);
                }
                // the pay-way icon stays as set above
                return;
            } else {
                holder.tv_order_state.setText("待支付");
                holder.tv_order_state.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.rl_pay_money.setVisibility(View.VISIBLE);
                holder.tv_pay_money.setText("待支付金额：" +
                        (TextUtils.isEmpty(parkRecord.getArrearsAmount()) ? "" : "¥" + BigDecimalUtils.add(parkRecord.getArrearsAmount(), "0.00", 2)));

                // Unpaid orders hide the pay button for no-feel payment, white-list or card
                // "1"/"2" records, and when the owed amount is empty or works out to "0.00".
                if (!TextUtils.isEmpty(parkRecord.getNoFeelPayment()) && parkRecord.getNoFeelPayment().equals("1")) {
                    holder.tv_order_pay.setVisibility(View.GONE);
                } else if ((!TextUtils.isEmpty(parkRecord.getIsWhite()) && parkRecord.getIsWhite().equals("1")) ||
                        (!TextUtils.isEmpty(parkRecord.getIsCard()) && parkRecord.getIsCard().equals("1")) ||
                        (!TextUtils.isEmpty(parkRecord.getIsCard()) && parkRecord.getIsCard().equals("2"))) {
                    holder.tv_order_pay.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(parkRecord.getArrearsAmount()) || BigDecimalUtils.add(parkRecord.getArrearsAmount(), "0.00", 2).equals("0.00")) {
                    holder.tv_order_pay.setVisibility(View.GONE);

                } else {
                    holder.tv_order_pay.setVisibility(View.VISIBLE);
                    // The button shows for any remaining unpaid order, but whether it can be
                    // tapped follows the record's own enable flag.
                    if (parkRecord.isEnable()) {
                        holder.tv_order_pay.setEnabled(true);
                    } else {
                        holder.tv_order_pay.setEnabled(false);
                    }
                }
            }
        } else {
            // Still-parked rows hide the duration and out time and show the prepaid amount,
            // treating an empty amount as "0.00".
            holder.tv_order_state.setText("停车中");
            holder.tv_order_state.setTextColor(mContext.getResources().getColor(R.color.font_green));
            holder.rl_park_date.setVisibility(View.GONE);
            holder.rl_park_out_time.setVisibility(View.GONE);
            holder.tv_pay_money.setText("预缴金额：¥" +
                    BigDecimalUtils.add(TextUtils.isEmpty(parkRecord.getRealAmount())
                            ? "0.00" : parkRecord.getRealAmount(), "0.00", 2));

            // A record with no-feel payment set to "1" never shows the pay button while parked.
            if (TextUtils.isEmpty(parkRecord.getNoFeelPayment()) || !parkRecord.getNoFeelPayment().equals("1")) {
                if ((!TextUtils.isEmpty(parkRecord.getIsWhite()) && parkRecord.getIsWhite().equals("1")) ||
                        (!TextUtils.isEmpty(parkRecord.getIsCard()) && parkRecord.getIsCard().equals("1")) ||
                        (!TextUtils.isEmpty(parkRecord.getIsCard()) && parkRecord.getIsCard().equals("2"))) {
                    holder.tv_order_pay.setVisibility(View.GONE);
                } else {
                    // A record whose lot number is exactly this value also hides the pay button;
                    // any other lot shows it enabled.
                    if (!TextUtils.isEmpty(parkRecord.getLotNumber()) && parkRecord.getLotNumber().equals("ZSLOT1001")) {
                        holder.tv_order_pay.setVisibility(View.GONE);
                    } else {
                        holder.tv_order_pay.setVisibility(View.VISIBLE);
                        holder.tv_order_pay.setEnabled(true);
                    }
                }
            } else {
                holder.tv_order_pay.setVisibility(View.GONE);
            }
        }
        // Reached only for rows not settled with a fee, since that branch returns early, so the
        // pay-way icon is hidden for unpaid and still-parked rows.
        holder.iv_pay_way.setVisibility(View.GONE);
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and empty holders wrap the single view instance the caller supplied, so each of
        // those views can back only one holder at a time.
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }
        // Any other type, or a HEAD or EMPTY type whose view has since been cleared, inflates a
        // fresh card layout without attaching it, as RecyclerView requires.
        return new IViewHolder(inflater.inflate(R.layout.item_order_park_record, parent, false));
    }

    /**
     * Inner, not static, so onClick can reach the adapter's current listener field.
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public TextView tv_park_name;
        public TextView tv_lot_num;
        public TextView tv_order_car_number;
        public TextView tv_order_state;
        public TextView tv_order_car_color;
        public TextView tv_pay_money;
        public RelativeLayout rl_park_date;
        public TextView tv_park_date;
        public TextView tv_order_info;
        public RelativeLayout rl_park_out_time;
        public TextView tv_park_out_time;
        public TextView tv_park_in_time;
        public RelativeLayout rl_pay_money;
        public TextView tv_order_pay;

        private ImageView iv_pay_way;

        public ParkRecord parkRecord;

        public IViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.ll_park_record);
            // Child lookups happen only when the inflated view contains the card root; otherwise
            // every child field stays null, which is why binding must skip header and empty rows.
            if (view != null) {
                tv_park_name = itemView.findViewById(R.id.tv_park_name);
                tv_lot_num = itemView.findViewById(R.id.tv_lot_num);
                tv_order_car_number = itemView.findViewById(R.id.tv_order_car_number);
                tv_order_state = itemView.findViewById(R.id.tv_order_state);
                tv_order_car_color = itemView.findViewById(R.id.tv_order_car_color);
                tv_pay_money = itemView.findViewById(R.id.tv_pay_money);
                rl_park_date = itemView.findViewById(R.id.rl_park_date);
                tv_park_date = itemView.findViewById(R.id.tv_park_date);
                tv_order_info = itemView.findViewById(R.id.tv_order_info);
                rl_park_out_time = itemView.findViewById(R.id.rl_park_out_time);
                tv_park_out_time = itemView.findViewById(R.id.tv_park_out_time);
                tv_park_in_time = itemView.findViewById(R.id.tv_park_in_time);
                rl_pay_money = itemView.findViewById(R.id.rl_pay_money);
                tv_order_pay = itemView.findViewById(R.id.tv_order_pay);
                iv_pay_way = itemView.findViewById(R.id.iv_pay_way);

                // Each null check lets a layout without that child still build a holder, with no
                // click wiring for the missing view.
                if (tv_order_pay != null) {
                    tv_order_pay.setOnClickListener(this);
                }

                if (tv_order_info != null) {
                    tv_order_info.setOnClickListener(this);
                }
            }
        }

        public ParkRecord getParkRecord() {
            return parkRecord;
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id; other ids do nothing, and no call is made while
            // the listener is null.
            int vid = view.getId();
            switch (vid) {
                case R.id.tv_order_pay:
                    if (listener != null) {
                        listener.onItemPayClicked(parkRecord);
                    }
                    break;
                case R.id.tv_order_info:
                    if (listener != null) {
                        listener.onItemInfoClicked(parkRecord);
                    }
                    break;
            }
        }

        public void setParkRecord(ParkRecord parkRecord) {
            this.parkRecord = parkRecord;
        }
    }

    /**
     * Both callbacks receive the record last bound to the clicked row by onBindViewHolder.
     */
    public interface OnPayListener {
        void onItemPayClicked(ParkRecord record);

        void onItemInfoClicked(ParkRecord record);
    }
}
