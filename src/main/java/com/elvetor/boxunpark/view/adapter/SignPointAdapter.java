/*
 * Feeds a list or grid of daily sign-in cells, one per DaySignIn. Each cell shows either the day
 * or a signed mark, plus the reward points. Views are recycled through the tag holder, and the
 * status code sets each cell's selected state, label and colours. A null list gives a count of
 * zero.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.DaySignIn;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到记录适配器
 */
public class SignPointAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null after construction, in which case the adapter reports no rows.
     */
    private List<DaySignIn> record = new ArrayList<>();

    public SignPointAdapter(Context context, List<DaySignIn> record) {
        this.mContext = context;
        this.record = record;
    }

    @Override
    public int getCount() {
        return record != null ? record.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return record != null ? record.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row ID.
        return record != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, with the holder attached as the tag so that a recycled
            // view can return it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sign_point, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The child views are looked up again on every call, even when a recycled view's holder
        // already has them.
        holder.rl_point_bg = (RelativeLayout) convertView.findViewById(R.id.rl_point_bg);
        holder.tv_gain_point = (TextView) convertView.findViewById(R.id.tv_gain_point);
        holder.tv_sign_state = (TextView) convertView.findViewById(R.id.tv_sign_state);
        DaySignIn daySignIn = record.get(position);
        // Statuses 1 and 3 render the same unselected cell labelled with the sort value plus "天",
        // so sort 3 shows "3天". Status 2 selects the background and shows "已签" in grey. Any other
        // status leaves the label, colours and selection as the recycled view last had them, and a
        // null status throws.
        if (daySignIn.getStatus().intValue() == 1) {
            holder.rl_point_bg.setSelected(false);
            holder.tv_sign_state.setText(daySignIn.getSort() + "天");
            holder.tv_sign_state.setTextColor(mContext.getResources().getColor(R.color.font_color_6));
            holder.tv_gain_point.setTextColor(mContext.getResources().getColor(R.color.font_color_8));
        } else if (daySignIn.getStatus().intValue() == 2) {//已签
            holder.rl_point_bg.setSelected(true);
            holder.tv_sign_state.setText("已签");
            holder.tv_sign_state.setTextColor(mContext.getResources().getColor(R.color.grey_font_color_2));
            holder.tv_gain_point.setTextColor(mContext.getResources().getColor(R.color.grey_font_color_1));
        } else if (daySignIn.getStatus().intValue() == 3) {
            holder.rl_point_bg.setSelected(false);
            holder.tv_sign_state.setText(daySignIn.getSort() + "天");
            holder.tv_sign_state.setTextColor(mContext.getResources().getColor(R.color.font_color_6));
            holder.tv_gain_point.setTextColor(mContext.getResources().getColor(R.color.font_color_8));
        }
        // Points are prefixed with a plus sign, so a reward of 10 shows "+10"; a null reward count
        // throws.
        holder.tv_gain_point.setText("+" + daySignIn.getRewardCount().intValue());
        return convertView;
    }

    class ViewHolder {
        public TextView tv_sign_state;
        public RelativeLayout rl_point_bg;
        public TextView tv_gain_point;
        public View view;
    }
}
