/*
 * Binds the user's received coupons into item_coupon_list rows, or one placeholder row when the
 * list is empty and an empty view is set. getItemViewType, getItemCount and onCreateViewHolder
 * share the empty test, so the placeholder appears only as the single row 0. Each real row formats
 * price, threshold, park and validity from the CouponReceive entry. It hands taps on its usage tip
 * to OnCouponItemOperateListener together with the coupon bound at that moment.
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
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券列表，带一个无数据时显示的空行。点“使用说明”交给监听者显示该券的使用提示。
 */
public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.IViewHolder> {

    /**
     * View-type markers, compared only with each other.
     */
    private int NORMAL = 2;
    private int EMPTY = 3;
    private View emptyView;
    private LayoutInflater inflater;
    /**
     * The constructor overwrites this list, so a null argument leaves record null. Every path
     * checks for null before using record.
     */
    private List<CouponReceive> record = new ArrayList<>();
    private OnCouponItemOperateListener listener;

    public CouponListAdapter(Context context, List<CouponReceive> record) {
        this.inflater = LayoutInflater.from(context);
        this.record = record;
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyView != null && (record == null || record.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    @Override
    public int getItemCount() {
        // With no data and no empty view the list has zero rows. With an empty view it has exactly
        // one.
        if (record == null || record.size() == 0) {
            return emptyView != null ? 1 : 0;
        }
        return record.size();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The emptyView check means a missing empty view still gets a real row layout, although
        // getItemViewType returns EMPTY only when emptyView is set.
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_coupon_list, parent, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // The placeholder's holder has null fields, so it must return here before any setText.
        if (getItemViewType(position) == EMPTY) {
            return;
        }
        final CouponReceive coupon = record.get(position);
        // A missing value shows "¥0.00". Otherwise BigDecimalUtils.add is called with "0.00" and
        // 2.
        holder.tv_coupon_price.setText("¥" + (!TextUtils.isEmpty(coupon.getValue()) ? BigDecimalUtils.add(coupon.getValue(), "0.00", 2) : "0.00"));
        holder.tv_coupon_name.setText(TextUtils.isEmpty(coupon.getName()) ? "" : coupon.getName());
        // 满减券写出门槛，抵扣券无门槛
        holder.tv_coupon_full.setText(!TextUtils.isEmpty(coupon.getFull()) ? "订单满¥" + coupon.getFull() + "可使用" : "无门槛");
        // An empty park name means the coupon is not tied to a park, and the row says so instead
        // of leaving it blank.
        holder.tv_coupon_park.setText(TextUtils.isEmpty(coupon.getParkName()) ? "全部停车场可用" : coupon.getParkName());
        // 只取有效期的日期部分
        String start = !TextUtils.isEmpty(coupon.getStartValidity()) ? (coupon.getStartValidity().length() > 10 ? coupon.getStartValidity().substring(0, 10) : coupon.getStartValidity()) : "";
        // Dates of 10 characters or fewer are kept whole, and longer ones keep their first 10.
        // When both are missing the text is "有效期：~".
        String end = !TextUtils.isEmpty(coupon.getEndValidity()) ? (coupon.getEndValidity().length() > 10 ? coupon.getEndValidity().substring(0, 10) : coupon.getEndValidity()) : "";
        holder.tv_coupon_date.setText("有效期：" + start + "~" + end);
        // A new listener is set on each bind, capturing the final coupon, so a recycled row
        // reports the coupon it shows now. The adapter's listener field is read at tap time.
        holder.tv_use_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShowCouponDesc(coupon);
                }
            }
        });
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setListener(OnCouponItemOperateListener listener) {
        this.listener = listener;
    }

    class IViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tv_coupon_price;
        public TextView tv_coupon_name;
        public TextView tv_coupon_full;
        public TextView tv_coupon_park;
        public TextView tv_coupon_date;
        public TextView tv_use_tip;

        public IViewHolder(View itemView) {
            super(itemView);
            // The placeholder view has no ll_coupon_item, so all fields stay null for it. The real
            // row's children are looked up from itemView, not from this container.
            view = itemView.findViewById(R.id.ll_coupon_item);
            if (view != null) {
                tv_coupon_price = (TextView) itemView.findViewById(R.id.tv_coupon_price);
                tv_coupon_name = (TextView) itemView.findViewById(R.id.tv_coupon_name);
                tv_coupon_full = (TextView) itemView.findViewById(R.id.tv_coupon_full);
                tv_coupon_park = (TextView) itemView.findViewById(R.id.tv_coupon_park);
                tv_coupon_date = (TextView) itemView.findViewById(R.id.tv_coupon_date);
                tv_use_tip = (TextView) itemView.findViewById(R.id.tv_use_tip);
            }
        }
    }

    /**
     * 查看优惠券使用说明
     */
    public interface OnCouponItemOperateListener {
        void onShowCouponDesc(CouponReceive receiveEntity);
    }
}
