/*
 * Shows the multi-park cards, or a single empty row when there are none and an empty view was set.
 * Each card row shows its name, fee and park names, and its background reflects the selected flag
 * stored on the CardVip. Tapping a card clears that flag on every card in the list, sets it on the
 * tapped one, redraws all rows and calls onOtherItemClicked. Tapping the park-names line calls
 * onItemParkNamesClicked. Unlike BuyCardVipAdapter, this adapter shows the park-names line,
 * clickable, on every card.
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
 * 多场通用卡列表，带一个无数据时显示的空行。点选一张卡时只有它处于选中状态；点“适用停车场”查看卡的停车场范围。
 */
public class BuyCardVipOtherAdapter extends RecyclerView.Adapter<BuyCardVipOtherAdapter.IViewHolder> {

    private int NORMAL = 2;
    private int EMPTY = 3;
    private View emptyView;
    private LayoutInflater inflater;
    private List<CardVip> record = new ArrayList<>();
    private OnItemClickListener listener;

    public BuyCardVipOtherAdapter(Context context, List<CardVip> record) {
        this.inflater = LayoutInflater.from(context);
        this.record = record;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty row is used only when an empty view was set and the list is null or has no
        // cards; it is then the sole row, at position 0.
        if (emptyView != null && (record == null || record.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    @Override
    public int getItemCount() {
        if (record == null || record.size() == 0) {
            return emptyView != null ? 1 : 0;
        }
        return record.size();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_buy_card_vip_other, parent, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // The empty row's holder has null text fields, so binding must stop here.
        if (getItemViewType(position) == EMPTY) {
            return;
        }
        final CardVip cardVip = record.get(position);
        holder.tv_card_name.setText(TextUtils.isEmpty(cardVip.getName()) ? "" : cardVip.getName());
        holder.tv_card_fee.setText(TextUtils.isEmpty(cardVip.getFee()) ? "¥0.00" : "¥" + BigDecimalUtils.add(cardVip.getFee(), "0.00", 2));
        // Without park names the line reads just 适用停车场; with names N it reads 适用停车场：N.
        holder.tv_park_names.setText(TextUtils.isEmpty(cardVip.getParkNames()) ? "适用停车场" : "适用停车场：" + cardVip.getParkNames());
        holder.view.setBackgroundColor(cardVip.isSelected() ? 0xFFE3F2FD : 0xFFFFFFFF);
        // A new listener is set on each bind so that it refers to the card now shown in this
        // reused holder.
        holder.tv_park_names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemParkNamesClicked(cardVip);
                }
            }
        });
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every card first keeps at most one card selected, whichever card was
                // selected before.
                for (CardVip c : record) {
                    c.setSelected(false);
                }
                cardVip.setSelected(true);
                // The whole list is refreshed because the position of the previously selected card
                // isn't tracked.
                notifyDataSetChanged();
                if (listener != null) {
                    // The listener is read at tap time, so a listener set after binding still
                    // receives the call.
                    listener.onOtherItemClicked(cardVip);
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
            // Only the card layout contains ll_buy_card_vip_other; for the empty view this lookup
            // gives null and the other fields stay null too.
            view = itemView.findViewById(R.id.ll_buy_card_vip_other);
            if (view != null) {
                tv_card_name = (TextView) itemView.findViewById(R.id.tv_card_name);
                tv_card_fee = (TextView) itemView.findViewById(R.id.tv_card_fee);
                tv_park_names = (TextView) itemView.findViewById(R.id.tv_park_names);
            }
        }
    }

    /**
     * 点选多场通用卡、查看其适用停车场
     */
    public interface OnItemClickListener {
        void onOtherItemClicked(CardVip cardVip);

        void onItemParkNamesClicked(CardVip cardVip);
    }
}
