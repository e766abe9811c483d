/*
 * Shows a fixed grid of COLUMN*LINE cells for a prize draw, whether or not each cell has a prize.
 * multiMiyagiRaffle holds the prizes in luckMap keyed by grid position. Positions found there use
 * the item_luck layout and show the prize's photo, name and selection mask; all other cells
 * inflate item_luck_empty. The raffle reports selection changes through a StatusChange callback,
 * which sets the mask on the matching visible cell directly instead of rebinding it. Animation-end
 * events go to the listener passed to the constructor.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.ActivityPrizes;
import com.elvetor.boxunpark.view.custom.MultiMiyagiRaffle;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LuckRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "LuckRecyclerViewAdapter";
    private List<ActivityPrizes> activityPrizesList = new ArrayList<>();
    private Context c;
    public MultiMiyagiRaffle multiMiyagiRaffle;
    private RecyclerView recyclerView;
    //获取位置，改变状态（item）
    private void itemChangeClose(int position,boolean state) {
        ViewHolder viewHolder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        viewHolder.rl_mask.setSelected(state);
    }

    public LuckRecyclerViewAdapter(RecyclerView recyclerView,List<ActivityPrizes> list, Context c, MultiMiyagiRaffle.OnLuckAnimationEndListener onLuckAnimationEndListener) {
        this.c = c;
        this.recyclerView = recyclerView;
        this.activityPrizesList = list;
        // The prize list is handed to the raffle, and its StatusChange callback is routed to
        // itemChangeClose so selection changes reach the grid.
        multiMiyagiRaffle = new MultiMiyagiRaffle<ActivityPrizes>(activityPrizesList, new MultiMiyagiRaffle.StatusChange(){
            @Override
            public void changeClose(int position,boolean state) {
                itemChangeClose(position,state);
            }
        });
        multiMiyagiRaffle.setLuckAnimationEndListener(onLuckAnimationEndListener);

    }

    @Override
    public int getItemCount() {
        // The count is fixed by the grid size, not by the number of prizes.
        return MultiMiyagiRaffle.COLUMN*MultiMiyagiRaffle.LINE;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 marks a cell that holds a prize, and -1 marks a blank cell;
        // onCreateViewHolder picks the layout from this.
        if (multiMiyagiRaffle.luckMap.containsKey(position)){
            return 1;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Log.i(TAG,"onBindViewHolder");
        if (multiMiyagiRaffle.luckMap.containsKey(i)){
            // luckMap is used without type parameters, so the value is cast back to
            // ActivityPrizes.
            ActivityPrizes activityPrizes= (ActivityPrizes) multiMiyagiRaffle.luckMap.get(i);
            ViewHolder holder = (ViewHolder) viewHolder;
            Glide.with(c).load(activityPrizes.getPhoto()).into(holder.iv_luck);
            holder.tv_luck_name.setText(activityPrizes.getName());
            // The mask state comes from the prize's check flag, so a rebound or recycled cell
            // shows the selection the raffle last recorded.
            holder.rl_mask.setSelected(activityPrizes.isCheck());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.i(TAG,"onCreateViewHolder");
        RecyclerView.ViewHolder viewHolder = null;
        // Any type other than 1 gets the empty layout and an EmptyHolder, which onBindViewHolder
        // never touches.
        if (viewType==1){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_luck, viewGroup, false);
            viewHolder = new ViewHolder(view);
        }else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_luck_empty, viewGroup, false);
            viewHolder = new EmptyHolder(view);
        }
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_luck;
        RelativeLayout rl_luck;
        TextView tv_luck_name;
        RelativeLayout rl_mask;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_luck = (ImageView) itemView.findViewById(R.id.iv_luck);
            rl_luck = (RelativeLayout) itemView.findViewById(R.id.rl_luck);
            tv_luck_name = (TextView) itemView.findViewById(R.id.tv_luck_name);
            rl_mask = (RelativeLayout) itemView.findViewById(R.id.rl_mask);
        }
    }

    class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
