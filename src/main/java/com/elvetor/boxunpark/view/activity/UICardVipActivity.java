/*
 * Lists every parking card of the user, monthly and count cards alike, with loading, empty and
 * retry handling on one shared empty view. onCreate builds the list and that view, then loadCards
 * asks CardVipPresenter for the cards. Of the CardVipView callbacks only onCardVipSuccess and
 * onCardVipFailed act here. The purchase, multi-park and deal-state callbacks are left empty,
 * since this screen only asks for the card list.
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
import com.elvetor.boxunpark.model.entity.BuyCardVipRecord;
import com.elvetor.boxunpark.model.entity.CardVip;
import com.elvetor.boxunpark.presenter.CardVipPresenter;
import com.elvetor.boxunpark.presenter.view.CardVipView;
import com.elvetor.boxunpark.view.adapter.CardVipAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的停车卡：用户名下的月卡、次卡。
 */
public class UICardVipActivity extends BaseActivity implements View.OnClickListener, CardVipView {

    /**
     * Shared with the adapter and only changed in place, so each change must be followed by
     * notifyDataSetChanged.
     */
    private List<CardVip> mList = new ArrayList<>();
    private CardVipAdapter adapter;
    private View emptyBox;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private ImageView iv_load;
    private CardVipPresenter cardVipPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_card_vip);
        ((TextView) findViewById(R.id.tv_title)).setText("我的停车卡");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        RecyclerView rcl_detail = findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CardVipAdapter(this, mList);
        // The spinner, empty box, icon and message live in this one view; MATCH_PARENT makes it
        // fill the RecyclerView.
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

        cardVipPresenter = new CardVipPresenter(this, this);
        loadCards();
    }

    private void loadCards() {
        // Hides any previous empty or error box and shows the spinner, so a retry starts from the
        // loading state.
        emptyBox.setVisibility(View.INVISIBLE);
        iv_load.setVisibility(View.VISIBLE);
        // 不限卡类型：月卡、次卡一并列出
        cardVipPresenter.getCardVipList(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.check_empty_icon://加载错误，重试
                loadCards();
                break;
        }
    }

    @Override
    public void onCardVipSuccess(List<CardVip> data, String msg) {
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        hideLoading(mList.size() == 0, data == null, data == null ? "数据加载异常" : getString(R.string.default_empty_msg));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCardVipFailed(int code, String errorMsg) {
        // Shows the server's message in the empty box and lets the icon retry; mList is not
        // cleared, so rows from an earlier load stay in the adapter.
        hideLoading(true, true, errorMsg);
    }

    private void hideLoading(boolean isEmpty, boolean enableRetry, String emptyMsg) {
        iv_load.setVisibility(View.INVISIBLE);
        emptyBox.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        if (!TextUtils.isEmpty(emptyMsg)) {
            emptyMsgVew.setText(emptyMsg);
        }
        // The listener is set only when enableRetry is true and cleared otherwise, so a tap on the
        // icon does nothing after a normal load.
        emptyIcon.setOnClickListener(enableRetry ? this : null);
    }

    /**
     * Left empty, like the callbacks below it, because this screen only requests the card list.
     */
    @Override
    public void onDealCardVipSuccess(BuyCardVipRecord data, String msg) {

    }

    @Override
    public void onDealCardVipFailed(int code, String errorMsg) {

    }

    @Override
    public void onManyParkCardVipSuccess(List<CardVip> data) {

    }

    @Override
    public void onManyParkCardVipFailed(int code, String errorMsg) {

    }

    @Override
    public void onDealManyCardVipSuccess(BuyCardVipRecord data) {

    }

    @Override
    public void onDealManyCardVipFailed(int code, String errorMsg) {

    }

    @Override
    public void onCheckDealStateSuccess() {

    }

    @Override
    public void onCheckDealStateFailed(int code, String errorMsg) {

    }
}
