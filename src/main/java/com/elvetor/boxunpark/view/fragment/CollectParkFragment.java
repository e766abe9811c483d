/*
 * Shows the user's collected parking lots in a pull-to-refresh list, and lets them remove one
 * after confirming, open its fee rules, or navigate to it with Baidu Map or AMap. onViewCreated
 * builds the list and its empty/loading view, then calls onRefresh, which asks
 * ParkCollectPresenter for the list. The presenter answers through the ParkCollectView callbacks,
 * which refill parkList and swap the loading image for the list or a message box. The isQuery flag
 * is shared by onRefresh and both list callbacks, so only one list request is out at a time. Item
 * taps arrive through NearParkAdapter.OnPayListener, and the map menu reports the user's choice
 * through mapChoose.
 */
package com.elvetor.boxunpark.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.MapChooseMenus;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.presenter.ParkCollectPresenter;
import com.elvetor.boxunpark.presenter.view.ParkCollectView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;
import com.elvetor.boxunpark.view.activity.UIRulesActivity;
import com.elvetor.boxunpark.view.adapter.NearParkAdapter;
import com.elvetor.boxunpark.view.refreshview.OnRefreshListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;
import com.bumptech.glide.Glide;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：停车场。下拉刷新；可取消收藏（先确认）、查看收费规则、导航到停车场。
 */
public class CollectParkFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener,
        NearParkAdapter.OnPayListener, ParkCollectView, MapChooseMenus.OnChooseListener {

    /**
     * Pull-to-refresh container around the list; a pull calls onRefresh, and both list callbacks
     * end the pull with finishRefresh.
     */
    private SmartRefreshLayout refresh_layout;
    /**
     * Parts of the empty view given to the adapter: showLoading and hideLoading switch between the
     * loading image iv_load and emptyBox, which holds the icon and the message.
     */
    private View emptyIcon;
    private TextView emptyMsgVew;
    private View emptyBox;
    private ImageView iv_load;

    /**
     * True while the list request is pending, so a refresh then sends no second one.
     */
    private boolean isQuery = false;
    /**
     * Renders parkList and reports item taps back to this fragment through setListener.
     */
    private NearParkAdapter parkAdapter;
    /**
     * Handed to the adapter once in onViewCreated and never reassigned; onParkCollectListSuccess
     * refills it in place and then notifies the adapter.
     */
    private List<ParkInfoOrg> parkList = new ArrayList<>();
    /**
     * Created in onViewCreated before the first onRefresh; both the list request and the delete
     * request go through it.
     */
    private ParkCollectPresenter parkCollectPresenter;

    /**
     * Factory that puts param1 into the fragment's arguments before the fragment is attached.
     */
    public static CollectParkFragment newInstance(String param1) {
        CollectParkFragment fragment = new CollectParkFragment();
        Bundle args = new Bundle();
        args.putString("", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; views are looked up in onViewCreated, once the layout exists.
        return inflater.inflate(R.layout.fragment_collect_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        RecyclerView rcl_detail = (RecyclerView) view.findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(getActivity()));
        parkAdapter = new NearParkAdapter(getActivity(), parkList);
        parkAdapter.setListener(this);

        // Inflated without a parent, so layout params are set by hand below; -1, -1 is
        // MATCH_PARENT both ways, making the empty view fill the list.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(getString(R.string.default_empty_msg));
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
        // Glide loads the page_load image into iv_load, which is shown while a list request is
        // pending.
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
        parkAdapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(parkAdapter);

        // Must exist before the onRefresh call below, because that call sends the first list
        // request through it.
        parkCollectPresenter = new ParkCollectPresenter(getActivity(), this);
        // A direct call rather than a user pull, so the first load also passes the isQuery guard
        // and calls showLoading.
        onRefresh(refresh_layout);
    }

    /**
     * Hides the message box and shows the loading image; onRefresh calls this only when it
     * actually sends a request.
     */
    private void showLoading() {
        emptyBox.setVisibility(View.INVISIBLE);
        iv_load.setVisibility(View.VISIBLE);
    }

    /**
     * An empty msg keeps the text shown; isClick makes the icon retry the list.
     */
    private void hideLoading(boolean isShowEmpty, boolean isClick, String msg) {
        iv_load.setVisibility(View.INVISIBLE);
        emptyBox.setVisibility(isShowEmpty ? View.VISIBLE : View.INVISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            emptyMsgVew.setText(msg);
        }
        // With isClick false the listener is removed, so tapping the icon does nothing; with true,
        // a tap reaches onClick and reloads the list.
        emptyIcon.setOnClickListener(isClick ? this : null);
    }

    @Override
    public void onClick(View v) {
        // Only the empty icon is given this listener (by hideLoading), so this id check identifies
        // a retry tap.
        if (v.getId() == R.id.check_empty_icon) {
            onRefresh(refresh_layout);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A request is already out, so this pull only ends its spinner and the pending response
        // updates the list. For example, a pull during the first load sends nothing new.
        if (isQuery) {
            refreshLayout.finishRefresh();
        } else {
            parkCollectPresenter.onParkCollectList();
            // The flag is set here and cleared by both list callbacks.
            isQuery = true;
            showLoading();
        }
    }

    @Override
    public void onParkCollectListSuccess(List<ParkInfoOrg> parks) {
        // The guard is cleared and the pull ended before the data is examined, so the next refresh
        // can send a new request whatever the response held.
        isQuery = false;
        refresh_layout.finishRefresh();
        // A null list keeps the old parkList and shows the error text with a retry icon; an empty
        // list shows the default empty message, also tappable to retry.
        if (parks != null) {
            parkList.clear();
            parkList.addAll(parks);
            // Every listed park is a collected one, so its star removes it.
            for (ParkInfoOrg park : parkList) {
                park.setCollect(true);
            }
            if (parkList.size() != 0) {
                hideLoading(false, false, null);
            } else {
                hideLoading(true, true, getString(R.string.default_empty_msg));
            }
        } else {
            hideLoading(true, true, "数据加载异常");
        }
        // Runs on every path, including null, so the adapter redraws after the empty view's state
        // has changed.
        parkAdapter.notifyDataSetChanged();
    }

    @Override
    public void onParkCollectListFail(int code, String msg) {
        isQuery = false;
        refresh_layout.finishRefresh();
        // The presenter's message replaces the empty text; when it is empty, hideLoading keeps the
        // previous text.
        hideLoading(true, true, msg);
    }

    @Override
    public void onItemCollectClicked(final ParkInfoOrg park) {
        if (park != null) {
            // The delete is sent only after the user confirms this dialog, and only for parks
            // flagged as collected, which every listed park is after a successful load.
            alert("提示", "确定", "确定取消收藏吗？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (park.isCollect()) {
                        parkCollectPresenter.onParkCollectDel(park);
                    }
                }
            });
        }
    }

    @Override
    public void onParkCollectDelSuccess(ParkInfoOrg park) {
        alert("取消收藏成功", null);
        // Reloads the whole list so the removed park disappears; if a list request is still
        // pending, onRefresh sends nothing and that response decides what is shown.
        onRefresh(refresh_layout);
    }

    @Override
    public void onParkCollectDelFail(int code, String msg) {
        alert(msg, null);
    }

    /**
     * Nothing on the list changes when an add succeeds; only failures are reported.
     */
    @Override
    public void onParkCollectSuccess(ParkInfoOrg park) {
    }

    @Override
    public void onParkCollectFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onItemRulesClicked(ParkInfoOrg park) {
        if (park != null) {
            Intent intent = new Intent(getActivity(), UIRulesActivity.class);
            // UIRulesActivity receives only the park id, under "query_park_id".
            intent.putExtra("query_park_id", park.getParkId());
            startActivity(intent);
        } else {
            ToastUtils.showToast(getActivity(), "数据异常");
        }
    }

    @Override
    public void onItemNagativeClicked(ParkInfoOrg park) {
        if (park != null) {
            // The menu takes the park's lng and lat strings and passes them back unchanged to
            // mapChoose.
            MapChooseMenus menus = new MapChooseMenus(getContext(), park.getLng(), park.getLat());
            menus.setListener(this);
            // The window is anchored to the bottom and made as wide as MyApplication.screenWidth
            // before show().
            menus.getWindow().setGravity(Gravity.BOTTOM);
            menus.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
            menus.show();
        }
    }

    /**
     * The menu gives (lng, lat); 0 is Baidu Map (its own coordinates, latitude first), 1 is AMap.
     */
    @Override
    public void mapChoose(int app, String lng, String lat) {
        // Double.valueOf throws on null or non-numeric text, so the park's coordinates must be
        // numeric strings.
        double latitude = Double.valueOf(lat);
        double longitude = Double.valueOf(lng);
        // Any app value other than 0 or 1 does nothing.
        if (app == 0) {
            if (Util.isInstallByread("com.baidu.BaiduMap")) {
                // Converts to Baidu's coordinates: in polar form the radius and angle get tiny
                // sine and cosine corrections, and the result is then shifted by 0.006 in latitude
                // and 0.0065 in longitude. For example, lat 39.9 and lng 116.4 give z about 123.05
                // and theta about 0.330 rad, so the URI carries about 39.906,116.4065.
                double pi = Math.PI * 3000.0 / 180.0;
                double z = Math.sqrt(longitude * longitude + latitude * latitude) + 0.00002 * Math.sin(latitude * pi);
                double theta = Math.atan2(latitude, longitude) + 0.000003 * Math.cos(longitude * pi);
                try {
                    // Intent.getIntent parses the intent URI and throws URISyntaxException if it
                    // is malformed; that exception is caught and only printed.
                    startActivity(Intent.getIntent("intent://map/navi?location=" + (z * Math.sin(theta) + 0.006) + ","
                            + (z * Math.cos(theta) + 0.0065) + "&type=TIME&src=thirdapp.navi.hndist.sydt#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showToast(getActivity(), "当前手机未安装百度地图，功能不可用。");
            }
        } else if (app == 1) {
            // The install check comes first because an intent restricted by setPackage to a
            // missing app would have no activity to start.
            if (Util.isInstallByread("com.autonavi.minimap")) {
                // AMap is given the parsed latitude and longitude without conversion, as the lat
                // and lon parameters.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=高德地图&lat="
                        + latitude + "&lon=" + longitude + "&dev=0&style=2"));
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent);
            } else {
                ToastUtils.showToast(getActivity(), "当前手机未安装高德地图，功能不可用。");
            }
        }
    }
}
