/*
 * Binds collected upkeep shops, or one placeholder row when the list is empty and an empty view
 * was supplied. getItemCount, getItemViewType and onCreateViewHolder all test the same empty
 * condition, so the placeholder is the only row whenever it shows. Each holder keeps the shop it
 * last bound, and its click handler reads that shop when a tap happens, so a recycled holder
 * reports the shop currently shown. Collect and navigate taps go out through OnCollectListener;
 * the adapter does not change the shop or its icon itself.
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
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 收藏的保养店列表：店名、地址和图片，可取消收藏、可导航。无数据且设置了空视图时，显示一行空视图。
 */
public class CollectUpkeepAdapter extends RecyclerView.Adapter<CollectUpkeepAdapter.IViewHolder> {
    private final List<UpkeepShop> record;
    private final LayoutInflater inflater;
    private final Context context;
    private OnCollectListener listener;
    private View emptyView;
    /**
     * Row view types. Any two distinct values work, because they are only compared with each
     * other.
     */
    private int NORMAL = 2;
    private int EMPTY = 3;

    public CollectUpkeepAdapter(Context context, List<UpkeepShop> record) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.record = record;
    }

    @Override
    public int getItemCount() {
        // Without an empty view, an empty list gives zero rows and nothing is shown.
        if (emptyView != null && (record == null || record.size() == 0)) {
            return 1;
        }
        return record == null ? 0 : record.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same test as getItemCount, so the placeholder type is returned only for the
        // single position 0 that getItemCount allows.
        if (emptyView != null && (record == null || record.size() == 0)) {
            return EMPTY;
        }
        return NORMAL;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // The placeholder holder has no child views to fill, so binding stops here.
        if (getItemViewType(position) == EMPTY) {
            return;
        }
        UpkeepShop info = record.get(position);
        // Stored for onClick, which runs later and must know which shop this recycled holder is
        // showing now.
        holder.upkeepShop = info;
        holder.tv_upkeep_name.setText(TextUtils.isEmpty(info.getDeptName()) ? "" : info.getDeptName());
        // The address parts are joined with no separator and empty parts are dropped. For example,
        // province "P", city "C" and all others empty give "PC".
        holder.tv_upkeep_address.setText((TextUtils.isEmpty(info.getProvinceName()) ? "" : info.getProvinceName())
                + (TextUtils.isEmpty(info.getCityName()) ? "" : info.getCityName())
                + (TextUtils.isEmpty(info.getCountyName()) ? "" : info.getCountyName())
                + (TextUtils.isEmpty(info.getTownName()) ? "" : info.getTownName())
                + (TextUtils.isEmpty(info.getVillageName()) ? "" : info.getVillageName())
                + (TextUtils.isEmpty(info.getAttribution()) ? "" : info.getAttribution()));
        // Shops without an outside picture show the launcher icon. Loading a resource on every
        // bind also replaces an image left from a recycled row.
        if (!TextUtils.isEmpty(info.getPictureOutside())) {
            Glide.with(context).load(info.getPictureOutside()).into(holder.iv_upkeep_picture);
        } else {
            Glide.with(context).load(R.mipmap.ic_launcher).into(holder.iv_upkeep_picture);
        }
        // The icon follows isCollect at bind time. After a collect tap, the row changes only when
        // the adapter is notified.
        holder.iv_collect.setImageResource(info.isCollect() ? R.mipmap.icon_collected : R.mipmap.icon_no_collect);
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY) {
            // The supplied empty view is used as it is, not inflated, and is sized by whatever
            // layout params the caller gave it.
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_collect_upkeep, parent, false));
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setListener(OnCollectListener listener) {
        this.listener = listener;
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_upkeep_picture;
        TextView tv_upkeep_name;
        TextView tv_upkeep_address;
        ImageView iv_collect;
        UpkeepShop upkeepShop;

        /**
         * The empty view has no ll_upkeep_info, so its holder stays unbound and unclickable.
         */
        IViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.ll_upkeep_info);
            // Only item_collect_upkeep contains ll_upkeep_info. Its absence marks the placeholder,
            // which gets no fields and no listeners.
            if (view != null) {
                iv_upkeep_picture = view.findViewById(R.id.iv_upkeep_picture);
                tv_upkeep_name = view.findViewById(R.id.tv_upkeep_name);
                tv_upkeep_address = view.findViewById(R.id.tv_upkeep_address);
                iv_collect = view.findViewById(R.id.iv_collect);
                // The holder is the click listener for both the collect icon and the navigation
                // area, and onClick tells them apart by view id.
                iv_collect.setOnClickListener(this);
                view.findViewById(R.id.ll_upkeep_nav).setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // The listener is read on each tap, so one set after the rows were created still
            // receives taps.
            if (listener == null) {
                return;
            }
            if (view.getId() == R.id.iv_collect) {
                listener.onItemCollectUpkeep(upkeepShop);
            } else if (view.getId() == R.id.ll_upkeep_nav) {
                listener.onItemNagativeUpkeep(upkeepShop);
            }
        }
    }

    public interface OnCollectListener {
        void onItemCollectUpkeep(UpkeepShop upkeepShop);

        void onItemNagativeUpkeep(UpkeepShop upkeepShop);
    }
}
