/*
 * Shows a list of search-history strings in a RecyclerView. It can add a header row at position 0
 * and an empty-state row, and the empty row appears only while the list is null or empty.
 * getItemCount, getItemViewType and onBindViewHolder apply the same head and empty checks, so any
 * position after the header maps to list index position minus one. Each holder keeps the string it
 * was last bound with, and both its row and its delete icon pass that string to the listener. The
 * list is held by reference, so changes the caller makes to it appear once the RecyclerView is
 * refreshed.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录适配器
 */

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.IViewHolder> {
    private View headView;
    private View emptyView;
    /**
     * View-type codes returned by getItemViewType and checked again in onCreateViewHolder to
     * choose between the header, a normal row and the empty view.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument, which may be null; the count and view-type checks
     * treat null like an empty list.
     */
    private List<String> carNos = new ArrayList<>();
    private SearchHistoryAdapter.OnItemClickListener listener;

    public SearchHistoryAdapter(Context context, List<String> carNos) {
        this.inflater = LayoutInflater.from(context);
        this.carNos = carNos;
    }


    public interface OnItemClickListener {
        void onHistoryItemClick(String carNo);
        void onHistoryItemDel(String carNo);
    }

    public void setListener(SearchHistoryAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The header adds one row, the empty view adds one only when there is no data, and the
        // data adds its size. For example, a header and three strings give 4, and a header with an
        // empty view and no strings gives 2.
        int total = 0;
        if (headView != null) {
            total = total + 1;
        }
        if (emptyView != null && (carNos == null || carNos.size() == 0)) {
            total = total + 1;
        }
        if (carNos != null) {
            total = total + carNos.size();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return HEAD;
        }
        // Reached for every position past the header while the list is empty, so with a header set
        // the rows are HEAD at 0 and EMPTY at 1.
        if (emptyView != null && (carNos == null || carNos.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    @Override
    public void onBindViewHolder(SearchHistoryAdapter.IViewHolder holder, int position) {
        if (headView != null && position == 0) {
            return;
        }
        if (emptyView != null && (carNos == null || carNos.size() == 0)) {
            return;
        }
        // With a header, adapter position 1 reads list index 0; without one the position is used
        // as it is.
        int offsetPosition = position;
        if (headView != null) {
            offsetPosition = position - 1;
        }
        String carNo = carNos.get(offsetPosition);
        // Null or empty strings are stored and shown as "". The stored value is what the click
        // callbacks report, so a recycled holder reports the item it currently shows.
        holder.setSearchHistory(TextUtils.isEmpty(carNo) ? "" : carNo);
        holder.tv_search_history.setText(TextUtils.isEmpty(carNo) ? "" : carNo);
    }

    @Override
    public SearchHistoryAdapter.IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType check alone is not enough: the supplied view is reused only while it is
        // still set, and otherwise a normal row is inflated.
        if (viewType == HEAD && headView != null) {
            return new SearchHistoryAdapter.IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {
            return new SearchHistoryAdapter.IViewHolder(emptyView);
        }
        SearchHistoryAdapter.IViewHolder holder = new SearchHistoryAdapter.IViewHolder(inflater.inflate(R.layout.item_search_history, parent, false));
        return holder;
    }


    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_search_history;
        public ImageView iv_search_history_del;
        public View view;
        public String searchHistory;

        public IViewHolder(View itemView) {
            super(itemView);
            // Header and empty views passed in without this child skip the lookups, which leaves
            // the text, the icon and the click wiring null. onBindViewHolder returns early for
            // those rows, so the null fields are never touched.
            view = itemView.findViewById(R.id.ll_search_history);
            if (view != null) {
                tv_search_history = (TextView) itemView.findViewById(R.id.tv_search_history);
                iv_search_history_del = (ImageView) itemView.findViewById(R.id.iv_search_history_del);
                iv_search_history_del.setOnClickListener(this);
                view.setOnClickListener(this);
            }
        }


        public String getSearchHistory() {
            return searchHistory;
        }

        public void setSearchHistory(String searchHistory) {
            this.searchHistory = searchHistory;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the clicked view: the whole row reports a selection and the
            // delete icon reports a removal. Neither does anything when no listener is set.
            int id = v.getId();
            switch (id) {
                case R.id.ll_search_history:
                    if (listener != null) {
                        listener.onHistoryItemClick(searchHistory);
                    }
                    break;
                case R.id.iv_search_history_del:
                    if (listener != null) {
                        listener.onHistoryItemDel(searchHistory);
                    }
                    break;
            }
        }
    }

    /**
     * Count and view types read this field on every call, so the RecyclerView must be refreshed
     * after it changes for the rows to line up.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public SearchHistoryAdapter.OnItemClickListener getListener() {
        return listener;
    }
}
