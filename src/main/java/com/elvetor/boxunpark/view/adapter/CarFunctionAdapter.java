/*
 * Backs a list or grid of function entries, each shown as an icon and a description. getView
 * inflates a row only when none is recycled, caching the icon and text views in a ViewHolder tag.
 * It then binds the entry at that position. A tap on a row passes that entry to
 * OnFunctionClickListener if one is set.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.FunctionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能列表适配器
 */
public class CarFunctionAdapter extends BaseAdapter {

    private Context mContext;
    private OnFunctionClickListener listener;
    /**
     * The constructor replaces this with its argument. getCount and getItem use it without a null
     * check, so the list passed in must not be null.
     */
    private List<FunctionEntity> functionEntityList = new ArrayList<>();

    public CarFunctionAdapter(Context context, List<FunctionEntity> list) {
        this.mContext = context;
        this.functionEntityList = list;
    }

    public OnFunctionClickListener getListener() {
        return listener;
    }

    public void setListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return functionEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return functionEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false lets the row take layout params
            // from the parent without being added to it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_function_item,
                    parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_url = (ImageView) convertView.findViewById(R.id.iv_url);
            viewHolder.tv_function = (TextView) convertView.findViewById(R.id.tv_function);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled row reports the entry it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFunctionClick(functionEntityList.get(position));
                }
            }
        });

        // The local icon is set only when the entry has no URL, and a resId of -1 falls back to
        // the launcher icon. For entries with a URL this adapter leaves the ImageView as it finds
        // it.
        if (TextUtils.isEmpty(functionEntityList.get(position).getUrl())) {
            viewHolder.iv_url.setImageResource(functionEntityList.get(position).getResId() != -1 ? functionEntityList.get(position).getResId() : R.mipmap.ic_launcher);
        }
        viewHolder.tv_function.setText(functionEntityList.get(position).getDes());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_url;
        TextView tv_function;
    }

    /**
     * 点击功能的监听器
     */
    public interface OnFunctionClickListener {
        /**
         * 点击功能
         *
         * @param functionEntity
         */
        void onFunctionClick(FunctionEntity functionEntity);
    }
}
