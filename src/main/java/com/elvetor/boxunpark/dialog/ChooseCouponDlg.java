/*
 * Coupon picker. The constructor lists the given coupons through UseCouponAdapter and registers
 * itself as the adapter's item listener. A tapped coupon goes straight to onCouponClick and the
 * dialog closes, so a single tap both selects and confirms.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.view.adapter.UseCouponAdapter;

import java.util.List;

@Deprecated
public class ChooseCouponDlg extends Dialog implements View.OnClickListener, UseCouponAdapter.OnItemClickListener{

    /**
     * Receives the tapped coupon; with no listener set, taps only close the dialog.
     */
    private OnOperationListener listener;

    private UseCouponAdapter adapter;
    private RecyclerView coupon_list;
    private List<CouponReceive> couponReceives;
    private Context mContext;

    public ChooseCouponDlg(@NonNull Context context, List<CouponReceive> couponReceives) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.choose_coupon_dlg);
        mContext=context;
        coupon_list = (RecyclerView) findViewById(R.id.coupon_list);
        this.couponReceives=couponReceives;

        coupon_list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new UseCouponAdapter(context,couponReceives);
        adapter.setListener(this);
        coupon_list.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnOperationListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog for any click this handler receives, without notifying the listener.
        dismiss();
    }

    @Override
    public void onItemClick(CouponReceive couponReceive) {
        // A null coupon or a missing listener skips the callback, but the dialog still closes.
        if (couponReceive!=null&&listener!=null){
            listener.onCouponClick(couponReceive);
        }
        dismiss();
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }


    @Override
    public void show() {
        super.show();
    }


    /**
     * A single callback for the coupon picked by tapping a row.
     */
    public interface OnOperationListener{
        void onCouponClick(CouponReceive couponReceive);
    }
}
