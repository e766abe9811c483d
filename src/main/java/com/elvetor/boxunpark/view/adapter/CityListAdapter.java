/*
 * Renders a flat list of City entries in a RecyclerView and uses the one item_city layout for both
 * group headers and city rows, showing one of its two TextViews and hiding the other. The adapter
 * holds the caller's list by reference, so the caller changes it and then notifies. Taps on city
 * rows go to an OnCityClickListener, which may be set at any time because it is read only when a
 * tap happens.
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
import com.elvetor.boxunpark.model.entity.City;

import java.util.List;

/**
 * 城市列表适配器。列表中名称为空的城市是分组标题（只显示其拼音字母），其余为可点选的城市。
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.IViewHolder> {

    private final LayoutInflater inflater;
    private final List<City> citys;
    private OnCityClickListener listener;

    public CityListAdapter(Context context, List<City> citys) {
        this.inflater = LayoutInflater.from(context);
        this.citys = citys;
    }

    public void setListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
        return citys == null ? 0 : citys.size();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IViewHolder(inflater.inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        final City city = citys.get(position);
        // The row kind is decided by the name alone: a City with a null or "" name is a header,
        // whatever its pinyin holds.
        boolean header = TextUtils.isEmpty(city.getName());
        // 分组标题显示字母，城市行显示名称；只有城市行可点
        holder.tv_letter.setVisibility(header ? View.VISIBLE : View.GONE);
        holder.tv_city_name.setVisibility(header ? View.GONE : View.VISIBLE);
        // Both texts are written on every bind because holders are recycled. A header reusing a
        // city row's holder must not keep the old name.
        holder.tv_letter.setText(header ? city.getPinyin() : "");
        holder.tv_city_name.setText(header ? "" : city.getName());
        // The listener is cleared for headers so that a header reusing a city row's holder cannot
        // be tapped. Each city row captures its own City.
        holder.tv_city_name.setOnClickListener(header ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCityClick(city);
                }
            }
        });
    }

    static class IViewHolder extends RecyclerView.ViewHolder {

        TextView tv_letter;
        TextView tv_city_name;

        IViewHolder(View itemView) {
            super(itemView);
            // Both views must exist in item_city because every bind touches both.
            tv_letter = itemView.findViewById(R.id.tv_letter);
            tv_city_name = itemView.findViewById(R.id.tv_city_name);
        }
    }

    public interface OnCityClickListener {
        void onCityClick(City city);
    }
}
