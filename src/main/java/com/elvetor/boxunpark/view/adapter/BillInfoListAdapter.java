/*
 * Shows a list of invoice requests in a RecyclerView, with an optional header view in front and an
 * optional empty-state view used in place of rows when the list is null or empty. getItemCount,
 * getItemViewType and onBindViewHolder apply the same header and empty checks. Position 0 is the
 * header when one is set, and every later position is shifted back by one to index the list.
 * Binding stores the row's BillInfo in its holder and sets the status text, its color and which
 * action links are visible from the status code. Clicks on the holder's views are routed by view
 * id to the matching OnBillInfoDetailListener method, passing that stored BillInfo.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.BillInfo;
import com.elvetor.boxunpark.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

public class BillInfoListAdapter extends RecyclerView.Adapter<BillInfoListAdapter.IViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * datas
     */
    private List<BillInfo> record = new ArrayList<>();
    private View headView;
    private View emptyView;
    /**
     * View type codes returned by getItemViewType and checked again in onCreateViewHolder; they
     * only need to differ from each other.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private OnBillInfoDetailListener listener;

    /**
     * Keeps the given list by reference, not a copy, and may store null; the caller changes that
     * list and then notifies the adapter.
     */
    public BillInfoListAdapter(Context context, List<BillInfo> record) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.record = record;
    }

    @Override
    public int getItemCount() {
        // Worked example: a header and three records give 1 + 3 = 4; a header, an empty view and
        // no records give 1 + 1 + 0 = 2, with the second slot being the empty view.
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
            // With the empty view set and no records, every position after the header is EMPTY;
            // getItemCount allows at most one such position.
            if (emptyView != null) {
                if (record == null || record.size() == 0) {
                    return EMPTY;
                }
            }
        }
        return NORMAL;
    }

    public OnBillInfoDetailListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        int truePosition = position;
        // Header and empty slots get no binding, so their content is whatever the caller put into
        // those views.
        if (headView != null && position == 0) {
            return;
        } else {
            if (emptyView != null) {
                if (record == null || record.size() == 0) {
                    return;
                }
            }
        }
        // Removes the header slot so positions line up with list indexes; with a header, position
        // 3 reads record.get(2).
        if (headView != null) {
            --truePosition;
        }

        BillInfo info = record.get(truePosition);
        // The holder keeps this item so that a later click reports the item now shown, even after
        // the holder has been recycled from another row.
        holder.setBillInfo(info);


        // Status "0" means awaiting invoice: an orange label, with the remark, re-apply and bill
        // picture links all hidden.
        if (!TextUtils.isEmpty(info.getStatus()) && info.getStatus().equals("0")) {
            holder.tv_status.setText("待开票");
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.orange));
            holder.tv_remark.setVisibility(View.GONE);
            holder.tv_re_apply.setVisibility(View.GONE);
            holder.tv_show_bill_pic.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(info.getStatus()) && info.getStatus().equals("1")) {
            holder.tv_status.setText("已开票");
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_remark.setVisibility(View.GONE);
            holder.tv_re_apply.setVisibility(View.GONE);
            holder.tv_show_bill_pic.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(info.getStatus()) && info.getStatus().equals("2")) {
            holder.tv_status.setText("开票失败");
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_remark.setVisibility(View.VISIBLE);
            holder.tv_remark.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_re_apply.setVisibility(View.VISIBLE);
            holder.tv_remark.setText(TextUtils.isEmpty(info.getRemark()) ? "信息填写错误" : info.getRemark());
            holder.tv_show_bill_pic.setVisibility(View.GONE);
        }

        // The label prefixes stay even when the value is empty, so a blank field shows as just its
        // label.
        holder.tv_apply_time.setText(TextUtils.isEmpty(info.getCreateTime()) ? "申请开票时间：" : ("申请开票时间：" + info.getCreateTime()));
        holder.tv_dept_name.setText(TextUtils.isEmpty(info.getDeptName()) ? "商户名称：" : "商户名称：" + info.getDeptName());
        // A missing amount shows as ¥0.00. Otherwise the amount goes through BigDecimalUtils.add
        // with "0.00" and a scale of 2, and the ¥ sign is placed before the result.
        holder.tv_amount.setText(TextUtils.isEmpty(info.getAmount()) ? "¥0.00" : "¥" + BigDecimalUtils.add(info.getAmount(), "0.00", 2));
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and empty views are wrapped as they are. Only normal rows inflate item_bill_info,
        // which uses parent for layout params but is not attached to it.
        if (viewType == HEAD && headView != null) {
            IViewHolder holder = new IViewHolder(headView);
            return holder;
        }
        if (viewType == EMPTY && emptyView != null) {
            IViewHolder holder = new IViewHolder(emptyView);
            return holder;
        }

        IViewHolder holder = new IViewHolder(inflater.inflate(R.layout.item_bill_info, parent, false));
        return holder;
    }


    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setListener(OnBillInfoDetailListener listener) {
        this.listener = listener;
    }

    /**
     * ViewHolder
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public RelativeLayout rl_bill;
        public TextView tv_apply_time, tv_dept_name, tv_amount, tv_status, tv_remark, tv_re_apply, tv_link_dept,tv_show_bill_pic;
        public ImageView iv_more;
        public BillInfo billInfo;


        /**
         * Child views are looked up only when the item contains ll_bill, so in header and empty
         * holders every field stays null and no click listener is set.
         */
        public IViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.ll_bill);


            if (view != null) {

                rl_bill = (RelativeLayout) itemView.findViewById(R.id.rl_bill);
                tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
                tv_dept_name = (TextView) itemView.findViewById(R.id.tv_dept_name);
                tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
                tv_re_apply = (TextView) itemView.findViewById(R.id.tv_re_apply);
                tv_link_dept = (TextView) itemView.findViewById(R.id.tv_link_dept);
                tv_show_bill_pic = (TextView) itemView.findViewById(R.id.tv_show_bill_pic);
                iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
                // The ll_bill row and iv_more both lead to the detail callback; the other links
                // are checked for null first because the layout may not have them.
                view.setOnClickListener(this);

                if(iv_more != null){
                    iv_more.setOnClickListener(this);
                }
                if(tv_re_apply != null){
                    tv_re_apply.setOnClickListener(this);
                }
                if(tv_link_dept != null){
                    tv_link_dept.setOnClickListener(this);
                }
                if(tv_show_bill_pic != null){
                    tv_show_bill_pic.setOnClickListener(this);
                }
            }
        }

        public BillInfo getBillInfo() {
            return billInfo;
        }

        @Override
        public void onClick(View v) {
            // The listener is read from the adapter at click time, so one set after holders exist
            // still gets events; with no listener, clicks are dropped.
            switch (v.getId()) {
                case R.id.iv_more:
                case R.id.ll_bill:
                    if (listener != null) {
                        listener.onItemBillInfoDetailClicked(billInfo);
                    }
                    break;
                case R.id.tv_re_apply:
                    if (listener != null) {
                        listener.onItemReApplyClicked(billInfo);
                    }
                    break;
                case R.id.tv_link_dept:
                    if (listener != null) {
                        listener.onItemLinkDeptClicked(billInfo);
                    }
                    break;
                case R.id.tv_show_bill_pic:
                    if (listener != null) {
                        listener.onItemBillPicClicked(billInfo);
                    }
                    break;
            }
        }


        public void setBillInfo(BillInfo billInfo) {
            this.billInfo = billInfo;
        }
    }

    /**
     * ItemClick的回调接口
     */
    public interface OnBillInfoDetailListener {
        /**
         * Raised by a tap on the row or on the more icon.
         */
        void onItemBillInfoDetailClicked(BillInfo billInfo);

        void onItemReApplyClicked(BillInfo billInfo);

        void onItemLinkDeptClicked(BillInfo billInfo);

        void onItemBillPicClicked(BillInfo billInfo);
    }
}
