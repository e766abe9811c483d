/*
 * Shows point history entries in a RecyclerView, with an optional head view at position 0 and an
 * optional empty view that fills one position when the list is null or empty. onBindViewHolder
 * maps adapter positions back to list indices and writes each entry's remark, date and signed
 * score; rows have no click handling.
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
import com.elvetor.boxunpark.model.entity.PointDetail;

import java.util.ArrayList;
import java.util.List;

public class PointListAdapter extends RecyclerView.Adapter<PointListAdapter.IViewHolder> {

    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list; a null list gives a count of only the head and empty
     * positions.
     */
    private List<PointDetail> record = new ArrayList<>();
    private View emptyView;
    private View headView;
    private Context context;

    public PointListAdapter(Context context, List<PointDetail> record) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.record = record;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }

        return new IViewHolder(inflater.inflate(R.layout.item_point, parent, false));
    }


    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // Head and empty holders have null child fields, so nothing is bound for them.
        if (headView != null && position == 0) {
            return;
        }

        if (emptyView != null) {
            if (record == null || record.size() == 0) {
                return;
            }
        }

        // With a head view, adapter position 1 reads record index 0.
        position = headView != null ? position - 1 : position;

        PointDetail item = record.get(position);

        holder.tv_point_desc.setText(TextUtils.isEmpty(item.getRemark()) ? "" : item.getRemark());

        // Keeps the first ten characters of a non-empty creation time, so such a value must be at
        // least ten characters long or substring throws.
        holder.tv_point_date.setText(!TextUtils.isEmpty(item.getCreateTime()) ? item.getCreateTime().substring(0, 10) : "");

        // Type 1 shows the score with a plus sign in app_color and type 2 with a minus sign in
        // black, so a score of 5 becomes "+5" or "-5"; other types leave the score text unchanged.
        if (item.getType() == 1) {
            holder.tv_point.setText("+" + item.getScore());
            holder.tv_point.setTextColor(context.getResources().getColor(R.color.app_color));
        } else if (item.getType() == 2) {
            holder.tv_point.setText("-" + item.getScore());
            holder.tv_point.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            return;
        }
    }

    @Override
    public int getItemCount() {
        // With a head view, an empty view and no records, this returns 2.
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

    class IViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView tv_point_desc;
        public TextView tv_point;
        public TextView tv_point_date;


        public IViewHolder(View itemView) {
            super(itemView);

            // Only rows containing ll_point get child views; head and empty holders keep null
            // fields and are never bound.
            view = itemView.findViewById(R.id.ll_point);
            if (view != null) {
                tv_point_desc = (TextView) itemView.findViewById(R.id.tv_point_desc);
                tv_point = (TextView) itemView.findViewById(R.id.tv_point);
                tv_point_date = (TextView) itemView.findViewById(R.id.tv_point_date);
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
