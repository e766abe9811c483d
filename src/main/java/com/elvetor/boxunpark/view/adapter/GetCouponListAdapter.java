/*
 * Shows claimable coupons in a RecyclerView list, with an optional header row at the top and an
 * optional empty-state row shown in place of the data when the list is empty. getItemCount,
 * getItemViewType and onBindViewHolder share the same header/empty rules, so a list position maps
 * to record index position minus one when a header is set. Each bound row is styled as sold out,
 * not started, expired or claimable from its grant count and validity strings. The row's detail
 * panel follows the coupon's show flag, and at most one coupon is expanded after a show click.
 * Taps on the claim button go to the registered OnCouponItemOperateListener.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.TimeUtiles;

import java.util.ArrayList;
import java.util.List;

public class GetCouponListAdapter extends RecyclerView.Adapter<GetCouponListAdapter.IViewHolder> {

	/**
	 * View type codes returned by getItemViewType and matched in onCreateViewHolder; each differs
	 * from the others so the three row kinds are never confused.
	 */
	private int HEAD = 1;
	private int NORMAL = 2;
	private int EMPTY = 3;
	private View headView;
	private View emptyView;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this list with the caller's list object, so the adapter reads
	 * whatever the caller later puts in it, and a null list is treated as empty by the count and
	 * type checks.
	 */
	private List<CouponReceive> record = new ArrayList<>();
	private OnCouponItemOperateListener listener;


	public GetCouponListAdapter(Context ctx, List<CouponReceive> ts) {
		inflater = LayoutInflater.from(ctx);
		record = ts;
	}

	@Override
	public GetCouponListAdapter.IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The header and empty types reuse the single supplied views; any other type, or a type
		// whose view was never set, inflates a new coupon row.
		if (viewType == HEAD && headView != null)
			return new IViewHolder(headView);
		else if (viewType == EMPTY && emptyView != null)
			return new IViewHolder(emptyView);
		else {
			return new IViewHolder(inflater.inflate(R.layout.item_get_coupon_view, parent, false));
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The header check comes first, so with both views set and no data, position 0 is HEAD and
		// position 1 is EMPTY.
		if (position == 0 && headView != null) {
			return HEAD;
		} else if ((emptyView != null) && (record == null || record.size() == 0)) {
			return EMPTY;
		} else {
			return NORMAL;
		}
	}

	@Override
	public void onBindViewHolder(GetCouponListAdapter.IViewHolder holder, final int position) {
		// 头添加
		if (headView != null && position == 0) {
			return;
		}
		// 空布局添加
		if (emptyView != null && (record == null || record.size() == 0)) {
			return;
		}
		// Maps the adapter position to a record index: with a header, position 3 reads record
		// index 2; without one, positions and indexes match.
		int postion = position;

		if (headView != null) {
			postion = position - 1;
		}
		final CouponReceive coupon = record.get(postion);
		holder.setCoupon(coupon);
		// An empty or zero grant count means sold out; grantNum must otherwise parse as an integer
		// or Integer.valueOf throws NumberFormatException.
		if (TextUtils.isEmpty(coupon.getGrantNum()) || Integer.valueOf(coupon.getGrantNum()) <= 0) {
			holder.rl_coupon_bg.setBackgroundResource(R.mipmap.icon_coupon_finish_bg);
			holder.iv_status.setVisibility(View.VISIBLE);
			holder.iv_status.setImageResource(R.mipmap.icon_coupon_finish);
			holder.tv_coupon_get.setEnabled(false);
		} else {
			// The current time and the validity bounds are compared as strings, so the result
			// follows character order and only tracks time order when both sides use the same
			// fixed-width format; before start means not started, after end means expired.
			String currentTime = TimeUtiles.getDateTime(System.currentTimeMillis() + "");// 获得系统时间
			if (currentTime.compareTo(coupon.getStartValidity()) < 0) {
				holder.rl_coupon_bg.setBackgroundResource(R.mipmap.icon_coupon_over_bg);
				holder.iv_status.setVisibility(View.VISIBLE);
				holder.iv_status.setImageResource(R.mipmap.icon_coupon_unstart);
				holder.tv_coupon_get.setEnabled(false);
			} else {
				if (currentTime.compareTo(coupon.getEndValidity()) > 0) {
					holder.rl_coupon_bg.setBackgroundResource(R.mipmap.icon_coupon_over_bg);
					holder.iv_status.setVisibility(View.VISIBLE);
					holder.iv_status.setImageResource(R.mipmap.icon_coupon_over);
					holder.tv_coupon_get.setEnabled(false);
				} else {
					holder.rl_coupon_bg.setBackgroundResource(R.mipmap.icon_coupon_bg);
					holder.iv_status.setVisibility(View.GONE);
					holder.tv_coupon_get.setEnabled(true);
				}
			}
		}
		holder.tv_coupon_code.setText(coupon.getName());
		holder.tv_coupon_full.setText("订单满¥" + coupon.getFull() + "可使用");
		// Validity strings longer than 10 characters keep only their first 10, so a 19-character
		// value is cut to 10; shorter ones are shown whole and empty ones as "".
		String coupon_start = !TextUtils.isEmpty(coupon.getStartValidity()) ? (coupon.getStartValidity().length() > 10 ? coupon.getStartValidity().substring(0, 10) : coupon.getStartValidity()) : "";
		String coupon_end = !TextUtils.isEmpty(coupon.getEndValidity()) ? (coupon.getEndValidity().length() > 10 ? coupon.getEndValidity().substring(0, 10) : coupon.getEndValidity()) : "";
		holder.tv_coupon_date.setText("领取时间：" + coupon_start + "~" + coupon_end);
		// An empty value shows "¥0.00"; otherwise the text is the result of BigDecimalUtils.add on
		// the value, "0.00" and 2.
		holder.tv_coupon_price.setText("¥" + (!TextUtils.isEmpty(coupon.getValue()) ? BigDecimalUtils.add(coupon.getValue(), "0.00", 2) : "0.00"));
		// 详情
		if (!TextUtils.isEmpty(coupon.getTypeValidity()) && coupon.getTypeValidity().equals("0")) {
			// 固定
			String start = !TextUtils.isEmpty(coupon.getStartTime()) ? (coupon.getStartTime().length() > 10 ? coupon.getStartTime().substring(0, 10) : coupon.getStartTime()) : "";
			String end = !TextUtils.isEmpty(coupon.getEndTime()) ? (coupon.getEndTime().length() > 10 ? coupon.getEndTime().substring(0, 10) : coupon.getEndTime()) : "";
			// typeValidity "0" shows the start and end times, each truncated to 10 characters, and
			// "1" shows the day count; any other value leaves tv_use_date unchanged.
			holder.tv_use_date.setText("1、使用有效期：" + start + "至" + end);
		} else if (!TextUtils.isEmpty(coupon.getTypeValidity()) && coupon.getTypeValidity().equals("1")) {
			// 非固定
			holder.tv_use_date.setText("1、使用有效期：领取" + coupon.getNum() + "天内有效");
		}
		holder.tv_limit_num.setText("2、每人限领张数为" + coupon.getLimitedNum() + "张。");
		// Type "0" and type "1" pick different usage tips; any other type leaves both tip views
		// unchanged.
		if (!TextUtils.isEmpty(coupon.getType()) && coupon.getType().equals("0")) {
			holder.tv_use_tips.setText("1、抵扣券适用于停车缴费，在停车出场后使用APP缴费时会自动为你推荐合适的优惠券。");
			holder.tv_use_tips_2.setText("2、使用抵扣券后，在应付总额中减去抵扣券的金额，如停车费用为20元，那在使用5元满减券后实际支付金额为15元");
		} else if (!TextUtils.isEmpty(coupon.getType()) && coupon.getType().equals("1")) {
			holder.tv_use_tips.setText("1、满减券适用于停车缴费，在停车出场后使用APP缴费时会自动为你推荐合适的优惠券。");
			holder.tv_use_tips_2.setText("2、使用满减券后，在应付总额中减去满减券的金额，如停车费用为20元，那在使用5元满减券后实际支付金额为15元");
		}

		// The show flag lives on the coupon, not the holder, so the expanded state follows the
		// data when rows are recycled.
		if (coupon.isShow()) {
			holder.ll_coupon_info.setVisibility(View.VISIBLE);
			holder.iv_show.setVisibility(View.GONE);
			holder.iv_close.setVisibility(View.VISIBLE);
		} else {
			holder.ll_coupon_info.setVisibility(View.GONE);
			holder.iv_show.setVisibility(View.VISIBLE);
			holder.iv_close.setVisibility(View.GONE);
		}
		// The record index is captured so the click handler below expands the coupon this row was
		// bound to.
		final int finalPostion = postion;
		// Clears the show flag on every coupon before setting it on this one, so at most one
		// detail panel is open; notifyDataSetChanged then rebinds all rows to match.
		holder.iv_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (CouponReceive coupon : record) {
					coupon.setShow(false);
				}
				CouponReceive coupon = record.get(finalPostion);
				coupon.setShow(true);
				notifyDataSetChanged();
			}
		});
		// Collapses only this coupon; the others keep their current flags.
		holder.iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				coupon.setShow(false);
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		// Example: header set, empty view set, no data gives 1 + 1 + 0 = 2 rows; header set with 3
		// coupons gives 1 + 3 = 4.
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

	/**
	 * Holds one row's views and the coupon bound to it; header and empty views are wrapped too but
	 * lack the row ids.
	 */
	class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		/**
		 * 當前coupon
		 */
		private CouponReceive coupon;
		public View view;
		public RelativeLayout rl_coupon_bg;// 背景
		public TextView tv_coupon_get;// 领取优惠券
		public TextView tv_coupon_code;// 优惠券code
		public TextView tv_coupon_full;// 优惠券满多少可使用
		public TextView tv_coupon_date;// 优惠券领取时间
		public TextView tv_coupon_price;// 优惠券价格

		public RadioButton iv_show;
		public RadioButton iv_close;

		public ImageView iv_status;// 状态图片

		public LinearLayout ll_coupon_info;
		public TextView tv_use_date;
		public TextView tv_limit_num;
		public TextView tv_use_tips;
		public TextView tv_use_tips_2;

		public IViewHolder(View itemView) {
			super(itemView);
			// Header and empty views have no get_coupon_list_item child, so all view fields stay
			// null; onBindViewHolder returns before touching them for those rows.
			view = itemView.findViewById(R.id.get_coupon_list_item);
			if (null != view) {
				rl_coupon_bg = (RelativeLayout) itemView.findViewById(R.id.rl_coupon_bg);
				tv_coupon_get = (TextView) itemView.findViewById(R.id.tv_coupon_get);
				tv_coupon_code = (TextView) itemView.findViewById(R.id.tv_coupon_code);
				tv_coupon_full = (TextView) itemView.findViewById(R.id.tv_coupon_full);
				tv_coupon_date = (TextView) itemView.findViewById(R.id.tv_coupon_date);
				tv_coupon_price = (TextView) itemView.findViewById(R.id.tv_coupon_price);
				tv_coupon_get.setOnClickListener(this);

				iv_show = (RadioButton) itemView.findViewById(R.id.iv_show);
				iv_close = (RadioButton) itemView.findViewById(R.id.iv_close);
				// onBindViewHolder replaces these two listeners with its own, so in practice only
				// tv_coupon_get reaches onClick below.
				iv_show.setOnClickListener(this);
				iv_close.setOnClickListener(this);

				iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
				ll_coupon_info = (LinearLayout) itemView.findViewById(R.id.ll_coupon_info);
				tv_use_date = (TextView) itemView.findViewById(R.id.tv_use_date);
				tv_limit_num = (TextView) itemView.findViewById(R.id.tv_limit_num);
				tv_use_tips = (TextView) itemView.findViewById(R.id.tv_use_tips);
				tv_use_tips_2 = (TextView) itemView.findViewById(R.id.tv_use_tips_2);
			}
		}

		/**
		 * 获得当前couponReceive
		 * 
		 * @return
		 */
		public CouponReceive getCoupon() {
			return coupon;
		}

		@Override
		public void onClick(View v) {
			// Passes the coupon last set by setCoupon, which onBindViewHolder sets before styling
			// the row; nothing is sent when no listener is registered.
			if (v.getId() == R.id.tv_coupon_get && listener != null) {
				listener.onGetCoupon(this.coupon);
			}
		}

		/**
		 * 设置当前couponReceive
		 * 
		 * @param coupon
		 */
		public void setCoupon(CouponReceive coupon) {
			this.coupon = coupon;
		}
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	public void setHeadView(View headView) {
		this.headView = headView;
	}

	public void setListener(OnCouponItemOperateListener listener) {
		this.listener = listener;
	}

	/**
	 * 接口  点击领取优惠券
	 */
	public interface OnCouponItemOperateListener{
		/** 点击领取优惠券 */
		void onGetCoupon(CouponReceive coupon);
	}
}
