/*
 * Lists hot news items in a RecyclerView, each with an image loaded through Glide, a title, a
 * source and a date, using the same optional header and empty-state row rules as the other list
 * adapters here. The constructor builds one rounded-corner Glide option set that every bound row
 * reuses. onBindViewHolder maps positions past the header to record indexes and stores the item on
 * the holder, and a tap on the row root sends that item to OnItemHotInfoClickListener.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.HotInfo;
import com.elvetor.boxunpark.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class HotInfoAdapter extends RecyclerView.Adapter<HotInfoAdapter.IViewHolder> {

	private int HEAD = 1;
	private int NORMAL = 2;
	private int EMPTY = 3;
	private View headView;
	private View emptyView;
	private LayoutInflater inflater;
	private List<HotInfo> record = new ArrayList<>();
	private OnItemHotInfoClickListener listener;

	private Context context;
	/**
	 * Built once in the constructor with a corner radius of Util.dip2px(ctx, 5) and applied to
	 * every image load.
	 */
	private RequestOptions options;

	public HotInfoAdapter(Context ctx, List<HotInfo> ts) {
		inflater = LayoutInflater.from(ctx);
		record = ts;
		context = ctx;
		options = new RequestOptions();
		options = options.bitmapTransform(new RoundedCorners(Util.dip2px(ctx, 5)));
	}

	@Override
	public HotInfoAdapter.IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == HEAD && headView != null)
			return new IViewHolder(headView);
		else if (viewType == EMPTY && emptyView != null)
			return new IViewHolder(emptyView);
		else {
			return new IViewHolder(inflater.inflate(R.layout.item_hot_info, parent, false));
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
	public void onBindViewHolder(HotInfoAdapter.IViewHolder holder, int position) {
		// 头添加
		if (headView != null && position == 0) {
			return;
		}
		// 空布局添加
		if (emptyView != null && (record == null || record.size() == 0)) {
			return;
		}
		// With a header, position 1 reads record index 0; without one, positions and indexes
		// match.
		int postion = position;
		if (headView != null) {
			postion = position - 1;
		}
		HotInfo hotinfo = record.get(postion);
		// A null entry skips all binding, so its holder keeps whatever item and views it already
		// had.
		if (null != hotinfo) {
			holder.setHotInfo(hotinfo);
			RequestBuilder builder;
			// An empty adFile loads the launcher icon instead, so the image view always gets some
			// image.
			if (!TextUtils.isEmpty(hotinfo.getAdFile())) {
				builder = Glide.with(context).load(hotinfo.getAdFile());
			} else {
				builder = Glide.with(context).load(R.mipmap.ic_launcher);
			}
			builder.apply(options);
			builder.into(holder.iv_hot_info_pic);
			if (!TextUtils.isEmpty(hotinfo.getAdName())) {
				holder.tv_hot_info_name.setText(hotinfo.getAdName());
			} else {
				holder.tv_hot_info_name.setText("");
			}
			if (!TextUtils.isEmpty(hotinfo.getReferer())) {
				holder.tv_hot_info_source.setText(hotinfo.getReferer());
			} else {
				holder.tv_hot_info_source.setText("");
			}
			// A non-empty createTime is cut to its first 10 characters and must be at least that
			// long, or substring throws StringIndexOutOfBoundsException.
			if (!TextUtils.isEmpty(hotinfo.getCreateTime())) {
				holder.tv_hot_info_date.setText(hotinfo.getCreateTime().substring(0, 10));
			} else {
				holder.tv_hot_info_date.setText("");
			}
		}
	}

	@Override
	public int getItemCount() {
		// Example: no header, empty view set, 0 items gives 0 + 1 = 1 row; header set with 5 items
		// gives 1 + 5 = 6.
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
		/** 当前hotInfo */
		public HotInfo hotInfo;
		/** 根View */
		public RelativeLayout cv_item;
		/** 热门资讯图片 */
		public ImageView iv_hot_info_pic;
		/** 热门资讯标题 */
		public TextView tv_hot_info_name;
		/** 热门资讯来源 */
		public TextView tv_hot_info_source;
		/** 热门资讯时间 */
		public TextView tv_hot_info_date;

		public IViewHolder(View view) {
			super(view);
			this.cv_item = (RelativeLayout) view.findViewById(R.id.cv_item);
			this.iv_hot_info_pic = (ImageView) view.findViewById(R.id.iv_hot_info_pic);
			this.tv_hot_info_name = (TextView) view.findViewById(R.id.tv_hot_info_name);
			this.tv_hot_info_source = (TextView) view.findViewById(R.id.tv_hot_info_source);
			this.tv_hot_info_date = (TextView) view.findViewById(R.id.tv_hot_info_date);
			// Header and empty views lack cv_item, so only data rows listen for clicks.
			if (cv_item != null) {
				cv_item.setOnClickListener(this);
			}
		}

		/**
		 * 获得当前hotInfo
		 * 
		 * @return
		 */
		public HotInfo getHotInfo() {
			return hotInfo;
		}

		@Override
		public void onClick(View v) {
			// Sends the item last set by setHotInfo; nothing happens when no listener is
			// registered.
			if (v.getId() == R.id.cv_item && listener != null) {
				listener.onItemHotInfoClicked(this.hotInfo);
			}
		}

		/**
		 * 设置当前hotInfo
		 * 
		 * @param hotInfo
		 */
		public void setHotInfo(HotInfo hotInfo) {
			this.hotInfo = hotInfo;
		}

	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	public void setHeadView(View headView) {
		this.headView = headView;
	}

	public OnItemHotInfoClickListener getListener() {
		return listener;
	}

	public void setListener(OnItemHotInfoClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 接口  点击热门资讯
	 */
	public interface OnItemHotInfoClickListener {

		/** 点击热点 */
		void onItemHotInfoClicked(HotInfo hotinfoItem);
	}
}
