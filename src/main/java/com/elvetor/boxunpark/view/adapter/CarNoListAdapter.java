/*
 * Lists the user's cars by plate number and lets one be picked. The pick is kept as a row index in
 * selected, which starts at -1 so that nothing is marked. A tap stores the row's index, redraws
 * all rows so that only that row is marked, and then passes the car to the listener.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.UserCar;

import java.util.List;

/**
 * The user's plates in ChooseCarNoDlg: one can be picked, and the picked one is marked.
 */
public class CarNoListAdapter extends RecyclerView.Adapter<CarNoListAdapter.IViewHolder> {

    private final LayoutInflater inflater;
    private final List<UserCar> record;
    private OnItemClickListener listener;
    /**
     * This is a row index, not a car, so if the list changes the mark stays on the same position.
     */
    private int selected = -1;

    public CarNoListAdapter(Context context, List<UserCar> record) {
        this.inflater = LayoutInflater.from(context);
        this.record = record;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return record == null ? 0 : record.size();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IViewHolder(inflater.inflate(R.layout.item_car_no, parent, false));
    }

    @Override
    public void onBindViewHolder(final IViewHolder holder, int position) {
        final UserCar userCar = record.get(position);
        holder.tv_car_number.setText(userCar.getCarNumber());
        holder.tv_car_number.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current index rather than the index captured
                // when the row was bound. If the row is no longer placed, it returns -1
                // (NO_POSITION) and no row ends up marked.
                selected = holder.getAdapterPosition();
                // Every row is rebound so that the previously marked row loses its mark.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(userCar);
                }
            }
        });
    }

    static class IViewHolder extends RecyclerView.ViewHolder {

        TextView tv_car_number;

        IViewHolder(View itemView) {
            super(itemView);
            tv_car_number = itemView.findViewById(R.id.tv_car_number);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(UserCar userCar);
    }
}
