/*
 * Lays out prepayment records in a RecyclerView with an optional header view and an optional
 * empty-state view supplied by the caller. getItemCount, getItemViewType and onBindViewHolder
 * share one layout rule. The header, if any, takes position 0. The empty view is added only when
 * the record list is null or empty. Records follow, shifted by one when a header exists. Header
 * and empty rows are used as given and not bound here, while record rows are inflated and filled
 * with amount, payment type, payment time and exit validity time. setHeadView and setEmptyView do
 * not trigger a refresh.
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
import com.elvetor.boxunpark.model.entity.PrePayRecord;
import com.elvetor.boxunpark.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterPrePayRecord extends RecyclerView.Adapter<AdapterPrePayRecord.IViewHolder> {
    private List<PrePayRecord> payRecords = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private View emptyView;
    private View headView;
    /**
     * View-type ids 1, 2 and 3 for the header, record and empty rows; onCreateViewHolder matches
     * them to decide what to build.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    public AdapterPrePayRecord(Context context, List<PrePayRecord> payRecords) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.payRecords = payRecords;
    }

    @Override
    public int getItemCount() {

        // A header plus 3 records gives 1 + 3 = 4. A header and empty view with no records gives 1
        // + 1 = 2. No header, no empty view and no records gives 0.
        int count = 0;
        if (headView != null) {
            count += 1;
        }
        if (emptyView != null && (payRecords == null || payRecords.size() == 0)) {
            count += 1;
        }
        if (payRecords != null) {
            count += payRecords.size();
        }

        return count;
    }

    @Override
    public long getItemId(int position) {
        return payRecords != null ? position : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return HEAD;
        }

        // Once the list is empty, every non-header position is the empty row: position 1 with a
        // header, 0 without.
        if (emptyView != null && (payRecords == null || payRecords.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // Header and empty rows keep the content the caller gave them, and their holders have null
        // text fields, so binding is skipped for them.
        if (headView != null && position == 0) {//外部调用时控制
            return;
        }
        if (emptyView != null && (payRecords == null || payRecords.size() == 0)) {
            return;
        }
        // Maps an adapter position to a record index; with a header, position 2 reads record 1.
        int positionNormal = position;
        if (headView != null) {
            positionNormal = position - 1;
        }
        PrePayRecord payRecord = payRecords.get(positionNormal);
        if (payRecord != null) {
            // A missing amount shows as ¥0.00. Otherwise the amount goes through
            // BigDecimalUtils.add with "0.00" at scale 2 and gets the ¥ prefix.
            String parkName = TextUtils.isEmpty(payRecord.getPrepayRealAmount()) ? "" + "¥" + "0.00" : "¥" + BigDecimalUtils.add(payRecord.getPrepayRealAmount(), "0.00", 2);
            holder.tv_pay_amount.setText(parkName);

            // Codes 0 to 6 and 9 each map to a fixed label, other codes to the generic
            // other-payment label, and an empty code to the unknown label.
            if (!TextUtils.isEmpty(payRecord.getPrepayType())) {
                if (payRecord.getPrepayType().equals("0")) {
                    holder.tv_pay_type.setText("微信支付");
                } else if (payRecord.getPrepayType().equals("1")) {
                    holder.tv_pay_type.setText("支付宝支付");
                } else if (payRecord.getPrepayType().equals("3")) {
                    holder.tv_pay_type.setText("宾点支付");
                } else if (payRecord.getPrepayType().equals("9")) {
                    holder.tv_pay_type.setText("贵州银行支付");
                } else if (payRecord.getPrepayType().equals("2")) {
                    holder.tv_pay_type.setText("现金");
                } else if (payRecord.getPrepayType().equals("4")) {
                    holder.tv_pay_type.setText("线下收款");
                } else if (payRecord.getPrepayType().equals("6")) {
                    holder.tv_pay_type.setText("线下清缴");
                } else if (payRecord.getPrepayType().equals("5")) {
                    holder.tv_pay_type.setText("ETC");
                } else {
                    holder.tv_pay_type.setText("其他支付");
                }
            } else {
                holder.tv_pay_type.setText("未知");

            }

            // Both times are shown as stored, with empty values turned into an empty string.
            holder.tv_pay_time.setText(TextUtils.isEmpty(payRecord.getPrepayTime()) ? "" : payRecord.getPrepayTime());
            holder.tv_park_out_validity_time.setText(!TextUtils.isEmpty(payRecord.getPrepayOutTime()) ? payRecord.getPrepayOutTime() : "");
        }
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and empty holders wrap the caller's views directly; every other case gets a
        // fresh record row from item_prepay_record.
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        } else if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        } else {
            return new IViewHolder(inflater.inflate(R.layout.item_prepay_record, parent, false));
        }
    }


    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    /**
     * Fields are filled only when the item contains rl_prepay_record, so holders for the header or
     * empty view keep them null.
     */
    class IViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView tv_pay_amount;
        public TextView tv_pay_type;
        public TextView tv_pay_time;
        public TextView tv_park_out_validity_time;

        public IViewHolder(View itemView) {
            super(itemView);
            this.view = itemView.findViewById(R.id.rl_prepay_record);
            if (view != null) {
                this.tv_pay_amount = (TextView) view.findViewById(R.id.tv_pay_amount);
                this.tv_pay_type = (TextView) view.findViewById(R.id.tv_pay_type);
                this.tv_pay_time = (TextView) view.findViewById(R.id.tv_pay_time);
                this.tv_park_out_validity_time = (TextView) view.findViewById(R.id.tv_park_out_validity_time);
            }
        }
    }


}
