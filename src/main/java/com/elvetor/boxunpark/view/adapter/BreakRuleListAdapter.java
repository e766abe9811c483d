/*
 * Binds a car's traffic-violation records to item_break_rule rows, one row per record in list
 * order. The adapter reads the caller's list directly and never changes it, so the caller must
 * call a notify method after editing that list. Text fields fall back to an empty string, the
 * amount goes through UIQueryDetail.FORMAT, and the handled flag picks one of two labels.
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
import com.elvetor.boxunpark.model.entity.BreakRuleRecord;
import com.elvetor.boxunpark.view.activity.UIQueryDetail;

import java.util.List;

/**
 * 一辆车的违章记录列表：时间、地点、内容、记分、罚款和处理状态（handled 为 1 即已处理）。
 */
public class BreakRuleListAdapter extends RecyclerView.Adapter<BreakRuleListAdapter.IViewHolder> {

    private LayoutInflater inflater;
    private List<BreakRuleRecord> record;

    public BreakRuleListAdapter(Context context, List<BreakRuleRecord> record) {
        this.inflater = LayoutInflater.from(context);
        this.record = record;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty one and gives no rows.
        return record == null ? 0 : record.size();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IViewHolder(inflater.inflate(R.layout.item_break_rule, parent, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        BreakRuleRecord po = record.get(position);
        // Every text view is written on each bind, even when empty, so a reused row never keeps
        // the previous record's text.
        holder.tv_break_date.setText(TextUtils.isEmpty(po.getDate()) ? "" : po.getDate());
        holder.tv_break_area.setText(TextUtils.isEmpty(po.getArea()) ? "" : po.getArea());
        holder.tv_break_act.setText(TextUtils.isEmpty(po.getAct()) ? "" : po.getAct());
        // The points value is appended as it is, so 3 shows as 记分：3.
        holder.tv_break_fen.setText("记分：" + po.getFen());
        holder.tv_break_money.setText("罚款：¥" + UIQueryDetail.FORMAT.format(po.getMoney()));
        // Only the value 1 counts as handled; 0 or any other value shows 未处理.
        holder.tv_break_handled.setText(po.getHandled() == 1 ? "已处理" : "未处理");
    }

    class IViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_break_date;
        public TextView tv_break_area;
        public TextView tv_break_act;
        public TextView tv_break_fen;
        public TextView tv_break_money;
        public TextView tv_break_handled;

        public IViewHolder(View itemView) {
            super(itemView);
            tv_break_date = itemView.findViewById(R.id.tv_break_date);
            tv_break_area = itemView.findViewById(R.id.tv_break_area);
            tv_break_act = itemView.findViewById(R.id.tv_break_act);
            tv_break_fen = itemView.findViewById(R.id.tv_break_fen);
            tv_break_money = itemView.findViewById(R.id.tv_break_money);
            tv_break_handled = itemView.findViewById(R.id.tv_break_handled);
        }
    }
}
