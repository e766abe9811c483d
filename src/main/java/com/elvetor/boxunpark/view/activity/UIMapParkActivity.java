/*
 * Shows nearby car parks on an AMap map and in a bottom-sheet list, and lets the user inspect,
 * favourite and navigate to one. A query centre is set in one of three ways: by a city passed in
 * the intent, by a location fix (after the permission dialog and handler round-trip), or by
 * tapping the map. Each of these stores the point in mCurrentLat/mCurrentLon and asks
 * NearParkPresenter for parks. The presenter answers through getNearParkListSuccess, which redraws
 * the markers and refills the list shared with MapParkAdapter. Tapping a marker fills the
 * ll_bottom detail panel. The collect buttons and the navigation menu then call back into this
 * activity through the presenter and dialog listener interfaces.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.MapChooseMenus;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.model.entity.City;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.Rule;
import com.elvetor.boxunpark.model.entity.singleton.AMP;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.NearParkPresenter;
import com.elvetor.boxunpark.presenter.ParkCollectPresenter;
import com.elvetor.boxunpark.presenter.view.NearParkView;
import com.elvetor.boxunpark.presenter.view.ParkCollectView;
import com.elvetor.boxunpark.utils.AnimationUtil;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;
import com.elvetor.boxunpark.view.adapter.MapParkAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UIMapParkActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, NearParkView, MapParkAdapter.OnPayListener, MapChooseMenus.OnChooseListener, ParkCollectView, AMap.OnCameraChangeListener, PermissionInformDlg.OnPermissionApplyListener {
    /**
     * Intent extra key for a serializable City; when present, onCreate centres on that city
     * instead of asking for a location fix.
     */
    public static final String CITY = "city";
    private TextureMapView map;
    private AMap aMap;
    private LinearLayout ll_map_location, ll_map_big, ll_map_small;
    private RelativeLayout ll_bottom,rl_park_list;
    /**
     * Centre of the most recent park query, written before each getNearParkList call. It stays 0
     * until a city, a location fix or a map tap sets it, and it is reused for the wave animation,
     * the retry button and the search screen.
     */
    private double mCurrentLat = 0;
    private double mCurrentLon = 0;
    /**
     * Markers drawn by the latest setMark call, in list order; each carries its ParkInfoOrg as the
     * marker object so onMarkerClick can read it back.
     */
    private List<Marker> markerList = new ArrayList<>();
    private boolean isload = false;
    /**
     * Park whose detail panel was last opened from a marker; a map tap resets it to null.
     */
    private ParkInfoOrg mParkInfoOrg = null;
    /**
     * The same list instance is handed to MapParkAdapter, so it is cleared and refilled in place
     * and never reassigned; otherwise the adapter would keep showing stale data.
     */
    private List<ParkInfoOrg> parkInfoOrgList = new ArrayList<>();
    private RecyclerView park_list;
    private RequestOptions options;
    private RequestManager manager;
    /**
     * Pair used by the marker fade loop: startAnim replaces both, and onDestroy cancels both so no
     * scheduled run outlives the activity.
     */
    private TimerTask task;
    private Timer timer;
    private LinearLayoutManager linearLayoutManager;
    private MapParkAdapter parkAdapter;
    /**
     * Only raised in getNearParkListSuccess, when the page count reported by the presenter exceeds
     * the number of parks received.
     */
    private int pageNum = 1;
    private View emptyView;
    private View emptyIcon;
    private ImageView iv_load;
    private View emptyBox;
    private String defaultEmptyMsg;
    private TextView emptyMsgVew;
    private City selectedCity;
    /**
     * Controls the collapsible park list (rl_park_list); toggled from tv_park_list and reset in
     * showBottomSheet.
     */
    private BottomSheetBehavior behavior;
    private TextView tv_park_list;
    /**
     * Location client, created lazily by whichever of init, the locate button or handleMsg runs
     * first; the listener is attached only at creation, so later calls just restart locating.
     */
    private AMapLocationClient client;
    private AMapLocation currentLocation;
    private String city;
    private NearParkPresenter nearParkPresenter;
    private ParkCollectPresenter parkCollectPresenter;
    /**
     * Collect icon of the detail panel; bound in showBottomView and updated by the collect success
     * callbacks, so it is null until a marker has been opened.
     */
    private ImageView iv_collect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Glide options that show the launcher icon while loading and on error; they must exist
        // before initUI, which builds the views.
        options = new RequestOptions().placeholder(getResources().getDrawable(R.mipmap.ic_launcher)).error(R.mipmap.ic_launcher).sizeMultiplier(0.5f).centerCrop().circleCrop().dontTransform();
        setContentView(R.layout.activity_ui_map_park);
        Intent intent = getIntent();
        // May be null when the caller passes no city; init then falls back to a location fix.
        selectedCity = (City) intent.getSerializableExtra(CITY);
        // The saved state is passed on so the map view can restore itself in initUI.
        initUI(savedInstanceState);

    }

    private void initUI(Bundle savedInstanceState) {
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        map = findViewById(R.id.map);
        // TextureMapView must receive onCreate with the saved state before getMap is called in
        // init; onDestroy later calls map.onDestroy to match.
        map.onCreate(savedInstanceState);
        ll_map_location = findViewById(R.id.ll_map_location);
        ll_map_big = findViewById(R.id.ll_map_big);
        ll_map_small = findViewById(R.id.ll_map_small);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_map_location.setOnClickListener(this);
        ll_map_big.setOnClickListener(this);
        ll_map_small.setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);

        rl_park_list = (RelativeLayout) findViewById(R.id.rl_park_list);
        tv_park_list = (TextView) findViewById(R.id.tv_park_list);
        tv_park_list.setOnClickListener(this);
        park_list = (RecyclerView) findViewById(R.id.park_list);
        park_list.setHasFixedSize(true);
        // The bottom sheet wraps the park list; both callbacks are empty, so state changes come
        // only from the tv_park_list click and showBottomSheet.
        behavior = BottomSheetBehavior.from(rl_park_list);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // The adapter reports rule and navigation taps back through onItemRulesClicked and
        // onItemNagativeClicked.
        parkAdapter = new MapParkAdapter(this, parkInfoOrgList);
        parkAdapter.setListener(this);

        // The view is inflated without a parent, so no layout params come from the XML root;
        // MATCH_PARENT params are set below so the empty state fills the list area.
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_map_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = "附近暂无停车场…";
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        iv_load = emptyView.findViewById(R.id.iv_load);
        // iv_load is the loading indicator inside the empty view; showLoading and hideLoading
        // switch it with the message box.
        Glide.with(getActivity())
                .load(R.mipmap.page_load)
                .into(iv_load);
        parkAdapter.setEmptyView(emptyView);
        linearLayoutManager = new LinearLayoutManager(this);
        park_list.setLayoutManager(linearLayoutManager);
        park_list.setAdapter(parkAdapter);
        // Both presenters take this activity as context and as their view callback, so their
        // results arrive in the NearParkView and ParkCollectView methods below.
        nearParkPresenter = new NearParkPresenter(this, this);
        parkCollectPresenter = new ParkCollectPresenter(this, this);
        // Must run after the presenters exist, because init may query parks at once when a city
        // was given.
        init();


    }


    /**
     * 初始化地图
     */
    private void init() {

        // The map and its listeners are set up only once per aMap instance, even if init runs
        // again.
        if (aMap == null) {
            aMap = map.getMap();
            //不启用地图指南针显示
            aMap.getUiSettings().setCompassEnabled(false);
            //不启用地图缩放
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapClickListener(this);   //设置地图被点击
            aMap.setOnMarkerClickListener(this); //设置Marker被点击
        }
        // Starts zoomed out at level 3; each branch below replaces this with a 16-level view once
        // a centre is known.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(3));
        if (selectedCity != null) {
            // City coordinates arrive as strings and must parse as doubles, or Double.valueOf
            // throws before any query is sent.
            mCurrentLat = Double.valueOf(selectedCity.getLat());
            mCurrentLon = Double.valueOf(selectedCity.getLng());
            city = selectedCity.getName();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16f));
            // The presenter takes longitude first and latitude second, the order used by every
            // call in this class.
            nearParkPresenter.getNearParkList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
            isload = true;
        } else {
            if (!checkPermission(PermissionManager.LOCATION)) {
                // Request code 1006 ties the permission dialog to the case 1006 branch of
                // handleMsg, which starts locating once the permission flow completes.
                showPermissionInformDlg(1006);
            } else {
                //定位
                if (client == null) {
                    client = AMP.getAmp().createClient();
                    client.setLocationListener(this);
                }
                // The fix arrives asynchronously in onLocationChanged, which then centres the map
                // and queries parks.
                client.startLocation();
            }
        }


    }


    /**
     * Called by MapChooseMenus with the coordinates given in chooseMap as strings; navigater
     * expects latitude before longitude, hence the swapped order.
     */
    @Override
    public void mapChoose(int type, String lng, String lat) {
        navigater(type, Double.valueOf(lat), Double.valueOf(lng));
    }


    /**
     * A tap on empty map hides the park detail panel, shows the list sheet, and makes the tapped
     * point the new query centre at zoom 16.
     */
    @Override
    public void onMapClick(LatLng latLng) {

        ll_bottom.setVisibility(View.GONE);
        rl_park_list.setVisibility(View.VISIBLE);
        showBottomSheet();
        mParkInfoOrg = null;
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
        mCurrentLon = latLng.longitude;
        mCurrentLat = latLng.latitude;
        nearParkPresenter.getNearParkList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
        isload = true;
    }

    /**
     * Highlights the tapped marker and shows its park in the detail panel.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        ParkInfoOrg info = (ParkInfoOrg) marker.getObject();
        mParkInfoOrg = info;

        // Markers are matched by position, not by identity. The tapped marker gets the checked
        // icon and every other marker is reset to the plain icon. When two parks share a position,
        // the tapped marker takes the count of the last match in the list, and the other marker at
        // that spot keeps its previous icon.
        for (Marker marker1 : markerList) {
            ParkInfoOrg info1 = (ParkInfoOrg) marker1.getObject();
            LatLng currentLatlng = marker.getPosition();
            LatLng otherLatLng = marker1.getPosition();
            if (currentLatlng.equals(otherLatLng)) {
                marker.setIcon(BitmapDescriptorFactory.fromView(getMarkerCheckedView(info1.getEmptyNum())));
            } else {
                marker1.setIcon(BitmapDescriptorFactory.fromView(getMarkerView(info1.getEmptyNum())));
            }

        }
        rl_park_list.setVisibility(View.GONE);
        showBottomView(info);
        // Returning true marks the click as handled by this listener.
        return true;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * After each camera move the pulsing wave is redrawn at the stored query centre, not at the
     * new camera target.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        AnimationUtil.removeCircleWave();
        AnimationUtil.addWaveAnimation(new LatLng(mCurrentLat, mCurrentLon), aMap);
    }

    /**
     * Stops and destroys the location client and cancels the fade timer before the map view is
     * destroyed, so no callback touches a dead map; super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {
        if (null != client) {
            client.stopLocation();
            client.onDestroy();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();//将原任务从队列中移除
            task = null;
        }
        AnimationUtil.removeCircleWave();
        map.onDestroy();
        super.onDestroy();
    }

    /**
     * Central click handler for the toolbar, map buttons, list header and empty-view retry icon.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search: {
                gotoSearchPark();
            }
            break;
            // Same path as the no-city branch of init: ask for permission first, otherwise
            // (re)start locating.
            case R.id.ll_map_location: {
                if (!checkPermission(PermissionManager.LOCATION)) {
                    showPermissionInformDlg(1006);
                } else {
                    if (client == null) {
                        client = AMP.getAmp().createClient();
                        client.setLocationListener(this);
                    }
                    client.startLocation();
                }
            }
            break;
            case R.id.ll_map_big: {
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
            break;
            case R.id.ll_map_small: {
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
            break;
            case R.id.iv_app_return: {
                finish();
            }
            break;
            // Toggles the list sheet between expanded and collapsed; any other state, such as
            // hidden or dragging, expands it.
            case R.id.tv_park_list: {
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
            break;
            // Only reachable after hideLoading was called with isRetry true, which is when the
            // icon gets this listener; it repeats the last query at the stored centre.
            case R.id.check_empty_icon: {
                showLoading();
                nearParkPresenter.getNearParkList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
            }
            break;

        }
    }

    /**
     * Fills and shows the detail panel for one park. The views are looked up again on every call,
     * and the listeners bound here capture this info, so they replace the ones from any earlier
     * marker.
     */
    private void showBottomView(ParkInfoOrg info) {
        double mParkLat = Double.parseDouble(info.getLat());
        double mParkLng = Double.parseDouble(info.getLng());
        ImageView iv_park_picture = (ImageView) ll_bottom.findViewById(R.id.iv_park_picture);
        TextView tv_road = (TextView) ll_bottom.findViewById(R.id.tv_road);
        TextView tv_park_name = (TextView) ll_bottom.findViewById(R.id.tv_park_name);
        TextView tv_park_address = (TextView) ll_bottom.findViewById(R.id.tv_park_address);
        TextView tv_empty_num = (TextView) ll_bottom.findViewById(R.id.tv_empty_num);
        TextView tv_distance = (TextView) ll_bottom.findViewById(R.id.tv_distance);
        TextView tv_time = (TextView) ll_bottom.findViewById(R.id.tv_time);
        TextView tv_rules = (TextView) ll_bottom.findViewById(R.id.tv_rules);
        // Stored in a field so onParkCollectSuccess and onParkCollectDelSuccess can switch the
        // icon after the presenter answers.
        iv_collect= (ImageView) ll_bottom.findViewById(R.id.iv_collect);
        TextView tv_collect= (TextView) ll_bottom.findViewById(R.id.tv_collect);
        if(info.isCollect()){
            iv_collect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collected));
        }else {
            iv_collect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_no_collect));
        }

        if (tv_rules != null) {
            tv_rules.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (info != null) {
                        Intent intent = new Intent(UIMapParkActivity.this, UIRulesActivity.class);
                        intent.putExtra("query_park_id", info.getParkId());
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(UIMapParkActivity.this, "数据异常");
                    }
                }
            });
        }
        tv_park_name.setText(info.getName());
        // With no empty count, the view's text is cleared.
        if (!TextUtils.isEmpty(info.getEmptyNum())) {
            tv_empty_num.setText("剩余车位:" + info.getEmptyNum());
        } else {
            tv_empty_num.setText("");
        }

        // The attribution string wins when it is non-empty. Otherwise the non-empty parts from
        // province down to village are joined without separators; for example, province "A" and
        // city "B" with the rest empty give "AB".
        String address = "";
        if (!TextUtils.isEmpty(info.getAttribution())) {
            address = info.getAttribution();
        } else {
            String p = TextUtils.isEmpty(info.getProvinceName()) ? "" : info.getProvinceName();
            String c = TextUtils.isEmpty(info.getCityName()) ? "" : info.getCityName();
            String cd = TextUtils.isEmpty(info.getCountyName()) ? "" : info.getCountyName();
            String t = TextUtils.isEmpty(info.getTownName()) ? "" : info.getTownName();
            String v = TextUtils.isEmpty(info.getVillageName()) ? "" : info.getVillageName();
            address = p + c + cd + t + v;
        }
        tv_park_address.setText(address);

        // The radius value is treated as metres and must parse as a float. Below 1000 it is shown
        // in m and otherwise in km, both rounded half-up to two decimals; for example, 850 shows
        // "距离850.0m" and 1500 shows "距离1.5km".
        float r = Float.valueOf(info.getRadius());
        if (r / 1000 < 1) {
            float mDouble = new BigDecimal(r).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            tv_distance.setText("距离" + mDouble + "m");
        } else {
            float mDouble = new BigDecimal(r / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            tv_distance.setText("距离" + mDouble + "km");
        }
        // The cast binds before the division, so this is whole-number division of the truncated
        // distance by 660, giving minutes. For example, 1500 gives 2, and 300 gives 0, which is
        // clamped to 1 below.
        long time = (long) r / (11 * 60);
        if (time < 1) {
            time = 1;
        }
        // Minutes are split into days, hours and minutes at 1440 and 60. For example, 1515 minutes
        // gives 1 day, overHour 75, so 1 hour 15 minutes; 75 minutes alone gives 1 hour 15
        // minutes.
        if (time >= (24 * 60)) {
            long day = time / (24 * 60);
            long overHour = time - day * 24 * 60;
            long hour = overHour / 60;
            long min = overHour % 60;
            tv_time.setText("大约需要" + day + "天" + hour + "小时" + min + "分钟");
        } else {
            if (time >= 60) {
                long hour = time / 60;
                long min = time % 60;
                tv_time.setText("大约需要" + hour + "小时" + min + "分钟");
            } else {
                tv_time.setText("大约需要" + time + "分钟");
            }
        }
        tv_road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMap(info);
            }
        });

        // The icon and the text share the same toggle. The branch is chosen from info.isCollect at
        // click time, and the success callbacks flip that flag, so the next click takes the other
        // branch.
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    if(info.isCollect()){
                        parkCollectPresenter.onParkCollectDel(info);
                    }else{
                        parkCollectPresenter.onParkCollect(info);
                    }
                }
            }
        });
        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    if(info.isCollect()){
                        parkCollectPresenter.onParkCollectDel(info);
                    }else{
                        parkCollectPresenter.onParkCollect(info);
                    }
                }
            }
        });

        ll_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the highlighted marker icon and picks its colour by free spaces. A count of 30 or
     * more is green, from 10 up to below 30 is orange, and below 10 is red. The count must parse
     * as a float.
     */
    private View getMarkerCheckedView(String emptyNum) {
        View view = getLayoutInflater().inflate(R.layout.item_marker_choose_view, null);
        RelativeLayout rl_marker = (RelativeLayout) view.findViewById(R.id.rl_marker);
        TextView tv_empty_num_tip = (TextView) view.findViewById(R.id.tv_empty_num_tip);
        if (Float.valueOf(emptyNum) >= 30) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking_choose));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.green));
        } else if (Float.valueOf(emptyNum) >= 10 && Float.valueOf(emptyNum) < 30) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking_orange_choose));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.order_pro_selected));
        } else if (Float.valueOf(emptyNum) < 10) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking_red_choose));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.red));
        }
        // Counts of 100 or more are shown as "99+" to keep the label short; smaller counts keep
        // their original text, so "12" stays "12".
        String empty_num = Float.valueOf(emptyNum) >= 100 ? "99+" : emptyNum;

        tv_empty_num_tip.setText(empty_num);
        return view;
    }

    /**
     * Same thresholds and "99+" rule as getMarkerCheckedView, using the plain marker layout and
     * icons; the two must be changed together so that selecting and deselecting keeps colours
     * consistent.
     */
    private View getMarkerView(String emptyNum) {
        View view = getLayoutInflater().inflate(R.layout.item_marker_view, null);
        RelativeLayout rl_marker = (RelativeLayout) view.findViewById(R.id.rl_marker);
        TextView tv_empty_num_tip = (TextView) view.findViewById(R.id.tv_empty_num_tip);
        if (Float.valueOf(emptyNum) >= 30) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.green));
        } else if (Float.valueOf(emptyNum) >= 10 && Float.valueOf(emptyNum) < 30) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking_orange));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.order_pro_selected));
        } else if (Float.valueOf(emptyNum) < 10) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking_red));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.red));
        }
        String empty_num = Float.valueOf(emptyNum) >= 100 ? "99+" : emptyNum;
        tv_empty_num_tip.setText(empty_num);
        return view;
    }

    /**
     * Fades the marker from full opacity to 0.2 over 1500 ms. When that ends, it fades back to
     * full and calls startAnim, which schedules this method again, so the two methods form a
     * repeating pulse.
     */
    private void onLocationMarker(final Marker locationMarker) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(1500);
        locationMarker.setAnimation(animation);
        locationMarker.startAnimation();
        locationMarker.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                AlphaAnimation animation2 = new AlphaAnimation(0.2f, 1f);
                animation2.setDuration(1500);
                locationMarker.setAnimation(animation2);
                locationMarker.startAnimation();
                startAnim(locationMarker);
            }
        });
    }

    /**
     * Cancels any earlier timer before creating a new one, so only one schedule drives the pulse.
     * The task runs at once and then every 1500 ms.
     */
    private void startAnim(final Marker locationMarker) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                onLocationMarker(locationMarker);
            }
        };
        timer.schedule(task, 0, 1500);
    }

    /**
     * Reached only after startLocation. A fix with error code 0 becomes the query centre and city.
     * A null or failed result uses a fixed fallback point and city name, so a park query is always
     * sent.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
            this.currentLocation = aMapLocation;

            //地图展示
            mCurrentLat = aMapLocation.getLatitude();
            mCurrentLon = currentLocation.getLongitude();
            city = currentLocation.getCity();
        } else {
            // Fallback coordinates used whenever no valid fix is available.
            mCurrentLat = 26.639838;
            mCurrentLon = 106.646391;
            city = "贵阳市";
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16f));
        nearParkPresenter.getNearParkList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
        isload = true;
    }

    /**
     * Replaces every map overlay with one marker per park. A null list leaves the map untouched.
     */
    private void setMark(List<ParkInfoOrg> parkOrgs) {
        if (parkOrgs != null) {
            // aMap.clear removes the location wave as well as the old markers, so the wave is
            // added again right after.
            aMap.clear();
            AnimationUtil.addWaveAnimation(new LatLng(mCurrentLat, mCurrentLon), aMap);

            double mParkLat;
            double mParkLng;

            if (markerList != null && markerList.size() != 0) {
                markerList.clear();
            }

            // Each park's lng and lat must parse as doubles. Each marker keeps its ParkInfoOrg as
            // the marker object, which onMarkerClick reads back.
            for (int i = 0; i < parkOrgs.size(); i++) {
                mParkLng = Double.parseDouble(parkOrgs.get(i).getLng());
                mParkLat = Double.parseDouble(parkOrgs.get(i).getLat());
                //放置parkOrgs到aMap绘制
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(mParkLat, mParkLng));
                markerOption.draggable(false);
                String parkNum = parkOrgs.get(i).getParkNum();
                markerOption.icon(BitmapDescriptorFactory.fromView(getMarkerView(parkOrgs.get(i).getEmptyNum())));
                Marker marker = aMap.addMarker(markerOption);
                marker.setObject(parkOrgs.get(i));
                markerList.add(marker);
            }

        }
    }

    /**
     * Adapter callback that opens the rules screen for the tapped list item, keyed by park id
     * under "query_park_id", the same key the detail panel uses.
     */
    @Override
    public void onItemRulesClicked(ParkInfoOrg info) {
        if (info != null) {
            Intent intent = new Intent(this, UIRulesActivity.class);
            intent.putExtra("query_park_id", info.getParkId());
            super.openActivity(intent);
        } else {
            ToastUtils.showToast(this, "数据异常");
        }
    }

    @Override
    public void onItemNagativeClicked(ParkInfoOrg parkOrg) {
        chooseMap(parkOrg);
    }

    /**
     * Opens the map-app chooser as a full-width dialog at the bottom of the screen. The selection
     * comes back through mapChoose with the park's longitude and latitude.
     */
    private void chooseMap(ParkInfoOrg info) {
        MapChooseMenus menus = new MapChooseMenus(this, info.getLng(), info.getLat());
        menus.setListener(this);
        menus.getWindow().setGravity(Gravity.BOTTOM);
        menus.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
        menus.show();
    }


    /**
     * Converts an AMap longitude/latitude pair into the coordinates passed to the
     * com.baidu.BaiduMap app by adjusting the pair's polar radius and angle. Element 0 of the
     * result is the longitude and element 1 the latitude.
     */
    private double[] gaoDeToBaidu(double lon, double lat) {
        double thisx = lon;
        double thisy = lat;
        double[] xys = new double[2];
        double x_pi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(thisx * thisx + thisy * thisy) + 0.00002 * Math.sin(thisy * x_pi);
        double theta = Math.atan2(thisy, thisx) + 0.000003 * Math.cos(thisx * x_pi);
        xys[0] = z * Math.cos(theta) + 0.0065;
        xys[1] = z * Math.sin(theta) + 0.006;
        return xys;
    }

    /**
     * Type 0 launches the com.baidu.BaiduMap app and type 1 the com.autonavi.minimap app. Any
     * other type does nothing. When the chosen package is not installed, a toast is shown instead.
     */
    private void navigater(int mapType, double mParkLat, double mParkLng) {
        switch (mapType) {
            case 0:
                if (Util.isInstallByread("com.baidu.BaiduMap")) {
                    // This intent is never started; the launch below uses intent2, parsed from an
                    // intent: URI that already names the package.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setPackage("com.baidu.BaiduMap");//与百度地图的包名
                    // 将高德坐标转换成百度坐标
                    double[] bdll = this.gaoDeToBaidu(mParkLng, mParkLat);
                    try {
                        Intent intent2 = Intent
                                .getIntent("intent://map/navi?location="
                                        + bdll[1]
                                        + ","
                                        + bdll[0]
                                        + "&type=TIME&src=thirdapp.navi.hndist.sydt#Intent;"
                                        + "scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent2); //启动调用
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(this, "当前手机未安装百度地图，功能不可用。");
                }
                break;
            case 1:
                if (Util.isInstallByread("com.autonavi.minimap")) {
                    // AMap coordinates are passed unchanged, with latitude and longitude as
                    // separate query parameters.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?" + "sourceApplication=" + "高德地图" + "&lat=" + mParkLat + "&lon=" + mParkLng
                            + "&dev=0&style=2"));
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(this, "当前手机未安装高德地图，功能不可用。");
                }
                break;
            default:
                break;
        }

    }


    /**
     * Marks the same ParkInfoOrg object as collected, so the panel's next click on the icon or
     * text deletes it; the icon is updated only if a panel has been opened.
     */
    @Override
    public void onParkCollectSuccess(ParkInfoOrg parkInfoOrg) {
        if(parkInfoOrg!=null){
            parkInfoOrg.setCollect(true);
            if(iv_collect!=null){
                iv_collect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collected));
            }
        }
        alert("收藏成功",null);
    }

    @Override
    public void onParkCollectFail(int code, String msg) {
        alert(msg,null);
    }

    /**
     * Counterpart of onParkCollectSuccess: clears the flag so the next click collects again.
     */
    @Override
    public void onParkCollectDelSuccess(ParkInfoOrg parkInfoOrg) {
        if(parkInfoOrg!=null){
            parkInfoOrg.setCollect(false);
            if(iv_collect!=null){
                iv_collect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_no_collect));
            }
        }
        alert("取消收藏成功",null);
    }

    @Override
    public void onParkCollectDelFail(int code, String msg) {
        alert(msg,null);
    }

    @Override
    public void onParkCollectListSuccess(List<ParkInfoOrg> parkOrgList) {

    }

    @Override
    public void onParkCollectListFail(int code, String msg) {

    }

    @Override
    public void getNearParkFailed(int code, String msg) {

    }

    @Override
    public void getNearParkSuccess(List<ParkInfoOrg> parkInfoOrgs, int pageNum) {

    }

    @Override
    public void getMoreNearParkFailed(int code, String msg) {

    }

    @Override
    public void getMoreNearParkSuccess(List<ParkInfoOrg> parkInfoOrgs, int pageNum) {

    }

    @Override
    public void getSearchParkFailed(int code, String msg) {

    }

    @Override
    public void getSearchParkSuccess(List<ParkInfoOrg> parkInfoOrgs, int pageNum) {

    }

    @Override
    public void getMoreSearchParkFailed(int code, String msg) {

    }

    @Override
    public void getMoreSearchParkSuccess(List<ParkInfoOrg> parkInfoOrgs, int pageNum) {

    }

    /**
     * Handles the result of every getNearParkList call made by this class. It redraws the markers,
     * refills the shared list and sets the empty state. Whatever the branch, the adapter is
     * notified at the end.
     */
    @Override
    public void getNearParkListSuccess(List<ParkInfoOrg> parkInfoOrgs, int pageNum) {
        String emptyMsg;
        if (parkInfoOrgs != null) {

            // The old wave is removed before setMark adds a new one, so only one wave is left on
            // the map.
            AnimationUtil.removeCircleWave();

            setMark(parkInfoOrgs);

            parkInfoOrgList.clear();
            parkInfoOrgList.addAll(parkInfoOrgs);

            if (parkInfoOrgList.size() != 0) {
                hideLoading(false, false, null);
                // The pageNum parameter hides the field of the same name. The field is raised only
                // when the reported value exceeds the item count; for example, 20 reported with 15
                // items moves the field from 1 to 2.
                if (pageNum > parkInfoOrgList.size()) {
                    this.pageNum++;
                }
            } else {
                // An empty result shows the message box with the retry icon active.
                emptyMsg = "附近暂无停车场…";
                hideLoading(true, true, emptyMsg);
            }
        } else {
            // A null list is treated as a load error: an alert is shown and the empty view offers
            // a retry.
            emptyMsg = "数据加载异常";
            alert(emptyMsg, null);
            hideLoading(true, true, emptyMsg);
        }
        parkAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the error message, then leaves the empty view in retry mode with "err" as its text.
     */
    @Override
    public void getNearParkListFailed(int code, String msg) {
        alert(msg, null);
        hideLoading(true, true, "err");
    }

    @Override
    public void getRuleListSuccess(ParkInfoOrg parkInfoOrg, List<Rule> ruleList, int total) {

    }

    @Override
    public void getRuleListFailed(int code, String msg) {

    }

    /**
     * Opens the search screen at the current query centre, sent as strings under the keys that
     * screen defines.
     */
    private void gotoSearchPark() {
        Intent intent = new Intent(getActivity(), UISearchParkActivity.class);
        intent.putExtra(UISearchParkActivity.QUERY_LAT, String.valueOf(mCurrentLat));
        intent.putExtra(UISearchParkActivity.QUERY_LNG, String.valueOf(mCurrentLon));
        startActivity(intent);
    }

    /**
     * Case 1006 is the location request code used in init and the locate button. It starts
     * locating once the permission round-trip has posted that code to the handler.
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 1006: {
                if (client == null) {
                    client = AMP.getAmp().createClient();
                    client.setLocationListener(this);
                }
                client.startLocation();
            }
            break;
        }
    }

    /**
     * Posts the request code to the handler, so the follow-up work runs in handleMsg rather than
     * inside the permission callback.
     */
    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        handler.sendEmptyMessage(requestCode);
    }

    private void showPermissionInformDlg(int requestCode) {
        PermissionInformDlg dlg = new PermissionInformDlg(this, requestCode);
        dlg.setListener(this);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * Called when the user accepts the permission dialog. From LOLLIPOP on it requests the
     * permission at runtime. On older systems it posts the code straight away, so locating starts
     * without a request.
     */
    @Override
    public void onPermissionApply(int code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestMyPermissions(code);
        } else {
            handler.sendEmptyMessage(code);
        }
    }

    /**
     * Switches the empty view to loading: the message box is hidden with INVISIBLE, so it keeps
     * its space, and the indicator is shown.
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
     * Hides the loading indicator and sets the empty view. show decides whether the message box is
     * visible, msg replaces its text only when non-empty, and isRetry wires or removes the retry
     * click on the icon.
     */
    private void hideLoading(boolean show, boolean isRetry, String msg) {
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
        if (isRetry) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }

    /**
     * A fully expanded sheet stays expanded; any other state, including hidden, is set to
     * collapsed so the list header is visible after a map tap.
     */
    public void showBottomSheet() {
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }


}
