/*
 * Lists payment channels as rows with an icon, a name, an optional tip and a radio button, plus an
 * optional header and empty view counted and offset the same way as in the park record adapter.
 * onBindViewHolder picks each row's look, and whether it can be selected, from the entity's
 * channel string, the pre-pay flag given to the constructor, and the points info and fee supplied
 * through setmPointInfo. A tap on a row's info area or radio button marks every entity of that
 * channel as chosen and the rest as not chosen, redraws the list, then reports the tapped entity
 * to the OnPayWaySwitchListener.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.PayWayEntity;
import com.elvetor.boxunpark.model.entity.PointInfo;

import java.util.ArrayList;
import java.util.List;

public class PayWayListAdapter extends RecyclerView.Adapter<PayWayListAdapter.IViewHolder> {
    private LayoutInflater inflater;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private List<PayWayEntity> payWayEntities = new ArrayList<>();
    private View headView;
    private View emptyView;
    private OnPayWaySwitchListener listener;
    private Context context;
    /**
     * Stays null until setmPointInfo is called; while null, the points channel is drawn disabled.
     */
    private PointInfo mPointInfo = null;//宾点
    /**
     * Fee string set together with mPointInfo and parsed as a number when a points row is bound.
     */
    private String fee;
    /**
     * Only the exact string "true" counts as pre-pay; it disables the gzQuickPay row.
     */
    private String isPrePayFlag;

    public PayWayListAdapter(Context context, List<PayWayEntity> payWayEntities, String isPrePayFlag) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.payWayEntities = payWayEntities;
        this.isPrePayFlag = isPrePayFlag;
    }

    @Override
    public int getItemCount() {
        // Counts the header, one empty slot when there are no entities and an empty view is set,
        // and the entities; a header with 3 channels gives 4.
        int count = headView != null ? 1 : 0;
        if (emptyView != null && (payWayEntities == null || payWayEntities.size() == 0)) {
            count = count + 1;
        }
        count = payWayEntities != null ? count + payWayEntities.size() : count;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return HEAD;
        }
        if (null != emptyView && (payWayEntities == null || payWayEntities.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    public OnPayWaySwitchListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // Header and empty rows have no entity and no bound widgets, so they are skipped; with a
        // header, position 1 maps to entity 0.
        if (headView != null && position == 0) {
            return;
        }
        if (null != emptyView && (payWayEntities == null || payWayEntities.size() == 0)) {
            return;
        }
        int index;
        index = headView != null ? position - 1 : position;
        PayWayEntity payWayEntity = payWayEntities.get(index);
        holder.setPayWayEntity(payWayEntity);

        // Every branch sets the icon, name, tip visibility and enabled flags again, because
        // holders are recycled between channels and would otherwise keep a previous row's state.
        if (payWayEntity.getPayChannel().equals("gzQuickPay")) {
            //是否预支付
            if (!TextUtils.isEmpty(isPrePayFlag) && isPrePayFlag.equals("true")) {
                holder.iv_pay_pay.setImageResource(R.mipmap.icon_pay_guizhou_bank_no_support);
                holder.tv_pay_pay_name.setText("贵州银行");
                holder.tv_point_tips.setVisibility(View.VISIBLE);
                holder.tv_point_tips.setText("离场付费最少一分钱");
                holder.tv_pay_pay_name.setTextColor(context.getResources().getColor(R.color.font_color_5));
                holder.tv_point_tips.setTextColor(context.getResources().getColor(R.color.font_color_5));
                holder.rb_pay_way.setEnabled(false);
                holder.rl_pay_way_info.setEnabled(false);
            } else {
                holder.iv_pay_pay.setImageResource(R.mipmap.icon_pay_guizhou_bank);
                holder.tv_pay_pay_name.setText("贵州银行");
                holder.tv_point_tips.setVisibility(View.VISIBLE);
                holder.tv_point_tips.setText("离场付费最少一分钱");
                holder.tv_pay_pay_name.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_point_tips.setTextColor(context.getResources().getColor(R.color.orange));
                holder.rb_pay_way.setEnabled(true);
                holder.rl_pay_way_info.setEnabled(true);
            }
        } else if (payWayEntity.getPayChannel().equals("wxPay")) {
            holder.iv_pay_pay.setImageResource(R.mipmap.icon_pay_wx);
            holder.tv_pay_pay_name.setText("微信");
            holder.tv_pay_pay_name.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_point_tips.setVisibility(View.GONE);
            holder.rb_pay_way.setEnabled(true);
            holder.rl_pay_way_info.setEnabled(true);
        } else if (payWayEntity.getPayChannel().equals("aliPay")) {
            holder.iv_pay_pay.setImageResource(R.mipmap.icon_pay_ali);
            holder.tv_pay_pay_name.setText("支付宝");
            holder.tv_pay_pay_name.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_point_tips.setVisibility(View.GONE);
            holder.rb_pay_way.setEnabled(true);
            holder.rl_pay_way_info.setEnabled(true);
        } else if (payWayEntity.getPayChannel().equals("bdPay")) {
            if (mPointInfo == null) {
                holder.iv_pay_pay.setImageResource(R.mipmap.icon_pay_sign_point_grey);
                holder.tv_pay_pay_name.setText("宾点");
                holder.tv_pay_pay_name.setTextColor(context.getResources().getColor(R.color.font_color_5));
                holder.tv_point_tips.setVisibility(View.VISIBLE);
                holder.tv_point_tips.setTextColor(context.getResources().getColor(R.color.font_color_5));
                holder.tv_point_tips.setText("余额：0个");
                holder.rb_pay_way.setEnabled(false);
                holder.rl_pay_way_info.setEnabled(false);
            } else {
                // Points are compared at ten per unit of fee: a fee of 2.5 needs 25 points, so a
                // usable score of 20 disables the row and a score of 30 enables it.
                double fee10 = Double.valueOf(fee) * 10;
                if (fee10 > mPointInfo.getUsableScore().doubleValue()) {
                    holder.iv_pay_pay.setImageResource(R.mipmap.icon_pay_sign_point_grey);
                    holder.tv_pay_pay_name.setText("宾点");
                    holder.tv_pay_pay_name.setTextColor(context.getResources().getColor(R.color.font_color_5));
                    holder.tv_point_tips.setVisibility(View.VISIBLE);
                    holder.tv_point_tips.setTextColor(context.getResources().getColor(R.color.font_color_5));
                    holder.rb_pay_way.setEnabled(false);
                    holder.rl_pay_way_info.setEnabled(false);
                } else {
                    holder.iv_pay_pay.setImageResource(R.mipmap.icon_sign_point_small);
                    holder.tv_pay_pay_name.setText("宾点");
                    holder.tv_pay_pay_name.setTextColor(context.getResources().getColor(R.color.font_color));
                    holder.tv_point_tips.setVisibility(View.VISIBLE);
                    holder.tv_point_tips.setTextColor(context.getResources().getColor(R.color.font_color));
                    holder.rb_pay_way.setEnabled(true);
                    holder.rl_pay_way_info.setEnabled(true);
                }
                // The balance text is set after both branches, so it shows whether or not the
                // points cover the fee.
                holder.tv_point_tips.setText("余额：" + mPointInfo.getUsableScore() + "个");
            }

        }


        // The check mark comes only from the entity's chosen flag, which onClick updates before
        // redrawing.
        if (payWayEntity.isChoose()) {
            holder.rb_pay_way.setChecked(true);
        } else {
            holder.rb_pay_way.setChecked(false);
        }
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and empty holders wrap the single views passed to the setters instead of
        // inflating a row.
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }
        IViewHolder holder = new IViewHolder(inflater.inflate(R.layout.item_pay_way, parent, false));
        return holder;
    }


    /**
     * These setters do not refresh the list; call them before attaching the adapter or notify
     * afterwards.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setListener(OnPayWaySwitchListener listener) {
        this.listener = listener;
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public ImageView iv_pay_pay;
        public TextView tv_pay_pay_name;
        public TextView tv_point_tips;
        public PayWayEntity payWayEntity;
        public TextView tv_car_color;
        public RadioButton rb_pay_way;
        public RelativeLayout rl_pay_way_info;

        public IViewHolder(View itemView) {
            super(itemView);
             // A view without this id, as a header or empty view may be, gets no widgets and no
             // click handlers.
             view = itemView.findViewById(R.id.rl_pay_way);
            if (view != null) {

                rl_pay_way_info = (RelativeLayout) itemView.findViewById(R.id.rl_pay_way_info);
                iv_pay_pay = (ImageView) itemView.findViewById(R.id.iv_pay_pay);
                tv_pay_pay_name = (TextView) itemView.findViewById(R.id.tv_pay_pay_name);
                tv_point_tips = (TextView) itemView.findViewById(R.id.tv_point_tips);
                // The info area, the radio button and the whole row all route to onClick, but only
                // the first two ids are acted on there.
                rl_pay_way_info.setOnClickListener(this);
                rb_pay_way = (RadioButton) itemView.findViewById(R.id.rb_pay_way);
                rb_pay_way.setOnClickListener(this);
                view.setOnClickListener(this);
            }

        }

        public PayWayEntity getPayWayEntity() {
            return payWayEntity;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.rb_pay_way:
                case R.id.rl_pay_way_info:
                    // Nothing changes when no listener is set, not even the radio state.
                    if (null != listener) {
                        for (PayWayEntity info : payWayEntities) {
                            // Matching is by channel string, so duplicate entries of one channel
                            // would all be marked chosen.
                            if (info.getPayChannel().equals(payWayEntity.getPayChannel())) {
                                info.setChoose(true);
                            } else {
                                info.setChoose(false);
                            }
                        }

                        // Redraw so each row's radio button is rebound from the updated flags,
                        // then report the tapped entity.
                        notifyDataSetChanged();
                        listener.onPayWaySwitch(payWayEntity);
                    }
                    break;

            }
        }

        public void setPayWayEntity(PayWayEntity payWayEntity) {
            this.payWayEntity = payWayEntity;
        }
    }

    public interface OnPayWaySwitchListener {
        void onPayWaySwitch(PayWayEntity payWayEntity);
    }

    /**
     * Supplies the points balance and the fee to compare it against, then redraws so points rows
     * are evaluated again.
     */
    public void setmPointInfo(PointInfo mPointInfo, String fee) {
        this.mPointInfo = mPointInfo;
        this.fee = fee;
        this.notifyDataSetChanged();
    }
}
