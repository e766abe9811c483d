/*
 * Lists bookable charging time sections in a RecyclerView and reports the tapped section through
 * OnTimeInternalChooseListener. The adapter receives the section list and calls back into
 * onItemClickClicked. A separately inflated view is handed to the adapter through setEmptyView.
 * The close icon only notifies the listener.
 */
package com.elvetor.boxunpark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.model.entity.BookChargingSectionDateInfo;
import com.elvetor.boxunpark.view.adapter.BookTimeInternalAdapter;

import java.util.List;

/**
 * 预约充电时间段选择
 */

public class BookTimeInternalChooseDlg extends Dialog
        implements View.OnClickListener, AdapterView.OnItemSelectedListener, BookTimeInternalAdapter.OnItemClickListener {

    private RecyclerView list_time_internal;
    private BookTimeInternalAdapter bookTimeInternalAdapter;
    private Context mContext;
    private View emptyView;

    public interface OnTimeInternalChooseListener {
        void onTimeInternalChoose(BookChargingSectionDateInfo mCurrentTime);

        void onTimeInternalClose();
    }

    private OnTimeInternalChooseListener listener;

    public OnTimeInternalChooseListener getListener() {
        return listener;
    }

    public void setListener(OnTimeInternalChooseListener listener) {
        this.listener = listener;
    }

    public BookTimeInternalChooseDlg(@NonNull Context context, List<BookChargingSectionDateInfo> list) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.book_time_internal_choose_dlg);
        this.mContext = context;

        list_time_internal = (RecyclerView) findViewById(R.id.list_time_internal);
        list_time_internal.setLayoutManager(new LinearLayoutManager(context));
        bookTimeInternalAdapter = new BookTimeInternalAdapter(context, list);
        bookTimeInternalAdapter.setListener(this);
        // Inflating with a null parent drops the layout's root params, so MATCH_PARENT in both
        // directions is set here before the view goes to the adapter.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.time_internal_list_empty_view, null, false);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        bookTimeInternalAdapter.setEmptyView(emptyView);
        list_time_internal.setAdapter(bookTimeInternalAdapter);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * The close icon notifies the listener but does not dismiss, so the dialog stays open unless
     * the listener closes it. Any other view routed here dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            if (listener != null) {
                listener.onTimeInternalClose();
            }
        } else {
            this.dismiss();
        }
    }

    /**
     * Empty because the choice comes from the adapter's item click.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * A choice is reported, and the dialog closed, only when both the item and the listener are
     * non-null. Otherwise the tap is ignored and the dialog stays open.
     */
    @Override
    public void onItemClickClicked(BookChargingSectionDateInfo item) {
        if (item != null) {
            if (listener != null) {
                listener.onTimeInternalChoose(item);
                this.dismiss();
            }
        }
    }
}
