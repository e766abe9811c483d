/*
 * Feeds a RecyclerView with used-car rows, plus an optional header view at position 0 and an
 * optional empty-state row that appears only while the car list is null or empty. getItemCount,
 * getItemViewType and onBindViewHolder share these checks, so list indexes are one behind adapter
 * positions whenever a header is set. Each row shows brand, type, years in use, price, contact
 * person and phone, each left blank when its value is empty.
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
import com.elvetor.boxunpark.model.entity.UsedCar;

import java.util.ArrayList;
import java.util.List;

public class UsedCarListAdapter extends RecyclerView.Adapter<UsedCarListAdapter.IViewHolder> {

    private View headView;
    private View emptyView;
    private int HEAD=1;
    private int NORMAL=2;
    private int EMPTY=3;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list reference, which may be null; both
     * sides then share one list.
     */
    private List<UsedCar> record = new ArrayList<>();

    public UsedCarListAdapter(Context context, List<UsedCar> record) {
        inflater = LayoutInflater.from(context);
        this.record = record;
    }

    @Override
    public int getItemCount() {
        // Worked counts: header plus 4 cars gives 5; empty view only with an empty list gives 1; a
        // null list with neither view gives 0.
        int count=0;
        if(headView!=null){
            count++;
        }
        if(emptyView!=null&&(record==null||record.size()==0)){
            count++;
        }
        if(record!=null){
            count=record.size()+count;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0&&headView!=null){
            return HEAD;
        }
        // With an empty list every non-header position is the empty row.
        if(emptyView!=null&&(record==null||record.size()==0)){
            return EMPTY;
        }
        return NORMAL;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==HEAD&&headView!=null){
            return new IViewHolder(headView);
        }
        if(viewType==EMPTY&&emptyView!=null){
            return new IViewHolder(emptyView);
        }
        View view=inflater.inflate(R.layout.item_used_car, parent, false);
		return new IViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, final int position) {
        // Converts the adapter position to a list index: with a header, position 1 reads index 0.
        int pos=position;
        if(headView!=null&&pos==0){
            return;
        }
        // The empty row has nothing to bind.
        if(emptyView!=null&&(record==null||record.size()==0)){
            return;
        }
        if(headView!=null){
            pos=pos-1;
        }
        UsedCar car = record.get(pos);
        // Labels are added only when a value is present, so a years value of "3" shows as the
        // years label followed by 3, while an empty value shows nothing.
        holder.tv_used_car_brand.setText(TextUtils.isEmpty(car.getBrand()) ? "" : car.getBrand());
        holder.tv_used_car_type.setText(TextUtils.isEmpty(car.getType()) ? "" : car.getType());
        holder.tv_used_car_year.setText(TextUtils.isEmpty(car.getUsedYear()) ? "" : "使用年限：" + car.getUsedYear());
        holder.tv_used_car_money.setText(TextUtils.isEmpty(car.getMoney()) ? "" : "参考卖价：¥" + car.getMoney());
        holder.tv_used_car_person.setText(TextUtils.isEmpty(car.getPerson()) ? "" : car.getPerson());
		holder.tv_used_car_tele.setText(TextUtils.isEmpty(car.getTele()) ? "" : car.getTele());
    }

    class IViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_used_car_brand;
        public TextView tv_used_car_type;
        public TextView tv_used_car_year;
        public TextView tv_used_car_money;
        public TextView tv_used_car_person;
        public TextView tv_used_car_tele;
        public View view;

        public IViewHolder(View itemView) {
            super(itemView);
            // The TextViews are looked up only when ll_used_car is found, so for header and empty
            // views they stay null; binding returns before reaching them.
            view=itemView.findViewById(R.id.ll_used_car);
            if(view!=null) {
                tv_used_car_brand = (TextView) itemView.findViewById(R.id.tv_used_car_brand);
                tv_used_car_type = (TextView) itemView.findViewById(R.id.tv_used_car_type);
                tv_used_car_year= (TextView) itemView.findViewById(R.id.tv_used_car_year);
                tv_used_car_money = (TextView) itemView.findViewById(R.id.tv_used_car_money);
                tv_used_car_person = (TextView) itemView.findViewById(R.id.tv_used_car_person);
				tv_used_car_tele = (TextView) itemView.findViewById(R.id.tv_used_car_tele);
            }
        }
    }

    /**
     * Neither setter refreshes the list; the change shows on the next notify.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

}
