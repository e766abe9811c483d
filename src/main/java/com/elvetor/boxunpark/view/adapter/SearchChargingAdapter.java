/*
 * Shows charging-station search results in a RecyclerView: one row per ChargingPile with photo,
 * name, price, district, distance, fast and slow connector availability, and a parking-fee
 * summary. Header and empty-state handling match the other adapters: position 0 is the header when
 * one is set, and the empty view shows while the list is null or empty. Each bind stores the pile
 * on its holder. The holder's click handler sends that pile to the listener, either as a row tap
 * or as a navigation tap.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.ChargingBarand;
import com.elvetor.boxunpark.model.entity.ChargingPile;
import com.elvetor.boxunpark.model.entity.ParkRule;
import com.elvetor.boxunpark.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 搜索充电桩数据适配器
 * </pre>
 */
public class SearchChargingAdapter extends RecyclerView.Adapter<SearchChargingAdapter.IViewHolder> {
    private OnChargingItemListener listener;
    private Context context;
    private LayoutInflater inflater;
    private View headView;
    private View emptyView;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    /**
     * Rounded-corner transform, set as the default on the Glide manager below so every station
     * image here gets 5dp corners.
     */
    private RequestOptions options;
    /**
     * Created from the constructor's context, so image loads follow that context's lifecycle as
     * Glide does for Glide.with.
     */
    private RequestManager manager;
    private List<ChargingPile> record = new ArrayList<>();

    public SearchChargingAdapter(Context mContext, List<ChargingPile> record) {
        inflater = LayoutInflater.from(mContext);
        this.context = mContext;
        this.record = record;
        new RequestOptions();
        options = RequestOptions.bitmapTransform(new RoundedCorners(Util.dip2px(mContext, 5.0F)));
        manager = Glide.with(mContext);
        manager.applyDefaultRequestOptions(options);
    }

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

    @Override
    public void onBindViewHolder(final IViewHolder holder, int position) {

        // Header and empty rows hold no pile and are not bound.
        if (headView != null && position == 0) {
            return;
        } else if (emptyView != null && (record == null || record.size() == 0)) {
            return;
        }
        // Converts the adapter position to a list index; with a header, position 2 reads pile 1.
        int relPosition = position;
        if (headView != null) {
            relPosition = position - 1;
        }
        ChargingPile chargingPile = record.get(relPosition);

        // Stored even when null so clicks report the pile at this position; a null pile leaves
        // every view with its previous content.
        holder.setChargingPile(chargingPile);
        if(chargingPile!=null){
            (TextUtils.isEmpty(chargingPile.getChargestationPictureUrl()) ?
                    manager.load(Integer.valueOf(R.mipmap.icon_charging_default_img)) : manager.load(chargingPile.getChargestationPictureUrl().split(",")[0]))
                    .into(holder.iv_charging_img);
            // The reservation badge shows only when isSubscribe is exactly "1".
            if(!TextUtils.isEmpty(chargingPile.getIsSubscribe())&&chargingPile.getIsSubscribe().equals("1")){
                holder.iv_charging_reservation.setVisibility(View.VISIBLE);
            }else{
                holder.iv_charging_reservation.setVisibility(View.GONE);
            }
            holder.tv_charging_name.setText(TextUtils.isEmpty(chargingPile.getName()) ? "" : chargingPile.getName());
            holder.tv_charging_price.setText(TextUtils.isEmpty(chargingPile.getReferencePrice())?"--":chargingPile.getReferencePrice());

            holder.tv_charging_dit.setText(TextUtils.isEmpty(chargingPile.getCountyName())?"":chargingPile.getCountyName());

            // Radius is a distance in metres; empty means 0. Below 1000 it is shown in metres,
            // otherwise in kilometres, both rounded half-up to two decimals.
            String strRadius = chargingPile.getRadius();
            float radius = TextUtils.isEmpty(strRadius) ? 0f:Float.valueOf(strRadius);
            float radiusKm = radius/1000;
            if(radiusKm<1){
                // E.g. "350" gives 350.0m, and "1500" gives 1.5km through the other branch.
                float tempradius = new BigDecimal(radius).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                holder.tv_charging_dis.setText(tempradius+"m");
            }else{
                float tempradius = new BigDecimal(radiusKm).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                holder.tv_charging_dis.setText(tempradius+"km");
            }

            // Connector counts are kept per brand and summed across all brands before display.
            List<ChargingBarand> barands = chargingPile.getBarands();
            String strTotalSum = "0",strTotalSlowSum= String.valueOf(0);
            if(barands!=null && barands.size()>0){
                int totalSum = 0,fastIdleSum=0,slowIdleSum=0,totalSlowSum=0;

                // Each empty count is treated as "0". For example, brands with fastSum 4 and 6 and
                // fastIdle 1 and 2 give 空3/10 on the fast line.
                for (ChargingBarand barand:barands){
                    int fSum = Integer.valueOf(TextUtils.isEmpty(barand.getFastSum())?"0":barand.getFastSum());
                    int sSum = Integer.valueOf(TextUtils.isEmpty(barand.getSlowSum())?"0":barand.getSlowSum());
                    int fIdle = Integer.valueOf(TextUtils.isEmpty(barand.getFastIdle())?"0":barand.getFastIdle());
                    int sIdle = Integer.valueOf(TextUtils.isEmpty(barand.getSlowIdle())?"0":barand.getSlowIdle());
                    totalSum += fSum;
                    totalSlowSum += sSum;
                    fastIdleSum += fIdle;
                    slowIdleSum += sIdle;
                }
                strTotalSum = String.valueOf(totalSum);
                String strIdleFastSum = String.valueOf(fastIdleSum);
                String strIdleSlowSum = String.valueOf(slowIdleSum);
                strTotalSlowSum = String.valueOf(totalSlowSum);
                // Only the idle count goes through %s and is coloured; the total is concatenated
                // into the pattern itself, and Html.fromHtml turns the font tag into styled text.
                String fastStr = String.format("空<font color=\"#3CD5A4\">%s</font>/"+strTotalSum,strIdleFastSum);
                holder.rb_speed_fast.setText(Html.fromHtml(fastStr));
                fastStr = String.format("空<font color=\"#E97243\">%s</font>/"+strTotalSlowSum,strIdleSlowSum);
                holder.rb_speed_slow.setText(Html.fromHtml(fastStr));
            }else{
                // Without any brand data, both lines read 空0/0.
                String fastStr = String.format("空<font color=\"#3CD5A4\">%s</font>/"+strTotalSum,"0");
                holder.rb_speed_fast.setText(Html.fromHtml(fastStr));
                fastStr = String.format("空<font color=\"#E97243\">%s</font>/"+strTotalSlowSum,"0");
                holder.rb_speed_slow.setText(Html.fromHtml(fastStr));
            }

            // Shown unchanged when the pile has no rule; otherwise replaced by a formatted rule
            // below.
            String strRule = "以现场收费为准！";
            if(chargingPile.getRule()!=null){
                ParkRule pRule = chargingPile.getRule();
                // A non-empty changingTime selects the timed-free template, which takes the
                // duration twice, then fee and tops fee; otherwise freeTime feeds the parking
                // template.
                if(!TextUtils.isEmpty(pRule.getChangingTime())){
                    String pstrRule = context.getString(R.string.string_charging_rule);
                    String changingTime;

                    long t = 0;
                    // A value that fails to parse leaves t at 0, which prints as 0分钟.
                    try{
                        t = Long.valueOf(pRule.getChangingTime());
                    }catch (NumberFormatException e){

                    }


                    // Minutes become hours and minutes only above 60: 90 gives 1小时30分钟, 60 gives
                    // 1小时, 120 gives 2小时0分钟, and 45 stays 45分钟.
                    if(t>60){
                        changingTime = t/60+"小时"+t%60+"分钟";
                    }else if(t==60){
                        changingTime = t/60+"小时";
                    }else{
                        changingTime = t+"分钟";
                    }
                    // Missing fee or tops fee fills its slot with blank text.
                    strRule = String.format(pstrRule,changingTime,changingTime,TextUtils.isEmpty(pRule.getFee())?"":pRule.getFee(),TextUtils.isEmpty(pRule.getTopsFee())?"":pRule.getTopsFee());
                    holder.tv_rule_des.setText("限时免费："+strRule);
                }else{
                    String pstrRule = context.getString(R.string.string_charging_rule_1);
                    String changingTime;

                    long t = 0;
                    // Long.valueOf throws NumberFormatException for null as well, so a missing
                    // freeTime also ends as 0.
                    try{
                        t = Long.valueOf(pRule.getFreeTime());
                    }catch (NumberFormatException e){

                    }

                    if(t>60){
                        changingTime = t/60+"小时"+t%60+"分钟";
                    }else if(t==60){
                        changingTime = t/60+"小时";
                    }else{
                        changingTime = t+"分钟";
                    }

                    strRule = String.format(pstrRule,changingTime,TextUtils.isEmpty(pRule.getFee())?"":pRule.getFee(),TextUtils.isEmpty(pRule.getTopsFee())?"":pRule.getTopsFee());
                    holder.tv_rule_des.setText("停车收费："+strRule);
                }

            }else{
                holder.tv_rule_des.setText(strRule);
            }
        }

    }

    @Override
    public IViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        }
        View v = inflater.inflate(R.layout.item_search_charging, parent, false);
        return new IViewHolder(v);
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public ChargingPile chargingPile;
        public ImageView iv_charging_img;
        public TextView tv_charging_name;
        public TextView tv_charging_dit;
        public TextView tv_charging_price;
        public TextView tv_charging_dis;
        private TextView tv_rule_des;
        private RelativeLayout rl_nagative;
        public TextView rb_speed_fast;
        public TextView rb_speed_slow;
        public ImageView iv_charging_reservation;

        public IViewHolder(View root) {
            super(root);

            //create view
            view = root.findViewById(R.id.ll_charging_info);
            if (view != null) {
                iv_charging_img = (ImageView) view.findViewById(R.id.iv_charging_img);
                iv_charging_reservation = (ImageView) view.findViewById(R.id.iv_charging_reservation);
                tv_charging_name=(TextView) view.findViewById(R.id.tv_charging_name);
                rb_speed_fast = (TextView) view.findViewById(R.id.rb_speed_fast);
                rb_speed_slow = (TextView) view.findViewById(R.id.rb_speed_slow);
                tv_charging_price = (TextView) view.findViewById(R.id.tv_charging_price);
                tv_charging_dit = (TextView) view.findViewById(R.id.tv_charging_dit);
                tv_charging_dis = (TextView) view.findViewById(R.id.tv_charging_dis);
                rl_nagative = (RelativeLayout) view.findViewById(R.id.rl_nagative);
                tv_rule_des = (TextView) view.findViewById(R.id.tv_rule_des);
                // The navigation area is optional in the layout, so its listener is attached only
                // when it is present.
                if(rl_nagative !=null){
                    rl_nagative.setOnClickListener(this);
                }
                //set click listener
                view.setOnClickListener(this);
            }

        }


        /**
         * Both ids route through this holder; the row id reports a plain item tap and rl_nagative
         * reports a navigation request, each carrying the pile stored at bind time.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_charging_info:
                    if (listener != null)
                        listener.onChargingItemClicked(chargingPile);
                    break;
                case R.id.rl_nagative:
                    if (listener != null)
                        listener.onChargingItemNavigationClicked(chargingPile);
            }
        }

        public ChargingPile getChargingPile() {
            return chargingPile;
        }

        public void setChargingPile(ChargingPile chargingPile) {
            this.chargingPile = chargingPile;
        }
    }

    public OnChargingItemListener getListener() {
        return listener;
    }

    public void setListener(OnChargingItemListener listener) {
        this.listener = listener;
    }

    /**
     * Neither setter sends a change notification; the adapter must be notified before a list
     * already on screen reflects a new header or empty view.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }
    public void setEmptyView(View emptyView) {
        this.emptyView= emptyView;
    }


    /**
     * Callbacks for the two tap targets of a row; the argument may be null when the bound record
     * was null.
     */
    public interface OnChargingItemListener {
        void onChargingItemClicked(ChargingPile chargingPile);
        void onChargingItemNavigationClicked(ChargingPile chargingPile);
    }
}
