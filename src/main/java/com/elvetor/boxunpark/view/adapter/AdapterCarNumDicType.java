/*
 * Shows Dictionary labels as radio buttons for picking a plate type, with one selected position
 * that starts at 0. A row click first hands its entry to the OnCheckedListener. changeState then
 * stores the position and refreshes the list so only that row is checked. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.Dictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:车牌类型选择适配器
 */
public class AdapterCarNumDicType extends BaseAdapter {

    private List<Dictionary> dictionaryList = new ArrayList<Dictionary>();

    private Context context;
    /**
     * 用于记录用户选择的位置
     **/
    private int selectorPosition = 0;
    /**
     * Set by setListener; it must be present before a row is clicked, because the click handler
     * calls it directly.
     */
    private OnCheckedListener l;

    public AdapterCarNumDicType(Context context,
                                List<Dictionary> dictionaryList) {
        this.context = context;
        this.dictionaryList = dictionaryList;

    }

    /**
     * @param position
     * @Description:
     * notifyDataSetChange
     */
    public void changeState(int position) {
        // Storing just one index keeps the selection single; notifyDataSetChanged rebinds visible
        // rows to apply it.
        selectorPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dictionaryList != null ? dictionaryList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dictionaryList != null ? dictionaryList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return dictionaryList != null ? position : 0;
    }

    public OnCheckedListener getListener() {
        return l;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_dic_car_num_type, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Re-fetched on each bind, so the holder always points at the current row's button.
        holder.rb = (RadioButton) convertView.findViewById(R.id.rb);

        // A null or empty label shows as an empty string.
        holder.rb.setText(TextUtils.isEmpty(dictionaryList.get(position)
                .getDictLabel()) ? "" : dictionaryList.get(position)
                .getDictLabel());
        // Both states are set explicitly, since a recycled row may still be checked from another
        // position.
        if (selectorPosition == position) {
            holder.rb.setChecked(true);
        } else {
            holder.rb.setChecked(false);
        }

        // A fresh listener per bind captures this row's position: tapping row 2 reports entry 2
        // and then selects index 2.
        holder.rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                l.onCarNumChecked(dictionaryList.get(position));
                changeState(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        RadioButton rb;
    }

    public void setListener(OnCheckedListener l) {
        this.l = l;
    }

    public interface OnCheckedListener {
        void onCarNumChecked(Dictionary dictionary);
    }

}
