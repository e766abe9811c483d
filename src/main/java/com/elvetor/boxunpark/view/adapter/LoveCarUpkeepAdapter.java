/*
 * Shows a list of upkeep shops in a RecyclerView, with an optional header view and an optional
 * empty-state view. Item count, view type and binding all apply the same two checks: position 0 is
 * the header when one is set, and the empty view takes a slot only when the list is null or empty.
 * Each shop row shows a rounded picture loaded through Glide, a name, an address, a sold-order
 * count and a distance. The phone and detail clicks go to an OnItemListener, which gets the shop
 * last bound to that row.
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
import com.elvetor.boxunpark.model.entity.UpkeepShop;
import com.elvetor.boxunpark.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LoveCarUpkeepAdapter extends RecyclerView.Adapter<LoveCarUpkeepAdapter.IViewHolder> {
    private LayoutInflater inflater;
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder. The header and empty views
     * are wrapped as they are; only NORMAL inflates a row layout.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private View headView;
    private View emptyView;
    private Context context;
    /**
     * Built once in the constructor and applied to every picture load, so all rows share the same
     * corner rounding.
     */
    private RequestOptions options;

    private List<UpkeepShop> record = new ArrayList<>();
    private OnItemListener listener;

    public LoveCarUpkeepAdapter(Context context, List<UpkeepShop> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.record = list;
        options = new RequestOptions();

        options=options.bitmapTransform(new RoundedCorners(Util.dip2px(context,5)));//设置图片的圆角度数
    }

    /**
     * Header and empty slots are added on top of the records. For example, a header with 3 shops
     * gives 4 items, and a header with an empty list and an empty view gives 2.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (headView != null){
            count++;
        }
        if (emptyView != null && (record == null || record.size() == 0)){
            count++;
        }

        if (this.record != null) {
            count = count + this.record.size();
        }
        return count;
    }

    /**
     * Once the list is empty and an empty view is set, every position after the header reports
     * EMPTY.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return HEAD;
        }
        if (emptyView != null && (record == null || record.size() == 0)){
            return EMPTY;
        }
        return NORMAL;
    }

    public OnItemListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // Header and empty holders have no shop fields, so binding returns before it reaches the
        // null row views.
        if (headView != null && position == 0){
            return;
        }
        if (emptyView != null && (record == null || record.size() == 0)){
            return;
        }
        // Moves past the header slot so that adapter position 1 reads record 0.
        if (headView != null){
            position = position-1;
        }
        UpkeepShop upkeepShop = record.get(position);
        // The holder keeps the shop so that onClick can pass the same object to the listener.
        holder.setUpkeepShop(upkeepShop);
        RequestBuilder drawableTypeRequest = null;
        // An empty picture URL falls back to the launcher icon, so a recycled row never keeps the
        // previous shop's image.
        if (!TextUtils.isEmpty(upkeepShop.getPictureOutside())) {
            drawableTypeRequest = Glide.with(context)
                    .load(upkeepShop.getPictureOutside());
        } else {
            drawableTypeRequest = Glide.with(context).load(R.mipmap.ic_launcher);
        }
        drawableTypeRequest.apply(options);
        drawableTypeRequest.into(holder.iv_upkeep_picture);
        // Only the exact string "1" shows the iv_coporation image. Null, empty or any other value
        // hides it with GONE, which also removes its space.
        if (!TextUtils.isEmpty(upkeepShop.getIsContract())&&upkeepShop.getIsContract().equals("1")){
            holder.iv_coporation.setVisibility(View.VISIBLE);
        }else {
            holder.iv_coporation.setVisibility(View.GONE);
        }

        holder.tv_upkeep_name.setText(TextUtils.isEmpty(upkeepShop.getDeptName())?"":upkeepShop.getDeptName());

        // Province, city, county, town and village are joined without separators, and a blank part
        // becomes "". A non-empty attribution is appended at the end.
        if (!TextUtils.isEmpty(upkeepShop.getAttribution())) {
            holder.tv_upkeep_address.setText((TextUtils.isEmpty(upkeepShop.getProvinceName())?"":upkeepShop.getProvinceName())+
                    (TextUtils.isEmpty(upkeepShop.getCityName())?"":upkeepShop.getCityName())+
                    (TextUtils.isEmpty(upkeepShop.getCountyName())?"":upkeepShop.getCountyName())+
                    (TextUtils.isEmpty(upkeepShop.getTownName())?"":upkeepShop.getTownName())+
                    (TextUtils.isEmpty(upkeepShop.getVillageName())?"":upkeepShop.getVillageName())
                    +upkeepShop.getAttribution());
        } else {
            holder.tv_upkeep_address.setText((TextUtils.isEmpty(upkeepShop.getProvinceName())?"":upkeepShop.getProvinceName())+
                    (TextUtils.isEmpty(upkeepShop.getCityName())?"":upkeepShop.getCityName())+
                    (TextUtils.isEmpty(upkeepShop.getCountyName())?"":upkeepShop.getCountyName())+
                    (TextUtils.isEmpty(upkeepShop.getTownName())?"":upkeepShop.getTownName())+
                    (TextUtils.isEmpty(upkeepShop.getVillageName())?"":upkeepShop.getVillageName()));
        }

        // An empty sold count is shown as zero rather than left blank.
        holder.tv_sold_order_num.setText(TextUtils.isEmpty(upkeepShop.getSoldOrderNum())?"已售0单":"已售"+upkeepShop.getSoldOrderNum()+"单");
        // Radius is a numeric string in meters, and an empty value is treated as "0". Text that is
        // not a number makes Float.valueOf throw NumberFormatException.
        float radius=Float.valueOf(TextUtils.isEmpty(upkeepShop.getRadius())?"0":upkeepShop.getRadius());
        // Under 1000 the distance stays in meters; otherwise it is divided into kilometers. Both
        // round half-up to 2 decimals. For example, 850 gives "距离850.0m" and 1234 gives 1.234,
        // shown as "距离1.23km".
        if (radius/1000<1){
            BigDecimal b =new BigDecimal(radius);
            float f3 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.tv_distance.setText("距离"+f3+"m");
        }else {
            BigDecimal b =new BigDecimal(radius/1000);
            float f3 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.tv_distance.setText("距离"+f3+"km");
        }
    }

    /**
     * The viewType check plus the null check means a header type with no header view falls through
     * to a normal row.
     */
    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD && headView != null){
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null){
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_love_car_upkeep, parent, false));
    }

    /**
     * Its fields stay null unless the item view contains ll_upkeep_info, which is the case for
     * inflated rows but not for the header or empty views.
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public UpkeepShop upkeepShop;
        public ImageView iv_upkeep_picture;
        public ImageView iv_coporation;
        public TextView tv_upkeep_name;
        public TextView tv_distance;
        public TextView tv_sold_order_num;
        public TextView tv_upkeep_address;
        public TextView tv_shop_tel;
        public TextView tv_shop_detail;
        public View view;
        public IViewHolder(View itemView) {
            super(itemView);

            // The children are looked up inside ll_upkeep_info, so the lookup only works on views
            // that have that container.
            view=itemView.findViewById(R.id.ll_upkeep_info);
            if (view!=null){
                iv_upkeep_picture=(ImageView) view.findViewById(R.id.iv_upkeep_picture);
                tv_upkeep_address=(TextView) view.findViewById(R.id.tv_upkeep_address);
                iv_coporation=(ImageView) view.findViewById(R.id.iv_coporation);
                tv_upkeep_name=(TextView) view.findViewById(R.id.tv_upkeep_name);
                tv_distance=(TextView) view.findViewById(R.id.tv_distance);
                tv_sold_order_num=(TextView) view.findViewById(R.id.tv_sold_order_num);
                tv_shop_tel=(TextView) view.findViewById(R.id.tv_shop_tel);
                tv_shop_detail=(TextView) view.findViewById(R.id.tv_shop_detail);
                if (tv_shop_tel!=null){
                    tv_shop_tel.setOnClickListener(IViewHolder.this);
                }
                if (tv_shop_detail!=null){
                    tv_shop_detail.setOnClickListener(IViewHolder.this);
                }

            }
        }

        public UpkeepShop getUpkeepShop() {
            return upkeepShop;
        }

        public void setUpkeepShop(UpkeepShop upkeepShop) {
            this.upkeepShop = upkeepShop;
        }

        /**
         * Clicks are sent by view id, and nothing happens when no listener is set.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_shop_tel:
                    if (listener!=null){
                        listener.onUpkeepTel(upkeepShop);
                    }
                    break;
                case R.id.tv_shop_detail:
                    if (listener!=null){
                        listener.onUpkeepDetail(upkeepShop);
                    }
                    break;
            }
        }
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * Called from row clicks, with the shop bound to the clicked row.
     */
    public interface OnItemListener{
        void onUpkeepTel(UpkeepShop upkeepShop);
        void onUpkeepDetail(UpkeepShop upkeepShop);
    }
}
