/*
 * Shows the user's saved maintenance shops in a pull-to-refresh list, and lets the user remove a
 * shop from the saved list or navigate to it in an external map app. initUI wires the adapter, a
 * combined loading/empty view and the presenter, then starts the first load. The presenter answers
 * through the UpkeepCollectView callbacks, which refill the shared upkeepShopList and switch the
 * loading/empty view. The isQuery flag lets only one list request run at a time: onRefresh sets
 * it, and each list callback clears it. Navigation runs from the adapter's navigate callback
 * through the map-choice dialog to mapChoose, and then to navigater, which builds the intent for
 * the chosen app.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.MapChooseMenus;
import com.elvetor.boxunpark.model.entity.UpkeepShop;
import com.elvetor.boxunpark.presenter.UpkeepCollectPresenter;
import com.elvetor.boxunpark.presenter.view.UpkeepCollectView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;
import com.elvetor.boxunpark.view.adapter.CollectUpkeepAdapter;
import com.elvetor.boxunpark.view.refreshview.OnRefreshListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;
import com.bumptech.glide.Glide;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class CollectUpkeepFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, CollectUpkeepAdapter.OnCollectListener,
        UpkeepCollectView, MapChooseMenus.OnChooseListener {

    private SmartRefreshLayout refresh_layout;
    private RecyclerView rcl_detail;
    private View emptyView;
    private View emptyIcon;
    /**
     * Kept as the fallback text for the empty view, and it is also the text the view starts with.
     */
    private String defaultEmptyMsg;
    private TextView emptyMsgVew;
    private View emptyBox;
    private ImageView iv_load;

    /**
     * True while a list request is outstanding, so that repeated pulls or retry taps don't send
     * duplicate requests until a success or failure callback resets it.
     */
    private boolean isQuery = false;
    private CollectUpkeepAdapter collectUpkeepAdapter;
    /**
     * Handed to the adapter in initUI and afterwards only changed with clear and addAll, never
     * reassigned.
     */
    private List<UpkeepShop> upkeepShopList = new ArrayList<>();
    private UpkeepCollectPresenter upkeepCollectPresenter;


    public static CollectUpkeepFragment newInstance(String param1) {
        CollectUpkeepFragment fragment = new CollectUpkeepFragment();
        Bundle args = new Bundle();
        args.putString("", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 选择地图
     */
    private void chooseMap(UpkeepShop upkeepShop) {
        // Missing coordinates fall back to "0" so that mapChoose can always parse them; for
        // example, an empty longitude with latitude "22.5" passes "0" and "22.5" to the dialog.
        String lng = TextUtils.isEmpty(upkeepShop.getLongitude()) ? "0" : upkeepShop.getLongitude();
        String lat = !TextUtils.isEmpty(upkeepShop.getLatitude()) ? upkeepShop.getLatitude() : "0";
        MapChooseMenus mapChooseMenus = new MapChooseMenus(getContext(),lng,lat);
        mapChooseMenus.setListener(this);
        // Docks the choice dialog at the bottom of the window before it is shown.
        mapChooseMenus.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = mapChooseMenus.getWindow().getAttributes();
        lp.width = (int) MyApplication.screenWidth;
        mapChooseMenus.show();
    }


    /**
     * 功能:高德地图转百度地图
     * 参数:gd_lon高德经度，gd_lat高德纬度
     * 返回:数组中，下标为0的是经度，下标为1的是纬度
     */
    private double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
        // Works in polar form: z is the radius and theta the angle of the input point, each nudged
        // by a small sine or cosine term of the scaled other axis, then turned back into x/y with
        // fixed offsets added; index 0 holds the longitude and index 1 the latitude.
        double[] bd_lat_lon = new double[2];
        // Despite its name, this holds π multiplied by 3000/180 and is used only as the scale
        // factor inside the sine and cosine terms.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gd_lon, y = gd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }

    private void initUI(View view) {
        //初始化布局管理器
        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        rcl_detail = (RecyclerView) view.findViewById(R.id.rcl_detail);
        rcl_detail.setLayoutManager(new LinearLayoutManager(getActivity()));
        collectUpkeepAdapter = new CollectUpkeepAdapter(getActivity(), upkeepShopList);
        collectUpkeepAdapter.setListener(this);
        // One inflated view serves as both the loading indicator (iv_load) and the empty/error
        // box; showLoading and hideLoading switch between the two.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // -1 is MATCH_PARENT, so the empty view fills the whole list area in both directions.
        RecyclerView.LayoutParams emptyLayoutParams = new RecyclerView.LayoutParams(-1, -1);
        emptyView.setLayoutParams(emptyLayoutParams);

        iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
        collectUpkeepAdapter.setEmptyView(emptyView);
        rcl_detail.setAdapter(collectUpkeepAdapter);

        // Must be created before the onRefresh call below, because onRefresh calls straight into
        // the presenter.
        upkeepCollectPresenter = new UpkeepCollectPresenter(getActivity(), this);
        onRefresh(refresh_layout);
    }

    /**
     * app is the index chosen in the dialog; 0 and 1 select the two supported map apps, and any
     * other value does nothing.
     */
    private void navigater(final int app, double endLatitude, double endLongitude) {
        double[] bdLatLon;
        Uri uri = null;
        switch (app) {
            case 0:
                if (Util.isInstallByread("com.baidu.BaiduMap")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setPackage("com.baidu.BaiduMap");
                    // The method takes longitude first and returns [longitude, latitude], so the
                    // URI below writes index 1 before index 0 to give latitude,longitude.
                    bdLatLon = gaoDeToBaidu(endLongitude, endLatitude);
                    String uriString = "intent://map/navi?location=" + bdLatLon[1] + "," + bdLatLon[0] +
                            "&type=TIME&src=thirdapp.navi.hndist.sydt#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                    Intent intent1;
                    try {
                        // Parses the intent-scheme string into an Intent; if the string is
                        // malformed, the exception is only logged and no activity starts.
                        intent1 = Intent.getIntent(uriString);
                        startActivity(intent1);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "当前手机未安装百度地图，功能不可用。");
                }
                break;
            case 1:
                if (Util.isInstallByread("com.autonavi.minimap")) {
                    String keywords = "高德地图";
                    // This app receives the coordinates unconverted, with latitude and longitude
                    // as separate query parameters.
                    uri = Uri.parse("androidamap://navi?sourceApplication=" + keywords + "&lat="
                            + endLatitude + "&lon" + "=" + endLongitude
                            + "&dev=0&style=2");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getActivity(), "当前手机未安装高德地图，功能不可用。");
                }
                break;
        }
    }

    private void showLoading()
    {
        // INVISIBLE rather than GONE keeps the layout space, so the view doesn't jump when the two
        // parts swap.
        if(emptyBox.getVisibility() == View.VISIBLE)
        {
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if(iv_load.getVisibility() != View.VISIBLE)
        {
            iv_load.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isShowEmpty chooses between showing and hiding the empty box; isClick turns the empty icon
     * into a retry button; a null or empty msg keeps the text from the last call. For example, a
     * list failure with msg "timeout" calls (true, true, "timeout").
     */
    private void hideLoading(boolean isShowEmpty, boolean isClick, String msg)
    {
        if(iv_load.getVisibility() == View.VISIBLE)
        {
            iv_load.setVisibility(View.INVISIBLE);
        }
        if(isShowEmpty)
        {
            if(emptyBox.getVisibility() != View.VISIBLE)
            {
                emptyBox.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        if(!TextUtils.isEmpty(msg))
        {
            emptyMsgVew.setText(msg);
        }
        // Passing null removes any earlier retry listener, so a loaded list can't be reloaded by
        // tapping the hidden icon.
        emptyIcon.setOnClickListener(isClick?this:null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_love_upkeep, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_empty_icon:
                // Retry from the empty icon; if a request is still running, isQuery makes this
                // only stop the refresh animation.
                onRefresh(refresh_layout);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemCollectUpkeep(final UpkeepShop upkeepShop) {
        if (upkeepShop != null) {
            // Asks for confirmation first; removal is sent only if the shop is still marked
            // collected, which the list callback sets for every loaded shop.
            alert("提示", "确定", "确定取消收藏吗？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(upkeepShop.isCollect()){
                        upkeepCollectPresenter.onUpkeepCollectDel(upkeepShop);
                    }
                }
            });
        }
    }

    @Override
    public void onItemNagativeUpkeep(UpkeepShop upkeepShop) {
        if (upkeepShop != null) {
            chooseMap(upkeepShop);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A request is already in flight, so the pull gesture is simply ended and no second
        // request is sent.
        if (isQuery) {
            refreshLayout.finishRefresh();
        } else {
            upkeepCollectPresenter.onUpkeepCollectList();
            isQuery = true;
            showLoading();
        }
    }

    @Override
    public void onUpkeepCollectSuccess(UpkeepShop upkeepShop) {
        if (upkeepShop != null) {
            upkeepShop.setCollect(true);
        }
        collectUpkeepAdapter.notifyDataSetChanged();
        alert("收藏成功", null);
    }

    @Override
    public void onUpkeepCollectFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onUpkeepCollectListSuccess(List<UpkeepShop> upkeepShopList) {
        // The flag and the refresh animation are reset first, so a later pull can query again
        // whatever the result.
        isQuery = false;
        refresh_layout.finishRefresh();
        // A null list leaves the old entries in place and shows an error with retry; an empty list
        // shows the default message with retry.
        if (upkeepShopList != null) {
            this.upkeepShopList.clear();
            this.upkeepShopList.addAll(upkeepShopList);
            if(this.upkeepShopList.size() != 0)
            {
                for (UpkeepShop upkeepShop:this.upkeepShopList) {
                    if(upkeepShop != null)
                    {
                        // Every shop on this screen is a saved one, so each is marked collected;
                        // the removal check in onItemCollectUpkeep depends on this.
                        upkeepShop.setCollect(true);
                    }
                }
                hideLoading(false, false, null);
            }
            else
            {
                String msg = getString(R.string.default_empty_msg);
                hideLoading(true, true, msg);
            }
        }
        else
        {
            String msg = "数据加载异常";
            hideLoading(true, true, msg);
        }
        collectUpkeepAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpkeepCollectListFail(int code, String msg) {
        isQuery = false;
        refresh_layout.finishRefresh();
        // Also ends any load-more animation, which the success path does not do.
        refresh_layout.finishLoadmore();
        hideLoading(true, true, msg);
    }

    @Override
    public void onUpkeepCollectDelSuccess(UpkeepShop upkeepShop) {
        alert("取消收藏成功", null);
        // Reloads the whole list so that the removed shop disappears; this is ignored if a list
        // request is already running.
        onRefresh(refresh_layout);
    }

    @Override
    public void onUpkeepCollectDelFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void mapChoose(int app, String lng, String lat) {
        // Double.valueOf throws NumberFormatException for a non-numeric string; chooseMap
        // substitutes "0" for empty values, and the arguments are reordered here to latitude then
        // longitude to match navigater.
        navigater(app,Double.valueOf(lat),Double.valueOf(lng));
    }
}
