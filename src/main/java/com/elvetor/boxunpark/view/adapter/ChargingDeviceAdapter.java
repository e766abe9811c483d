/*
 * Binds each charging device to an item_charging_device row showing its SN, a state label and a
 * booking marker, and forwards taps to the listener. The status and isSubscribe values are
 * compared with string literals as the receivers of equals, so null values fall through to the
 * defaults. The adapter reads the caller's list directly, and a null list gives no rows.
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
import com.elvetor.boxunpark.model.entity.ChargingDevice;

import java.util.List;

/**
 * The charging devices of one brand and speed on the station detail screen: each row shows the
 * device's SN and state (0 空闲, 1 充电中, 2 故障) and whether it can be booked, and reports a tap.
 */
public class ChargingDeviceAdapter extends RecyclerView.Adapter<ChargingDeviceAdapter.IViewHolder> {

    private final LayoutInflater inflater;
    private final List<ChargingDevice> record;
    private OnChargingDeviceItemListener listener;

    public ChargingDeviceAdapter(Context context, List<ChargingDevice> record) {
        this.inflater = LayoutInflater.from(context);
        this.record = record;
    }

    public void setListener(OnChargingDeviceItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return record == null ? 0 : record.size();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IViewHolder(inflater.inflate(R.layout.item_charging_device, parent, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        final ChargingDevice device = record.get(position);
        holder.tv_device_sn.setText(TextUtils.isEmpty(device.getSn()) ? "" : device.getSn());
        // An unknown or null status leaves the label empty; for example, status "3" shows nothing.
        String state = "";
        if ("0".equals(device.getStatus())) {
            state = "空闲";
        } else if ("1".equals(device.getStatus())) {
            state = "充电中";
        } else if ("2".equals(device.getStatus())) {
            state = "故障";
        }
        holder.tv_device_state.setText(state);
        // Both branches set visibility, so a reused row that showed the marker loses it for a
        // device whose flag isn't "1".
        holder.tv_device_book.setVisibility("1".equals(device.getIsSubscribe()) ? View.VISIBLE : View.GONE);
        // The listener is read when the tap happens, so a listener set after binding still
        // receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChargingDeviceItemClicked(device);
                }
            }
        });
    }

    static class IViewHolder extends RecyclerView.ViewHolder {

        TextView tv_device_sn;
        TextView tv_device_state;
        TextView tv_device_book;

        IViewHolder(View itemView) {
            super(itemView);
            tv_device_sn = itemView.findViewById(R.id.tv_device_sn);
            tv_device_state = itemView.findViewById(R.id.tv_device_state);
            tv_device_book = itemView.findViewById(R.id.tv_device_book);
        }
    }

    public interface OnChargingDeviceItemListener {
        void onChargingDeviceItemClicked(ChargingDevice chargingDevice);
    }
}
