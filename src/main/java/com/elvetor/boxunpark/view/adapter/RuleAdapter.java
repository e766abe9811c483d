/*
 * Lists Rule entries in a RecyclerView, each row showing a label picked from getIsModel, a fee
 * text filled into a format string, and a nested RecyclerView of that rule's RuleInfo entries. It
 * can put a head view at position 0 and show an empty view when the list is null or empty,
 * shifting positions by one when a head is present. Each holder creates its own RuleInfoAdapter
 * once, around a list the holder owns. Binding refills that list in place and notifies the inner
 * adapter, so a nested list is reused with its holder rather than rebuilt on each bind.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.Rule;
import com.elvetor.boxunpark.model.entity.RuleInfo;

import java.util.ArrayList;
import java.util.List;

public class RuleAdapter extends RecyclerView.Adapter<RuleAdapter.IViewHolder> {

    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, which may be null; counts and types then include only
     * head and empty positions.
     */
    private List<Rule> record = new ArrayList<>();
    private View emptyView;
    private View headView;
    private Context context;

    public RuleAdapter(Context context, List<Rule> record) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.record = record;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }

        return new IViewHolder(inflater.inflate(R.layout.item_rule, parent, false));
    }


    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {

        // Head and empty holders have null child fields and no inner adapter, so binding stops
        // here.
        if (headView != null && position == 0) {
            return;
        }

        if (emptyView != null) {
            if (record == null || record.size() == 0) {
                return;
            }
        }

        // With a head view, adapter position 2 reads record index 1.
        position = headView != null ? position - 1 : position;

        Rule item = record.get(position);
        holder.setRule(item);

        // An empty value clears the label, and "0", "1" or "2" pick one of three fixed labels; any
        // other value leaves the text unchanged.
        if (TextUtils.isEmpty(item.getIsModel())) {
            holder.tv_car_type.setText("");
        } else {
            if (item.getIsModel().equals("0")) {
                holder.tv_car_type.setText("小型车");
            } else if (item.getIsModel().equals("1")) {
                holder.tv_car_type.setText("中型车");
            } else if (item.getIsModel().equals("2")) {
                holder.tv_car_type.setText("大型车");
            }
        }

        // Stays empty when none of the branches below matches, so the fee line is then cleared.
        String feetime = "";

        // Tried in order: ruleType "1" wins over any sumType, and sumType "1", or sumType "2" with
        // nightFee "0", use the same two-value string_rule_tip filled with free time and top fee.
        // Missing values are passed as empty strings so each placeholder is still filled.
        if (!TextUtils.isEmpty(item.getRuleType()) && item.getRuleType().equals("1")) {
            feetime = String.format(context.getResources().getString(R.string.string_rule_tip), TextUtils.isEmpty(item.getFreeTime()) ? ""
                    : item.getFreeTime(), TextUtils.isEmpty(item.getTopsFee()) ? "" : item.getTopsFee());

        } else if (!TextUtils.isEmpty(item.getSumType()) && item.getSumType().equals("1")) {
            feetime = String.format(context.getResources().getString(R.string.string_rule_tip), TextUtils.isEmpty(item.getFreeTime()) ? ""
                    : item.getFreeTime(), TextUtils.isEmpty(item.getTopsFee()) ? "" : item.getTopsFee());

        } else if (!TextUtils.isEmpty(item.getSumType()) && item.getSumType().equals("2")) {
            if (!TextUtils.isEmpty(item.getNightFee()) && item.getNightFee().equals("0")) {
                feetime = String.format(context.getResources().getString(R.string.string_rule_tip), TextUtils.isEmpty(item.getFreeTime()) ? ""
                        : item.getFreeTime(), TextUtils.isEmpty(item.getTopsFee()) ? "" : item.getTopsFee());

            } else if (!TextUtils.isEmpty(item.getNightFee()) && !item.getNightFee().equals("0")) {
                // A non-zero nightFee picks a three-value format by nightType, "0" for
                // string_rule_tip2 and "1" for string_rule_tip3, filled with free time, top fee
                // and night fee; any other nightType leaves the text empty.
                if (!TextUtils.isEmpty(item.getNightType()) && item.getNightType().equals("0")) {
                    feetime = String.format(context.getResources().getString(R.string.string_rule_tip2), TextUtils.isEmpty(item.getFreeTime()) ? "" : item.getFreeTime(), TextUtils.isEmpty(item.getTopsFee()) ? "" : item.getTopsFee(), TextUtils.isEmpty(item.getNightFee()) ? "" : item.getNightFee());

                } else if (!TextUtils.isEmpty(item.getNightType()) && item.getNightType().equals("1")) {
                    feetime = String.format(context.getResources().getString(R.string.string_rule_tip3), TextUtils.isEmpty(item.getFreeTime()) ? "" : item.getFreeTime(), TextUtils.isEmpty(item.getTopsFee()) ? "" : item.getTopsFee(), TextUtils.isEmpty(item.getNightFee()) ? "" : item.getNightFee());

                }
            }
        }

        holder.tv_fee_time.setText(feetime);

        if (item != null && item.getRuleList() != null) {
            // This copies into the holder's own list, which the inner adapter was built with. When
            // getRuleList is null, the list is cleared.
            holder.setmList(item.getRuleList());

        } else {
            holder.mList.clear();
        }

        // mList was refilled in place rather than handed over as a new list, so the inner adapter
        // has to be told its data changed.
        holder.ruleInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With a head view, an empty view and no records, this returns 2.
        int addHeadFoot = 0;

        if (headView != null) {
            addHeadFoot++;
        }

        if (emptyView != null) {
            if (record == null || record.size() == 0) {
                addHeadFoot++;
            }
        }

        return record != null ? addHeadFoot + record.size() : addHeadFoot;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return HEAD;
        }
        if (emptyView != null) {
            if (record == null || record.size() == 0) {
                return EMPTY;
            }
        }
        return NORMAL;
    }

    class IViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView tv_car_type;
        public TextView tv_fee_time;
        public RecyclerView list_rule_info;

        public Rule rule;

        /**
         * Owned by this holder and passed to its RuleInfoAdapter once in the constructor; setmList
         * and onBindViewHolder change this same instance and never reassign it.
         */
        public List<RuleInfo> mList = new ArrayList<>();
        public RuleInfoAdapter ruleInfoAdapter;


        public IViewHolder(View itemView) {
            super(itemView);

            view = itemView.findViewById(R.id.ll_rule);
            // The inner views, the nested list and its adapter exist only when the row contains
            // ll_rule; head and empty holders leave them null.
            if (view != null) {
                tv_car_type = (TextView) view.findViewById(R.id.tv_car_type);
                tv_fee_time = (TextView) view.findViewById(R.id.tv_fee_time);

                list_rule_info = (RecyclerView) view.findViewById(R.id.list_rule_info);
                // The nested list is made non-focusable, so it cannot take focus inside the outer
                // row.
                list_rule_info.setFocusable(false);
                list_rule_info.setFocusableInTouchMode(false);
                // Uses the adapter's context field, which the holder can read because it is an
                // inner class.
                list_rule_info.setLayoutManager(new LinearLayoutManager(context));
                ruleInfoAdapter = new RuleInfoAdapter(context, mList);
                list_rule_info.setAdapter(ruleInfoAdapter);
            }

        }

        public Rule getRule() {
            return rule;
        }

        public void setRule(Rule rule) {
            this.rule = rule;
        }

        public List<RuleInfo> getmList() {
            return mList;
        }

        /**
         * Copies the entries into the existing list; passing mList itself would clear it before
         * addAll and leave it empty, and a null argument makes addAll throw, which
         * onBindViewHolder avoids by checking getRuleList first.
         */
        public void setmList(List<RuleInfo> mList) {
            this.mList.clear();
            this.mList.addAll(mList);
        }
    }


    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

}
