/*
 * Lists parking lots in a RecyclerView, with the same optional header and empty-view slot rules as
 * the other list adapters here. Each row shows a name, an address, the free-space count, a
 * distance and an estimated travel time. The travel time is worked out from the same radius as the
 * distance. Clicks on the navigation icon or the road text, and on the rules text, go to an
 * OnPayListener, which gets the lot last bound to that holder.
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
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MapParkAdapter  extends RecyclerView.Adapter<MapParkAdapter.IViewHolder> {
    private LayoutInflater inflater;
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private View headView;
    private View emptyView;
    private Context context;

    private List<ParkInfoOrg> record = new ArrayList<>();
    private OnPayListener listener;

    public MapParkAdapter(Context context, List<ParkInfoOrg> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.record = list;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (headView != null){
            count++;
        }
        // The empty view takes one slot only when the list is null or empty. For example, a header
        // with an empty list and an empty view gives 2 items.
        if (emptyView != null && (record == null || record.size() == 0)){
            count++;
        }

        if (this.record != null) {
            count = count + this.record.size();
        }
        return count;
    }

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

    public OnPayListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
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
        ParkInfoOrg parkInfoOrg = record.get(position);
        // The holder keeps the lot so that onClick can pass it to the listener.
        holder.setParkInfoOrg(parkInfoOrg);

        holder.tv_park_name.setText(TextUtils.isEmpty(parkInfoOrg.getName())?"":parkInfoOrg.getName());
        // A non-empty attribution is used alone. Otherwise the region parts are joined without
        // separators, and blank parts are skipped.
        if (!TextUtils.isEmpty(parkInfoOrg.getAttribution())) {
            holder.tv_park_address.setText(parkInfoOrg.getAttribution());
        } else {
            holder.tv_park_address.setText((TextUtils.isEmpty(parkInfoOrg.getProvinceName())?"":parkInfoOrg.getProvinceName())+
                    (TextUtils.isEmpty(parkInfoOrg.getCityName())?"":parkInfoOrg.getCityName())+
                    (TextUtils.isEmpty(parkInfoOrg.getCountyName())?"":parkInfoOrg.getCountyName())+
                    (TextUtils.isEmpty(parkInfoOrg.getTownName())?"":parkInfoOrg.getTownName())+
                    (TextUtils.isEmpty(parkInfoOrg.getVillageName())?"":parkInfoOrg.getVillageName()));
        }
        // Free-space text is set when a value exists and cleared otherwise.
        if (!TextUtils.isEmpty(parkInfoOrg.getEmptyNum())) {
            holder.tv_empty_num.setText("剩余车位："+parkInfoOrg.getEmptyNum());
        } else {
            holder.tv_empty_num.setText("");
        }
        // Radius is read as meters. It is parsed with no empty check, so it must be a numeric
        // string.
        float radius=Float.valueOf(parkInfoOrg.getRadius());
        // Under 1000 the distance is shown in meters, otherwise in kilometers, rounded half-up to
        // 2 decimals. For example, 1234 gives "距离1.23km".
        if (radius/1000<1){
            BigDecimal b =new BigDecimal(radius);
            float f3 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.tv_distance.setText("距离"+f3+"m");
        }else {
            BigDecimal b =new BigDecimal(radius/1000);
            float f3 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.tv_distance.setText("距离"+f3+"km");
        }

        // The cast applies to radius before the division, so this is integer division that drops
        // the remainder. For example, 1500 gives 2 minutes, and anything under 660 meters is
        // raised to the 1-minute minimum.
        long time= (long) radius/660; //按660米/分钟估算
        if (time<1){
            time=1;
        }
        // At 1440 minutes or more, the time is split into days, hours and minutes. For example,
        // 2000 minutes gives 1 day, 560 minutes left, which is 9 hours, and 2000 % 60 = 20
        // minutes.
        if (time>=1440){
            long htime=time/1440;
            long sttime=time-htime*1440;
            holder.tv_time.setText("大约需要"+htime+"天"+sttime/60+"小时"+(time%60)+"分钟");
        }else if (time>=60){
            // Between 60 and 1439 minutes, only hours and minutes are shown. For example, 151
            // gives 2 hours 31 minutes.
            holder.tv_time.setText("大约需要"+time/60+"小时"+(time%60)+"分钟");
        }else {
            holder.tv_time.setText("大约需要"+time+"分钟");
        }
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and empty views are wrapped directly. Their holders find no ll_park_info, so
        // their row fields stay null, which binding relies on by returning early.
        if (viewType == HEAD && headView != null){
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null){
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_map_park, parent, false));
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ParkInfoOrg parkInfoOrg;
        public ImageView iv_nagative;
        public TextView tv_road;
        public TextView tv_park_name;
        public TextView tv_distance;
        public TextView tv_empty_num;
        public TextView tv_time;
        public TextView tv_rules;
        public TextView tv_park_address;
        public View view;
        public IViewHolder(View itemView) {
            super(itemView);

            // The child views are searched only inside ll_park_info, and click listeners are
            // attached only to the ones that exist.
            view=itemView.findViewById(R.id.ll_park_info);
            if (view!=null){
                tv_park_address=(TextView) view.findViewById(R.id.tv_park_address);
                iv_nagative=(ImageView) view.findViewById(R.id.iv_nagative);
                tv_road=(TextView) view.findViewById(R.id.tv_road);
                tv_park_name=(TextView) view.findViewById(R.id.tv_park_name);
                tv_empty_num=(TextView) view.findViewById(R.id.tv_empty_num);
                tv_distance=(TextView) view.findViewById(R.id.tv_distance);
                tv_time=(TextView) view.findViewById(R.id.tv_time);
                tv_rules=(TextView) view.findViewById(R.id.tv_rules);
                if (iv_nagative!=null){
                    iv_nagative.setOnClickListener(IViewHolder.this);
                }
                if (tv_road!=null){
                    tv_road.setOnClickListener(IViewHolder.this);
                }
                if (tv_rules!=null){
                    tv_rules.setOnClickListener(IViewHolder.this);
                }
            }
        }

        public ParkInfoOrg getParkInfoOrg() {
            return parkInfoOrg;
        }

        public void setParkInfoOrg(ParkInfoOrg parkInfoOrg) {
            this.parkInfoOrg = parkInfoOrg;
        }

        /**
         * The navigation icon and the road text share one case, so both start the same navigation
         * callback.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_nagative:
                case R.id.tv_road:
                    if (listener!=null){
                        listener.onItemNagativeClicked(parkInfoOrg);
                    }
                    break;
                case R.id.tv_rules:
                    if (listener!=null){
                        listener.onItemRulesClicked(parkInfoOrg);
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

    public void setListener(OnPayListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the lot bound to the clicked row. Nothing is called while no listener is set.
     */
    public interface OnPayListener{
        void onItemNagativeClicked(ParkInfoOrg parkInfoOrg);
        void onItemRulesClicked(ParkInfoOrg parkInfoOrg);
    }
}
