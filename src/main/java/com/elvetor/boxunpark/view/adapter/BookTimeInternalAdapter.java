/*
 * Lists booked charging periods in a RecyclerView, each row showing a start and an end time. There
 * is an optional header first and an optional empty view used when the list is null or empty. Item
 * count, view type and binding share the same header and empty checks, so list indexes are
 * positions minus one when a header is set. Each bound holder keeps its
 * BookChargingSectionDateInfo and passes it to OnItemClickListener when the row is tapped.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.BookChargingSectionDateInfo;

import java.util.ArrayList;
import java.util.List;

public class BookTimeInternalAdapter extends RecyclerView.Adapter<BookTimeInternalAdapter.IViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Replaced by the constructor's list, which may be null. It is kept by reference, so callers
     * change it and then notify the adapter.
     */
    private List<BookChargingSectionDateInfo> timeInternals = new ArrayList<>();
    private View headView;
    private View emptyView;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private OnItemClickListener listener;

    public BookTimeInternalAdapter(Context context, List<BookChargingSectionDateInfo> timeInternals) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.timeInternals = timeInternals;
    }

    @Override
    public int getItemCount() {
        // For example, a header with two periods gives 3 rows; a header, an empty view and a null
        // list give 2.
        int size = 0;
        if (headView != null) {
            size += 1;
        }
        if (emptyView != null) {
            if (timeInternals == null || timeInternals.size() == 0) {
                size += 1;
            }
        }
        if (timeInternals != null) {
            size += timeInternals.size();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0 && headView != null) {
            return HEAD;
        } else {
            // With the empty view set and no periods, every position after the header maps to
            // EMPTY.
            if (emptyView != null) {
                if (timeInternals == null || timeInternals.size() == 0) {
                    return EMPTY;
                }
            }
        }
        return NORMAL;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        int truePosition = position;
        // Header and empty slots are left as the caller built them.
        if (headView != null && position == 0) {
            return;
        } else {
            if (emptyView != null) {
                if (timeInternals == null || timeInternals.size() == 0) {
                    return;
                }
            }
        }
        if (headView != null) {
            // With a header, position 1 reads timeInternals.get(0).
            --truePosition;
        }

        BookChargingSectionDateInfo chargingSectionDateInfo = timeInternals.get(truePosition);
        holder.setBookChargingSectionDateInfo(chargingSectionDateInfo);
        // Each time is cut to its first 16 characters, which is "yyyy-MM-dd HH:mm" for a string
        // that has seconds, and the two are joined by " - ". An empty time leaves only its own
        // side blank, and a non-empty one under 16 characters throws.
        holder.tv_book_time_internal.setText((TextUtils.isEmpty(chargingSectionDateInfo.getStartTime()) ? "" : chargingSectionDateInfo.getStartTime().substring(0, 16)) + " - " +(TextUtils.isEmpty(chargingSectionDateInfo.getEndTime()) ? "" : chargingSectionDateInfo.getEndTime().substring(0, 16)));


    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD && headView != null) {
            IViewHolder holder = new IViewHolder(headView);
            return holder;
        }
        if (viewType == EMPTY && emptyView != null) {
            IViewHolder holder = new IViewHolder(emptyView);
            return holder;
        }

        IViewHolder holder = new IViewHolder(inflater.inflate(R.layout.item_book_time_internal, parent, false));
        return holder;
    }


    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * ViewHolder
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public TextView tv_book_time_internal;
        public RelativeLayout rl_book_time_internal;
        public BookChargingSectionDateInfo bookChargingSectionDateInfo;


        /**
         * Only items containing rl_book_time_internal get the click listener and the text view;
         * header and empty holders keep null fields.
         */
        public IViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.rl_book_time_internal);


            if (view != null) {
                view.setOnClickListener(this);
                tv_book_time_internal = (TextView) itemView.findViewById(R.id.tv_book_time_internal);
            }
        }

        public BookChargingSectionDateInfo getBookChargingSectionDateInfo() {
            return bookChargingSectionDateInfo;
        }

        @Override
        public void onClick(View v) {
            // The listener is read when the click happens, so it may be set after holders exist;
            // with none, the click is ignored.
            switch (v.getId()) {
                case R.id.rl_book_time_internal:
                    if (listener != null) {
                        listener.onItemClickClicked(bookChargingSectionDateInfo);
                    }
                    break;
            }
        }


        public void setBookChargingSectionDateInfo(BookChargingSectionDateInfo bookChargingSectionDateInfo) {
            this.bookChargingSectionDateInfo = bookChargingSectionDateInfo;
        }
    }

    /**
     * ItemClick的回调接口
     */
    public interface OnItemClickListener {
        void onItemClickClicked(BookChargingSectionDateInfo bookChargingSectionDateInfo);

    }
}
