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
import com.elvetor.boxunpark.model.entity.CommonNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * This notice list follows the same header and empty-row scheme as the other adapters, and the
 * listener fires when a notice row is tapped.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.IViewHolder> {
    private List<CommonNotice> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    private View headView;
    private View emptyView;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private OnRedListener listener;

    public NoticeAdapter(Context context, List<CommonNotice> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (headView != null) {
            itemCount++;
        }
        // The empty row counts only while there are no notices, e.g. header plus no notices gives
        // 2 rows.
        if (emptyView != null && (list == null || list.size() == 0)) {
            itemCount++;
        }
        return list != null ? itemCount + list.size() : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return HEAD;
        }
        // With no notices, every position after the header is the empty row.
        if (emptyView != null && (list == null || list.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    public OnRedListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // Header and empty rows show caller-supplied views and have nothing to bind.
        if (headView != null && position == 0) {
            return;
        }
        if (emptyView != null && (list == null || list.size() == 0)) {
            return;
        }
        // Step over the header so position 1 reads notice 0.
        if (headView != null) {
            position -= 1;
        }

        CommonNotice notice = list.get(position);
        holder.setCommonNotice(notice);
        holder.tv_title.setText(TextUtils.isEmpty(notice.getNoticeTitle()) ? "" : notice.getNoticeTitle());
        holder.tv_info.setText(TextUtils.isEmpty(notice.getNoticeContent()) ? "" : notice.getNoticeContent());
        // createTime is cut to its first 16 characters, so a non-empty value shorter than that
        // throws StringIndexOutOfBoundsException.
        holder.tv_date.setText(!TextUtils.isEmpty(notice.getCreateTime()) ? notice.getCreateTime().substring(0, 16) : "");
        // Status "1" gets the read icon and dimmed text; any other value, null included, gets the
        // unread style. Both branches set the icon and all three colours, so a reused holder never
        // keeps the previous row's look.
        if (!TextUtils.isEmpty(notice.getStatus()) && notice.getStatus().equals("1")) {
            holder.iv_status.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_notice_read));
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.notice_font_invalid_color));
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.notice_font_invalid_color));
            holder.tv_info.setTextColor(mContext.getResources().getColor(R.color.notice_font_invalid_color));
        } else {
            holder.iv_status.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_notice_no_read));
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.notice_font_color_2));
            holder.tv_info.setTextColor(mContext.getResources().getColor(R.color.notice_font_color));
        }
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD && headView != null) {
            IViewHolder headHolder = new IViewHolder(headView);
            return headHolder;
        }
        if (viewType == EMPTY && emptyView != null) {
            IViewHolder emptyHolder = new IViewHolder(emptyView);
            return emptyHolder;
        }
        return new IViewHolder(inflater.inflate(R.layout.item_notice, parent, false));
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setListener(OnRedListener listener) {
        this.listener = listener;
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_title;
        public TextView tv_date;
        public TextView tv_info;
        public ImageView iv_status;
        public View view;
        public CommonNotice commonNotice;

        public CommonNotice getCommonNotice() {
            return commonNotice;
        }

        /**
         * Children are looked up only when rl_notice exists. Otherwise the fields stay null and
         * the row is not clickable.
         */
        public IViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.rl_notice);
            if (view != null) {
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_info = itemView.findViewById(R.id.tv_info);
                iv_status = itemView.findViewById(R.id.iv_status);
                this.view.setOnClickListener(this);
            }

        }

        public void setCommonNotice(CommonNotice commonNotice) {
            this.commonNotice = commonNotice;
        }

        @Override
        public void onClick(View view) {
            // Reports the notice last bound to this holder, and taps are ignored while no listener
            // is set.
            switch (view.getId()) {
                case R.id.rl_notice:
                    if (listener != null) {
                        listener.onRedClick(commonNotice);
                    }
                    break;
            }
        }
    }


    public interface OnRedListener {
        void onRedClick(CommonNotice itemInfo);
    }
}
