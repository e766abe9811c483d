/*
 * Builds fee-rule rows for a RecyclerView from a list of RuleInfo, with an optional header view
 * and an empty-state view shown while the list is null or empty. getItemCount, getItemViewType and
 * onBindViewHolder all apply the same header and empty test. With a header set, an adapter
 * position maps to the list index one lower. onCreateViewHolder returns the header or empty view
 * as given and inflates item_rule_info for each data row.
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
import com.elvetor.boxunpark.model.entity.RuleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 费率信息
 * </pre>
 */
public class RuleInfoAdapter extends RecyclerView.Adapter<RuleInfoAdapter.IViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private View headView;
    private View emptyView;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    /**
     * The constructor replaces this with the caller's list, which may be null; counting and typing
     * treat null the same as an empty list.
     */
    private List<RuleInfo> record = new ArrayList<>();

    public RuleInfoAdapter(Context mContext, List<RuleInfo> record) {
        inflater = LayoutInflater.from(mContext);
        this.context = mContext;
        this.record = record;
    }

    /**
     * For example, a header with three records gives 4, and a header plus empty view over an empty
     * list gives 2.
     */
    @Override
    public int getItemCount() {
        int additional = 0;
        additional = headView != null ? 1 : 0;
        if (emptyView != null && (record == null || record.size() == 0)) {
            additional++;
        }
        return record != null ? additional + record.size() : additional;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return HEAD;
        } else if (emptyView != null && (record == null || record.size() == 0)) {
            return EMPTY;
        } else {
            return NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(final IViewHolder holder, int position) {
        // Header and empty views keep the caller's content and are not bound; this also keeps
        // record.get away from a null or empty list.
        if (headView != null && position == 0) {
            return;
        } else if (emptyView != null && (record == null || record.size() == 0)) {
            return;
        }
            //如果有视图
        if (headView != null) {
            position--;
        }
        RuleInfo ruleInfo = record.get(position);
        holder.tv_time.setText(ruleInfo.getStartTime() + "-" + ruleInfo.getEndTime());

        // Type "1" bills by time: both lines show, the first priced with getFee and the second
        // with getCumulative.
        if (!TextUtils.isEmpty(ruleInfo.getType())&&ruleInfo.getType().equals("1")) {
            holder.tv_one.setVisibility(View.VISIBLE);
            holder.tv_two.setVisibility(View.VISIBLE);
            String costTime = TextUtils.isEmpty(ruleInfo.getBillingUnit()) ? "0" : ruleInfo.getBillingUnit();
            // The unit is in minutes and is shown as fractional hours only above 60, so "90" gives
            // 1.5小时 while "60" stays 60分钟.
            if (Integer.valueOf(costTime) > 60) {
                costTime = Integer.valueOf(ruleInfo.getBillingUnit()) / 60f +"小时";
            }else{
                costTime = ruleInfo.getBillingUnit() + "分钟";
            }

            holder.tv_one.setText(ruleInfo.getFee() + "元/"+costTime + "（首" + costTime + "）");
            holder.tv_two.setText(ruleInfo.getCumulative() + "元/" + costTime + "（次" + costTime + "）");
        } else if (!TextUtils.isEmpty(ruleInfo.getType())&&ruleInfo.getType().equals("2")) {
            holder.tv_one.setVisibility(View.VISIBLE);
            holder.tv_two.setVisibility(View.GONE);
            holder.tv_one.setText(ruleInfo.getFee() + "元/次");
        }

        // Only the last record hides its divider.
        int lastIndex = record.size() - 1;
        View line = holder.v_line;
        if (position == lastIndex) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public IViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }
        View v = inflater.inflate(R.layout.item_rule_info, parent, false);
        return new IViewHolder(v);
    }

    class IViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tv_time;
        public TextView tv_one;
        public TextView tv_two;
        public View v_line;

        /**
         * Header and empty views lack rl_rule_info, so their child fields stay null;
         * onBindViewHolder therefore skips them.
         */
        public IViewHolder(View root) {
            super(root);

            //create view
            view = root.findViewById(R.id.rl_rule_info);
            if (view != null) {
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_one = (TextView) view.findViewById(R.id.tv_one);
                tv_two = (TextView) view.findViewById(R.id.tv_two);
                v_line = view.findViewById(R.id.v_line);
            }

        }


    }

    /**
     * No change notification is sent, so a list already on screen shows the new header only after
     * the adapter is notified.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

}
