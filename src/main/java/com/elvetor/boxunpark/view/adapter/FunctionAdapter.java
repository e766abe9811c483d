/*
 * Supplies the grid of function entries to an AdapterView: each cell shows the entry's icon
 * resource and description text. It forwards a tap to OnFunctionClickListener. Views are reused
 * through convertView, and every call rebinds the icon, text and click handler, so a reused cell
 * reflects the entry at its new position.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.FunctionEntity;

import java.util.List;

/**
 * 首页功能入口宫格：图标和名称，点击回调所点的功能。
 */
public class FunctionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<FunctionEntity> functions;
    private OnFunctionClickListener listener;

    public FunctionAdapter(Context context, List<FunctionEntity> functions) {
        this.inflater = LayoutInflater.from(context);
        this.functions = functions;
    }

    public void setListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so getItem and getView are not called with a null list.
        return functions == null ? 0 : functions.size();
    }

    @Override
    public Object getItem(int position) {
        return functions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when the AdapterView offers one, and inflates item_function
        // only otherwise.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_function, parent, false);
        final FunctionEntity entity = functions.get(position);
        ((ImageView) view.findViewById(R.id.iv_function)).setImageResource(entity.getResId());
        ((TextView) view.findViewById(R.id.tv_function)).setText(entity.getDes());
        // Replacing the click listener on every call keeps a reused cell from reporting the entry
        // it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFunctionClick(entity);
                }
            }
        });
        return view;
    }

    public interface OnFunctionClickListener {
        void onFunctionClick(FunctionEntity functionEntity);
    }
}
