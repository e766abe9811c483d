/*
 * Shows a list of granted coupons and lets the user either close it or go on to view them. The
 * constructor copies the given list into its own ArrayList and titles the dialog with the coupon
 * count. It then binds that copy to a RecyclerView through CouponGrantListAdapter. The close icon
 * and the look-over button both dismiss the dialog, but only the look-over button first hands the
 * copied list to OnLookOverListener.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.CouponGrant;
import com.elvetor.boxunpark.view.adapter.CouponGrantListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券发放弹窗
 */
public class CouponGrantDlg extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private OnLookOverListener listener;
    private CouponGrantListAdapter adapter;
    private RecyclerView list_view;
    /**
     * A separate list, so later adds or removes on the caller's list do not reach the adapter or
     * the callback.
     */
    private List<CouponGrant> couponGrants=new ArrayList<>();
    private Context mContext;

    public CouponGrantDlg(@NonNull Context context, List<CouponGrant> list) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.coupon_grant_dlg);
        mContext = context;
        // A null list leaves the copy empty instead of failing.
        if(null!=list){
            couponGrants.addAll(list);
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        // With no coupons the title keeps its layout text. Otherwise it reads, for three entries,
        // "congratulations on getting 3 coupons".
        if(null!=couponGrants&&couponGrants.size()>0){
            tv_title.setText("恭喜获得"+couponGrants.size()+"张优惠券");
        }
        list_view = (RecyclerView) findViewById(R.id.list_view);
        // The RecyclerView needs a layout manager before the adapter can lay out rows; this one
        // stacks them vertically.
        list_view.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CouponGrantListAdapter(context, couponGrants);
        list_view.setAdapter(adapter);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_look_over).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnLookOverListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        // iv_close skips this branch and goes straight to dismiss without a callback.
        if (v.getId()==R.id.tv_look_over) {
            if (listener != null) {
                listener.onLookOverClick(couponGrants);
            }
        }
        dismiss();
    }

    public void setListener(OnLookOverListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Receives the dialog's own copy, not the list object passed to the constructor.
     */
    public interface OnLookOverListener {
        void onLookOverClick(List<CouponGrant> list);
    }
}
