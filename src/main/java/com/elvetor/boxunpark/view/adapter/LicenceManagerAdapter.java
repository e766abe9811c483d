/*
 * Feeds a RecyclerView with the user's registered cars and adds one empty-view row after the cars
 * while there are fewer than three of them. The empty row sits at the position equal to the list
 * size: getItemViewType marks it, and onCreateViewHolder wraps the supplied empty view for it.
 * onBindViewHolder fills each car row with its plate number, a plate-colour or temporary-plate
 * label and its authentication state, and stores the car in the holder. Taps on a row's unbind
 * icon, authenticate button or whole info box go to the OnLicenceOperateListener together with
 * that car.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.UserCar;

import java.util.ArrayList;
import java.util.List;

public class LicenceManagerAdapter
       extends RecyclerView.Adapter<LicenceManagerAdapter.IViewHolder> {

    private OnLicenceOperateListener listener;

    private int NORMAL = 0x02;
    private int EMPTY = 0x03;

    private View emptyView;

    /**
     * The constructor replaces this initial list with the caller's and holds it by reference; it
     * may be null.
     */
    private List<UserCar> record = new ArrayList<>();
    private     LayoutInflater inflater;

    public LicenceManagerAdapter(Context context,List<UserCar> record) {
        this.inflater = LayoutInflater.from(context);
        this.record = record;
    }

    @Override
    public int getItemCount() {
        // Example: with an empty view and 2 cars there are 3 rows, the empty one at position 2.
        // With 3 or more cars, or with no empty view, the count is just the car count.
        int count = 0;

        if (emptyView != null && (record == null || record.size() < 3)) { //车辆少于3辆时在末尾显示空视图
            count++;
        }

        if (record != null) {
            return count + record.size();
        }
        return count;
    }

    @Override
    public int getItemViewType (int position) {
        // A position equal to the list size exists only when the empty row was counted, so this
        // marks exactly that row. A null list makes every position EMPTY.
        return (record == null || position == record.size()) ?  EMPTY : NORMAL;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // The empty row has no car fields to fill.
        if (emptyView != null && (record == null || position == record.size())) {
            return;
        }

        final UserCar userCar = record.get(position);
        holder.setUserCar(userCar);

        holder.tv_car_number.setText(TextUtils.isEmpty(userCar.getCarNumber()) ? "" : userCar.getCarNumber());

        // The label is hidden first so a recycled row does not keep an earlier label; only a
        // branch that sets a label shows it again.
        holder.tv_car_color.setVisibility(View.GONE);
        // A carNormalType of "0" shows the plate colour for codes "1" to "6" with a plate suffix,
        // and "1" shows a temporary-plate label. Any other type, or an unknown colour code, leaves
        // the label hidden.
        if(!TextUtils.isEmpty(userCar.getCarNormalType()) && userCar.getCarNormalType().equals("0")){
            if(TextUtils.isEmpty(userCar.getColorType())){
                holder.tv_car_color.setVisibility(View.GONE);
            } else {
                if(!TextUtils.isEmpty(userCar.getColorType()) && userCar.getColorType().equals("1")){
                    holder.tv_car_color.setVisibility(View.VISIBLE);
                    holder.tv_car_color.setText("蓝牌");
                }else  if(!TextUtils.isEmpty(userCar.getColorType()) && userCar.getColorType().equals("2")){
                    holder.tv_car_color.setVisibility(View.VISIBLE);
                    holder.tv_car_color.setText("黄牌");
                }else  if(!TextUtils.isEmpty(userCar.getColorType()) && userCar.getColorType().equals("3")){
                    holder.tv_car_color.setVisibility(View.VISIBLE);
                    holder.tv_car_color.setText("绿牌");
                }else  if(!TextUtils.isEmpty(userCar.getColorType()) && userCar.getColorType().equals("4")){
                    holder.tv_car_color.setVisibility(View.VISIBLE);
                    holder.tv_car_color.setText("黑牌");
                }else  if(!TextUtils.isEmpty(userCar.getColorType()) && userCar.getColorType().equals("5")){
                    holder.tv_car_color.setVisibility(View.VISIBLE);
                    holder.tv_car_color.setText("白牌");
                }else  if(!TextUtils.isEmpty(userCar.getColorType()) && userCar.getColorType().equals("6")){
                    holder.tv_car_color.setVisibility(View.VISIBLE);
                    holder.tv_car_color.setText("黄绿牌");
                }
            }
        }else  if(!TextUtils.isEmpty(userCar.getCarNormalType()) && userCar.getCarNormalType().equals("1")){
            holder.tv_car_color.setVisibility(View.VISIBLE);
            holder.tv_car_color.setText("临牌");
        }


        // Only an authStatus of "1" counts as authenticated: the state view is enabled and the
        // authenticate button hidden. Any other value, including empty, disables the state view
        // and shows the button.
        if(!TextUtils.isEmpty(userCar.getAuthStatus()) && userCar.getAuthStatus().equals("1")){
            holder.tv_identification_state.setEnabled(true);
            holder.tv_identification_state.setText("已认证");
            holder.tv_identification.setVisibility(View.GONE);
        }else {
            holder.tv_identification_state.setEnabled(false);
            holder.tv_identification_state.setText("未认证");
            holder.tv_identification.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public IViewHolder
       onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty row reuses the one view given to setEmptyView; all other rows inflate the car
        // item layout.
        if(viewType == EMPTY && emptyView != null){
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.licence_manager_item_view, parent, false));
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView tv_car_number;
        public TextView tv_car_color;
        public ImageView tv_unbind;
        public TextView tv_identification;
        public TextView tv_identification_state;
        public View licenceBox;

        private UserCar userCar;

        public IViewHolder(View itemView) {
            super(itemView);

            // Only a view holding the rl_car_info box gets its fields looked up and its unbind,
            // authenticate and box click listeners registered. The empty-view holder keeps null
            // fields and has no click handling here.
            licenceBox = itemView.findViewById(R.id.rl_car_info);
            if(licenceBox != null) {
                tv_car_number = (TextView) itemView.findViewById(R.id.tv_car_number);
                tv_car_color = (TextView) itemView.findViewById(R.id.tv_car_color);
                tv_unbind = (ImageView) itemView.findViewById(R.id.tv_unbind);
                tv_identification_state = (TextView) itemView.findViewById(R.id.tv_identification_state);
                tv_identification = (TextView) itemView.findViewById(R.id.tv_identification);

                tv_unbind.setOnClickListener(this);
                tv_identification.setOnClickListener(this);
                licenceBox.setOnClickListener(this);
            }
        }

        public UserCar getUserCar() {
            return userCar;
        }

        public void setUserCar(UserCar userCar) {
            this.userCar = userCar;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id and passes the car last bound to this holder;
            // clicks are dropped while no listener is set.
            if(v.getId() == R.id.tv_unbind){
                if(listener !=null){
                    listener.onCarItemUnbind(userCar);
                }
            }else  if(v.getId() == R.id.tv_identification){
                if(listener !=null){
                    listener.onCarItemIndentification(userCar);
                }
            }else  if(v.getId() == R.id.rl_car_info){
                if(listener !=null){
                    listener.onCarItemOnClick(userCar);
                }
            }
        }
    }

    /**
     * Neither setter notifies the adapter. The listener is read at click time, but a new empty
     * view only takes effect after the adapter is refreshed.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setListener(OnLicenceOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a car row's unbind icon, authenticate button and info box, each given that
     * row's car.
     */
    public interface OnLicenceOperateListener {
        void onCarItemUnbind(final UserCar userCar);
        void onCarItemIndentification(final UserCar userCar);
        void onCarItemOnClick(final UserCar userCar);
    }
}
