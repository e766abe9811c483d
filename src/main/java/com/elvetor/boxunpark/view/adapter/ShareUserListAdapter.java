/*
 * Lists share records in a RecyclerView, and each row shows the invited account and a date. The
 * adapter can add a header at position 0 and an empty-state row while the list is null or empty.
 * The count, view-type and bind steps all use that same rule, and data rows read index position
 * minus one when a header is set. Rows have no click handling.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.ShareRecord;

import java.util.ArrayList;
import java.util.List;

public class ShareUserListAdapter extends RecyclerView.Adapter<ShareUserListAdapter.IViewHolder> {
    private View headView;
    private View emptyView;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Taken by reference from the constructor and may be null, which counting and view typing
     * treat as empty.
     */
    private List<ShareRecord> record = new ArrayList<>();

    public ShareUserListAdapter(Context context, List<ShareRecord> record) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.record = record;
    }

    @Override
    public int getItemCount() {
        // For instance, a header plus four records gives 5 rows, and a header with an empty view
        // and no records gives 2.
        int total = 0;
        if (headView != null) {
            total = total + 1;
        }
        if (emptyView != null && (record == null || record.size() == 0)) {
            total = total + 1;
        }
        if (record != null) {
            total = total + record.size();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return HEAD;
        }
        // Every position past the header is typed EMPTY while there is no data.
        if (emptyView != null && (record == null || record.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        if (headView != null && position == 0) {
            return;
        }
        if (emptyView != null && (record == null || record.size() == 0)) {
            return;
        }
        // With a header, position 1 reads record index 0.
        int offsetPosition = position;
        if (headView != null) {
            offsetPosition = position - 1;
        }
        ShareRecord parkRecord = record.get(offsetPosition);
        // The photo is cleared on each bind so a recycled row does not keep an image from the
        // record it showed before; nothing here sets a new one.
        holder.iv_photo.setImageDrawable(null);
        // A null or empty account or date is shown as "", which replaces any text left from a
        // previous record.
        holder.tv_user_phone.setText(TextUtils.isEmpty(parkRecord.getInviteAccount()) ? "" : parkRecord.getInviteAccount());
        holder.tv_reg_date.setText(!TextUtils.isEmpty(parkRecord.getDate()) ? parkRecord.getDate() : "");
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The supplied header or empty view is reused only while it is still set; otherwise a
        // normal row is inflated.
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }
        IViewHolder holder = new IViewHolder(inflater.inflate(R.layout.item_share_user, parent, false));
        return holder;
    }

    class IViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_user_phone;
        public TextView tv_reg_date;
        public ImageView iv_photo;
        public View view;

        public IViewHolder(View itemView) {
            super(itemView);
            // Header and empty views without this child leave all three fields null, and binding
            // returns early for those rows.
            view = itemView.findViewById(R.id.rl_share_user);
            if (view != null) {
                iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
                tv_user_phone = (TextView) itemView.findViewById(R.id.tv_user_phone);
                tv_reg_date = (TextView) itemView.findViewById(R.id.tv_reg_date);
            }
        }

    }


    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
