/*
 * Lists help-center entries in a RecyclerView by title, using the same optional header and
 * empty-state row rules as the other list adapters here. getItemCount, getItemViewType and
 * onBindViewHolder agree that, with a header, a list position maps to record index position minus
 * one. Each holder remembers the entry it was last bound to, and a tap on the row's container
 * passes that entry to OnHelpCenterListener.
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
import com.elvetor.boxunpark.model.entity.HelpCenter;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterAdapter extends RecyclerView.Adapter<HelpCenterAdapter.IViewHolder> {

	private int HEAD = 1;
	private int NORMAL = 2;
	private int EMPTY = 3;
	private View headView;
	private View emptyView;
	private LayoutInflater inflater;
	private List<HelpCenter> record = new ArrayList<>();
	private OnHelpCenterListener listener;






	public HelpCenterAdapter(Context ctx, List<HelpCenter> ts) {
		inflater = LayoutInflater.from(ctx);
		record = ts;
	}

	@Override
	public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Header and empty types reuse their supplied views; other types inflate item_help_center.
		if (viewType == HEAD && headView != null)
			return new IViewHolder(headView);
		else if (viewType == EMPTY && emptyView != null)
			return new IViewHolder(emptyView);
		else {
			return new IViewHolder(inflater.inflate(R.layout.item_help_center, parent, false));
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0 && headView != null) {
			return HEAD;
		} else if ((emptyView != null) && (record == null || record.size() == 0)) {
			return EMPTY;
		} else {
			return NORMAL;
		}
	}

	@Override
	public void onBindViewHolder(IViewHolder holder, int position) {
		// 头添加
		if (headView != null && position == 0) {
			return;
		}
		// 空布局添加
		if (emptyView != null && (record == null || record.size() == 0)) {
			return;
		}
		// Shifts past the header, so position 1 reads record index 0 when a header is present.
		if (headView != null) {
			position = position - 1;
		}
		HelpCenter helpCenter = record.get(position);
		holder.setHelpCenter(helpCenter);
		// A null entry is still stored on the holder but leaves the title text as it was; an empty
		// title is shown as "".
		if (helpCenter!=null) {
			holder.tv_title.setText(!TextUtils.isEmpty(helpCenter.getTetle()) ? helpCenter.getTetle() : "");
		}
	}

	@Override
	public int getItemCount() {
		// Header adds one row, the empty view adds one only when the data is null or empty, then
		// every record adds one.
		int count = headView != null ? 1 : 0;// headView不为空时占一条
		// 数据为空时，再加一条显示emptyView
		if (emptyView != null && (record == null || record.size() == 0)) {
			count++;
		}

		if (record != null) {
			count += record.size();// 加上数据源的数量
		}
		return count;
	}

	class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		/**
		 * 當前helpCenter
		 */
		private HelpCenter helpCenter;
		public View rl_help_center_info;
		public TextView tv_title;

		public IViewHolder(View itemView) {
			super(itemView);
			rl_help_center_info = itemView.findViewById(R.id.rl_help_center_info);

			// Only rows that contain rl_help_center_info get a title view and click listener;
			// header and empty views fall through with null fields.
			if (null != rl_help_center_info) {
				tv_title = (TextView) itemView.findViewById(R.id.tv_title);
				rl_help_center_info.setOnClickListener(this);
			}
		}

		/**
		 * 获得当前helpCenter
		 * 
		 * @return
		 */
		public HelpCenter getHelpCenter() {
			return helpCenter;
		}

		@Override
		public void onClick(View v) {
			// Sends the entry last set by setHelpCenter; nothing happens when no listener is
			// registered.
			if (v.getId() == R.id.rl_help_center_info && listener != null) {
				listener.onHelpCenterItemOnClick(helpCenter);
			}
		}

		/**
		 * 设置当前helpCenter
		 * 
		 * @param helpCenter
		 */
		public void setHelpCenter(HelpCenter helpCenter) {
			this.helpCenter = helpCenter;
		}
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	public void setHeadView(View headView) {
		this.headView = headView;
	}

	public void setListener(OnHelpCenterListener listener) {
		this.listener = listener;
	}

	/**
	 * 监听 点击帮助中心
	 */
	public interface OnHelpCenterListener {

		/** 点击帮助中心 */
		void onHelpCenterItemOnClick(HelpCenter helpCenter);
	}
}
