/*
 * Shows prize records in a RecyclerView, with an optional head view at position 0 and an optional
 * empty view that fills one position when the list is null or empty. getItemCount and
 * getItemViewType add those extra positions, and onCreateViewHolder picks the view for each type.
 * onBindViewHolder shifts the adapter position back by one when a head is set before reading a
 * record. Each row holder keeps the record it was last bound to, and its back and get buttons pass
 * that record to the listener set through setListener. Changing the head or empty view changes
 * counts and types, so the list needs a refresh afterwards.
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
import com.elvetor.boxunpark.model.entity.PrizeRecord;

import java.util.ArrayList;
import java.util.List;

public class PointGiftAdapter extends RecyclerView.Adapter<PointGiftAdapter.IViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; only their
     * being distinct matters.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, which may be null; with null, the count holds only head
     * and empty positions, so record.get is never reached.
     */
    private List<PrizeRecord> record = new ArrayList<>();
    private View emptyView;
    private View headView;
    private Context context;
    private OnItemClickOperationListener listener;

    public PointGiftAdapter(Context context, List<PrizeRecord> record) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.record = record;

    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // HEAD and EMPTY fall back to a normal row layout when the matching view has not been set.
        if (viewType == HEAD && headView != null) {

            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {

            return new IViewHolder(emptyView);
        }

        return new IViewHolder(inflater.inflate(R.layout.item_point_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {

        // Head and empty rows bring their own content, and their holders have null child fields,
        // so binding stops here.
        if (headView != null && position == 0) {
            return;
        }

        if (emptyView != null) {
            if (record == null || record.size() == 0) {
                return;
            }
        }

        // With a head view, adapter position 3 maps to record index 2.
        position = headView != null ? position - 1 : position;

        PrizeRecord item = record.get(position);
        // Holders are reused for other positions, so the click handler must read the record stored
        // at the latest bind.
        holder.setActivityPrizes(item);

        holder.tv_gift_name.setText(TextUtils.isEmpty(item.getPrizeName()) ? "" : item.getPrizeName());

        holder.tv_gift_date.setText(!TextUtils.isEmpty(item.getPrizeTime()) ? item.getPrizeTime() : "");

        // Status 1 shows the back and get buttons; 2 and 3 hide them and show a fixed status text.
        // Any other value returns without changing visibility or text.
        if (item.getReceiveStatus() == 1) {
            holder.tv_back.setVisibility(View.VISIBLE);
            holder.tv_get.setVisibility(View.VISIBLE);
            holder.tv_status.setVisibility(View.GONE);
        } else if (item.getReceiveStatus() == 2) {
            holder.tv_back.setVisibility(View.GONE);
            holder.tv_get.setVisibility(View.GONE);
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("已领取");

        } else if (item.getReceiveStatus() == 3) {
            holder.tv_back.setVisibility(View.GONE);
            holder.tv_get.setVisibility(View.GONE);
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText("已退回");
        } else {
            return;
        }

    }

    @Override
    public int getItemCount() {
        // One for the head, one for the empty view when there are no records, then the record
        // count: head plus empty view with no records gives 2, and head with three records gives
        // 4.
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

    public interface OnItemClickOperationListener {

        void onBackClicked(PrizeRecord prize);

        void onGetClicked(PrizeRecord prize);

    }

    /**
     * Inner class, so onClick reads the adapter's listener at click time; a listener set after
     * rows exist still gets clicks.
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View view;
        public ImageView iv_gift_pic;
        public TextView tv_gift_name;
        public TextView tv_gift_date;
        public TextView tv_back;
        public TextView tv_get;
        public TextView tv_status;

        public PrizeRecord activityPrizes;

        public IViewHolder(View itemView) {
            super(itemView);

            // Child views and click listeners are set up only when itemView contains
            // ll_point_gift; otherwise every child field stays null.
            view = itemView.findViewById(R.id.ll_point_gift);
            if (view != null) {
                iv_gift_pic = (ImageView) itemView.findViewById(R.id.iv_gift_pic);
                tv_gift_name = (TextView) itemView.findViewById(R.id.tv_gift_name);
                tv_gift_date = (TextView) itemView.findViewById(R.id.tv_gift_date);
                tv_back = (TextView) itemView.findViewById(R.id.tv_back);
                tv_get = (TextView) itemView.findViewById(R.id.tv_get);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);

                tv_back.setOnClickListener(this);
                tv_get.setOnClickListener(this);

            }
        }

        public PrizeRecord getActivityPrizes() {
            return activityPrizes;
        }

        public void setActivityPrizes(PrizeRecord activityPrizes) {
            this.activityPrizes = activityPrizes;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_back:

                    if (listener != null) {
                        listener.onBackClicked(activityPrizes);
                    }
                    break;
                case R.id.tv_get:

                    if (listener != null) {
                        listener.onGetClicked(activityPrizes);
                    }


                    break;
            }

        }
    }

    public OnItemClickOperationListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickOperationListener listener) {
        this.listener = listener;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

}
