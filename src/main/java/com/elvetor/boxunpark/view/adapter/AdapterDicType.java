/*
 * Shows Dictionary labels as single-choice radio buttons, but reports to the listener during
 * binding rather than on click. Whichever row is bound while checked is passed to
 * OnCheckedListener. A click only calls changeState, which stores the position and refreshes, so
 * the rebind of the newly checked row delivers the entry. Because the selection starts at 0, the
 * first entry is reported as soon as row 0 is first drawn. If a non-empty type was given to
 * setListener, the two-argument callback is used instead.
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
 * Description:字典类型选择适配器
 */
public class AdapterDicType extends BaseAdapter {

    private List<Dictionary> dictionaryList = new ArrayList<Dictionary>();

    private Context context;
    /**
     * 用于记录用户选择的位置
     **/
    private int selectorPosition = 0;
    /**
     * Must be set before row 0 is first bound, since binding the checked row calls it.
     */
    private OnCheckedListener l;
    /**
     * Optional tag set with the two-argument setListener; when it is non-empty it is passed back
     * with each reported entry.
     */
    private String type;

    public AdapterDicType(Context context,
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
        // Records the one selected index; the refresh re-runs getView, which is where the listener
        // hears of the change.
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
                    R.layout.item_dic_type, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.rb = (RadioButton) convertView.findViewById(R.id.rb);

        holder.rb.setText(TextUtils.isEmpty(dictionaryList.get(position)
                .getDictLabel()) ? "" : dictionaryList.get(position)
                .getDictLabel());
        if (selectorPosition == position) {
            holder.rb.setChecked(true);
        } else {
            holder.rb.setChecked(false);
        }

        // report the selected item whenever it is bound
        if (holder.rb.isChecked()) {
            // This fires on every bind of the checked row, so the same pick can be reported again,
            // for example after that row scrolls back into view.
            if(!TextUtils.isEmpty(type)){
                l.onChecked(dictionaryList.get(position),type);
            }else{
                l.onChecked(dictionaryList.get(position));
            }
        }

        // Clicking only moves the selection; reporting happens on the rebind that changeState
        // triggers.
        holder.rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * Stores both the listener and the type that selects the two-argument callback; a later call
     * to the one-argument setListener keeps any earlier type.
     */
    public void setListener(OnCheckedListener l,String type) {
        this.l = l;
        this.type=type;
    }
    public interface OnCheckedListener {
        void onChecked(Dictionary dictionary);
        void onChecked(Dictionary dictionary,String type);
    }

}
