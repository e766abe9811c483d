/*
 * Shows parks in a RecyclerView, with an optional header row at position 0 and an optional
 * placeholder row when the list is null or empty. getItemCount, getItemViewType and
 * onBindViewHolder share the same header offset and empty test. Holders find their text fields
 * only inside the park row layout. Each park row shows a name, an address, a number text, and a
 * divider on every row except the last.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;

import java.util.ArrayList;
import java.util.List;

public class ParksInfoAdapter extends RecyclerView.Adapter<ParksInfoAdapter.IViewHolder> {

    /**
     * Type codes shared by getItemViewType and onCreateViewHolder to pick which view a holder
     * wraps.
     */
    private int HEAD=1;
    private int NORMAL=2;
    private int EMPTY=3;
    private View headView;
    private View emptyView;
    private LayoutInflater inflater;
    private List<ParkInfoOrg> record=new ArrayList<ParkInfoOrg>();
    private Context context;

    public ParksInfoAdapter(Context context, List<ParkInfoOrg> record){
        this.inflater=LayoutInflater.from(context);
        this.context=context;
        this.record=record;
    }

    @Override
    public ParksInfoAdapter.IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder holder;
        if(viewType==HEAD && this.headView!=null){
            holder=new IViewHolder(headView);
        }else if(viewType==EMPTY && this.emptyView!=null){
            holder=new IViewHolder(this.emptyView);
        }else{
            holder=new IViewHolder(inflater.inflate(R.layout.item_parks_info,parent,false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ParksInfoAdapter.IViewHolder holder, int position) {
        if(headView!=null&&position==0){//head view
            return;
        }
        if(emptyView!=null&&(record==null||record.size()==0)){//empty view
            return;
        }
        // With a header, position 1 maps to park 0.
        int index=headView!=null?position-1:position;
        ParkInfoOrg parkInfoOrg=record.get(index);
        // Null entries are skipped, so nothing is written to the row.
        if(parkInfoOrg!=null){
            holder.tv_park_name.setText(TextUtils.isEmpty(parkInfoOrg.getName())?"":parkInfoOrg.getName());
            // A non-empty attribution is shown as is; otherwise the address joins the province,
            // city, county, town and village names in that order, with no separator and with empty
            // parts left out.
            holder.tv_park_address.setText(!TextUtils.isEmpty(parkInfoOrg.getAttribution())?parkInfoOrg.getAttribution():
                    (TextUtils.isEmpty(parkInfoOrg.getProvinceName())?"":parkInfoOrg.getProvinceName())+
                    (TextUtils.isEmpty(parkInfoOrg.getCityName())?"":parkInfoOrg.getCityName())+
                    (TextUtils.isEmpty(parkInfoOrg.getCountyName())?"":parkInfoOrg.getCountyName())+
                    (TextUtils.isEmpty(parkInfoOrg.getTownName())?"":parkInfoOrg.getTownName())+
                    (TextUtils.isEmpty(parkInfoOrg.getVillageName())?"":parkInfoOrg.getVillageName()));
            holder.tv_lot_num.setText(!TextUtils.isEmpty(parkInfoOrg.getParkNum())?parkInfoOrg.getParkNum():"");
            // Hides the divider under the last park: with three parks, index 2 gets no line.
            holder.v_line.setVisibility(index==record.size()-1?View.GONE:View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0&& this.headView!=null)return HEAD;

        if(emptyView!=null&&(record==null||record.size()==0)){//empty view
            return EMPTY;
        }
        return NORMAL;
    }

    @Override
    public int getItemCount() {
        int count=0;
        // For two parks and a header the count is 3; for an empty list with both header and
        // placeholder it is 2.
        count+=headView!=null?1:0;

        if(emptyView!=null&&(record==null||record.size()==0)){//empty view
            count++;
        }
        count += record!=null?record.size():0;
        return count;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }


    class IViewHolder extends RecyclerView.ViewHolder{

        View view;
        public TextView tv_park_name;
        public TextView tv_park_address;
        public TextView tv_lot_num;
        public View v_line;

        public IViewHolder(View itemView) {
            super(itemView);
            // Children are looked up inside this container, and header or placeholder views
            // without it leave every field null, which is why binding returns early for them.
            view=itemView.findViewById(R.id.rl_parks_info);
            if(view!=null){
                tv_park_name=(TextView)view.findViewById(R.id.tv_park_name);
                tv_park_address=(TextView)view.findViewById(R.id.tv_park_address);
                tv_lot_num=(TextView)view.findViewById(R.id.tv_lot_num);
                v_line=view.findViewById(R.id.v_line);

            }
        }


    }



}
