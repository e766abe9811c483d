/*
 * Shows invoice-eligible order records in a RecyclerView, with a header at position 0 and an empty
 * view only while the list is null or empty. Data rows shift by one position when a header exists.
 * Each data row's radio button reflects the record's isSelect flag at bind time, and a tap on it
 * passes the holder's current record to OnBillDetailListener. The adapter never changes isSelect
 * itself, so a new check state shows only after the record is updated and the row is bound again.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.InvoiceRes;
import com.elvetor.boxunpark.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可开票记录适配器
 */
public class CanApplyBillListAdapter extends RecyclerView.Adapter<CanApplyBillListAdapter.IViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private OnBillDetailListener listener;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private View headView;
    private View emptyView;
    private List<InvoiceRes> record = new ArrayList<>();

    public CanApplyBillListAdapter(Context context, List<InvoiceRes> record) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.record = record;
    }

    public OnBillDetailListener getListener() {
        return listener;
    }

    public void setListener(OnBillDetailListener listener) {
        this.listener = listener;
    }

    /**
     * With no header and an empty view, an empty list yields a single EMPTY position 0, while a
     * non-empty list yields only NORMAL positions.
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
        // Total is the header (0 or 1), plus the empty view (1 only when shown), plus the record
        // count; a header with five records gives 6.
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
        public RadioButton rb_check;
        public TextView tv_time;
        public TextView tv_type;
        public TextView tv_order_type;
        public TextView tv_park_name;
        public TextView tv_dept_name;
        public TextView tv_amount;
        public InvoiceRes invoiceRes;

        public IViewHolder(View itemView) {
            super(itemView);
            // The row container exists only in the record layout, so header and empty holders skip
            // all lookups and keep null fields.
            view = itemView.findViewById(R.id.ll_can_apply_bill);
            if (view != null) {
                rb_check = (RadioButton) itemView.findViewById(R.id.rb_check);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                tv_order_type = (TextView) itemView.findViewById(R.id.tv_order_type);
                tv_park_name = (TextView) itemView.findViewById(R.id.tv_park_name);
                tv_dept_name = (TextView) itemView.findViewById(R.id.tv_dept_name);
                tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
                if (rb_check != null) {
                    rb_check.setOnClickListener(this);
                }
            }
        }

        public InvoiceRes getInvoiceRes() {
            return invoiceRes;
        }

        public void setInvoiceRes(InvoiceRes invoiceRes) {
            this.invoiceRes = invoiceRes;
        }

        /**
         * Reports the record stored at the last bind, so a recycled holder reports the record it
         * currently shows.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rb_check:
                    if (listener != null) {
                        listener.onItemSelectClicked(invoiceRes);
                    }
                    break;
            }
        }
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and empty holders wrap the shared view passed to setHeadView or setEmptyView.
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_can_apply_bill,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final IViewHolder holder, int pPosition) {

        if (headView != null && pPosition == 0) {
            return;
        }
        // While the empty view is shown there are no records to bind.
        if (emptyView != null && (record == null || record.size() == 0)) {
            return;
        }
        int p = pPosition;
        // Example: with a header, position 1 binds record 0.
        if (headView != null) {
            p = pPosition - 1;
        }

        final InvoiceRes re = record.get(p);
        holder.setInvoiceRes(re);
        holder.tv_time.setText(!TextUtils.isEmpty(re.getOrderTime()) ? "订单时间：" + re.getOrderTime() : "订单时间：");
        // Each type code from 0 to 4 hides tv_type and sets its own order label; an unlisted code
        // sets neither.
        if (!TextUtils.isEmpty(re.getType()) && re.getType().equals("0")) {
            holder.tv_type.setVisibility(View.GONE);
            holder.tv_order_type.setText("停车订单：");
        } else if (!TextUtils.isEmpty(re.getType()) && re.getType().equals("1")) {
            holder.tv_type.setVisibility(View.GONE);
            holder.tv_order_type.setText("月卡订单：");
        } else if (!TextUtils.isEmpty(re.getType()) && re.getType().equals("2")) {
            holder.tv_type.setVisibility(View.GONE);
            holder.tv_order_type.setText("次卡订单：");
        } else if (!TextUtils.isEmpty(re.getType()) && re.getType().equals("3")) {
            holder.tv_type.setVisibility(View.GONE);
            holder.tv_order_type.setText("违停订单：");
        } else if (!TextUtils.isEmpty(re.getType()) && re.getType().equals("4")) {
            holder.tv_type.setVisibility(View.GONE);
            holder.tv_order_type.setText("充电订单：");
        }
        holder.tv_park_name.setText(TextUtils.isEmpty(re.getParkName()) ? "" : re.getParkName());
        holder.tv_dept_name.setText(!TextUtils.isEmpty(re.getDeptName()) ? re.getDeptName() : "");
        // An empty amount shows ¥0.00. Otherwise the amount passes through BigDecimalUtils.add
        // with "0.00" and 2 before the ¥ sign.
        holder.tv_amount.setText(
                TextUtils.isEmpty(re.getAmount())
                        ? "¥0.00" : "¥" + BigDecimalUtils.add(re.getAmount(), "0.00", 2));
        // isSelect "0" means checked and "1" unchecked. The radio button is driven only from this
        // flag, not from its own click.
        if (re.getIsSelect().equals("0")) {
            holder.rb_check.setChecked(true);
        } else if (re.getIsSelect().equals("1")) {
            holder.rb_check.setChecked(false);
        }
    }

    /**
     * Stores the view without notifying the adapter; refresh the list afterwards if it is already
     * shown.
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
    public interface OnBillDetailListener {
        /**
         * 点击
         *
         * @param re
         */
        void onItemSelectClicked(InvoiceRes re);
    }
}
