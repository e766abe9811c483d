/*
 * Shows notices page by page with pull-to-refresh and load more, using CommonNoticePresenter to
 * fetch, mark one notice read and clear all. pageNum holds the page the next load more asks for,
 * and isQuery allows one request at a time. Refresh always asks for page 1 and replaces the list,
 * while load more appends. The adapter's empty view serves as both loading indicator and error
 * panel, and its icon retries a refresh when clickable. Marking or clearing sets RESULT_OK and
 * refreshes.
 */
package com.elvetor.boxunpark.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.CommonNotice;
import com.elvetor.boxunpark.presenter.CommonNoticePresenter;
import com.elvetor.boxunpark.presenter.view.CommonNoticeView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.adapter.NoticeAdapter;
import com.elvetor.boxunpark.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：分页的消息列表，点一条未读的标为已读，清空全部。
 * 有消息读过或清空时以 RESULT_OK 返回，首页据此重新查询未读红点。
 */
public class UINoticeActivity extends BaseActivity implements View.OnClickListener, CommonNoticeView,
        NoticeAdapter.OnRedListener, OnRefreshLoadmoreListener {

    private TextView tv_title;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView listView;

    //空布局
    private View emptyView;
    private View emptyBox;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private ImageView iv_load;

    private NoticeAdapter adapter;
    /**
     * The list is shared with the adapter, so it is changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    private List<CommonNotice> notices = new ArrayList<>();
    private CommonNoticePresenter presenter;

    /**
     * 下一次加载更多的页码，刷新时回到 1
     */
    private int pageNum = 1;
    /**
     * 有请求在途时为 true，避免刷新和加载更多同时进行
     */
    private boolean isQuery = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_notice);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("消息中心");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        listView = (RecyclerView) findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeAdapter(this, notices);
        adapter.setListener(this);

        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(getString(R.string.default_empty_msg));
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // Full-size layout params let the empty view fill the list area, since it was inflated
        // without a parent.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
        adapter.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        presenter = new CommonNoticePresenter(this, this);
        // The first load goes through onRefresh, so it uses the same isQuery guard and loading
        // display as a pull.
        onRefresh(refreshLayout);
    }

    private void showLoading() {
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if (iv_load.getVisibility() != View.VISIBLE) {
            iv_load.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结束加载：show 是否显示空/错误提示，clickable 点图标可重试，msg 为空时保留原提示
     */
    private void hideLoading(boolean show, boolean clickable, String msg) {
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }
        emptyBox.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            emptyMsgVew.setText(msg);
        }
        // When clickable, the icon is wired to onClick, which refreshes on check_empty_icon.
        // Otherwise the listener is removed so a tap does nothing.
        emptyIcon.setOnClickListener(clickable ? this : null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        } else if (v.getId() == R.id.check_empty_icon) {
            onRefresh(refreshLayout);
        } else if (v.getId() == R.id.tv_clear) {
            // With no notices loaded, nothing is cleared and no dialog is shown.
            if (notices.size() == 0) {
                return;
            }
            interactiveDialog("清空消息", "确定清空全部消息吗？", "确定", "取消", new OnDialogClickListener() {
                @Override
                public void onOk() {
                    presenter.editNoticeList();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 点一条未读消息：标为已读；已读的不再提交
     */
    @Override
    public void onRedClick(CommonNotice itemInfo) {
        // A notice with status "1" counts as read, and a missing noticeId also skips the request.
        if (itemInfo != null && !"1".equals(itemInfo.getStatus()) && !TextUtils.isEmpty(itemInfo.getNoticeId())) {
            presenter.editNotice(itemInfo.getNoticeId());
        }
    }

    @Override
    public void onCommonNoticeSuccess(List<CommonNotice> data, int total) {
        isQuery = false;
        refreshLayout.finishRefresh();
        if (data != null) {
            notices.clear();
            notices.addAll(data);
            // An empty first page shows the empty message with retry and stops load more.
            if (notices.size() == 0) {
                hideLoading(true, true, getString(R.string.default_empty_msg));
                refreshLayout.setLoadmoreFinished(true);
            } else {
                hideLoading(false, false, null);
                // Paging example, with 10 notices per page and total 25. Refresh brings 10 and
                // pageNum goes from 1 to 2. Loading page 2 makes 20 and pageNum becomes 3. Page 3
                // brings the list to 25, which is not above total, so load more stops.
                if (total > notices.size()) {
                    pageNum += 1;
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    refreshLayout.setLoadmoreFinished(true);
                }
            }
        } else {
            // Null data from a refresh counts as a load error: the message is shown and the icon
            // retries.
            hideLoading(true, true, "数据加载异常");
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommonNoticeFailed(int code, String errorMsg) {
        isQuery = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // The list is not cleared; the error panel is made visible with the server message and a
        // retry icon.
        hideLoading(true, true, errorMsg);
    }

    @Override
    public void onCommonNoticeMoreSuccess(List<CommonNotice> data, int total) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        if (data != null) {
            // Load more appends, so total is compared with the running list size. Null data just
            // ends load more.
            notices.addAll(data);
            if (total > notices.size()) {
                pageNum += 1;
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommonNoticeMoreFailed(int code, String errorMsg) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        // A failed load more only shows a toast. pageNum is unchanged, so the next load more asks
        // for the same page again.
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    public void onNoReadSuccess(boolean flag) {

    }

    @Override
    public void onNoReadFailed(int code, String errorMsg) {

    }

    @Override
    public void onEditNoticeSuccess() {
        // RESULT_OK tells the opening screen its unread count may have changed, and the refresh
        // reloads page 1 to show the new status.
        setResult(Activity.RESULT_OK);
        onRefresh(refreshLayout);
    }

    @Override
    public void onEditNoticeFailed(int code, String errorMsg) {
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    public void onEditNoticeListSuccess() {
        setResult(Activity.RESULT_OK);
        onRefresh(refreshLayout);
    }

    @Override
    public void onEditNoticeListFailed(int code, String errorMsg) {
        ToastUtils.showToast(this, errorMsg);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // While a request is in flight, the pull is just closed without sending a second request.
        if (isQuery) {
            refreshlayout.finishRefresh();
        } else {
            // pageNum is reset to 1 here and advanced by the success callback, so the next load
            // more asks for page 2.
            pageNum = 1;
            presenter.getNotices(1);
            showLoading();
            isQuery = true;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishLoadmore();
        } else {
            // Load more does not advance pageNum itself. Only a successful page that leaves more
            // items does.
            presenter.getNotices(pageNum);
            isQuery = true;
        }
    }
}
