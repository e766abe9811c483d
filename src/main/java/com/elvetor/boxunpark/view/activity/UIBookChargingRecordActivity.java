/*
 * Shows the user's booked charging orders in five tabs, loading them page by page from a list
 * presenter and offering actions on each order. Selecting a tab sets currentPage, clears the
 * shared list and calls onRefresh, which asks for page 1 through getChargingRecord; onLoadmore
 * asks for pageNum, which the success callbacks advance while the server total exceeds the rows
 * held. isQuery allows one list request at a time, and queryPage with reloadIfStale re-sends the
 * request when the tab changed while one was running. Item actions confirm in a dialog, call the
 * operation, start or stop presenter and show a modal loading dialog; each result callback hides
 * it and reloads the list once the alert is tapped.
 */
package com.elvetor.boxunpark.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.BookChangingCancelDlg;
import com.elvetor.boxunpark.dialog.LoadingDlg;
import com.elvetor.boxunpark.model.entity.BookChargingRecordInfo;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.model.entity.ChargingRecordCreate;
import com.elvetor.boxunpark.presenter.BookChangingRecordListPresenter;
import com.elvetor.boxunpark.presenter.BookChangingRecordOperationPresenter;
import com.elvetor.boxunpark.presenter.ChangingEndPresenter;
import com.elvetor.boxunpark.presenter.ChangingStartPresenter;
import com.elvetor.boxunpark.presenter.view.BookChangingRecordListView;
import com.elvetor.boxunpark.presenter.view.BookChangingRecordOperationView;
import com.elvetor.boxunpark.presenter.view.ChangingEndView;
import com.elvetor.boxunpark.presenter.view.ChangingStartView;
import com.elvetor.boxunpark.view.adapter.BasePagerAdapter;
import com.elvetor.boxunpark.view.adapter.BookChargingRecordListAdapter;
import com.elvetor.boxunpark.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class UIBookChargingRecordActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, OnRefreshLoadmoreListener, BookChargingRecordListAdapter.OnItemListener,
        BookChangingRecordListView, BookChangingCancelDlg.OnBookCancelListener,
        BookChangingRecordOperationView, ChangingStartView, ChangingEndView {

    /**
     * Request code for opening an order's detail screen; onActivityResult reloads the list when
     * this code or REQUEST_PAY_SUCCESS_RESULT comes back with RESULT_OK.
     */
    private static final int RECORD_STATE_INFO = 19;
    private static final int REQUEST_PAY_SUCCESS_RESULT = 18;
    private static final int RECORD_INFO_CODE = 19;
    ViewPager pager;
    MagicIndicator tabLayout;
    /**
     * Tab labels; their length sizes both the pager adapter and the navigator, and the selected
     * index is what getChargingRecord sends to the list presenter as its second argument.
     */
    public static final String[] TITLES = {"全部", "预约", "充电中", "待缴清", "已完成"};

    private TextView tv_title;
    RecyclerView rcl_detail;
    private SmartRefreshLayout refreshLayout;
    private View emptyBox;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private ImageView iv_load;
    private String defaultEmptyMsg;
    private BookChargingRecordListAdapter adapter;
    private View emptyView;
    private LoadingDlg mLoadingDlg;

    /**
     * Index of the tab on screen, set only by onPageSelected; reloadIfStale compares it with
     * queryPage.
     */
    private int currentPage = 0;
    /**
     * Shared with the list adapter by reference, so it is only changed in place with clear and
     * addAll and then notifyDataSetChanged, never reassigned.
     */
    private List<BookChargingRecordInfo> mList = new ArrayList<>();
    /**
     * Page number for the next list request; onRefresh resets it to 1 and the success callbacks
     * raise it only when totalnum is larger than the rows held, so load-more asks for the
     * following page.
     */
    private int pageNum = 1;
    /**
     * True while a list request is outstanding; set right after sending and cleared first thing in
     * each of the four list callbacks. While true, refresh, load-more and tab-title taps do
     * nothing.
     */
    private boolean isQuery = false;
    /**
     * Tab index the in-flight list request was sent for.
     */
    private int queryPage = 0;
    private BookChargingRecordInfo mBookChargingRecordInfo = null;
    private ChargingRecordCreate mChargingRecordCreate = null;

    private BookChangingRecordListPresenter bookChangingRecordListPresenter;
    private BookChangingRecordOperationPresenter bookChangingRecordOperationPresenter;
    private ChangingStartPresenter changingStartPresenter;
    private ChangingEndPresenter changingEndPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_book_charging_record);
        initUI();
    }


    /**
     * Presenters are created before the closing onRefresh because getChargingRecord sends nothing
     * while the list presenter is null.
     */
    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("预约充电订单");
        View iv_return = findViewById(R.id.iv_app_return);
        iv_return.setOnClickListener(this);

        tabLayout = findViewById(R.id.tab_bar);
        pager = findViewById(R.id.view_pager);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        rcl_detail = findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookChargingRecordListAdapter(this, mList);
        adapter.setListener(this);
        // The empty/error view is inflated unattached and given to the adapter through
        // setEmptyView; showLoading and hideLoading later toggle its box, icon, message and
        // loading image.
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);

        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // Full-size RecyclerView params so the empty view fills the list area instead of wrapping
        // its content.
        RecyclerView.LayoutParams vgl = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(vgl);
        iv_load = emptyView.findViewById(R.id.iv_load);
        // Glide loads the page_load image into the loading view once here; afterward only its
        // visibility is switched.
        com.bumptech.glide.Glide.with(getActivity())
                .load(R.mipmap.page_load)
                .into(iv_load);
        adapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(adapter);

        pager.addOnPageChangeListener(this);
        // This local adapter is a different object from the list adapter field; it serves only the
        // pager and is sized to the five titles.
        BasePagerAdapter adapter = new BasePagerAdapter(TITLES.length);
        pager.setAdapter(adapter);
        initTabBar();

        bookChangingRecordListPresenter = new BookChangingRecordListPresenter(this, this);
        bookChangingRecordOperationPresenter = new BookChangingRecordOperationPresenter(this, this);
        changingStartPresenter = new ChangingStartPresenter(this, this);
        changingEndPresenter = new ChangingEndPresenter(this, this);
        // First load: tab 0, page 1.
        onRefresh(refreshLayout);
    }

    /**
     * Builds the tab strip over the pager: per-tab titles with normal and selected colors, a line
     * indicator in the app color, adjust mode so the tabs share the width, and
     * ViewPagerHelper.bind so strip and pager follow each other's scrolling and selection.
     */
    private void initTabBar() {
        tabLayout.setBackgroundColor(Color.WHITE);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                if (TITLES == null) {
                    return 0;
                } else {
                    return TITLES.length;
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                int color = context.getResources().getColor(R.color.app_color);
                indicator.setColors(color);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                int normainTextColor = context.getResources().getColor(R.color.font_important_color);
                simplePagerTitleView.setNormalColor(normainTextColor);
                int selectTextColor = context.getResources().getColor(R.color.app_color);
                simplePagerTitleView.setSelectedColor(selectTextColor);
                simplePagerTitleView.setTextSize(16f);
                simplePagerTitleView.setText(TITLES[index]);

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Title taps are ignored while a list request runs; swiping the pager is
                        // not guarded, which is why onPageSelected and reloadIfStale handle a tab
                        // change in mid-request.
                        if (!isQuery) {
                            pager.setCurrentItem(index, true);
                        }
                    }
                });
                return simplePagerTitleView;
            }
        });
        navigator.setAdjustMode(true);
        tabLayout.setNavigator(navigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabLayout, pager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The list is cleared and notified first so the previous tab's rows do not appear under the
     * new title. If a request is still running, onRefresh only stops the pull animation; the
     * callback then sees queryPage differ and reloads. Example: request sent for tab 0, user
     * swipes to tab 2, the tab 0 result is dropped and page 1 of tab 2 is requested.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        mList.clear();
        adapter.notifyDataSetChanged();
        onRefresh(refreshLayout);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The return button finishes with RESULT_OK. The empty icon has this listener only after
     * hideLoading was called with reQuery true, so a tap on it retries the load.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_app_return:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.check_empty_icon:
                onRefresh(refreshLayout);
                break;
        }
    }

    /**
     * Status "5" opens the state-detail screen with the whole record; any other non-empty status
     * opens the info screen with just the record id. Both use RECORD_STATE_INFO, so a RESULT_OK
     * return reloads the list. A null record or empty status does nothing.
     */
    @Override
    public void onItemPayClicked(BookChargingRecordInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getOrderStatus())) {
            Intent intent;
            if (info.getOrderStatus().equals("5")) {
                intent = new Intent(this, UIChangingStateDetailActivity.class);
                intent.putExtra(UIChangingStateDetailActivity.QUERY_BOOK_CHANGING_RECORD, info);

            } else {
                intent = new Intent(this, UIBookChangingRecordInfoActivity.class);
                intent.putExtra(UIBookChangingRecordInfoActivity.QUERY_BOOK_CHANGING_RECORD_ID, info.getRecodeId());
            }
            startActivityForResult(intent, RECORD_STATE_INFO);
        }
    }

    /**
     * Routes exactly like onItemPayClicked: status "5" to the state-detail screen, anything else
     * to the info screen, both reloading on RESULT_OK.
     */
    @Override
    public void onItemInfoClicked(BookChargingRecordInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getOrderStatus())) {
            Intent intent;
            if (info.getOrderStatus().equals("5")) {
                intent = new Intent(this, UIChangingStateDetailActivity.class);
                intent.putExtra(UIChangingStateDetailActivity.QUERY_BOOK_CHANGING_RECORD, info);

            } else {
                intent = new Intent(this, UIBookChangingRecordInfoActivity.class);
                intent.putExtra(UIBookChangingRecordInfoActivity.QUERY_BOOK_CHANGING_RECORD_ID, info.getRecodeId());
            }
            startActivityForResult(intent, RECORD_STATE_INFO);
        }
    }

    /**
     * The lock request is sent only after the user confirms; the loading dialog then stays until
     * onLockBookOrderSuccess or onLockBookOrderFail hides it.
     */
    @Override
    public void onItemOpenLockClicked(BookChargingRecordInfo record) {
        if (record != null) {
            interactiveDialog(getString(R.string.ui_alert_default_title), getString(R.string.string_open_lock_msg), new OnDialogClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    bookChangingRecordOperationPresenter.onLockBookOrder(record.getRecodeId());
                    showLoadingDlg();
                }
            });
        }
    }

    /**
     * Refund is sent only after confirmation; its outcome arrives in onRefundBookOrderSuccess or
     * onRefundBookOrderFail.
     */
    @Override
    public void onItemRefundBookClicked(BookChargingRecordInfo record) {
        if (record != null) {
            interactiveDialog(getString(R.string.ui_alert_default_title), getString(R.string.string_return_msg), new OnDialogClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    bookChangingRecordOperationPresenter.onRefundBookOrder(record.getRecodeId());
                    showLoadingDlg();
                }
            });
        }
    }

    /**
     * Status "12" sends a retry-cancel at once with no dialog; any other status opens
     * BookChangingCancelDlg, whose chosen reason comes back through onBookCancel.
     */
    @Override
    public void onItemCancelBookClicked(BookChargingRecordInfo record) {
        if (record != null) {
            if (record.getOrderStatus().equals("12")) {
                bookChangingRecordOperationPresenter.onCancelRetryBookOrder(record.getRecodeId());
                showLoadingDlg();
            } else {
                BookChangingCancelDlg dlg = new BookChangingCancelDlg(this, record);
                dlg.setListener(this);
                dlg.show();
            }
        }

    }

    /**
     * Start sends the order number and record id with the last three arguments empty; the outcome
     * arrives in onChangingStartSuccess or onChangingStartFail.
     */
    @Override
    public void onItemStartChargingClicked(BookChargingRecordInfo record) {
        if (record != null) {
            interactiveDialog(getString(R.string.ui_alert_default_title), getString(R.string.string_start_charging_msg), new OnDialogClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    changingStartPresenter.onChangingStart(record.getOrderNo(), record.getRecodeId(), "", "", "");
                    showLoadingDlg();
                }
            });
        }
    }

    /**
     * Mirrors the start flow; the outcome arrives in onChangingStopSuccess or onChangingStopFail.
     */
    @Override
    public void onItemEndChargingClicked(BookChargingRecordInfo record) {
        if (record != null) {
            interactiveDialog(getString(R.string.ui_alert_default_title), getString(R.string.string_end_charging_msg), new OnDialogClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    changingEndPresenter.onChangingStop(record.getOrderNo(), record.getRecodeId(), "", "", ",");
                    showLoadingDlg();
                }
            });
        }
    }

    /**
     * Every refresh restarts at page 1 of currentPage. If a request is already running it only
     * ends the pull animation and returns, so no second list request is sent.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishRefresh();
            return;
        }
        pageNum = 1;
        getChargingRecord(currentPage);
        isQuery = true;
    }

    /**
     * pageNum is not reset here: after a first-page success with totalnum above the rows held it
     * already points at the next page, for example 2 after page 1.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishLoadmore();
            return;
        }
        getChargingRecord(currentPage);
        isQuery = true;
    }

    /**
     * Both request codes reload page 1; other codes or results other than RESULT_OK leave the list
     * as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PAY_SUCCESS_RESULT:
                case RECORD_STATE_INFO:
                    //订单信息被修改
                    onRefresh(refreshLayout);
                    break;
            }
        }
    }

    /**
     * Stores the tab this request is for in queryPage so the callbacks can spot a tab change, then
     * shows the inline loading image.
     */
    private void getChargingRecord(int pos) {
        if (bookChangingRecordListPresenter != null) {
            queryPage = pos;
            bookChangingRecordListPresenter.getBookChangingRecordList(pageNum, pos);
            showLoading();
        }
    }

    /**
     * Each call creates a new dialog and stores it in mLoadingDlg; hideLoadingDlg dismisses the
     * one stored there.
     */
    private void showLoadingDlg() {
        mLoadingDlg = new LoadingDlg(this);
        mLoadingDlg.show();
    }

    /**
     * Reloads the selected tab when the finished request was sent for another tab.
     */
    private boolean reloadIfStale() {
        // Callers clear isQuery before calling this, otherwise onRefresh would return without
        // sending the new request. Returns true when a reload was started so the caller drops the
        // result it holds.
        if (queryPage != currentPage) {
            onRefresh(refreshLayout);
            return true;
        }
        return false;
    }

    /**
     * With no dialog held this only clears the field.
     */
    private void hideLoadingDlg() {
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
        }
        mLoadingDlg = null;
    }

    /**
     * INVISIBLE rather than GONE keeps the empty box's space in the layout while the loading image
     * shows.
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
     * b shows the empty box, reQuery arms the empty icon as a retry button, and msg replaces the
     * message only when non-empty, so null keeps the last text. Example: after a non-empty page,
     * hideLoading(false, false, null) hides the loading image and empty box and removes the icon's
     * click listener.
     */
    private void hideLoading(boolean b, boolean reQuery, String msg) {
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }

        if (b) {
            //没有数据时显示空白页面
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
        if (reQuery) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }


    /**
     * A first-page failure stops both animations; unless the tab changed, it shows the empty box
     * with the server message and a tappable retry icon. Rows already in mList are not cleared
     * here.
     */
    @Override
    public void getBookChangingRecordListFail(int code, String msg) {
        isQuery = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (reloadIfStale()) {
            return;
        }
        hideLoading(true, true, msg);
    }

    /**
     * Replaces mList with the first page. Example: 10 rows with totalnum 25 sets pageNum to 2 and
     * keeps load-more enabled; 10 rows with totalnum 10 disables load-more. An empty list shows
     * the no-orders message and a null list the load-error message, both with retry.
     */
    @Override
    public void getBookChangingRecordListSuccess(List<BookChargingRecordInfo> list, int totalnum) {
        isQuery = false;
        refreshLayout.finishRefresh();
        if (reloadIfStale()) {
            return;
        }
        String msg = "暂无订单信息哦！";
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            if (mList.size() != 0) {
                hideLoading(false, false, null);
                if (totalnum > mList.size()) {
                    pageNum++;
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    refreshLayout.setLoadmoreFinished(true);
                }
            } else {
                hideLoading(true, true, msg);
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            msg = "数据加载异常";
            hideLoading(true, true, msg);
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A load-more failure leaves mList and pageNum unchanged, so the next load-more asks for the
     * same page again.
     */
    @Override
    public void getMoreBookChangingRecordListFail(int code, String msg) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        reloadIfStale();
    }

    /**
     * Appends the page to mList. Example: 10 rows held, 10 more arrive, totalnum 25, so pageNum
     * goes to 3 and load-more stays on. A null list shows the error box and stops load-more even
     * though earlier rows remain.
     */
    @Override
    public void getMoreBookChangingRecordListSuccess(List<BookChargingRecordInfo> list, int totalnum) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        if (reloadIfStale()) {
            return;
        }
        String msg = "暂无订单信息哦！";
        if (list != null) {
            mList.addAll(list);
            if (totalnum > mList.size()) {
                pageNum++;
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            msg = "数据加载异常";
            hideLoading(true, true, msg);
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }


    /*=========================取消订单=============================*/
    @Override
    public void onBookCancel(String title, BookChargingRecordInfo record) {
        // The chosen title is matched against three string resources to pick a reason key; any
        // other title is sent with a null key. The title itself is sent too, and an empty title
        // sends nothing.
        if (!TextUtils.isEmpty(title)) {
            String key = null;
            if (title.equals(getString(R.string.string_book_charging_cancel))) {
                key = "PERSONAL";
            } else if (title.equals(getString(R.string.string_book_charging_cancel_2))) {
                key = "DEVICE";
            } else if (title.equals(getString(R.string.string_book_charging_cancel_3))) {
                key = "INVADE";
            } else {
                key = null;
            }
            bookChangingRecordOperationPresenter.onCancelBookOrder(record.getRecodeId(), key, title);
            showLoadingDlg();
        }
    }

    /*=====================BookChangingRecordOperationView==========================*/
    @Override
    public void onRefundBookOrderSuccess() {
        // Each action callback from here to the end of the list follows one pattern: dismiss the
        // modal dialog, show an alert, and reload page 1 of the current tab only when the user
        // taps it, whether the action succeeded or failed.
        hideLoadingDlg();
        imgAlert(R.mipmap.icon_charging_tip_success, getString(R.string.ui_alert_default_ok), getString(R.string.string_return_success_msg), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onRefundBookOrderFail(int code, String msg) {
        hideLoadingDlg();
        // Failure alerts use the shorter imgAlert form with the server message in place of the
        // success icon and OK text.
        imgAlert(msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onCancelBookOrderSuccess() {
        // The success text comes from a string resource rather than from the server.
        hideLoadingDlg();
        String msg = getString(R.string.string_cancel_success_msg);
        imgAlert(R.mipmap.icon_charging_tip_success, getString(R.string.ui_alert_default_ok), msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onCancelBookOrderFail(int code, String msg) {
        hideLoadingDlg();
        imgAlert(msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onLockBookOrderSuccess() {
        // Same dismiss, alert and reload-on-tap flow as the other success callbacks.
        hideLoadingDlg();
        String msg = getString(R.string.string_open_lock_success_msg);
        imgAlert(R.mipmap.icon_charging_tip_success, getString(R.string.ui_alert_default_ok), msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onLockBookOrderFail(int code, String msg) {
        hideLoadingDlg();
        imgAlert(msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onChangingStartSuccess(ChargingDeviceDetail detail) {
        // The returned device detail is not read; success only shows the alert and reloads.
        hideLoadingDlg();
        String msg = getString(R.string.string_start_charging_success_msg);
        imgAlert(R.mipmap.icon_charging_tip_success, getString(R.string.ui_alert_default_ok), msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onChangingStartFail(int code, String msg) {
        hideLoadingDlg();
        imgAlert(msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onChangingStopSuccess(ChargingDeviceDetail detail) {
        // As with start, the device detail is ignored and the list reloads after the alert is
        // tapped.
        hideLoadingDlg();
        String msg = getString(R.string.string_end_charging_success_msg);
        imgAlert(R.mipmap.icon_charging_tip_success, getString(R.string.ui_alert_default_ok), msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onChangingStopFail(int code, String msg) {
        hideLoadingDlg();
        imgAlert(msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onResume() {
        // No extra work on resume; the list is reloaded from onActivityResult and the action
        // callbacks instead.
        super.onResume();
    }

    /**
     * Empty override; pointer capture is not used by this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
