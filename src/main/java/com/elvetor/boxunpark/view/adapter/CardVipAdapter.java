/*
 * Shows the user's own parking cards as a read-only list, or a single empty row when there are
 * none and an empty view was set. Each card row lists the type, name, plate, the parks the card
 * covers and its validity range, each left blank where the field is empty. Times cards also show
 * how many uses remain. The adapter has no click handling.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 我的停车卡列表，带一个无数据时显示的空行。次卡另外显示剩余次数。
 */
public class CardVipAdapter extends RecyclerView.Adapter<CardVipAdapter.IViewHolder> {

    private int NORMAL = 2;
    private int EMPTY = 3;
    private View emptyView;
    private LayoutInflater inflater;
    private List<CardVip> record = new ArrayList<>();

    public CardVipAdapter(Context context, List<CardVip> record) {
        this.inflater = LayoutInflater.from(context);
        this.record = record;
    }

    @Override
    public int getItemViewType(int position) {
        // This follows the same rule as getItemCount: the empty row exists only when an empty view
        // is set and there are no cards, so position doesn't matter here.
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
        // The empty view is a single View instance, which is enough because it is only ever used
        // when the count is one row.
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_card_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // The empty row's holder has null fields, because the lookup of ll_card_vip fails on it.
        if (getItemViewType(position) == EMPTY) {
            return;
        }
        CardVip cardVip = record.get(position);
        holder.tv_card_type.setText(TextUtils.isEmpty(cardVip.getType()) ? "" : cardVip.getType());
        holder.tv_card_name.setText(TextUtils.isEmpty(cardVip.getName()) ? "" : cardVip.getName());
        holder.tv_car_number.setText("车牌号码：" + (TextUtils.isEmpty(cardVip.getCarNumber()) ? "" : cardVip.getCarNumber()));
        // 区域卡列出其全部停车场，否则只有一个停车场
        holder.tv_park_name.setText("适用停车场：" + (!TextUtils.isEmpty(cardVip.getParkNames()) ? cardVip.getParkNames()
                : (TextUtils.isEmpty(cardVip.getParkName()) ? "" : cardVip.getParkName())));
        // Example: start S and end E give 有效期：S~E; with both empty the text is 有效期：~.
        holder.tv_validity.setText("有效期：" + (TextUtils.isEmpty(cardVip.getStartValidity()) ? "" : cardVip.getStartValidity())
                + "~" + (TextUtils.isEmpty(cardVip.getEndValidity()) ? "" : cardVip.getEndValidity()));
        // The constant is the receiver of equals, so a null type just counts as not being a times
        // card.
        if (CardVip.CARD_TIMES.equals(cardVip.getType())) {
            holder.tv_num.setVisibility(View.VISIBLE);
            // An empty remaining count shows as 0.
            holder.tv_num.setText("剩余次数：" + (TextUtils.isEmpty(cardVip.getNum()) ? "0" : cardVip.getNum()));
        } else {
            // The count is hidden explicitly because a reused holder may have shown it for a times
            // card.
            holder.tv_num.setVisibility(View.GONE);
        }
    }

    /**
     * This only stores the view; it takes effect the next time the list is laid out or notified.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    class IViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tv_card_type;
        public TextView tv_card_name;
        public TextView tv_car_number;
        public TextView tv_park_name;
        public TextView tv_validity;
        public TextView tv_num;

        public IViewHolder(View itemView) {
            super(itemView);
            // This is null for the empty view, which leaves every text field null as well.
            view = itemView.findViewById(R.id.ll_card_vip);
            if (view != null) {
                tv_card_type = (TextView) itemView.findViewById(R.id.tv_card_type);
                tv_card_name = (TextView) itemView.findViewById(R.id.tv_card_name);
                tv_car_number = (TextView) itemView.findViewById(R.id.tv_car_number);
                tv_park_name = (TextView) itemView.findViewById(R.id.tv_park_name);
                tv_validity = (TextView) itemView.findViewById(R.id.tv_validity);
                tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            }
        }
    }
}
