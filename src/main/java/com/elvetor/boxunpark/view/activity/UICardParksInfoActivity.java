/*
 * Lists the parks where one parking card can be used. onCreate reads the card id, wires a
 * RecyclerView whose adapter is given a shared loading/empty/error view, and calls loadParks.
 * DeptParkListPresenter then answers through getParkRangeListSuccess or getParkRangeListFail. Both
 * end in hideLoading, which hides the spinner, decides whether the empty box shows and whether
 * tapping its icon retries.
 */
package com.elvetor.boxunpark.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.presenter.DeptParkListPresenter;
import com.elvetor.boxunpark.presenter.view.DeptParkListView;
import com.elvetor.boxunpark.view.adapter.ParksInfoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车卡适用的停车场：按卡（extra query_card_id）查询其停车场范围并列出。
 */
public class UICardParksInfoActivity extends BaseActivity implements View.OnClickListener, DeptParkListView {

    /**
     * Taken from the query_card_id extra; getStringExtra gives null when the caller omits it, and
     * the value is passed to the presenter as is.
     */
    private String cardId;
    /**
     * Owned by this activity and shared with the adapter, so it is changed in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    private List<ParkInfoOrg> mList = new ArrayList<>();
    private ParksInfoAdapter adapter;
    private View emptyBox;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private ImageView iv_load;
    private DeptParkListPresenter deptParkListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_card_parks_info);
        ((TextView) findViewById(R.id.tv_title)).setText("适用停车场");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        cardId = getIntent().getStringExtra("query_card_id");

        RecyclerView rcl_detail = findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ParksInfoAdapter(this, mList);
        // One layout holds the spinner, the empty box, its icon and message; the MATCH_PARENT
        // params size it to fill the RecyclerView.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(getString(R.string.default_empty_msg));
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        iv_load = emptyView.findViewById(R.id.iv_load);
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
        adapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(adapter);

        deptParkListPresenter = new DeptParkListPresenter(this, this);
        loadParks();
    }

    private void loadParks() {
        // Hides any earlier empty or error box and shows the spinner before the request, so a
        // retry looks like a fresh load.
        emptyBox.setVisibility(View.INVISIBLE);
        iv_load.setVisibility(View.VISIBLE);
        deptParkListPresenter.getParkRangeList(cardId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.check_empty_icon://加载错误，重试
                loadParks();
                break;
        }
    }

    @Override
    public void getParkRangeListSuccess(List<ParkInfoOrg> data) {
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        // A null list counts as a load error: the box shows 数据加载异常 and the icon retries. A
        // non-null empty list shows the default message with retry off, e.g. data of size 0 gives
        // hideLoading(true, false, default message).
        hideLoading(mList.size() == 0, data == null, data == null ? "数据加载异常" : getString(R.string.default_empty_msg));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getParkRangeListFail(int code, String errorMsg) {
        hideLoading(true, true, errorMsg);
    }

    /**
     * isEmpty toggles the empty box, enableRetry sets or clears the icon's click listener, and a
     * null or empty emptyMsg keeps the text already shown.
     */
    private void hideLoading(boolean isEmpty, boolean enableRetry, String emptyMsg) {
        iv_load.setVisibility(View.INVISIBLE);
        emptyBox.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        if (!TextUtils.isEmpty(emptyMsg)) {
            emptyMsgVew.setText(emptyMsg);
        }
        // Passing null removes the listener, so the icon stops reloading once a load has
        // succeeded.
        emptyIcon.setOnClickListener(enableRetry ? this : null);
    }
}
