/*
 * Feeds a list of recharge options into an AdapterView and tracks a single highlighted option by
 * position. A tap on an option first reports its entity to OnItemChooseListener. It then calls
 * changeState, which stores the position and redraws all rows so only that one appears selected.
 * Each row shows the recharge amount and, depending on the reward type, a percentage or fixed
 * reward badge.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.FastBuyPointEntity;

import java.util.ArrayList;
import java.util.List;

public class BuyPointAdapter extends BaseAdapter {

    private Context mContext;
    private OnItemChooseListener listener;
    private List<FastBuyPointEntity> record = new ArrayList<>();
    /**
     * -1 means no option is selected; any position outside the list also highlights nothing.
     */
    private int selectorPosition = -1;

    public BuyPointAdapter(Context context, List<FastBuyPointEntity> record) {
        mContext = context;
        this.record = record;
    }

    public void changeState(int pos) {
        selectorPosition = pos;
        notifyDataSetChanged();
    }

    public OnItemChooseListener getListener() {
        return listener;
    }

    public void setListener(OnItemChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return record != null ? record.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return record != null ? record.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return record != null ? i : 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_buy_point, null);
            viewHolder = new ViewHolder();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Views are looked up again on every call, even for recycled rows; the holder tag only
        // carries the last lookups.
        viewHolder.rl_buy_point = (RelativeLayout) view.findViewById(R.id.rl_buy_point);
        viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
        viewHolder.rl_give = (RelativeLayout) view.findViewById(R.id.rl_give);
        viewHolder.tv_give = (TextView) view.findViewById(R.id.tv_give);

        final FastBuyPointEntity point = record.get(position);
        // Selected state and text colour are set in both branches, so a recycled row does not keep
        // the previous highlight.
        if (selectorPosition == position) {
            viewHolder.rl_buy_point.setSelected(true);
            viewHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.app_color));
        } else {
            viewHolder.rl_buy_point.setSelected(false);
            viewHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // intValue drops any fraction, so a recharge count of 49.9 shows as ¥49.
        viewHolder.tv_money.setText("¥" + point.getRechargeCount().intValue() + "");
        //充值奖励（1、固定金额，2、百分比）
        if (point.getType().intValue() == 2) {
            // Type 2 treats rewardCount as a fraction: 0.125 becomes round(1250.0) / 100.0 = 12.5,
            // shown as 送12.5%.
            viewHolder.rl_give.setVisibility(View.VISIBLE);
            viewHolder.tv_give.setText("送" + (Math.round(point.getRewardCount().doubleValue() * 10000.0) / 100.0) + "%");
        } else if (point.getType().intValue() == 1) {
            // A fixed reward of zero or less hides the badge.
            if (point.getRewardCount().intValue() > 0) {
                viewHolder.rl_give.setVisibility(View.VISIBLE);
                viewHolder.tv_give.setText("送" + point.getRewardCount().intValue() + "");
            } else {
                viewHolder.rl_give.setVisibility(View.GONE);
            }
        }

        viewHolder.rl_buy_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it must be set before the first
                // tap. changeState runs after it, so the callback sees the old selection still
                // highlighted.
                listener.onItemChoose(point);
                changeState(position);
            }
        });

        return view;
    }

    class ViewHolder {
        public RelativeLayout rl_buy_point;
        public TextView tv_money;
        public RelativeLayout rl_give;
        public TextView tv_give;
    }

    /**
     * 监听器
     */
    public interface OnItemChooseListener {
        void onItemChoose(FastBuyPointEntity point);
    }
}
