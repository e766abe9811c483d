/*
 * Shows the parking cards that can be bought, or a single empty row when there are none and an
 * empty view was set. The selected flag lives on each CardVip, so the selection survives row
 * recycling and is visible to whoever holds the same list. Tapping a card makes it the only
 * selected one, redraws every row and then calls onItemClicked. Cards whose parkingRange is "1"
 * also show a link that calls onItemParkNamesClicked. setEmptyView and setListener only store
 * their argument.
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
import com.elvetor.boxunpark.model.entity.CardVip;
import com.elvetor.boxunpark.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个停车场可购买的停车卡（网格），带一个无数据时显示的空行。点选一张卡时只有它处于选中状态；
 * 适用范围为区域（parkingRange "1"）的卡可查看其适用停车场。
 */
public class BuyCardVipAdapter extends RecyclerView.Adapter<BuyCardVipAdapter.IViewHolder> {

    /**
     * These are view-type ids: EMPTY marks the empty row and NORMAL marks every card row.
     */
    private int NORMAL = 2;
    private int EMPTY = 3;
    private View emptyView;
    private LayoutInflater inflater;
    private List<CardVip> record = new ArrayList<>();
    private OnItemClickListener listener;

    public BuyCardVipAdapter(Context context, List<CardVip> record) {
        this.inflater = LayoutInflater.from(context);
        this.record = record;
    }

    /**
     * 空行所在位置：没有数据且设置了空行时，第 0 行就是空行
     */
    public boolean isEmptyPosition(int position) {
        // The result does not depend on position: with no cards and an empty view set, every
        // position is the empty one; otherwise none is.
        return getItemViewType(position) == EMPTY;
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyView != null && (record == null || record.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    @Override
    public int getItemCount() {
        if (record == null || record.size() == 0) {
            // Example: with an empty view set and zero cards the count is 1; without an empty view
            // it is 0.
            return emptyView != null ? 1 : 0;
        }
        return record.size();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_buy_card_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        if (isEmptyPosition(position)) {
            return;
        }
        final CardVip cardVip = record.get(position);
        holder.tv_card_name.setText(TextUtils.isEmpty(cardVip.getName()) ? "" : cardVip.getName());
        // An empty fee shows ¥0.00; otherwise the fee is passed through BigDecimalUtils.add with
        // "0.00" and scale 2, and the result is shown after the ¥ sign.
        holder.tv_card_fee.setText(TextUtils.isEmpty(cardVip.getFee()) ? "¥0.00" : "¥" + BigDecimalUtils.add(cardVip.getFee(), "0.00", 2));
        // The colour follows the card's own selected flag, so rows change colour after the
        // notifyDataSetChanged in the click handler.
        holder.view.setBackgroundColor(cardVip.isSelected() ? 0xFFE3F2FD : 0xFFF5F5F5);
        if (!TextUtils.isEmpty(cardVip.getParkingRange()) && cardVip.getParkingRange().equals("1")) {
            holder.tv_park_names.setVisibility(View.VISIBLE);
            holder.tv_park_names.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemParkNamesClicked(cardVip);
                    }
                }
            });
        } else {
            // Hiding the link and clearing its listener is needed because holders are reused; a
            // holder last bound to a regional card would otherwise keep that card's link.
            holder.tv_park_names.setVisibility(View.GONE);
            holder.tv_park_names.setOnClickListener(null);
        }
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 单选：先清掉其他卡的选中状态
                for (CardVip c : record) {
                    c.setSelected(false);
                }
                cardVip.setSelected(true);
                // Every row is rebound, because the card that lost its selection may be at any
                // position.
                notifyDataSetChanged();
                if (listener != null) {
                    // The listener hears about the tap only after the flags are updated, so it
                    // sees this card as the selected one.
                    listener.onItemClicked(cardVip);
                }
            }
        });
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class IViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tv_card_name;
        public TextView tv_card_fee;
        public TextView tv_park_names;

        public IViewHolder(View itemView) {
            super(itemView);
            // 只有卡片布局含 ll_buy_card_vip，空行的各字段保持为 null
            view = itemView.findViewById(R.id.ll_buy_card_vip);
            if (view != null) {
                tv_card_name = (TextView) itemView.findViewById(R.id.tv_card_name);
                tv_card_fee = (TextView) itemView.findViewById(R.id.tv_card_fee);
                tv_park_names = (TextView) itemView.findViewById(R.id.tv_park_names);
            }
        }
    }

    /**
     * 点选停车卡、查看其适用停车场
     */
    public interface OnItemClickListener {
        void onItemClicked(CardVip cardVip);

        void onItemParkNamesClicked(CardVip cardVip);
    }
}
