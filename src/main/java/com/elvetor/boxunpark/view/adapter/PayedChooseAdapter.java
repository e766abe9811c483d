/*
 * Shows a list of preset amount strings through a BaseAdapter and highlights at most one of them.
 * selectorPosition holds the highlighted index, starting at -1 so nothing is highlighted. A tap
 * passes the row's string to the OnItemChooseListener and then calls changeState, which stores the
 * index and redraws. setListener must be called before any row is tapped, since the click handler
 * calls the listener directly.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;

import java.util.ArrayList;
import java.util.List;

public class PayedChooseAdapter extends BaseAdapter {
    private List<String> payedChooses = new ArrayList<>();
    private Context mContext;
    private int selectorPosition = -1;
    private OnItemChooseListener listener;

    public PayedChooseAdapter(Context context, List<String> payedChooses) {
        this.mContext = context;
        this.payedChooses = payedChooses;

    }

    /**
     * Passing -1, or any index outside the list, clears the highlight, since no row matches.
     */
    public void changeState(int position) {
        selectorPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return payedChooses != null ? payedChooses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return payedChooses != null ? payedChooses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return payedChooses != null ? position : 0;
    }

    public OnItemChooseListener getListener() {
        return listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder stored in the view's tag; the lookups below still run on
        // every call and refresh the same fields.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payed_choose, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.rl_payed_choose = (RelativeLayout) convertView.findViewById(R.id.rl_payed_choose);
        holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        holder.tv_money_unit = (TextView) convertView.findViewById(R.id.tv_money_unit);


        final String payedChoose = payedChooses.get(position);

        // The selected row uses the app colour for amount and unit; other rows use the main and
        // grey colours, set explicitly because rows are recycled.
        if (selectorPosition == position) {
            // 设置选中的效果

            holder.rl_payed_choose.setSelected(true);
            holder.tv_money.setTextColor(mContext.getResources()
                    .getColor(R.color.app_color));
            holder.tv_money_unit.setTextColor(mContext.getResources().getColor(R.color.app_color));
        } else {
            holder.rl_payed_choose.setSelected(false);
            holder.tv_money.setTextColor(mContext.getResources()
                    .getColor(R.color.main_color));
            holder.tv_money_unit.setTextColor(mContext.getResources()
                    .getColor(R.color.grey_font_color_3));
        }
        holder.tv_money.setText(payedChoose);
        // A new listener is attached on each bind, so the captured position and amount match this
        // row; changeState runs after the callback and highlights the tapped index.
        holder.rl_payed_choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemChoose(payedChoose);
                changeState(position);
            }
        });
        return convertView;
    }

    public void setListener(OnItemChooseListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        public RelativeLayout rl_payed_choose;
        public TextView tv_money;
        public TextView tv_money_unit;
    }

    public interface OnItemChooseListener {
        void onItemChoose(String payedChoose);
    }
}
