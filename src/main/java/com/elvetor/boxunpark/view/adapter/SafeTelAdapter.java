/*
 * Lists emergency contacts (SafeTel) in a RecyclerView, with the same optional header and
 * empty-state views as the other adapters here. Binding stores each record on its holder. A tap on
 * the row then passes that stored record to the listener the caller registered.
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
import com.elvetor.boxunpark.model.entity.SafeTel;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 紧急联系人
 * </pre>
 */
public class SafeTelAdapter extends RecyclerView.Adapter<SafeTelAdapter.IViewHolder> {
    private OnSafeTelItemListener listener;
    private Context context;
    private LayoutInflater inflater;
    private View headView;
    private View emptyView;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    /**
     * Replaced by the caller's list in the constructor and may be null; every count and type check
     * treats null as empty.
     */
    private List<SafeTel> record = new ArrayList<>();

    public SafeTelAdapter(Context mContext, List<SafeTel> record) {
        inflater = LayoutInflater.from(mContext);
        this.context = mContext;
        this.record = record;
    }

    /**
     * Header adds one slot, and the empty view adds one only while there are no records; with a
     * header and two contacts this returns 3.
     */
    @Override
    public int getItemCount() {
        int additional = 0;
        additional = headView != null ? 1 : 0;
        if (emptyView != null && (record == null || record.size() == 0)) {
            additional++;
        }
        return record != null ? additional + record.size() : additional;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return HEAD;
        } else if (emptyView != null && (record == null || record.size() == 0)) {
            return EMPTY;
        } else {
            return NORMAL;
        }
    }

    /**
     * 判断指定Position是否为EmptyView
     */
    public boolean isEmptyPosition(int position) {
        int itemSize = (null != record) ? record.size() : 0;
        return (0 == position && itemSize == 0);
    }

    @Override
    public void onBindViewHolder(final IViewHolder holder, int position) {

        // Header and empty rows carry no contact, so nothing is bound and record.get is never
        // reached for an empty list.
        if (headView != null && position == 0) {
            return;
        } else if (emptyView != null && (record == null || record.size() == 0)) {
            return;
        }
        // With a header, adapter position 1 reads contact 0.
        int relPosition = position;
        if (headView != null) {
            relPosition = position - 1;
        }
        SafeTel safeTel = record.get(relPosition);
        // Stored before the texts are set so a later click reports the contact now shown in this
        // recycled holder.
        holder.setSafeTel(safeTel);
        // Null or empty name and number become blank text.
        holder.tv_name.setText(TextUtils.isEmpty(safeTel.getName()) ? "" : safeTel.getName());
        holder.tv_tel.setText(TextUtils.isEmpty(safeTel.getTel()) ? "" : safeTel.getTel());
    }

    @Override
    public IViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }
        View v = inflater.inflate(R.layout.item_safe_tel, parent, false);
        return new IViewHolder(v);
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public TextView tv_name;
        public TextView tv_tel;
        public SafeTel safeTel;

        /**
         * Header and empty views lack rl_safe_tel, so they get no child views and no click
         * listener.
         */
        public IViewHolder(View root) {
            super(root);

            //create view
            view = root.findViewById(R.id.rl_safe_tel);
            if (view != null) {
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_tel = (TextView) view.findViewById(R.id.tv_tel);
                //set click listener
                view.setOnClickListener(this);
            }

        }


        /**
         * The listener is read at click time, so one set after binding still receives taps.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_safe_tel:
                    if (listener != null)
                        listener.OnSafeTelItemClicked(safeTel);
                    break;
            }
        }

        public SafeTel getSafeTel() {
            return safeTel;
        }

        public void setSafeTel(SafeTel safeTel) {
            this.safeTel = safeTel;
        }
    }

    public OnSafeTelItemListener getListener() {
        return listener;
    }

    public void setListener(OnSafeTelItemListener listener) {
        this.listener = listener;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }


    /**
     * Receives the SafeTel bound to the tapped row.
     */
    public interface OnSafeTelItemListener {
        void OnSafeTelItemClicked(SafeTel item);
    }
}
