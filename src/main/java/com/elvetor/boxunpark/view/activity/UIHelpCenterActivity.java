/*
 * Shows a paged, pull-to-refresh list of help entries and opens a detail screen for the entry the
 * user taps. initUI wires the views, builds the adapter over the shared helpCenters list, creates
 * the presenter and starts the first refresh. The presenter answers through the HelpCenterView
 * callbacks, which replace or append to that list and then notify the adapter. The pageNum and
 * isQuery fields carry state between a request and its callback. An inflated empty view shows a
 * loading image while page one loads, and a retry message when the result is empty or fails.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.HelpCenter;
import com.elvetor.boxunpark.presenter.HelpCenterPresenter;
import com.elvetor.boxunpark.presenter.view.HelpCenterView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.HelpCenterAdapter;
import com.elvetor.boxunpark.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心
 */
public class UIHelpCenterActivity extends BaseActivity implements View.OnClickListener, HelpCenterAdapter.OnHelpCenterListener, HelpCenterView, OnRefreshLoadmoreListener {

    private RecyclerView listView;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_total;
    private TextView tv_title;

    //空布局
    private View emptyView;
    private View emptyBox;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private String defaultEmptyMsg;
    private ImageView iv_load;

    private HelpCenterAdapter adapter;
    /**
     * The adapter holds this same list object, so the callbacks change it in place with clear and
     * addAll instead of assigning a new list, then call notifyDataSetChanged.
     */
    private List<HelpCenter> helpCenters = new ArrayList<>();
    private HelpCenterPresenter presenter;

    /**
     * Next page onLoadmore asks for. It is reset to 1 on refresh and raised only when the server
     * total is larger than the number of items held.
     */
    private int pageNum = 1;
    /**
     * Set when a request is sent and cleared by every success or failure callback. While it is
     * set, refresh and load-more gestures are closed at once without sending a request.
     */
    private boolean isQuery = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide window transitions need API 21, so older devices open and close this screen
        // without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);
            getWindow().setEnterTransition(slide);

            // 用于返回效果
            Slide slide1 = new Slide();
            slide1.setMode(Slide.MODE_OUT);
            slide1.setSlideEdge(Gravity.LEFT);
            slide1.setDuration(200);
            getWindow().setReturnTransition(slide1);
        }
        setContentView(R.layout.activity_ui_help_center);
        initUI();
    }


    protected void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("帮助中心");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tv_total = findViewById(R.id.tv_total);
        tv_total.setText("");

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        listView = findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HelpCenterAdapter(this, helpCenters);
        adapter.setListener(this);

        // The view is inflated without a parent, so the layout params set below make it fill the
        // list when it is shown as the adapter's empty view.
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);

        iv_load = emptyView.findViewById(R.id.iv_load);
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);

        adapter.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        // The presenter must exist before onRefresh runs on the next line, because onRefresh calls
        // it.
        presenter = new HelpCenterPresenter(this, this);

        // Loads page one at start. showLoading swaps the message box for the loading image until a
        // callback arrives.
        onRefresh(refreshLayout);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        } else if (v.getId() == R.id.check_empty_icon) {
            // check_empty_icon has this listener only after hideLoading ran with clickable true,
            // so tapping it retries only after an empty or failed result.
            onRefresh(refreshLayout);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Hides the message box and shows the loading image. INVISIBLE keeps their layout space, so
     * the empty view does not jump.
     */
    private void showLoading() {
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if (iv_load.getVisibility() != View.VISIBLE) {
            iv_load.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Always hides the loading image. show toggles the message box, a null or empty msg keeps the
     * previous text, and clickable attaches or removes the retry listener on the icon.
     */
    private void hideLoading(boolean show, boolean clickable, String msg) {
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }
        if (show) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            emptyMsgVew.setText(msg);
        }
        if (clickable) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }


    /**
     * 点击某一条帮助服务的item跳转到帮助服务详情页面
     */
    @Override
    public void onHelpCenterItemOnClick(HelpCenter helpCenter) {
        if (helpCenter != null) {
            Intent intent = new Intent(this, UIHelpCenterDescActivity.class);
            intent.putExtra("help_center", helpCenter);
            super.openActivity(intent);
        } else {
            ToastUtils.showToast(this, "数据异常");
        }
    }


    @Override
    public void onMoreHelpCenterSuccess(List<HelpCenter> helpCenters, int total) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        if (helpCenters != null) {
            this.helpCenters.addAll(helpCenters);
            // Example: total 25 with 10 held after refresh gives pageNum 2. After 20 are held it
            // gives 3. When 25 are held, 25 > 25 is false and load-more is closed.
            if (total > this.helpCenters.size()) {
                this.pageNum += 1;
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
            tv_total.setText("共有" + this.helpCenters.size() + "条帮助服务");
        } else {
            // A null page is treated as a load error: the retry message is shown and load-more
            // stops.
            hideLoading(true, true, "数据加载异常");
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreHelpCenterFailed(int errCode, String msg) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        ToastUtils.showToast(this, msg);
    }


    @Override
    public void onHelpCenterSuccess(List<HelpCenter> helpCenters, int total) {
        isQuery = false;
        refreshLayout.finishRefresh();
        if (helpCenters != null) {
            // A refresh replaces the whole list, whereas load-more appends to it.
            this.helpCenters.clear();
            this.helpCenters.addAll(helpCenters);
            // An empty first page shows the default message with retry on, and disables load-more.
            if (this.helpCenters.size() == 0) {
                hideLoading(true, true, getString(R.string.default_empty_msg));
                refreshLayout.setLoadmoreFinished(true);
            } else {
                // Data is present, so both the loading image and the message box are hidden and
                // retry is switched off.
                hideLoading(false, false, null);
                if (total > this.helpCenters.size()) {
                    pageNum += 1;
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    refreshLayout.setLoadmoreFinished(true);
                }
            }
            tv_total.setText("共有" + this.helpCenters.size() + "条帮助服务");
        } else {
            hideLoading(true, true, "数据加载异常");
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHelpCenterFailed(int errCode, String msg) {
        isQuery = false;
        // Both the refresh and the load-more indicators are finished here, then msg is shown with
        // retry on.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        hideLoading(true, true, msg);
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishRefresh();
        } else {
            // pageNum is reset so that the first successful page leaves it at 2 whenever more
            // items remain.
            pageNum = 1;
            presenter.getHelpCenter(1);
            showLoading();
            isQuery = true;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishLoadmore();
        } else {
            // pageNum is not raised here, only in the success callback, so a failed load-more asks
            // for the same page again.
            presenter.getHelpCenter(pageNum);
            isQuery = true;
        }
    }
}
