/*
 * Lists lottery entries in a RecyclerView, each row showing a name, description and photo over one
 * of four background images picked by list index. It can put a head view at position 0 and show an
 * empty view when the list is null or empty, shifting positions by one in onBindViewHolder when a
 * head is present. Each holder keeps the entry it was last bound to, and a click on any of its
 * four views passes that entry to the OnItemClickListener set through setListener. Photos are
 * loaded with Glide into the row's image view.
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
import com.elvetor.boxunpark.model.entity.PointLottery;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PointLotteryAdapter extends RecyclerView.Adapter<PointLotteryAdapter.IViewHolder> {

    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, which may be null; counts and types then include only
     * head and empty positions.
     */
    private List<PointLottery> record = new ArrayList<>();
    private View emptyView;
    private View headView;
    private Context mContext;
    private OnItemClickListener listener;

    public PointLotteryAdapter(Context mContext, List<PointLottery> record) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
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

        return new IViewHolder(inflater.inflate(R.layout.item_point_lottery, parent, false));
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

        // The background choice below uses this list index, not the adapter position.
        position = headView != null ? position - 1 : position;

        PointLottery item = record.get(position);

        // Kept so a click on this reused holder reports the entry now shown.
        holder.setPointLottery(item);

        // backgrounds cycle through four images
        if (position % 4 == 0) {
            // Index 0 and 4 get the first image, 5 the second and 7 the fourth; the index is never
            // negative here, so one of the four branches always runs.
            holder.rl_point_lottery_bg.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_point_lottery_point_bg));

        } else if (position % 4 == 1) {
            holder.rl_point_lottery_bg.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_point_lottery_life_bg));

        } else if (position % 4 == 2) {
            holder.rl_point_lottery_bg.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_point_lottery_water_bg));

        } else if (position % 4 == 3) {
            holder.rl_point_lottery_bg.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_point_lottery_game_bg));

        }


        holder.tv_point_lottery_title.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        holder.tv_point_lottery_des.setText(!TextUtils.isEmpty(item.getDescription()) ? item.getDescription() : "");

        // Loading into the same ImageView replaces any earlier Glide request for it, so a recycled
        // row does not keep the previous entry's photo.
        Glide.with(mContext)
                .load(item.getPhoto())
                .into(holder.iv_point_lottery_pic);

    }

    @Override
    public int getItemCount() {
        // One for the head, one for the empty view when there are no records, plus the record
        // count: a head and four entries give 5.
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

    /**
     * True only at position 0 with a null or empty list; it checks neither headView nor emptyView,
     * so with a head set it can return true for the head position.
     */
    public boolean isEmptyPosition(int position) {
        int size = 0;
        if (record != null) {
            size = record.size();
        }
        if (position == 0 && size == 0) { //emptyholder 的时候
            return true;
        }
        return false;
    }


    /**
     * Inner class, so onClick reads the adapter's current listener.
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rl_point_lottery_bg;
        public ImageView iv_point_lottery_pic;
        public TextView tv_point_lottery_title;
        public TextView tv_point_lottery_des;

        public PointLottery pointLottery;

        public IViewHolder(View itemView) {
            super(itemView);

            // The four click targets are wired only when the row contains rl_point_lottery_bg;
            // head and empty holders get no listeners.
            rl_point_lottery_bg = itemView.findViewById(R.id.rl_point_lottery_bg);
            if (rl_point_lottery_bg != null) {
                iv_point_lottery_pic = (ImageView) itemView.findViewById(R.id.iv_point_lottery_pic);
                tv_point_lottery_title = (TextView) itemView.findViewById(R.id.tv_point_lottery_title);
                tv_point_lottery_des = (TextView) itemView.findViewById(R.id.tv_point_lottery_des);

                rl_point_lottery_bg.setOnClickListener(this);
                iv_point_lottery_pic.setOnClickListener(this);
                tv_point_lottery_title.setOnClickListener(this);
                tv_point_lottery_des.setOnClickListener(this);
            }

        }

        public PointLottery getPointLottery() {
            return pointLottery;
        }

        public void setPointLottery(PointLottery pointLottery) {
            this.pointLottery = pointLottery;
        }

        @Override
        public void onClick(View v) {

            // All four views report the same event, so a tap anywhere on the row gives one
            // onItemClicked with the bound entry; nothing happens while listener is null.
            switch (v.getId()) {
                case R.id.rl_point_lottery_bg:
                case R.id.iv_point_lottery_pic:
                case R.id.tv_point_lottery_title:
                case R.id.tv_point_lottery_des:
                    if (listener != null) {
                        listener.onItemClicked(pointLottery);
                    }
                    break;

            }
        }
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public interface OnItemClickListener {

        void onItemClicked(PointLottery lottery);

    }

}
