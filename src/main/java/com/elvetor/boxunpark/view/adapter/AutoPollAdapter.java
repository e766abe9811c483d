/*
 * Feeds a RecyclerView an effectively endless list of prize-winner lines by cycling through the
 * given PrizeRecord list. Each row shows a masked account followed by the prize name.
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
import com.elvetor.boxunpark.model.entity.PrizeRecord;

import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.BaseViewHolder> {

    private final List<PrizeRecord> mData;
    private final Context mContext;

    public AutoPollAdapter(final Context context, final List<PrizeRecord> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getItemCount() {
        // Reports Integer.MAX_VALUE rows so scrolling practically never reaches the end; binding
        // maps each position back into the data with a modulo.
        return Integer.MAX_VALUE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_auto_luck, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // With 5 records, position 12 shows record 12 % 5 = 2. The data list must not be empty.
        PrizeRecord prizeRecord = mData.get(position % mData.size());
        // mask the middle digits of the account
        String account = !TextUtils.isEmpty(prizeRecord.getAccount()) ? prizeRecord.getAccount().substring(0, 3) + "****" + prizeRecord.getAccount().substring(7, 11) : "";
        // The mask keeps characters 0–2 and 7–10, so the 11-character account "12345678901"
        // becomes "123****8901", followed by the separator text and the prize name.
        holder.content.setText(account + " 获得 " + prizeRecord.getPrizeName());
    }


    class BaseViewHolder extends RecyclerView.ViewHolder {

        TextView content;

        public BaseViewHolder(final View itemView) {
            super(itemView);

            content = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
