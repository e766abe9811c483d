/*
 * Lists bookable time slots, held as strings, in a RecyclerView, with an optional header first and
 * an optional empty view used when the list is null or empty. Item count, view type and binding
 * share the same header and empty checks, shifting list indexes by one when a header is set.
 * Binding shows the hour and minute part of each slot. Any slot not later than the cut-off given
 * through setStanard is greyed out and disabled. Other slots stay clickable and report their full
 * time string to OnItemClickListener.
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
import com.elvetor.boxunpark.utils.TimeUtiles;

import java.util.ArrayList;
import java.util.List;

public class BookTimeAdapter extends RecyclerView.Adapter<BookTimeAdapter.IViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * datas
     */
    private List<String> timeInternals = new ArrayList<>();
    /**
     * Cut-off time string; while it is null or empty, every slot is enabled. Set it before the
     * list binds, or notify the adapter after changing it.
     */
    private String stanard = null;
    private View headView;
    private View emptyView;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private OnItemClickListener listener;

    /**
     * Keeps the given list by reference, and it may be null.
     */
    public BookTimeAdapter(Context context, List<String> timeInternals) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.timeInternals = timeInternals;
    }

    @Override
    public int getItemCount() {
        // For example, a header with four slots gives 5 rows; an empty view with no slots and no
        // header gives 1.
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
            // With an empty view set and no slots, every non-header position becomes EMPTY.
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
        // Header and empty slots get no binding.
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
            // With a header, position 2 reads timeInternals.get(1).
            --truePosition;
        }

        String time = timeInternals.get(truePosition);
        holder.setTimeInternal(time);
        // Takes the characters at indexes 11 to 15, which is "HH:mm" for a "yyyy-MM-dd HH:mm:ss"
        // string; a non-empty string shorter than 16 characters throws.
        holder.tv_book_time.setText(TextUtils.isEmpty(time) ? "" : time.substring(11,16));
        // A slot at or before the cut-off is disabled, so its click listener does not fire, and it
        // is drawn grey. Both branches set both the enabled state and the color, so a recycled
        // holder never keeps an earlier slot's look.
        if(!TextUtils.isEmpty(stanard) && TimeUtiles.getTimesTamp(time) <= TimeUtiles.getTimesTamp(stanard)){
            holder.rl_book_time.setEnabled(false);
            holder.tv_book_time.setTextColor(context.getResources().getColor(R.color.grey));
        }else {
            holder.rl_book_time.setEnabled(true);
            holder.tv_book_time.setTextColor(context.getResources().getColor(R.color.main_color));

        }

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

        IViewHolder holder = new IViewHolder(inflater.inflate(R.layout.item_book_time, parent, false));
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

    public void setStanard(String stanard) {
        this.stanard = stanard;
    }

    /**
     * ViewHolder
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public TextView tv_book_time;
        public RelativeLayout rl_book_time;
        public String timeInternal;


        /**
         * The click target and rl_book_time are the same view, and both are looked up only when
         * the item contains it; header and empty holders keep null fields.
         */
        public IViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.rl_book_time);


            if (view != null) {
                view.setOnClickListener(this);
                rl_book_time = (RelativeLayout) itemView.findViewById(R.id.rl_book_time);
                tv_book_time = (TextView) itemView.findViewById(R.id.tv_book_time);
            }
        }

        public String getTimeInternal() {
            return timeInternal;
        }

        @Override
        public void onClick(View v) {
            // Reports the stored full time string, not the shortened text on screen; with no
            // listener, the click is dropped.
            switch (v.getId()) {
                case R.id.rl_book_time:
                    if (listener != null) {
                        listener.onItemClickClicked(timeInternal);
                    }
                    break;
            }
        }


        public void setTimeInternal(String timeInternal) {
            this.timeInternal = timeInternal;
        }
    }

    /**
     * ItemClick的回调接口
     */
    public interface OnItemClickListener {
        void onItemClickClicked(String timeInternal);
    }
}
