/*
 * Binds the CouponGrant list into item_coupon_grant rows with the coupon's name, usage threshold
 * and face value. A null list gives zero rows. Each bind rewrites all three texts, so recycled
 * rows keep nothing from an earlier coupon.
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
import com.elvetor.boxunpark.model.entity.CouponGrant;
import com.elvetor.boxunpark.utils.BigDecimalUtils;

import java.util.List;

/**
 * The coupons granted to the user, in CouponGrantDlg: name, value and threshold of each.
 */
public class CouponGrantListAdapter extends RecyclerView.Adapter<CouponGrantListAdapter.IViewHolder> {

    private final LayoutInflater inflater;
    private final List<CouponGrant> record;

    public CouponGrantListAdapter(Context context, List<CouponGrant> record) {
        this.inflater = LayoutInflater.from(context);
        this.record = record;
    }

    @Override
    public int getItemCount() {
        return record == null ? 0 : record.size();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IViewHolder(inflater.inflate(R.layout.item_coupon_grant, parent, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        CouponGrant coupon = record.get(position);
        holder.tv_coupon_name.setText(TextUtils.isEmpty(coupon.getName()) ? "" : coupon.getName());
        // A missing threshold is shown as 0, giving "满0可用", and is not hidden.
        holder.tv_coupon_full.setText("满" + (TextUtils.isEmpty(coupon.getFull()) ? "0" : coupon.getFull()) + "可用");
        // A missing value shows "¥0". Otherwise the value is passed through BigDecimalUtils.add
        // with "0.00" and a last argument of 0, where CouponListAdapter passes 2 for its prices.
        holder.tv_coupon_price.setText("¥" + (TextUtils.isEmpty(coupon.getValue()) ? "0" : BigDecimalUtils.add(coupon.getValue(), "0.00", 0)));
    }

    static class IViewHolder extends RecyclerView.ViewHolder {

        TextView tv_coupon_name;
        TextView tv_coupon_full;
        TextView tv_coupon_price;

        IViewHolder(View itemView) {
            super(itemView);
            tv_coupon_name = itemView.findViewById(R.id.tv_coupon_name);
            tv_coupon_full = itemView.findViewById(R.id.tv_coupon_full);
            tv_coupon_price = itemView.findViewById(R.id.tv_coupon_price);
        }
    }
}
