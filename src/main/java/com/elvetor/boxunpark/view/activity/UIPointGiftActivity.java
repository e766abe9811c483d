/*
 * Shows the user's prize records under three tabs in one shared RecyclerView backed by mList,
 * loaded page by page through MyPrizesPresenter. onRefresh restarts the current tab at page 1 and
 * onLoadmore fetches the current pageNum. Responses arrive through the MyPrizesView callbacks, and
 * each one first asks isStaleQuery whether the response belongs to the tab still shown. Rows offer
 * two actions through PointGiftAdapter's listener: getting a prize opens UIGiftGetActivity for a
 * result, and returning one asks for confirmation before calling onFallbackPrize. A successful get
 * and the dialog after a successful return both reload the current tab from page 1.
 */
package com.elvetor.boxunpark.view.activity;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.PrizeRecord;
import com.elvetor.boxunpark.presenter.MyPrizesPresenter;
import com.elvetor.boxunpark.presenter.view.MyPrizesView;
import com.elvetor.boxunpark.view.adapter.BasePagerAdapter;
import com.elvetor.boxunpark.view.adapter.PointGiftAdapter;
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

// Prize records of the user, one tab per record state
public class UIPointGiftActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, OnRefreshLoadmoreListener, PointGiftAdapter.OnItemClickOperationListener, MyPrizesView {
    /**
     * Tab labels; their count sets both the pager's page count and the navigator's title count.
     */
    public static final String[] TITLES = {"\u5f85\u9886\u53d6", "\u5df2\u9886\u53d6", "\u5df2\u9000\u56de"};

    private MagicIndicator tabLayout;
    private ViewPager pager;

    private TextView tv_title;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rcl_detail;
    private PointGiftAdapter adapter;

    private String defaultEmptyMsg;
    private View emptyView;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private View emptyBox;
    private ImageView iv_load;
    private MyPrizesPresenter myPrizesPresenter;
    /**
     * Index of the selected tab, from 0 to TITLES.length - 1; every request is made for this tab.
     */
    private int currentPage = 0;
    /**
     * Next page to request: onRefresh resets it to 1 and a successful response advances it only
     * when total exceeds the rows loaded, e.g. total 25 with 10 rows moves it from 1 to 2.
     */
    private int pageNum = 1;
    /**
     * True from sending a request until a callback clears it, either directly or inside
     * isStaleQuery; while it is set, onRefresh and onLoadmore only stop the layout's animation and
     * send nothing.
     */
    private boolean isQuery = false;
    /**
     * Tab the outstanding request was made for, or -1 once the user has switched away from it.
     */
    private int queryPage = -1;
    /**
     * Request code for UIGiftGetActivity; onActivityResult reloads the list only for this code
     * together with RESULT_OK.
     */
    public static final int GIFT_GET = 0x11;

    /**
     * The adapter was built on this same list, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<PrizeRecord> mList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // emptyIcon only has this listener while hideLoading has made it clickable, so the retry
        // case fires only from the empty or error state.
        int vid = v.getId();
        switch (vid) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.check_empty_icon:
                onRefresh(refreshLayout);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_point_gift);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("\u6211\u7684\u5956\u54c1");
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tabLayout = (MagicIndicator) findViewById(R.id.tab_bar);
        pager = (ViewPager) findViewById(R.id.view_pager);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        rcl_detail = (RecyclerView) findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PointGiftAdapter(this, mList);
        // Row buttons call back into onGetClicked and onBackClicked.
        adapter.setListener(this);

        // Inflated once without a parent and handed to the adapter; showLoading and hideLoading
        // switch its emptyBox and iv_load between the loading and empty states.
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
        // The loading animation is loaded into iv_load once here; afterwards only its visibility
        // changes.
        com.bumptech.glide.Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);

        adapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(adapter);

        pager.addOnPageChangeListener(this);
        pager.setAdapter(new BasePagerAdapter(TITLES.length));

        initTabBar();
        // initialize data
        myPrizesPresenter = new MyPrizesPresenter(this, this);
        // Loads the first page of tab 0; the presenter was created just before, since
        // getPrizeRecordData sends nothing while it is null, and all views are bound, which
        // showLoading needs.
        onRefresh(refreshLayout);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // queryPage is set to -1 before onRefresh. With no request outstanding, onRefresh sends
        // one and queryPage becomes the new tab. With one outstanding, onRefresh only ends the
        // animation, and the -1 makes isStaleQuery drop that response and reload this tab.
        // Switching from A to B and back to A before the response arrives still drops it, since
        // queryPage stays -1.
        currentPage = position;
        queryPage = -1;
        mList.clear();
        adapter.notifyDataSetChanged();
        onRefresh(refreshLayout);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh during an outstanding request sends nothing; that request's response
        // is handled when it arrives.
        if (isQuery) {
            refreshLayout.finishRefresh();
            return;
        }
        // A refresh restarts from the first page, and its success callback replaces mList rather
        // than appending to it.
        pageNum = 1;
        // start requesting data
        getPrizeRecordData(currentPage);
        isQuery = true;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Load more keeps pageNum, so after a failed load it asks for the same page again.
        if (isQuery) {
            refreshlayout.finishLoadmore();
            return;
        } else {
            getPrizeRecordData(currentPage);
        }
        isQuery = true;
    }


    /**
     * Builds a title strip of TITLES.length tabs with a line indicator; tapping a title moves the
     * pager with animation, which fires onPageSelected and reloads the list.
     */
    private void initTabBar() {
        tabLayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES == null ? 0 : TITLES.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineWidth(30);
                indicator.setRoundRadius(1.5f);
                indicator.setColors(context.getResources().getColor(R.color.app_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.font_important_color));
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.app_color));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(TITLES[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index, true);
                    }
                });
                return simplePagerTitleView;
            }
        });
        commonNavigator.setAdjustMode(true);
        tabLayout.setNavigator(commonNavigator);
        // Keeps the indicator's selected title and line position in step with the pager.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabLayout, pager);


    }


    /**
     * Called each time a request is sent: hides the empty message box and shows the loading
     * animation.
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
     * Hides the animation, then shows or hides the empty box. It replaces the message only when
     * errorMsg is non-empty, so null keeps the earlier text, and it attaches or removes the retry
     * click listener.
     */
    private void hideLoading(boolean isShowEmpty, boolean isClickable, String errorMsg) {
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }
        if (isShowEmpty) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            emptyMsgVew.setText(errorMsg);
        }
        if (isClickable) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }

    // record states are numbered from 1, tabs from 0
    private void getPrizeRecordData(int pos) {
        if (myPrizesPresenter != null) {
            // Recorded before the request is sent, so that isStaleQuery can match the response to
            // the tab it was made for.
            queryPage = pos;
            myPrizesPresenter.onMyPrizeRecordList(String.valueOf(pos+1), pageNum);
            showLoading();
        }
    }

    // A response for a tab the user has left is dropped and the current tab is loaded instead
    private boolean isStaleQuery() {
        if (queryPage == currentPage) {
            return false;
        }
        // isQuery is cleared here because the caller returns at once; this lets onRefresh send a
        // request for currentPage, and that request sets queryPage to match it.
        isQuery = false;
        refreshLayout.finishLoadmore();
        onRefresh(refreshLayout);
        return true;
    }

    @Override
    public void onMyPrizeRecordListSuccess(List<PrizeRecord> infos, int total) {
        if (isStaleQuery()) {
            return;
        }
        // Cleared only after the stale check has passed, because isStaleQuery clears it itself on
        // the stale path.
        isQuery = false;
        refreshLayout.finishRefresh();
        if (infos != null) {
            mList.clear();
            mList.addAll(infos);
            if (mList.size() == 0) {
                hideLoading(true, true, getString(R.string.default_empty_msg));
                refreshLayout.setLoadmoreFinished(true);
            } else {
                hideLoading(false, false, null);
                if (total > mList.size()) {
                    pageNum++;
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    refreshLayout.setLoadmoreFinished(true);
                }
            }
        } else {
            // A null list is treated as a load failure: the error text is shown with retry enabled
            // and load more is turned off.
            hideLoading(true, true, "\u6570\u636e\u52a0\u8f7d\u5f02\u5e38");
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onMyPrizeRecordListFail(int errcode, String errormessage) {
        if (isStaleQuery()) {
            return;
        }
        isQuery = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        hideLoading(true, true, errormessage);

    }

    @Override
    public void onMyPrizeRecordListMoreSuccess(List<PrizeRecord> infos, int total) {
        if (isStaleQuery()) {
            return;
        }
        isQuery = false;
        refreshLayout.finishLoadmore();
        if (infos != null) {
            mList.addAll(infos);
            if (total > mList.size()) {
                pageNum++;
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            // Rows already loaded stay in mList while the error text is shown.
            hideLoading(true, true, "\u6570\u636e\u52a0\u8f7d\u5f02\u5e38");
            refreshLayout.setLoadmoreFinished(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMyPrizeRecordListMoreFail(int errcode, String errormessage) {
        if (isStaleQuery()) {
            return;
        }
        isQuery = false;
        refreshLayout.finishLoadmore();
        alert(errormessage, null);
    }

    @Override
    public void onGetClicked(PrizeRecord activityPrizes) {
        if (activityPrizes != null) {
            Intent intent = new Intent(this, UIGiftGetActivity.class);
            intent.putExtra("activity_prizes", activityPrizes);
            startActivityForResult(intent, GIFT_GET);
        }
    }

    @Override
    public void onBackClicked(final PrizeRecord activityPrizes) {
        if (activityPrizes != null) {
            interactiveDialog(getString(R.string.dialog_title), getString(R.string.string_gift_back_tip), getString(R.string.string_gift_back_tip_submit), getString(R.string.dialog_cancel), new OnDialogClickListener() {
                @Override
                public void onOk() {
                    myPrizesPresenter.onFallbackPrize(activityPrizes.getId());
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void onFallbackPrizeSuccess() {
        // The reload runs from the alert button's click listener, so the returned record stays
        // listed until the user dismisses the alert.
        alert(getString(R.string.string_gift_back_dlg_title), getString(R.string.ui_alert_default_ok), getString(R.string.string_gift_back_result_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refresh
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onFallbackPrizeFail(int errcode, String errormessage) {
        alert(errormessage, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==GIFT_GET&&resultCode==RESULT_OK){
            // refresh
            onRefresh(refreshLayout);
        }
    }
}
