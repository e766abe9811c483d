/*
 * Feeds a RecyclerView with a list of booking-and-charging order records, optionally preceded by
 * one header row and, when the list is null or empty, one placeholder row. getItemCount and
 * getItemViewType derive the row layout from the same three facts: whether a header is set,
 * whether an empty view is set, and whether the list has items. onBindViewHolder removes the
 * header offset to find each record, then switches on the record's order status string to choose
 * which detail rows and action buttons are visible. The inner holder passes taps on the row and
 * its buttons to the OnItemListener currently set on the adapter, along with the record it was
 * last bound to.
 */
package com.elvetor.boxunpark.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Row positions: with a header, position 0 is the header and record i sits at position i+1;
 * without one, record i sits at position i. The placeholder row only exists when emptyView is set
 * and the list has no items, and it then takes the position right after the header, or position 0
 * if there is no header.
 */
public class BookChargingRecordListAdapter extends RecyclerView.Adapter<BookChargingRecordListAdapter.IViewHolder> {

    /**
     * Used to inflate record rows and, during binding, to resolve the status text colours from
     * resources.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list itself, because the constructor replaces this initial empty list
     * with the argument. Changes the caller makes are therefore seen here, once RecyclerView is
     * told about them. It may be null, and every count, type and bind check treats null the same
     * as empty.
     */
    private List<BookChargingRecordInfo> record = new ArrayList<>();
    /**
     * Optional views supplied through the setters. Each one is wrapped in a holder as it is
     * instead of being inflated, and null means that row is absent.
     */
    private View headView;
    private View emptyView;
    /**
     * Read by the holders at click time rather than captured when they are created, so setting or
     * replacing it after rows exist still takes effect. While it is null, every click is ignored.
     */
    private OnItemListener listener;

    /**
     * View-type keys returned by getItemViewType and compared in onCreateViewHolder. Their only
     * requirement is that the three are distinct from one another.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    public BookChargingRecordListAdapter(Context mContext, List<BookChargingRecordInfo> record) {
        this.mContext = mContext;
        // The inflater is built once from the context and reused for every record row created in
        // onCreateViewHolder.
        inflater = LayoutInflater.from(mContext);
        this.record = record;
    }

    @Override
    public int getItemCount() {
        // Adds one for the header, one for the placeholder when the list is null or empty, and
        // then the record count. Examples: a header plus 3 records gives 4; a header, an empty
        // view and an empty list gives 2; no header, no empty view and a null list gives 0, so
        // nothing is drawn.
        int size = 0;
        if (headView != null) {
            size += 1;
        }
        // The placeholder only counts while the list has no items. As soon as one record exists,
        // it drops out of the count and the record row replaces it.
        if (emptyView != null && (record == null || record.size() == 0)) {
            size += 1;
        }
        // A null list adds nothing here and is never dereferenced.
        if (record != null) {
            size += record.size();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so position 0 stays the header even when the list is
        // empty. With a header, an empty view and no records, the count is 2, so position 0
        // returns HEAD and position 1 returns EMPTY.
        if (position == 0 && headView != null) {
            return HEAD;
        } else if (emptyView != null && (record == null || record.size() == 0)) {
            return EMPTY;
        } else {
            // If the list is empty and no empty view is set, the only position is the header. So
            // NORMAL is only requested for positions that hold records.
            return NORMAL;
        }
    }

    /**
     * Returns the listener that the holders call on clicks; null until setListener is called.
     */
    public OnItemListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // Header and placeholder rows carry their own content and no record, so binding stops
        // here. These conditions mirror getItemViewType, so the same positions are skipped.
        if (headView != null && position == 0) {
            return;
        }
        if (emptyView != null && (record == null || record.size() == 0)) {
            return;
        }
        // Skips past the header. With a header and 3 records, position 3 maps to index 2, the last
        // record. Without a header, the position is used as the index directly.
        int index = headView != null ? position - 1 : position;
        // The index is in range because getItemCount counted exactly these record positions, as
        // long as the list has not changed since RecyclerView was last notified.
        BookChargingRecordInfo info = record.get(index);
        // A null entry leaves the recycled holder's views and stored record exactly as its
        // previous binding left them.
        if (info != null) {
            // The record is stored before the views are filled, so any tap on this row reports
            // this record.
            holder.setRecord(info);
            // Name and order time are filled for every status. A null or empty value becomes blank
            // text, because TextUtils.isEmpty treats null as empty.
            holder.tv_charging_name.setText(TextUtils.isEmpty(info.getParkName()) ? "" : info.getParkName());
            holder.tv_charging_time.setText(TextUtils.isEmpty(info.getBookingOrderTime()) ? "" : info.getBookingOrderTime());
            // Holders are recycled, so each status branch below sets the visibility of every
            // detail row and button it relies on; otherwise a row shown for the previous record
            // would remain. An empty status, or one no branch matches, changes nothing beyond name
            // and time, so the remaining views keep what the holder last showed.
            if (!TextUtils.isEmpty(info.getOrderStatus())) {
                // Status "1" shows the booking window, the prepaid amount and the lot number, with
                // the pay button as the only action.
                if (info.getOrderStatus().equals("1")) {
                    //待付款

                    holder.tv_charging_state.setText("待支付");
                    // The colour is set in each branch for the same recycling reason. Every branch
                    // except "9" picks one of coupon_red_2, app_color or notice_font_color_2.
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color.coupon_red_2));

                    holder.ll_book_charging_time_internal.setVisibility(View.VISIBLE);
                    // The window is the start and end times joined by a hyphen, and a missing side
                    // becomes blank. For example, a start of "10:00" with no end shows "10:00-".
                    holder.tv_book_charging_time_internal.setText((TextUtils.isEmpty(info.getBookingStartTime()) ? "" : info.getBookingStartTime()) + "-" + (TextUtils.isEmpty(info.getBookingEndTime()) ? "" : info.getBookingEndTime()));

                    holder.ll_book_charging_prepaid.setVisibility(View.VISIBLE);
                    // A present amount gets a "¥" prefix, so "20" shows as "¥20"; a missing amount
                    // shows "/".
                    holder.tv_book_charging_prepaid.setText((!TextUtils.isEmpty(info.getPrepaidAmt())) ? "¥" + info.getPrepaidAmt() : "/");

                    holder.ll_book_charging_lot_no.setVisibility(View.VISIBLE);
                    // A missing lot number shows as blank text, unlike the amount rows, which show
                    // "/".
                    holder.tv_book_charging_lot_no.setText((!TextUtils.isEmpty(info.getLotNumber())) ? info.getLotNumber() : "");

                    // Rows used for the charging and settlement stages are hidden for this
                    // booking-stage status.
                    holder.ll_book_charging_commission_money.setVisibility(View.GONE);
                    holder.ll_book_charging_total_money.setVisibility(View.GONE);
                    holder.ll_book_charging_un_pay_money.setVisibility(View.GONE);
                    holder.ll_charging_money.setVisibility(View.GONE);
                    holder.ll_charging_dosage.setVisibility(View.GONE);
                    holder.ll_charging_time_duration.setVisibility(View.GONE);
                    // The action bar is shown, and each of its seven buttons is set explicitly,
                    // which leaves the pay button as the only visible one.
                    holder.rl_order_operation.setVisibility(View.VISIBLE);
                    holder.tv_order_pay.setVisibility(View.VISIBLE);
                    holder.tv_open_lock.setVisibility(View.GONE);
                    holder.tv_start_changing.setVisibility(View.GONE);
                    holder.tv_end_changing.setVisibility(View.GONE);
                    holder.tv_cancel_book_changing.setVisibility(View.GONE);
                    holder.tv_order_refund.setVisibility(View.GONE);
                    holder.tv_cancel_book_changing_retry.setVisibility(View.GONE);
                } else if (info.getOrderStatus().equals("2")) {
                    //预约中

                    holder.tv_charging_state.setText("预约中");
                    // Status "2" shows the same booking rows as "1", but the action bar offers
                    // unlocking and cancelling the booking instead of paying.
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color.app_color));

                    holder.ll_book_charging_time_internal.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_time_internal.setText((TextUtils.isEmpty(info.getBookingStartTime()) ? "" : info.getBookingStartTime()) + "-" + (TextUtils.isEmpty(info.getBookingEndTime()) ? "" : info.getBookingEndTime()));

                    holder.ll_book_charging_prepaid.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_prepaid.setText((!TextUtils.isEmpty(info.getPrepaidAmt())) ? "¥" + info.getPrepaidAmt() : "/");

                    holder.ll_book_charging_lot_no.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_lot_no.setText((!TextUtils.isEmpty(info.getLotNumber())) ? info.getLotNumber() : "");

                    holder.ll_book_charging_commission_money.setVisibility(View.GONE);
                    holder.ll_book_charging_total_money.setVisibility(View.GONE);
                    holder.ll_book_charging_un_pay_money.setVisibility(View.GONE);
                    holder.ll_charging_money.setVisibility(View.GONE);
                    holder.ll_charging_dosage.setVisibility(View.GONE);
                    holder.ll_charging_time_duration.setVisibility(View.GONE);
                    holder.rl_order_operation.setVisibility(View.VISIBLE);
                    holder.tv_order_pay.setVisibility(View.GONE);
                    // Two buttons are visible here; they report onItemOpenLockClicked and
                    // onItemCancelBookClicked.
                    holder.tv_open_lock.setVisibility(View.VISIBLE);
                    holder.tv_start_changing.setVisibility(View.GONE);
                    holder.tv_end_changing.setVisibility(View.GONE);
                    holder.tv_cancel_book_changing.setVisibility(View.VISIBLE);
                    holder.tv_order_refund.setVisibility(View.GONE);
                    holder.tv_cancel_book_changing_retry.setVisibility(View.GONE);
                } else if (info.getOrderStatus().equals("3")) {
                    //预约失败

                    holder.tv_charging_state.setText("预约失败");
                    // Status "3" shows the booking rows with no actions.
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color.coupon_red_2));

                    holder.ll_book_charging_time_internal.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_time_internal.setText((TextUtils.isEmpty(info.getBookingStartTime()) ? "" : info.getBookingStartTime()) + "-" + (TextUtils.isEmpty(info.getBookingEndTime()) ? "" : info.getBookingEndTime()));

                    holder.ll_book_charging_prepaid.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_prepaid.setText((!TextUtils.isEmpty(info.getPrepaidAmt())) ? "¥" + info.getPrepaidAmt() : "/");

                    holder.ll_book_charging_lot_no.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_lot_no.setText((!TextUtils.isEmpty(info.getLotNumber())) ? info.getLotNumber() : "");

                    holder.ll_book_charging_commission_money.setVisibility(View.GONE);

                    holder.ll_book_charging_total_money.setVisibility(View.GONE);
                    holder.ll_book_charging_un_pay_money.setVisibility(View.GONE);
                    holder.ll_charging_money.setVisibility(View.GONE);
                    holder.ll_charging_dosage.setVisibility(View.GONE);
                    holder.ll_charging_time_duration.setVisibility(View.GONE);
                    // Hiding the whole action bar hides every button in it, so the buttons are not
                    // set individually. They keep their old visibility until a later binding shows
                    // the bar and sets all of them again.
                    holder.rl_order_operation.setVisibility(View.GONE);
                } else if (info.getOrderStatus().equals("4")) {
                    //已入场

                    holder.tv_charging_state.setText("已入场");
                    // Status "4" keeps the booking rows and offers only the start-charging button.
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color.notice_font_color_2));

                    holder.ll_book_charging_time_internal.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_time_internal.setText((TextUtils.isEmpty(info.getBookingStartTime()) ? "" : info.getBookingStartTime()) + "-" + (TextUtils.isEmpty(info.getBookingEndTime()) ? "" : info.getBookingEndTime()));

                    holder.ll_book_charging_prepaid.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_prepaid.setText((!TextUtils.isEmpty(info.getPrepaidAmt())) ? "¥" + info.getPrepaidAmt() : "/");

                    holder.ll_book_charging_lot_no.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_lot_no.setText((!TextUtils.isEmpty(info.getLotNumber())) ? info.getLotNumber() : "");

                    holder.ll_book_charging_commission_money.setVisibility(View.GONE);

                    holder.ll_book_charging_total_money.setVisibility(View.GONE);
                    holder.ll_book_charging_un_pay_money.setVisibility(View.GONE);
                    holder.ll_charging_money.setVisibility(View.GONE);
                    holder.ll_charging_dosage.setVisibility(View.GONE);
                    holder.ll_charging_time_duration.setVisibility(View.GONE);
                    holder.rl_order_operation.setVisibility(View.VISIBLE);
                    holder.tv_order_pay.setVisibility(View.GONE);
                    holder.tv_open_lock.setVisibility(View.GONE);
                    holder.tv_start_changing.setVisibility(View.VISIBLE);
                    holder.tv_end_changing.setVisibility(View.GONE);
                    holder.tv_cancel_book_changing.setVisibility(View.GONE);
                    holder.tv_order_refund.setVisibility(View.GONE);
                    holder.tv_cancel_book_changing_retry.setVisibility(View.GONE);
                } else if (info.getOrderStatus().equals("5")) {
                    //充电中

                    holder.tv_charging_state.setText("充电中");
                    // Status "5" switches from the booking rows to the charging rows (fee, energy
                    // and duration), with the end-charging button as the only action.
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color.app_color));

                    holder.ll_book_charging_time_internal.setVisibility(View.GONE);
                    holder.ll_book_charging_prepaid.setVisibility(View.GONE);
                    holder.ll_book_charging_lot_no.setVisibility(View.GONE);
                    holder.ll_book_charging_commission_money.setVisibility(View.GONE);

                    holder.ll_book_charging_total_money.setVisibility(View.GONE);
                    holder.ll_book_charging_un_pay_money.setVisibility(View.GONE);
                    holder.ll_charging_money.setVisibility(View.VISIBLE);
                    // The fee shows "¥" plus the amount, or "/" when it is missing. Note that the
                    // test here is the reverse of the prepaid lines, with the same result.
                    holder.tv_charging_money.setText((TextUtils.isEmpty(info.getChargingFeeAmt())) ? "/" : "¥" + info.getChargingFeeAmt());

                    holder.ll_charging_dosage.setVisibility(View.VISIBLE);
                    // The energy value gets the unit 度 appended, so "12.5" becomes "12.5度"; a
                    // missing value shows "/".
                    holder.tv_charging_dosage.setText((TextUtils.isEmpty(info.getChargingCapacity())) ? "/" : info.getChargingCapacity() + "度");

                    holder.ll_charging_time_duration.setVisibility(View.VISIBLE);
                    // The duration gets 分钟 appended, so "30" becomes "30分钟"; a missing value shows
                    // "/".
                    holder.tv_charging_time_duration.setText((!TextUtils.isEmpty(info.getChargingTime())) ? info.getChargingTime() + "分钟" : "/");

                    holder.rl_order_operation.setVisibility(View.VISIBLE);
                    holder.tv_order_pay.setVisibility(View.GONE);
                    holder.tv_open_lock.setVisibility(View.GONE);
                    holder.tv_start_changing.setVisibility(View.GONE);
                    holder.tv_end_changing.setVisibility(View.VISIBLE);
                    holder.tv_cancel_book_changing.setVisibility(View.GONE);
                    holder.tv_order_refund.setVisibility(View.GONE);
                    holder.tv_cancel_book_changing_retry.setVisibility(View.GONE);
                } else if (info.getOrderStatus().equals("6")) {
                    //充电结束

                    holder.tv_charging_state.setText("充电结束");
                    // Status "6" shows the same charging rows as "5" and hides the action bar.
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color.notice_font_color_2));

                    holder.ll_book_charging_time_internal.setVisibility(View.GONE);
                    holder.ll_book_charging_prepaid.setVisibility(View.GONE);
                    holder.ll_book_charging_lot_no.setVisibility(View.GONE);
                    holder.ll_book_charging_commission_money.setVisibility(View.GONE);

                    holder.ll_book_charging_total_money.setVisibility(View.GONE);
                    holder.ll_book_charging_un_pay_money.setVisibility(View.GONE);
                    holder.ll_charging_money.setVisibility(View.VISIBLE);
                    holder.tv_charging_money.setText((TextUtils.isEmpty(info.getChargingFeeAmt())) ? "/" : "¥" + info.getChargingFeeAmt());

                    holder.ll_charging_dosage.setVisibility(View.VISIBLE);
                    holder.tv_charging_dosage.setText((TextUtils.isEmpty(info.getChargingCapacity())) ? "/" : info.getChargingCapacity() + "度");

                    holder.ll_charging_time_duration.setVisibility(View.VISIBLE);
                    holder.tv_charging_time_duration.setText((!TextUtils.isEmpty(info.getChargingTime())) ? info.getChargingTime() + "分钟" : "/");

                    // With the bar gone, none of the seven buttons needs to be reset for this
                    // status.
                    holder.rl_order_operation.setVisibility(View.GONE);
                } else if (info.getOrderStatus().equals("7")) {
                    //待缴清

                    holder.tv_charging_state.setText("待缴清");
                    // Status "7" shows the total and the unpaid amount along with energy and
                    // duration. It hides the running-fee row and offers the same pay button that
                    // status "1" uses.
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color.coupon_red_2));

                    holder.ll_book_charging_time_internal.setVisibility(View.GONE);
                    holder.ll_book_charging_prepaid.setVisibility(View.GONE);
                    holder.ll_book_charging_lot_no.setVisibility(View.GONE);
                    holder.ll_book_charging_commission_money.setVisibility(View.GONE);

                    holder.ll_book_charging_total_money.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_total_money.setText((TextUtils.isEmpty(info.getTotalAmt())) ? "/" : "¥" + info.getTotalAmt());

                    holder.ll_book_charging_un_pay_money.setVisibility(View.VISIBLE);
                    // The unpaid row is filled from the arrears amount, so "8" shows as "¥8"; a
                    // missing value shows "/".
                    holder.tv_book_charging_un_pay_money.setText((TextUtils.isEmpty(info.getArrearsAmt())) ? "/" : "¥" + info.getArrearsAmt());

                    holder.ll_charging_money.setVisibility(View.GONE);

                    holder.ll_charging_dosage.setVisibility(View.VISIBLE);
                    holder.tv_charging_dosage.setText((TextUtils.isEmpty(info.getChargingCapacity())) ? "/" : info.getChargingCapacity() + "度");

                    holder.ll_charging_time_duration.setVisibility(View.VISIBLE);
                    holder.tv_charging_time_duration.setText((!TextUtils.isEmpty(info.getChargingTime())) ? info.getChargingTime() + "分钟" : "/");

                    holder.rl_order_operation.setVisibility(View.VISIBLE);
                    holder.tv_order_pay.setVisibility(View.VISIBLE);
                    holder.tv_open_lock.setVisibility(View.GONE);
                    holder.tv_start_changing.setVisibility(View.GONE);
                    holder.tv_end_changing.setVisibility(View.GONE);
                    holder.tv_cancel_book_changing.setVisibility(View.GONE);
                    holder.tv_order_refund.setVisibility(View.GONE);
                    holder.tv_cancel_book_changing_retry.setVisibility(View.GONE);
                } else if (info.getOrderStatus().equals("8")) {
                    //已完成

                    holder.tv_charging_state.setText("已完成");
                    // Status "8" shows the total, energy and duration, with no actions.
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color.notice_font_color_2));

                    holder.ll_book_charging_time_internal.setVisibility(View.GONE);
                    holder.ll_book_charging_prepaid.setVisibility(View.GONE);
                    holder.ll_book_charging_lot_no.setVisibility(View.GONE);
                    holder.ll_book_charging_commission_money.setVisibility(View.GONE);

                    holder.ll_book_charging_total_money.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_total_money.setText((TextUtils.isEmpty(info.getTotalAmt())) ? "/" : "¥" + info.getTotalAmt());

                    holder.ll_book_charging_un_pay_money.setVisibility(View.GONE);
                    holder.ll_charging_money.setVisibility(View.GONE);

                    holder.ll_charging_dosage.setVisibility(View.VISIBLE);
                    holder.tv_charging_dosage.setText((TextUtils.isEmpty(info.getChargingCapacity())) ? "/" : info.getChargingCapacity() + "度");

                    holder.ll_charging_time_duration.setVisibility(View.VISIBLE);
                    holder.tv_charging_time_duration.setText((!TextUtils.isEmpty(info.getChargingTime())) ? info.getChargingTime() + "分钟" : "/");

                    holder.rl_order_operation.setVisibility(View.GONE);
                } else if (info.getOrderStatus().equals("9")) {
                    // no label, detail rows or actions are shown for this status
                    holder.tv_charging_state.setText("");
                    // Status "9" only clears the state text and hides every detail row and the
                    // action bar. Its text colour stays whatever the holder last set.
                    holder.ll_book_charging_time_internal.setVisibility(View.GONE);
                    holder.ll_book_charging_prepaid.setVisibility(View.GONE);
                    holder.ll_book_charging_lot_no.setVisibility(View.GONE);
                    holder.ll_book_charging_commission_money.setVisibility(View.GONE);
                    holder.ll_book_charging_total_money.setVisibility(View.GONE);
                    holder.ll_book_charging_un_pay_money.setVisibility(View.GONE);
                    holder.ll_charging_money.setVisibility(View.GONE);
                    holder.ll_charging_dosage.setVisibility(View.GONE);
                    holder.ll_charging_time_duration.setVisibility(View.GONE);
                    holder.rl_order_operation.setVisibility(View.GONE);
                } else if (info.getOrderStatus().equals("10")) {
                    //取消中

                    holder.tv_charging_state.setText("取消中");
                    // Status "10" shows the booking rows with no actions.
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color.app_color));

                    holder.ll_book_charging_time_internal.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_time_internal.setText((TextUtils.isEmpty(info.getBookingStartTime()) ? "" : info.getBookingStartTime()) + "-" + (TextUtils.isEmpty(info.getBookingEndTime()) ? "" : info.getBookingEndTime()));

                    holder.ll_book_charging_prepaid.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_prepaid.setText((!TextUtils.isEmpty(info.getPrepaidAmt())) ? "¥" + info.getPrepaidAmt() : "/");

                    holder.ll_book_charging_lot_no.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_lot_no.setText((!TextUtils.isEmpty(info.getLotNumber())) ? info.getLotNumber() : "");

                    holder.ll_book_charging_commission_money.setVisibility(View.GONE);

                    holder.ll_book_charging_total_money.setVisibility(View.GONE);
                    holder.ll_book_charging_un_pay_money.setVisibility(View.GONE);
                    holder.ll_charging_money.setVisibility(View.GONE);
                    holder.ll_charging_dosage.setVisibility(View.GONE);
                    holder.ll_charging_time_duration.setVisibility(View.GONE);
                    holder.rl_order_operation.setVisibility(View.GONE);
                } else if (info.getOrderStatus().equals("11")) {
                    //预约取消

                    holder.tv_charging_state.setText("预约取消");
                    // Status "11" is the only branch that shows the commission row, which is
                    // filled from the penalty amount.
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color.notice_font_color_2));

                    holder.ll_book_charging_time_internal.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_time_internal.setText((TextUtils.isEmpty(info.getBookingStartTime()) ? "" : info.getBookingStartTime()) + "-" + (TextUtils.isEmpty(info.getBookingEndTime()) ? "" : info.getBookingEndTime()));

                    holder.ll_book_charging_prepaid.setVisibility(View.VISIBLE);
                    // This gives the same output as the other prepaid lines: "¥" plus the amount,
                    // or "/" when it is missing.
                    holder.tv_book_charging_prepaid.setText((TextUtils.isEmpty(info.getPrepaidAmt())) ? "/" : "¥" + info.getPrepaidAmt());

                    holder.ll_book_charging_lot_no.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_lot_no.setText((!TextUtils.isEmpty(info.getLotNumber())) ? info.getLotNumber() : "");

                    holder.ll_book_charging_commission_money.setVisibility(View.VISIBLE);
                    // The penalty amount fills the commission row, so "5" shows as "¥5"; a missing
                    // value shows "/".
                    holder.tv_book_charging_commission_money.setText((!TextUtils.isEmpty(info.getPenaltyAmt())) ? "¥" + info.getPenaltyAmt() : "/");

                    holder.ll_book_charging_total_money.setVisibility(View.GONE);
                    holder.ll_book_charging_un_pay_money.setVisibility(View.GONE);
                    holder.ll_charging_money.setVisibility(View.GONE);
                    holder.ll_charging_dosage.setVisibility(View.GONE);
                    holder.ll_charging_time_duration.setVisibility(View.GONE);
                    holder.rl_order_operation.setVisibility(View.GONE);
                } else if (info.getOrderStatus().equals("12")) {
                    //取消失败

                    holder.tv_charging_state.setText("取消失败");
                    // Status "12" shows the booking rows and offers the retry button. That button
                    // reports the same onItemCancelBookClicked callback as the plain cancel
                    // button.
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color.coupon_red_2));

                    holder.ll_book_charging_time_internal.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_time_internal.setText((TextUtils.isEmpty(info.getBookingStartTime()) ? "" : info.getBookingStartTime()) + "-" + (TextUtils.isEmpty(info.getBookingEndTime()) ? "" : info.getBookingEndTime()));

                    holder.ll_book_charging_prepaid.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_prepaid.setText((!TextUtils.isEmpty(info.getPrepaidAmt())) ? "¥" + info.getPrepaidAmt() : "/");

                    holder.ll_book_charging_lot_no.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_lot_no.setText((!TextUtils.isEmpty(info.getLotNumber())) ? info.getLotNumber() : "");

                    holder.ll_book_charging_commission_money.setVisibility(View.GONE);

                    holder.ll_book_charging_total_money.setVisibility(View.GONE);
                    holder.ll_book_charging_un_pay_money.setVisibility(View.GONE);
                    holder.ll_charging_money.setVisibility(View.GONE);
                    holder.ll_charging_dosage.setVisibility(View.GONE);
                    holder.ll_charging_time_duration.setVisibility(View.GONE);
                    holder.rl_order_operation.setVisibility(View.VISIBLE);
                    holder.tv_order_pay.setVisibility(View.GONE);
                    holder.tv_open_lock.setVisibility(View.GONE);
                    holder.tv_start_changing.setVisibility(View.GONE);
                    holder.tv_end_changing.setVisibility(View.GONE);
                    holder.tv_cancel_book_changing.setVisibility(View.GONE);
                    holder.tv_order_refund.setVisibility(View.GONE);
                    holder.tv_cancel_book_changing_retry.setVisibility(View.VISIBLE);
                } else if (info.getOrderStatus().equals("13")) {
                    //退款中

                    holder.tv_charging_state.setText("退款中");
                    // Status "13" shows the total, energy and duration, with no actions.
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color.app_color));

                    holder.ll_book_charging_time_internal.setVisibility(View.GONE);
                    holder.ll_book_charging_prepaid.setVisibility(View.GONE);
                    holder.ll_book_charging_lot_no.setVisibility(View.GONE);
                    holder.ll_book_charging_commission_money.setVisibility(View.GONE);

                    holder.ll_book_charging_total_money.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_total_money.setText((TextUtils.isEmpty(info.getTotalAmt())) ? "/" : "¥" + info.getTotalAmt());

                    holder.ll_book_charging_un_pay_money.setVisibility(View.GONE);
                    holder.ll_charging_money.setVisibility(View.GONE);
                    holder.ll_charging_dosage.setVisibility(View.VISIBLE);
                    holder.tv_charging_dosage.setText((TextUtils.isEmpty(info.getChargingCapacity())) ? "/" : info.getChargingCapacity() + "度");

                    holder.ll_charging_time_duration.setVisibility(View.VISIBLE);
                    holder.tv_charging_time_duration.setText((!TextUtils.isEmpty(info.getChargingTime())) ? info.getChargingTime() + "分钟" : "/");
                    holder.rl_order_operation.setVisibility(View.GONE);
                } else if (info.getOrderStatus().equals("14")) {
                    //已完成

                    holder.tv_charging_state.setText("已完成");
                    // Status "14" is laid out exactly like "8", with the same label and colour.
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color.notice_font_color_2));

                    holder.ll_book_charging_time_internal.setVisibility(View.GONE);
                    holder.ll_book_charging_prepaid.setVisibility(View.GONE);
                    holder.ll_book_charging_lot_no.setVisibility(View.GONE);
                    holder.ll_book_charging_commission_money.setVisibility(View.GONE);

                    holder.ll_book_charging_total_money.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_total_money.setText((TextUtils.isEmpty(info.getTotalAmt())) ? "/" : "¥" + info.getTotalAmt());

                    holder.ll_book_charging_un_pay_money.setVisibility(View.GONE);
                    holder.ll_charging_money.setVisibility(View.GONE);
                    holder.ll_charging_dosage.setVisibility(View.VISIBLE);
                    holder.tv_charging_dosage.setText((TextUtils.isEmpty(info.getChargingCapacity())) ? "/" : info.getChargingCapacity() + "度");

                    holder.ll_charging_time_duration.setVisibility(View.VISIBLE);
                    holder.tv_charging_time_duration.setText((!TextUtils.isEmpty(info.getChargingTime())) ? info.getChargingTime() + "分钟" : "/");
                    holder.rl_order_operation.setVisibility(View.GONE);
                } else if (info.getOrderStatus().equals("15")) {
                    //退款失败

                    holder.tv_charging_state.setText("退款失败");
                    // Status "15" shows the same rows as "13", plus the refund button as the
                    // single action.
                    holder.tv_charging_state.setTextColor(mContext.getResources().getColor(R.color.coupon_red_2));

                    holder.ll_book_charging_time_internal.setVisibility(View.GONE);
                    holder.ll_book_charging_prepaid.setVisibility(View.GONE);
                    holder.ll_book_charging_lot_no.setVisibility(View.GONE);
                    holder.ll_book_charging_commission_money.setVisibility(View.GONE);

                    holder.ll_book_charging_total_money.setVisibility(View.VISIBLE);
                    holder.tv_book_charging_total_money.setText((TextUtils.isEmpty(info.getTotalAmt())) ? "/" : "¥" + info.getTotalAmt());

                    holder.ll_book_charging_un_pay_money.setVisibility(View.GONE);
                    holder.ll_charging_money.setVisibility(View.GONE);
                    holder.ll_charging_dosage.setVisibility(View.VISIBLE);
                    holder.tv_charging_dosage.setText((TextUtils.isEmpty(info.getChargingCapacity())) ? "/" : info.getChargingCapacity() + "度");

                    holder.ll_charging_time_duration.setVisibility(View.VISIBLE);
                    holder.tv_charging_time_duration.setText((!TextUtils.isEmpty(info.getChargingTime())) ? info.getChargingTime() + "分钟" : "/");

                    holder.rl_order_operation.setVisibility(View.VISIBLE);
                    holder.tv_order_pay.setVisibility(View.GONE);
                    holder.tv_open_lock.setVisibility(View.GONE);
                    holder.tv_start_changing.setVisibility(View.GONE);
                    holder.tv_end_changing.setVisibility(View.GONE);
                    holder.tv_cancel_book_changing.setVisibility(View.GONE);
                    holder.tv_order_refund.setVisibility(View.VISIBLE);
                    holder.tv_cancel_book_changing_retry.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The view type from getItemViewType selects the holder: the header and placeholder reuse the
     * supplied views, and every other type inflates a record row. Because of the null checks, a
     * HEAD or EMPTY type whose view has since been cleared falls through to a record row.
     */
    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headView != null && viewType == HEAD) {
            return new IViewHolder(headView);
        } else if (emptyView != null && viewType == EMPTY) {
            return new IViewHolder(emptyView);
        } else {
            // attachToRoot is false because RecyclerView adds the row to itself. Passing the
            // parent still lets the layout's own layout params be resolved against it.
            return new IViewHolder(inflater.inflate(R.layout.item_book_charging_record, parent, false));
        }
    }

    /**
     * This changes getItemCount and the view types. RecyclerView only picks that up after the
     * adapter is notified of a data change.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Like setEmptyView, this shifts every record position by one, so RecyclerView must be
     * notified before the new layout is used.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    /**
     * This also takes effect for rows that already exist, since holders read the field each time
     * they are clicked.
     */
    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the lookups for one record row and is itself the click handler for the row area and
     * its action buttons. Header and placeholder holders leave every lookup field null.
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        /**
         * The record from the last binding that had a non-null entry. It is passed to the listener
         * on click and is null until the first such binding.
         */
        public BookChargingRecordInfo record;

        public TextView tv_charging_name;
        public TextView tv_charging_state;
        public TextView tv_charging_time;

        public LinearLayout ll_book_charging_time_internal;
        public TextView tv_book_charging_time_internal;

        public LinearLayout ll_book_charging_prepaid;
        public TextView tv_book_charging_prepaid;

        public LinearLayout ll_book_charging_commission_money;
        public TextView tv_book_charging_commission_money;

        public LinearLayout ll_book_charging_lot_no;
        public TextView tv_book_charging_lot_no;

        public LinearLayout ll_charging_time_duration;
        public TextView tv_charging_time_duration;

        public LinearLayout ll_charging_dosage;
        public TextView tv_charging_dosage;

        public LinearLayout ll_charging_money;
        public TextView tv_charging_money;

        public LinearLayout ll_book_charging_total_money;
        public TextView tv_book_charging_total_money;

        public LinearLayout ll_book_charging_un_pay_money;
        public TextView tv_book_charging_un_pay_money;

        public RelativeLayout rl_order_operation;
        public TextView tv_order_pay;
        public TextView tv_open_lock;
        public TextView tv_start_changing;
        public TextView tv_end_changing;
        public TextView tv_cancel_book_changing;
        public TextView tv_order_refund;
        public TextView tv_cancel_book_changing_retry;


        public IViewHolder(View itemView) {
            super(itemView);
            // The presence of ll_charging_record tells a record row apart from the header and
            // placeholder views.
            this.view = itemView.findViewById(R.id.ll_charging_record);
            // head and empty views have no record layout
            if (view == null)
                return;
            // These lookups assume the item_book_charging_record layout. Binding uses them without
            // null checks, so it relies on header and placeholder holders never reaching the
            // status code.
            tv_charging_name = (TextView) itemView.findViewById(R.id.tv_charging_name);
            tv_charging_state = (TextView) itemView.findViewById(R.id.tv_charging_state);
            tv_charging_time = (TextView) itemView.findViewById(R.id.tv_charging_time);
            ll_book_charging_time_internal = (LinearLayout) itemView.findViewById(R.id.ll_book_charging_time_internal);
            tv_book_charging_time_internal = (TextView) itemView.findViewById(R.id.tv_book_charging_time_internal);
            ll_book_charging_prepaid = (LinearLayout) itemView.findViewById(R.id.ll_book_charging_prepaid);
            tv_book_charging_prepaid = (TextView) itemView.findViewById(R.id.tv_book_charging_prepaid);
            ll_book_charging_commission_money = (LinearLayout) itemView.findViewById(R.id.ll_book_charging_commission_money);
            tv_book_charging_commission_money = (TextView) itemView.findViewById(R.id.tv_book_charging_commission_money);
            ll_book_charging_lot_no = (LinearLayout) itemView.findViewById(R.id.ll_book_charging_lot_no);
            tv_book_charging_lot_no = (TextView) itemView.findViewById(R.id.tv_book_charging_lot_no);
            ll_charging_time_duration = (LinearLayout) itemView.findViewById(R.id.ll_charging_time_duration);
            tv_charging_time_duration = (TextView) itemView.findViewById(R.id.tv_charging_time_duration);
            ll_charging_dosage = (LinearLayout) itemView.findViewById(R.id.ll_charging_dosage);
            tv_charging_dosage = (TextView) itemView.findViewById(R.id.tv_charging_dosage);
            ll_charging_money = (LinearLayout) itemView.findViewById(R.id.ll_charging_money);
            tv_charging_money = (TextView) itemView.findViewById(R.id.tv_charging_money);
            ll_book_charging_total_money = (LinearLayout) itemView.findViewById(R.id.ll_book_charging_total_money);
            tv_book_charging_total_money = (TextView) itemView.findViewById(R.id.tv_book_charging_total_money);
            ll_book_charging_un_pay_money = (LinearLayout) itemView.findViewById(R.id.ll_book_charging_un_pay_money);
            tv_book_charging_un_pay_money = (TextView) itemView.findViewById(R.id.tv_book_charging_un_pay_money);
            rl_order_operation = (RelativeLayout) itemView.findViewById(R.id.rl_order_operation);
            tv_order_pay = (TextView) itemView.findViewById(R.id.tv_order_pay);
            tv_open_lock = (TextView) itemView.findViewById(R.id.tv_open_lock);
            tv_start_changing = (TextView) itemView.findViewById(R.id.tv_start_changing);
            tv_end_changing = (TextView) itemView.findViewById(R.id.tv_end_changing);
            tv_cancel_book_changing = (TextView) itemView.findViewById(R.id.tv_cancel_book_changing);
            tv_order_refund = (TextView) itemView.findViewById(R.id.tv_order_refund);
            tv_cancel_book_changing_retry = (TextView) itemView.findViewById(R.id.tv_cancel_book_changing_retry);

            // Each button is registered only if the layout contains it; a missing one simply never
            // reports clicks.
            if (tv_order_pay != null)
                tv_order_pay.setOnClickListener(this);
            if (tv_open_lock != null)
                tv_open_lock.setOnClickListener(this);
            if (tv_start_changing != null)
                tv_start_changing.setOnClickListener(this);
            if (tv_end_changing != null)
                tv_end_changing.setOnClickListener(this);
            if (tv_cancel_book_changing != null)
                tv_cancel_book_changing.setOnClickListener(this);
            if (tv_order_refund != null)
                tv_order_refund.setOnClickListener(this);
            if (tv_cancel_book_changing_retry != null)
                tv_cancel_book_changing_retry.setOnClickListener(this);

            // Tapping the row area outside the buttons reports onItemInfoClicked with the bound
            // record.
            view.setOnClickListener(this);
        }

        public BookChargingRecordInfo getRecord() {
            return record;
        }

        @Override
        public void onClick(View v) {
            // Dispatch is by view id, so a new button needs both a registration in the constructor
            // and a case here; ids without a case are ignored. Every case skips the call when no
            // listener is set.
            switch (v.getId()) {
                case R.id.ll_charging_record:
                    if (listener != null) {
                        listener.onItemInfoClicked(record);
                    }
                    break;
                case R.id.tv_open_lock:
                    if (listener != null) {
                        listener.onItemOpenLockClicked(record);
                    }
                    break;
                case R.id.tv_order_pay:
                    if (listener != null) {
                        listener.onItemPayClicked(record);
                    }
                    break;
                case R.id.tv_start_changing:
                    if (listener != null) {
                        listener.onItemStartChargingClicked(record);
                    }
                    break;
                case R.id.tv_end_changing:
                    if (listener != null) {
                        listener.onItemEndChargingClicked(record);
                    }
                    break;
                case R.id.tv_cancel_book_changing:
                    if (listener != null) {
                        listener.onItemCancelBookClicked(record);
                    }
                    break;
                case R.id.tv_order_refund:
                    if (listener != null) {
                        listener.onItemRefundBookClicked(record);
                    }
                    break;
                // Retry shares the cancel callback, so the listener receives the same call from
                // both buttons and cannot tell them apart.
                case R.id.tv_cancel_book_changing_retry:
                    if (listener != null) {
                        listener.onItemCancelBookClicked(record);
                    }
                    break;
            }
        }

        /**
         * Called from onBindViewHolder before the views are filled, so that later clicks report
         * this record.
         */
        public void setRecord(BookChargingRecordInfo record) {
            this.record = record;
        }
    }

    /**
     * Callbacks for the row tap and the action buttons, each given the row's bound record.
     * onItemPayClicked comes from statuses "1" and "7", and onItemRefundBookClicked from status
     * "15".
     */
    public interface OnItemListener {
        void onItemInfoClicked(BookChargingRecordInfo record);

        void onItemOpenLockClicked(BookChargingRecordInfo record);

        void onItemPayClicked(BookChargingRecordInfo record);

        void onItemStartChargingClicked(BookChargingRecordInfo record);

        void onItemEndChargingClicked(BookChargingRecordInfo record);

        void onItemCancelBookClicked(BookChargingRecordInfo record);

        void onItemRefundBookClicked(BookChargingRecordInfo record);
    }

}
