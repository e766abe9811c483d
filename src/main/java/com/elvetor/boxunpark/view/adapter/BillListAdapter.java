/*
 * Shows a list of bills in a RecyclerView, with an optional header view first and an optional
 * empty-state view in place of rows when the list is null or empty. Item count, view type and
 * binding share the same header and empty checks, so list indexes are positions minus one when a
 * header is set. Each bound row shows the invoice time and amount and keeps its Bill. A tap on the
 * row or its info link passes that Bill to OnBillDetailListener.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.Bill;
import com.elvetor.boxunpark.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

public class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.IViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * datas
     */
    private List<Bill> record = new ArrayList<>();
    private View headView;
    private View emptyView;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private OnBillDetailListener listener;

    /**
     * Keeps the given list by reference, and it may be null; changes to it appear once the caller
     * notifies the adapter.
     */
    public BillListAdapter(Context context, List<Bill> record) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.record = record;
    }

    @Override
    public int getItemCount() {
        // For example, a header with two bills gives 3 rows; an empty view with a null list and no
        // header gives 1.
        int size = 0;
        if (headView != null) {
            size += 1;
        }
        if (emptyView != null) {
            if (record == null || record.size() == 0) {
                size += 1;
            }
        }
        if (record != null) {
            size += record.size();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0 && headView != null) {
            return HEAD;
        } else {
            // Once the header is ruled out, a null or empty list with an empty view set makes the
            // position EMPTY.
            if (emptyView != null) {
                if (record == null || record.size() == 0) {
                    return EMPTY;
                }
            }
        }
        return NORMAL;
    }

    public OnBillDetailListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        int truePosition = position;
        // Header and empty slots get no binding; their content is left to the caller.
        if (headView != null && position == 0) {
            return;
        } else {
            if (emptyView != null) {
                if (record == null || record.size() == 0) {
                    return;
                }
            }
        }
        if (headView != null) {
            --truePosition;
        }

        // With a header, position 1 reads record.get(0).
        Bill bill = record.get(truePosition);
        holder.setBill(bill);

        // An empty time sets blank text rather than leaving a recycled row's old value.
        holder.tv_apply_time.setText(TextUtils.isEmpty(bill.getInvoiceTime()) ? "" : bill.getInvoiceTime());
        // A missing amount shows as ¥0.00. Other amounts pass through BigDecimalUtils.add with
        // "0.00" at scale 2, and the ¥ sign is placed before the result.
        holder.tv_amount.setText(TextUtils.isEmpty(bill.getAmount()) ? "¥0.00" : "¥" + BigDecimalUtils.add(bill.getAmount(), "0.00", 2));
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD && headView != null) {
            IViewHolder holder = new IViewHolder(headView);
            return holder;
        }
        if (viewType == EMPTY && emptyView != null) {
            IViewHolder holder = new IViewHolder(emptyView);
            return holder;
        }

        IViewHolder holder = new IViewHolder(inflater.inflate(R.layout.item_bill, parent, false));
        return holder;
    }


    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setListener(OnBillDetailListener listener) {
        this.listener = listener;
    }

    /**
     * ViewHolder
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public TextView tv_apply_time, tv_amount, tv_bill_info;
        public RelativeLayout rl_bill;
        public Bill bill;


        /**
         * Child views are looked up only if the item contains ll_bill, so header and empty holders
         * keep null fields and ignore clicks.
         */
        public IViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.ll_bill);


            if (view != null) {
                view.setOnClickListener(this);
                rl_bill = (RelativeLayout) itemView.findViewById(R.id.rl_bill);
                tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
                tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
                tv_bill_info = (TextView) itemView.findViewById(R.id.tv_bill_info);

                if(tv_bill_info != null){

                    tv_bill_info.setOnClickListener(this);
                }
            }
        }

        public Bill getBill() {
            return bill;
        }

        @Override
        public void onClick(View v) {
            // The row and its info link both raise the same detail callback. The listener is
            // looked up at click time, and a null listener drops the click.
            switch (v.getId()) {
                case R.id.ll_bill:
                case R.id.tv_bill_info:
                    if (listener != null) {
                        listener.onItemBillDetailClicked(bill);
                    }
                    break;
            }
        }


        public void setBill(Bill bill) {
            this.bill = bill;
        }
    }

    /**
     * ItemClick的回调接口
     */
    public interface OnBillDetailListener {
        void onItemBillDetailClicked(Bill bill);
    }
}
