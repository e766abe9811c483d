/*
 * Runs a parking-lot search screen: the user enters a term by typing, the keyboard's search key or
 * a tap on a saved term, and the term is sent as page 1 of a search through NearParkPresenter
 * along with the coordinates from the launching Intent. The presenter's search callbacks fill
 * parkInfoOrgList, advance pageNum and switch load-more on or off, while isQuery keeps two
 * requests from running at once. Recent terms are kept as one comma-joined string in
 * Me.info().searchList, newest first, and up to six of them are shown in a three-column grid.
 * Tapping a result either opens its rules screen or picks a map app to navigate there.
 */
package com.elvetor.boxunpark.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.MapChooseMenus;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.Rule;
import com.elvetor.boxunpark.presenter.NearParkPresenter;
import com.elvetor.boxunpark.presenter.view.NearParkView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;
import com.elvetor.boxunpark.view.adapter.SearchHistoryAdapter;
import com.elvetor.boxunpark.view.adapter.SearchParkAdapter;
import com.elvetor.boxunpark.view.custom.CommonEditInput;
import com.elvetor.boxunpark.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;
import com.bumptech.glide.Glide;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class UISearchParkActivity extends BaseActivity implements View.OnClickListener, NearParkView, SearchParkAdapter.OnPayListener,
        TextView.OnEditorActionListener, SearchHistoryAdapter.OnItemClickListener, MapChooseMenus.OnChooseListener, OnRefreshLoadmoreListener {
    /**
     * Intent extra keys the launcher uses for the user's position. onCreate reads them into
     * mCurrentLat and mCurrentLon.
     */
    public static String QUERY_LAT = "query_lat";
    public static String QUERY_LNG = "query_lng";
    /**
     * Coordinates are kept as the raw extra strings and are passed to every search request,
     * longitude first. They are null if the extra is absent.
     */
    private String mCurrentLat = "";
    private String mCurrentLon = "";
    private List<ParkInfoOrg> parkInfoOrgList = new ArrayList<>();
    private SearchParkAdapter searchParkAdapter;
    private NearParkPresenter nearParkPresenter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView park_list_view;
    private RecyclerView history_list_view;
    private RelativeLayout rl_search_history;
    private ImageView tv_clear_history;
    private SearchHistoryAdapter searchHistoryAdapter;
    private View emptyView;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private View emptyBox;
    private String defaultEmptyMsg;
    private String history = "";
    /**
     * Backs the history grid. onCreate and onHistoryItemDel cap it at six entries, but the search
     * paths refill it with the full stored list.
     */
    private List<String> historys = new ArrayList<>();

    private CommonEditInput et_park_info;
    private TextView tv_search;
    /**
     * Last submitted term. Refresh, retry and load-more all reuse it.
     */
    private String searchKey;
    /**
     * Next page to request. onRefresh resets it to 1, and it only advances after a successful page
     * that leaves items still unloaded, so a failed load-more asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * True while a search request is outstanding. Every success and failure callback clears it.
     */
    private boolean isQuery = false;

    /**
     * Shows a full-width map-choice dialog anchored at the bottom, passing the park's longitude
     * then latitude. Because this activity is its listener, the user's choice comes back through
     * mapChoose.
     */
    private void chooseMap(ParkInfoOrg parkInfo) {
        MapChooseMenus menus = new MapChooseMenus(this, parkInfo.getLng(), parkInfo.getLat());
        menus.setListener(this);
        menus.getWindow().setGravity(Gravity.BOTTOM);
        menus.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
        menus.show();
    }

    /**
     * Converts a longitude/latitude pair for the Baidu map app. It turns the point into polar
     * form, nudges the radius and angle by small sine and cosine terms, and then shifts the result
     * back into Cartesian form. Despite the array's name, index 0 holds longitude and index 1
     * holds latitude.
     */
    private double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
        double[] bd_lat_lon = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;

        double x = gd_lon, y = gd_lat;

        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);

        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);

        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;

        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;

        return bd_lat_lon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_search_park);
        mCurrentLat = getIntent().getStringExtra(QUERY_LAT);
        mCurrentLon = getIntent().getStringExtra(QUERY_LNG);

        // Shows at most the first six stored terms. For example, "a,b,c,d,e,f,g" splits into seven
        // items, so only a through f are added.
        history = Me.info().searchList;
        if (!TextUtils.isEmpty(history)) {
            if (Arrays.asList(history.split(",")).size() > 6) {
                for (int i = 0; i < 6; i++) {
                    historys.add(Arrays.asList(history.split(",")).get(i));
                }
            } else {
                historys.addAll(Arrays.asList(history.split(",")));
            }
        }
        initUI();
    }

    private void initUI() {
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        rl_search_history = (RelativeLayout) findViewById(R.id.rl_search_history);

        tv_clear_history = (ImageView) findViewById(R.id.tv_clear_history);
        tv_clear_history.setOnClickListener(this);
        history_list_view = (RecyclerView) findViewById(R.id.history_list_view);
        history_list_view.setLayoutManager(new LinearLayoutManager(this));
        searchHistoryAdapter = new SearchHistoryAdapter(this, historys);
        searchHistoryAdapter.setListener(this);
        // This grid manager replaces the linear one set just above, so history terms show three
        // per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        history_list_view.setLayoutManager(layoutManager);
        history_list_view.setAdapter(searchHistoryAdapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        park_list_view = (RecyclerView) findViewById(R.id.park_list_view);
        park_list_view.setLayoutManager(new LinearLayoutManager(this));

        et_park_info = (CommonEditInput) findViewById(R.id.et_park_info);
        et_park_info.setOnEditorActionListener(this);

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        searchParkAdapter = new SearchParkAdapter(this, parkInfoOrgList);
        searchParkAdapter.setListener(this);

        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // MATCH_PARENT lets the empty/loading view fill the list area when there are no results.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);

        iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
        // iv_load is the loading indicator that showLoading and hideLoading toggle. Glide plays
        // the page_load image into it.
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);

        searchParkAdapter.setEmptyView(emptyView);
        park_list_view.setAdapter(searchParkAdapter);

        // Every request path goes through this presenter, so it has to exist before the first
        // search is triggered.
        nearParkPresenter = new NearParkPresenter(this, this);
    }

    private ImageView iv_load;

    /**
     * These NearParkView callbacks belong to other screens' requests. This screen issues only
     * search requests, so they do nothing here.
     */
    @Override
    public void getNearParkSuccess(List<ParkInfoOrg> tmpList, int total) {

    }

    @Override
    public void getMoreNearParkSuccess(List<ParkInfoOrg> tmpList, int total) {

    }

    @Override
    public void getMoreNearParkFailed(int msgCode, String msgText) {

    }

    @Override
    public void getNearParkFailed(int msgCode, String msgText) {
    }

    @Override
    public void getRuleListSuccess(ParkInfoOrg parkInfoOrg, List<Rule> ruleList, int srcType) {

    }

    @Override
    public void getRuleListFailed(int msgCode, String msgText) {

    }

    @Override
    public void getNearParkListSuccess(List<ParkInfoOrg> tmpList, int total) {

    }

    @Override
    public void getNearParkListFailed(int msgCode, String msgText) {

    }

    /**
     * Handles page 1 of a search and replaces the list rather than appending to it. Re-enabling
     * tv_search marks the new search as finished. For example, with total 25 and 10 items
     * returned, 25 > 10, so pageNum becomes 2 and load-more stays enabled. A null list shows an
     * error with retry, and an empty list shows the default message with retry.
     */
    @Override
    public void getSearchParkSuccess(List<ParkInfoOrg> tmpList, int total) {
        isQuery = false;
        refreshLayout.finishRefresh();
        tv_search.setEnabled(true);
        if (tmpList != null) {
            parkInfoOrgList.clear();
            parkInfoOrgList.addAll(tmpList);
            if (parkInfoOrgList.size() != 0) {
                hideLoading(false, false, null);
                if (total > parkInfoOrgList.size()) {
                    this.pageNum++;
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    refreshLayout.setLoadmoreFinished(true);
                }
            } else {
                String emptyMsg = getString(R.string.default_empty_msg);
                hideLoading(true, true, emptyMsg);
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            hideLoading(true, true, "数据加载异常");
            refreshLayout.setLoadmoreFinished(true);
        }

        searchParkAdapter.notifyDataSetChanged();
    }

    @Override
    public void getSearchParkFailed(int msgCode, String msgText) {
        // Resets both refresh and load-more indicators, because onClick can start this request
        // while a load-more is still on screen.
        isQuery = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        tv_search.setEnabled(true);
        hideLoading(true, true, msgText);
    }

    @Override
    public void getMoreSearchParkSuccess(List<ParkInfoOrg> tmpList, int total) {
        // isQuery is cleared first so that the onRefresh call below passes its own guard. The new
        // search was rejected earlier because this page was still in flight.
        isQuery = false;
        refreshLayout.finishLoadmore();
        if (!tv_search.isEnabled()) {
            // A new search was requested while this page was loading, so it runs now instead.
            onRefresh(refreshLayout);
            return;
        }
        if (tmpList != null) {
            // Appends to the existing list. pageNum advances only while the total still exceeds
            // what has been loaded.
            parkInfoOrgList.addAll(tmpList);
            if (total > parkInfoOrgList.size()) {
                this.pageNum++;
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            hideLoading(true, true, "数据加载异常");
            refreshLayout.setLoadmoreFinished(true);
        }
        searchParkAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMoreSearchParkFailed(int msgCode, String msgText) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        if (!tv_search.isEnabled()) {
            // A new search was requested while this page was loading, so it runs now instead.
            onRefresh(refreshLayout);
            return;
        }
        ToastUtils.showToast(UISearchParkActivity.this, msgText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            // The empty icon only has this listener while hideLoading was called with retry, so
            // this re-sends page 1 for the current searchKey.
            case R.id.check_empty_icon:
                onRefresh(refreshLayout);
                showLoading();
                break;
            case R.id.tv_clear_history:
                // After clearing the stored list, this rereads searchList so the grid reflects
                // whatever the store now holds.
                Me.info().update("user_search_list", null);
                if (historys != null)
                    historys.clear();
                history = Me.info().searchList;
                if (!TextUtils.isEmpty(history)) {
                    historys.addAll(Arrays.asList(history.split(",")));
                }
                searchHistoryAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_search:
                // This path keeps the text exactly as typed, while the keyboard path trims it
                // first.
                if (!TextUtils.isEmpty(et_park_info.getText().toString()))
                {
                    hideKeyboard(this);
                    rl_search_history.setVisibility(View.GONE);
                    park_list_view.setVisibility(View.VISIBLE);

                    String searchText = et_park_info.getText().toString();
                    searchKey = searchText;
                    onRefresh(refreshLayout);
                    // tv_search stays disabled until a page-1 callback re-enables it. The
                    // load-more callbacks treat a disabled button as a pending new search.
                    tv_search.setEnabled(false);
                    showLoading();

                    String history = Me.info().searchList;
                    if (historys != null) {
                        historys.clear();
                    }
                    if (!TextUtils.isEmpty(history)) {
                        historys.addAll(Arrays.asList(history.split(",")));
                    }
                    // Moves the term to the front and removes its first earlier copy. For example,
                    // stored "a,b,c" with search "b" becomes [a,c], then [b,a,c], then "b,a,c,",
                    // and finally "b,a,c" once the trailing comma is cut.
                    if (historys != null && historys.size() > 0) {
                        Iterator<String> iterator = historys.iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (key.equals(searchText)) {
                                iterator.remove();
                                break;
                            }
                        }
                        historys.add(0, searchText);
                        String historyInfo = "";
                        for (String key : historys) {
                            historyInfo += key + ",";
                        }
                        historyInfo = historyInfo.substring(0, historyInfo.length() - 1);
                        Me.info().update("user_search_list", historyInfo);
                    } else {
                        Me.info().update("user_search_list", searchText);
                    }
                }
                else
                {
                    ToastUtils.showToast(UISearchParkActivity.this, "请输入停车场或停车位附近街道");
                    return;
                }

                break;
        }
    }

    /**
     * Shows the loading indicator and hides the empty message box. It does not touch the list
     * data.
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
     * isVisible shows or hides the empty message box, and retry wires or unwires the icon's click
     * to onClick. A null or empty emptyMsg keeps the previous text, so callers that need the
     * default message pass it explicitly.
     */
    private void hideLoading(boolean isVisible, boolean retry, String emptyMsg) {
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }
        if (isVisible) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(emptyMsg)) {
            emptyMsgVew.setText(emptyMsg);
        }
        if (retry) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the rules screen with the park's id under "query_park_id". A null park only shows a
     * toast.
     */
    @Override
    public void onItemRulesClicked(ParkInfoOrg parkInfo) {
        if (parkInfo != null) {
            Intent intent = new Intent(this, UIRulesActivity.class);
            intent.putExtra("query_park_id", parkInfo.getParkId());
            super.openActivity(intent);
        } else {
            ToastUtils.showToast(this, "数据异常");
        }
    }

    @Override
    public void onItemNagativeClicked(ParkInfoOrg parkInfo) {
        chooseMap(parkInfo);
    }

    /**
     * If a request is still running, this only stops the pull indicator so it does not spin with
     * nothing pending. Otherwise it asks for page 1 and sets the guard.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (isQuery) {
            refreshLayout.finishRefresh();
            return;
        }
        pageNum = 1;
        nearParkPresenter.getSearchParkList(mCurrentLon, mCurrentLat, searchKey, 1);
        isQuery = true;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (isQuery) {
            refreshLayout.finishLoadmore();
            return;
        }
        // pageNum was already advanced by the previous successful page, so this requests the next
        // unseen page.
        nearParkPresenter.getSearchParkList(mCurrentLon, mCurrentLat, searchKey, pageNum);
        isQuery = true;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (i) {
            case EditorInfo.IME_ACTION_SEARCH:
                hideKeyboard(this);
                // An input made only of spaces counts as empty here, unlike the button path.
                if (TextUtils.isEmpty(et_park_info.getText().toString().trim())) {
                    ToastUtils.showToast(UISearchParkActivity.this, "请输入停车场或停车位附近街道");
                    return true;
                }

                rl_search_history.setVisibility(View.GONE);
                park_list_view.setVisibility(View.VISIBLE);

                searchKey = et_park_info.getText().toString().trim();
                onRefresh(refreshLayout);
                tv_search.setEnabled(false);
                showLoading();

                String history = Me.info().searchList;
                if (historys != null) {
                    historys.clear();
                }
                if (!TextUtils.isEmpty(history)) {
                    historys.addAll(Arrays.asList(history.split(",")));
                }
                if (historys != null && historys.size() > 0) {
                    Iterator<String> iterator = historys.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key.equals(searchKey)) {
                            iterator.remove();
                            break;
                        }
                    }
                    // Stores history newest first, with the same move-to-front step as the search
                    // button.
                    historys.add(0, searchKey);
                    String historyInfo = "";
                    for (String key : historys) {
                        historyInfo += key + ",";
                    }
                    historyInfo = historyInfo.substring(0, historyInfo.length() - 1);
                    Me.info().update("user_search_list", historyInfo);
                } else {
                    Me.info().update("user_search_list", searchKey);
                }
                return true;
        }
        return false;
    }

    @Override
    public void mapChoose(int type, String lon, String lat) {
        navigater(type, Double.valueOf(lat), Double.valueOf(lon));
    }

    /**
     * Type 0 launches Baidu with converted coordinates, sent latitude first as position[1] then
     * position[0]. Type 1 launches Gaode with the coordinates unchanged. Any other type does
     * nothing, and a missing app only shows a toast.
     */
    private void navigater(int type, double endlatitude, double endlongitude) {
        if (type == 0) {
            if (!Util.isInstallByread("com.baidu.BaiduMap")) {
                ToastUtils.showToast(this, "当前手机未安装百度地图，功能不可用。");
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setPackage("com.baidu.BaiduMap");
                double position[] = gaoDeToBaidu(endlongitude, endlatitude);
                try {
                    intent = Intent.getIntent("intent://map/navi?location=" + position[1] + "," + position[0] + "&type=TIME&src=thirdapp.navi.hndist" +
                            ".sydt#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 1) {
            if (Util.isInstallByread("com.autonavi.minimap")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri
                        .parse("androidamap://navi?sourceApplication=高德地图&lat=" + endlatitude + "&lon=" + endlongitude +
                                "&dev=0&style=2"));
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent);
            } else {
                ToastUtils.showToast(this, "当前手机未安装高德地图，功能不可用。");
            }
        }
    }


    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view currently has
     * focus.
     */
    public void hideKeyboard(Activity activity) {
        // 获取输入法的服务
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // 强制隐藏输入法键盘, 参数：1、窗口的token；2、一般为0
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Searches the tapped term directly and leaves the stored history order unchanged.
     */
    @Override
    public void onHistoryItemClick(String key) {
        hideKeyboard(this);
        rl_search_history.setVisibility(View.GONE);
        park_list_view.setVisibility(View.VISIBLE);
        et_park_info.setText(key);
        searchKey = key;
        onRefresh(refreshLayout);
        tv_search.setEnabled(false);
        showLoading();
    }

    @Override
    public void onHistoryItemDel(String key) {
        // Removes only the first matching term. For example, "a,b" with "b" deleted becomes [a],
        // then "a,", then "a". When the last term is deleted, the joined text stays empty and the
        // substring step is skipped.
        if (!TextUtils.isEmpty(key)) {
            String history = Me.info().searchList;
            List<String> historyList = new ArrayList<>();
            historyList.addAll(Arrays.asList(history.split(",")));
            Iterator<String> iterator = historyList.iterator();
            while (iterator.hasNext()) {
                String tmpKey = iterator.next();
                if (tmpKey.equals(key)) {
                    iterator.remove();
                    break;
                }
            }
            String historyInfo = "";
            for (String tmpKeyN : historyList) {
                historyInfo += tmpKeyN + ",";
            }
            if (!TextUtils.isEmpty(historyInfo)) {
                historyInfo = historyInfo.substring(0, historyInfo.length() - 1);
            }
            Me.info().update("user_search_list", historyInfo);
            historys.clear();
            this.history = Me.info().searchList;
            // Reloads the grid from the store with the same six-entry cap that onCreate uses.
            if (!TextUtils.isEmpty(this.history)) {
                if (Arrays.asList(this.history.split(",")).size() > 6) {
                    for (int i = 0; i < 6; i++) {
                        historys.add(Arrays.asList(this.history.split(",")).get(i));
                    }
                } else {
                    historys.addAll(Arrays.asList(this.history.split(",")));
                }
            }
            searchHistoryAdapter.notifyDataSetChanged();
        }
    }
}
