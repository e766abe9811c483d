/*
 * Supplies rows for a drop-down of the user's cars. Each row shows the plate number and a short
 * label for the plate colour or a temporary plate. Every getView call inflates a new row and
 * ignores convertView, so no view state carries over between positions. The list must not be null,
 * because getCount and getItem use it directly.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.UserCar;

import java.util.ArrayList;
import java.util.List;

/**
 * 车牌号下拉列表适配器
 */
public class SpinnerCarNoListAdapter extends BaseAdapter {
    private List<UserCar> carNos = new ArrayList<>();
    private Context context;

    public SpinnerCarNoListAdapter(Context context, List<UserCar> carNos) {
        this.context = context;
        this.carNos = carNos;
    }


    @Override
    public int getCount() {
        // Throws when the list passed to the constructor was null.
        return carNos.size();
    }

    @Override
    public Object getItem(int i) {
        return carNos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Because a fresh view is made each time, any branch below that leaves the label untouched
        // shows the layout's default text and visibility.
        View view = View.inflate(context, R.layout.item_spinner_car_no, null);
        if (view != null) {
            ViewHolder holder = new ViewHolder();
            holder.tv_car_no = (TextView) view.findViewById(R.id.tv_car_no);
            holder.tv_car_color = (TextView) view.findViewById(R.id.tv_car_color);
            // The label depends first on the normal type and then, for type "0" only, on the
            // colour type.
            holder.tv_car_no.setText(carNos.get(position).getCarNumber());
            //临时车车牌，新能源和普通车牌
            if (!TextUtils.isEmpty(carNos.get(position).getCarNormalType()) &&
                    carNos.get(position).getCarNormalType().equals("0")) {
                // For normal type "0", the label is shown only when a colour type is present, and
                // codes 1 to 6 map to one- or two-character colour names. An unknown code keeps
                // the label visible with the layout's default text.
                if (!TextUtils.isEmpty(carNos.get(position).getColorType())) {
                    holder.tv_car_color.setVisibility(View.VISIBLE);
                    if (carNos.get(position).getColorType().equals("1")) {//蓝牌
                        holder.tv_car_color.setText("蓝");
                    } else if (carNos.get(position).getColorType().equals("2")) {//黄牌
                        holder.tv_car_color.setText("黄");
                    } else if (carNos.get(position).getColorType().equals("3")) {//绿牌
                        holder.tv_car_color.setText("绿");
                    } else if (carNos.get(position).getColorType().equals("4")) {//黑牌
                        holder.tv_car_color.setText("黑");
                    } else if (carNos.get(position).getColorType().equals("5")) {//白牌
                        holder.tv_car_color.setText("白");
                    } else if (carNos.get(position).getColorType().equals("6")) {//黄绿牌
                        holder.tv_car_color.setText("黄绿");
                    }
                } else {
                    holder.tv_car_color.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(carNos.get(position).getCarNormalType()) &&
                    carNos.get(position).getCarNormalType().equals("1")) {//临时车牌
                // Type "1" marks a temporary plate and shows "临" whatever the colour type is.
                holder.tv_car_color.setVisibility(View.VISIBLE);
                holder.tv_car_color.setText("临");
            } else {
                // Any other type, including a missing one, hides the label.
                holder.tv_car_color.setVisibility(View.GONE);
            }
        }
        return view;
    }

    class ViewHolder {
        public TextView tv_car_no;
        public TextView tv_car_color;
    }
}
