/*
 * Renders UpkeepShop records as RecyclerView rows, with an optional header row at position 0 and
 * an optional empty-state row that appears only when the list is null or empty. Binding loads each
 * shop picture through Glide with rounded corners, fills in the name, address, sold-order count
 * and distance, and stores the record on the holder. Taps on the navigation area or on the whole
 * info block go with that record to the OnUpkeepListener held by the adapter, which is read at
 * click time.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class NearUpkeepAdapter extends RecyclerView.Adapter<NearUpkeepAdapter.IViewHolder> {
    /**
     * Replaced by the caller's list in the constructor and read by reference; null is allowed by
     * the count and type checks.
     */
    private List<UpkeepShop> record = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnUpkeepListener listener;
    private View headView;
    private View emptyView;
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    /**
     * Built once in the constructor and applied to every picture load: corners rounded by 5dp
     * converted to pixels for this context.
     */
    private RequestOptions options;

    public NearUpkeepAdapter(Context context, List<UpkeepShop> record) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.record = record;
        this.context = context;
        options = new RequestOptions().transform(new RoundedCorners(Util.dip2px(context, 5)));
    }


    @Override
    public int getItemCount() {
        // Example: with a header and 2 shops the count is 3. With a header and an empty view on a
        // null list it is 2, the header and then the empty row.
        int itemCount = 0;
        if (headView != null) {
            itemCount++;
        }
        if (emptyView != null && (record == null || record.size() == 0)) {
            itemCount++;
        }
        return record != null ? itemCount + record.size() : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null) {
            return HEAD;
        }
        // Past the header, an active empty row claims every remaining position, and getItemCount
        // allows only one.
        if (emptyView != null && (record == null || record.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    public OnUpkeepListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        if (headView != null && position == 0) {
            return;
        }
        // The header and empty rows are caller-built and bind nothing.
        if (emptyView != null && (record == null || record.size() == 0)) {
            return;
        }
        // Skip past the header so that adapter position 1 reads shop 0.
        if (headView != null) {
            position -= 1;
        }
        UpkeepShop info = record.get(position);
        holder.setUpkeepShop(info);
        RequestBuilder requestBuilder;
        // Shops without an outside picture load the launcher icon instead, so every bind starts a
        // new load into the recycled ImageView.
        if (!TextUtils.isEmpty(info.getPictureOutside())) {
            requestBuilder = Glide.with(context).load(info.getPictureOutside());
        } else {
            requestBuilder = Glide.with(context).load(R.mipmap.ic_launcher);
        }
        requestBuilder.apply(options);
        requestBuilder.into(holder.iv_upkeep_picture);


        holder.tv_upkeep_name.setText(TextUtils.isEmpty(info.getDeptName()) ? "" : info.getDeptName());
        // With attribution present, the text is the joined region names followed by the
        // attribution. Without it, the text is only the region names. Empty parts are skipped and
        // no separator is added.
        holder.tv_upkeep_address.setText(!TextUtils.isEmpty(info.getAttribution()) ? (TextUtils.isEmpty(info.getProvinceName()) ? "" : info.getProvinceName())
                + (TextUtils.isEmpty(info.getCityName()) ? "" : info.getCityName())
                + (TextUtils.isEmpty(info.getCountyName()) ? "" : info.getCountyName())
                + (TextUtils.isEmpty(info.getTownName()) ? "" : info.getTownName())
                + (TextUtils.isEmpty(info.getVillageName()) ? "" : info.getVillageName())
                + info.getAttribution()
                :
                
                (TextUtils.isEmpty(info.getProvinceName()) ? "" : info.getProvinceName())
                        + (TextUtils.isEmpty(info.getCityName()) ? "" : info.getCityName())
                        + (TextUtils.isEmpty(info.getCountyName()) ? "" : info.getCountyName())
                        + (TextUtils.isEmpty(info.getTownName()) ? "" : info.getTownName())
                        + (TextUtils.isEmpty(info.getVillageName()) ? "" : info.getVillageName())
        );
        // A missing count is shown as zero sold.
        holder.tv_sold_order_num.setText(TextUtils.isEmpty(info.getSoldOrderNum())? "已售0单" : "已售" + info.getSoldOrderNum() + "单");

        BigDecimal b;
        // An empty or null radius counts as 0, but a non-numeric one still throws. Under 1000 it
        // shows metres, otherwise kilometres rounded half-up to two decimals: 0 gives 0.0m and
        // 2500 gives 2.5km.
        float f = Float.valueOf(TextUtils.isEmpty(info.getRadius()) ? "0" : info.getRadius());
        if (f / 1000 < 1) {
            b = new BigDecimal(f);
            holder.tv_distance.setText("距离" + b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "m");
        } else {
            b = new BigDecimal(f / 1000);
            holder.tv_distance.setText("距离" + b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "km");
        }

    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and empty holders wrap the caller's views; any other type inflates a new
        // item_near_upkeep row.
        if (viewType == HEAD && headView != null) {
            IViewHolder headHolder = new IViewHolder(headView);
            return headHolder;
        }
        if (viewType == EMPTY && emptyView != null) {
            IViewHolder emptyHolder = new IViewHolder(emptyView);
            return emptyHolder;
        }
        return new IViewHolder(inflater.inflate(R.layout.item_near_upkeep, parent, false));
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setListener(OnUpkeepListener listener) {
        this.listener = listener;
    }

    /**
     * Child views are found inside ll_upkeep_info. Header or empty views without that id get no
     * fields and no click handling.
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iv_upkeep_picture;
        public TextView tv_upkeep_address;
        public TextView tv_upkeep_name;
        public TextView tv_distance;
        public TextView tv_sold_order_num;
        public LinearLayout ll_upkeep_nav;
        public View view;
        public UpkeepShop upkeepShop;

        public UpkeepShop getUpkeepShop() {
            return upkeepShop;
        }

        public IViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.ll_upkeep_info);
            if (view != null) {
                iv_upkeep_picture = view.findViewById(R.id.iv_upkeep_picture);
                tv_upkeep_address = view.findViewById(R.id.tv_upkeep_address);
                ll_upkeep_nav = view.findViewById(R.id.ll_upkeep_nav);
                tv_upkeep_name = view.findViewById(R.id.tv_upkeep_name);
                tv_distance = view.findViewById(R.id.tv_distance);
                tv_sold_order_num = view.findViewById(R.id.tv_sold_order_num);
                if (ll_upkeep_nav != null) {
                    ll_upkeep_nav.setOnClickListener(this);
                }
                // The whole info block is clickable so that a tap on it opens the shop details.
                // ll_upkeep_nav has its own case below.
                this.view.setOnClickListener(this);
            }

        }

        public void setUpkeepShop(UpkeepShop upkeepShop) {
            this.upkeepShop = upkeepShop;
        }

        @Override
        public void onClick(View view) {
            // Dispatches by view id with the shop last bound to this holder; nothing happens when
            // no listener is set.
            switch (view.getId()) {
                case R.id.ll_upkeep_nav:
                    if (listener != null) {
                        listener.onUpkeepNagative(upkeepShop);
                    }
                    break;

                case R.id.ll_upkeep_info:
                    if (listener != null) {
                        listener.onUpkeepInfo(upkeepShop);
                    }
                    break;
            }
        }
    }


    /**
     * Callbacks for the navigation tap and the info tap; each one receives the bound shop.
     */
    public interface OnUpkeepListener {

        void onUpkeepNagative(UpkeepShop info);

        void onUpkeepInfo(UpkeepShop info);

    }

}
