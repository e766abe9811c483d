/*
 * Shows nearby upkeep shops on an AMap map, with a bottom-sheet list and a detail panel for one
 * chosen shop. A search center (mCurrentLat, mCurrentLon) comes from the City passed in the
 * intent, from a location fix, or from a map tap, and each change is sent to NearUpkeepPresenter.
 * The presenter's onUpKeepListSuccess then redraws the markers and refills the list that
 * NearUpkeepAdapter shares. Tapping a marker fills and shows the detail panel, whose buttons open
 * a navigation chooser or call UpkeepCollectPresenter to toggle the shop's collect flag. Without a
 * city, locating starts at once when checkPermission passes, or after the permission request
 * returns through onPermission and handleMsg; onDestroy releases the location client, the timers
 * and the map view.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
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
import com.elvetor.boxunpark.model.entity.City;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.UpkeepShop;
import com.elvetor.boxunpark.model.entity.singleton.AMP;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.NearUpkeepPresenter;
import com.elvetor.boxunpark.presenter.UpkeepCollectPresenter;
import com.elvetor.boxunpark.presenter.view.NearUpkeepView;
import com.elvetor.boxunpark.presenter.view.ParkCollectView;
import com.elvetor.boxunpark.presenter.view.UpkeepCollectView;
import com.elvetor.boxunpark.utils.AnimationUtil;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;
import com.elvetor.boxunpark.view.adapter.MapParkAdapter;
import com.elvetor.boxunpark.view.adapter.NearUpkeepAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both the park and the upkeep collect callbacks. Each pair flips the item's collect
 * flag, updates the same iv_collect icon and shows the same alerts.
 */
@Deprecated
public class UIMapUpkeepActivity extends BaseActivity implements
        View.OnClickListener, AMapLocationListener,
        AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        MapParkAdapter.OnPayListener, MapChooseMenus.OnChooseListener,
        ParkCollectView, AMap.OnCameraChangeListener,
        NearUpkeepView, NearUpkeepAdapter.OnUpkeepListener,
        UpkeepCollectView {


    /**
     * This class forwards onCreate to the map view in initUI and onDestroy in onDestroy.
     */
    private TextureMapView map;
    private LinearLayout ll_map_location;
    private LinearLayout ll_map_big;
    private LinearLayout ll_map_small;
    /**
     * Set once by init from the map view. It is null until initUI has run init, so the map
     * callbacks and camera moves depend on that order.
     */
    private AMap aMap;
    /**
     * Detail panel for one shop. showBottomView fills it, a map tap hides it, and a tap on it
     * opens the detail page for upkeepShop.
     */
    private RelativeLayout ll_bottom;
    /**
     * Bottom-sheet container of the shop list. It is hidden while the detail panel is shown and
     * shown again on map taps and list results.
     */
    private RelativeLayout rl_upkeep_list;
    private TextView tv_upkeep_list;

    /**
     * Search center latitude in degrees. It is 0 until a city, a location fix or a map tap sets
     * it, and it is sent to the presenter after the longitude.
     */
    private double mCurrentLat = 0.0;

    private double mCurrentLon = 0.0;
    /**
     * Intent extra key under which onCreate reads a serialized City.
     */
    public static final String CITY = "city";
    private City selectedCity;
    private AMapLocation currentLocation;
    private AMapLocationClient client;
    /**
     * Toggled between expanded and collapsed by taps on tv_upkeep_list.
     */
    private BottomSheetBehavior behavior;
    private NearUpkeepAdapter nearUpkeepAdapter;
    private NearUpkeepPresenter nearUpkeepPresenter;

    private RecyclerView upkeep_list;

    private UpkeepCollectPresenter upkeepCollectPresenter;




    /**
     * Message code posted to the base handler; handleMsg reacts to it by starting location.
     */
    private static final int REQUEST_LOCATION = 0x102;
    /**
     * Glide options with rounded corners, built in onCreate and applied to each shop picture in
     * showBottomView.
     */
    private RequestOptions options;

    private Timer timer = null; //用于控制自定义动画的定时器
    private TimerTask task = null; //定时器的具体任务
    /**
     * Markers of the current result list, in list order. setMark rebuilds it, and onMarkerClick
     * scans it to reset icons.
     */
    private List<Marker> markerList = new ArrayList<>();
    private boolean isload = false;

    private TextView tv_title;
    /**
     * Collect icon of the last detail panel shown. It stays null until showBottomView first runs,
     * which is why the collect callbacks check it before changing the drawable.
     */
    private ImageView iv_collect;
    private ImageView iv_load;
    /**
     * Empty view of the adapter. It holds the loading image and the empty box, whose visibility
     * showLoading and hideLoading switch.
     */
    private View emptyView;
    private TextView emptyMsgVew;
    private String defaultEmptyMsg;
    private View emptyIcon;
    private View emptyBox;
    private String city;
    /**
     * Shop of the last tapped marker. A map tap clears it, and then a tap on ll_bottom does
     * nothing until another marker is chosen.
     */
    private UpkeepShop upkeepShop = null;

    /**
     * Backing list handed to NearUpkeepAdapter. It is changed in place with clear and addAll so
     * the adapter keeps the same reference.
     */
    private List<UpkeepShop> upkeepShopList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_map_upkeep);
        // Read before initUI, because initUI uses it to choose between the city's coordinates and
        // a location fix.
        selectedCity = (City) getIntent().getSerializableExtra(CITY);
        new RequestOptions();
        // The corner radius is 5dp converted to pixels for this screen.
        options = RequestOptions.bitmapTransform(new RoundedCorners(Util.dip2px(UIMapUpkeepActivity.this, 5)));
        initUI(savedInstanceState);
    }



    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            // Reached from onPermission after request 1006, or directly on older platforms. The
            // client is created once and reused, and its fixes arrive in onLocationChanged.
            case REQUEST_LOCATION:
                if (client== null) {
                    //初始化AMapLocationClient ,并设置该类监听。
                    client = AMP.getAmp().createClient();
                    client.setLocationListener(this);
                }
                client.startLocation();
                break;
        }
    }

    private void initUI(Bundle savedInstanceState) {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("附近店铺");
        tv_title.setOnClickListener(this);
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        map= findViewById(R.id.map);
        // The map view needs its onCreate before init asks it for the AMap instance.
        map.onCreate(savedInstanceState);
        ll_map_location= (LinearLayout) findViewById(R.id.ll_map_location);
        ll_map_big= (LinearLayout) findViewById(R.id.ll_map_big);
        ll_map_small= (LinearLayout) findViewById(R.id.ll_map_small);

        ll_bottom= (RelativeLayout) findViewById(R.id.ll_bottom);
        ll_bottom.setOnClickListener(this);
        ll_map_location.setOnClickListener(this);
        ll_map_big.setOnClickListener(this);
        ll_map_small.setOnClickListener(this);

        rl_upkeep_list = findViewById(R.id.rl_upkeep_list);
        tv_upkeep_list= (TextView) findViewById(R.id.tv_upkeep_list);
        tv_upkeep_list.setOnClickListener(this);

        upkeep_list= (RecyclerView) findViewById(R.id.upkeep_list);
        upkeep_list.setHasFixedSize(true);

        // The callback's methods are empty, so sheet moves cause no extra work here.
        behavior = BottomSheetBehavior.from(rl_upkeep_list);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        nearUpkeepAdapter = new NearUpkeepAdapter(this,upkeepShopList);
        nearUpkeepAdapter.setListener(this);

        // Inflated without a parent, so layout params that fill the list are set on it below.
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_upkeep_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = "暂未找到更多店铺，正在努力完善中…";
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        iv_load = emptyView.findViewById(R.id.iv_load);
        // The loading image stays visible until hideLoading hides it after a response.
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);

        nearUpkeepAdapter.setEmptyView(emptyView);

        upkeep_list.setLayoutManager(new LinearLayoutManager(this));

        upkeep_list.setAdapter(nearUpkeepAdapter);

        // Each presenter gets this activity both as context and as the view that receives its
        // callbacks.
        nearUpkeepPresenter = new NearUpkeepPresenter(this,this);
        upkeepCollectPresenter = new UpkeepCollectPresenter(this, this);

        init();
        // Starts at a wide zoom of 3; a move to zoom 16 follows once a center is known.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(3));
        // With a city, its lat and lng strings become the center and the shop list is requested at
        // once, without locating.
        if(selectedCity!= null){

            mCurrentLat = Double.valueOf(selectedCity.getLat());
            mCurrentLon = Double.valueOf(selectedCity.getLng());
            city = selectedCity.getName();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16));

            nearUpkeepPresenter.onUpKeepList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
            isload = true;

        }else {

            // Without a city the device location is needed. On Lollipop and later, request 1006 is
            // made and onPermission continues the flow; on older versions the message path starts
            // locating directly.
            if(!checkPermission(PermissionManager.LOCATION)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.requestMyPermissions(1006);
                }else{
                    handler.sendEmptyMessage(REQUEST_LOCATION);
                }
            }else{
                if (client== null) {
                    //初始化AMapLocationClient ,并设置该类监听。
                    client = AMP.getAmp().createClient();
                    client.setLocationListener(this);
                }
                client.startLocation();
            }
        }
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The guard makes the listeners and UI settings apply once, even if init runs again.
        if (aMap == null) {
            aMap = map.getMap();
            //隐藏指南针和放大缩小键
            aMap.getUiSettings().setCompassEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(this);
        }
    }
    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        // Only request 1006, the location request made in this class, leads to locating.
        if(requestCode == 1006){
            handler.sendEmptyMessage(REQUEST_LOCATION);
        }
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 marks a usable fix; null or any other code falls back to the fixed
        // point below.
        if (aMapLocation!= null && aMapLocation.getErrorCode() == 0) {
            currentLocation = aMapLocation;
            mCurrentLat = currentLocation.getLatitude();
            mCurrentLon = currentLocation.getLongitude();
            city = currentLocation.getCity();
        } else {
            // Fixed coordinates and city name used when the location callback delivers null or a
            // failed fix, so a list request is still made.
            mCurrentLat = 26.639838;
            mCurrentLon = 106.646391;
            city = "贵阳市";
        }

        // Both branches end the same way: recenter at zoom 16 and request shops around the new
        // center.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16));

        nearUpkeepPresenter.onUpKeepList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
        isload = true;
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_upkeep_list:
                // Each tap flips the sheet; any state other than expanded, such as collapsed or
                // settling, leads to expanded.
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            // Same permission flow as initUI, which lets the user recenter on the device location.
            case R.id.ll_map_location:
                if(!checkPermission(PermissionManager.LOCATION)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        this.requestMyPermissions(1006);
                    }else{
                        handler.sendEmptyMessage(REQUEST_LOCATION);
                    }
                }else{
                    if (client== null) {
                        //初始化AMapLocationClient ,并设置该类监听。
                        client = AMP.getAmp().createClient();
                        client.setLocationListener(this);
                    }
                    client.startLocation();
                }
                break;
            // This listener is set only by hideLoading when hasReset is true, so the case acts as
            // a retry: it shows the loading image and repeats the request for the current center.
            case R.id.check_empty_icon:
                showLoading();
                nearUpkeepPresenter.onUpKeepList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
                break;
            case R.id.ll_map_big:
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.ll_map_small:
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            // Opens the detail page of the shop chosen by the last marker tap; nothing happens
            // when no shop is selected.
            case R.id.ll_bottom:
                if(upkeepShop!= null){
                    onUpkeepInfo(upkeepShop);
                }
                break;
            case R.id.iv_app_return:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on the map switches from the detail panel back to the list, drops the selection
        // and makes the tapped point the new search center.
        ll_bottom.setVisibility(View.GONE);
        rl_upkeep_list.setVisibility(View.VISIBLE);
        showBottomSheet();
        upkeepShop = null;
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        mCurrentLon = latLng.longitude;
        mCurrentLat = latLng.latitude;
        nearUpkeepPresenter.onUpKeepList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
        isload = true;
    }

    public void showBottomSheet(){

        // An expanded sheet stays expanded; any other state is set to collapsed, so a hidden or
        // dragging sheet comes back to its peek height.
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

    }
    @Override
    public boolean onMarkerClick(Marker m) {

        // Each marker carries its UpkeepShop, attached in setMark.
        upkeepShop = (UpkeepShop) m.getObject();

        // The clicked marker gets the checked icon and every marker at another position gets the
        // plain icon, so one shop appears selected.
        for (Marker mark:markerList) {
            if(m.getPosition().equals(mark.getPosition())){
                m.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.icon_map_upkeep_checked)));
            }else{
                mark.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.icon_map_upkeep)));
            }
        }

        rl_upkeep_list.setVisibility(View.GONE);
        showBottomView(upkeepShop);

        // Returning true marks the click as handled by this listener.
        return true;
    }

    @Override
    public void onItemRulesClicked(ParkInfoOrg info) {

        // A null item shows a data-error toast instead of opening the rules screen.
        if(info!= null){
            Intent intent = new Intent(this, UIRulesActivity.class);
            intent.putExtra("query_park_id", info.getParkId());
            super.openActivity(intent);
        }else {
            ToastUtils.showToast(this,"数据异常");
        }

    }

    @Override
    public void onItemNagativeClicked(ParkInfoOrg info) {

    }

    /**
     * 定时器更新波纹
     */
    private void onLocationMarker(final Marker locationMarker) {
        //设置透明度
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.2f);
        alphaAnimation.setDuration(1500);//动画时间
        locationMarker.setAnimation(alphaAnimation);
        locationMarker.startAnimation();
        //设置监听，结束一次后再开启一次（动画效果一直持续执行）
        locationMarker.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1f);
                alphaAnimation.setDuration(1500);
                locationMarker.setAnimation(alphaAnimation);
                locationMarker.startAnimation();
                startAnim(locationMarker);
            }
        });
    }

    /**
     * Cancels any earlier timer before making a new one, so one repeating task is kept. The task
     * fires at once and then every 1500 ms, matching the fade length.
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
        timer.schedule(task,0,1500);
    }

    private void setMark(List<UpkeepShop> list) {
        if (list != null) {
            // clear removes every marker and overlay, so the wave around the center is added again
            // before the new markers.
            aMap.clear();
            AnimationUtil.addWaveAnimation(new LatLng(mCurrentLat, mCurrentLon), aMap);
            if(markerList != null && markerList.size() != 0){
                markerList.clear();
            }
            for (int i = 0; i < list.size(); i++) {
                // An empty coordinate string becomes 0; a non-numeric string makes parseDouble
                // throw NumberFormatException.
                double longitude = Double.parseDouble(TextUtils.isEmpty(list.get(i).getLongitude()) ? "0" : list.get(i).getLongitude());
                double latitude = Double.parseDouble(TextUtils.isEmpty(list.get(i).getLatitude()) ? "0" : list.get(i).getLatitude());

                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(latitude, longitude));
                markerOption.draggable(false);
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(),R.mipmap.icon_map_upkeep)));
                Marker marker = aMap.addMarker(markerOption);

                // Attaching the shop lets onMarkerClick get it back without a lookup.
                marker.setObject(list.get(i));
                markerList.add(marker);
            }
        }
    }

    /**
     * 地图导航
     * @param type 导航地图类型:0百度地图 1高德地图
     * @param lat 终点纬度
     * @param lon 终点经度
     */
    private void navigater(int type,double lat, double lon) {
        // type comes from the MapChooseMenus position; 0 and 1 are handled, and any other value
        // does nothing.
        Intent i;
        switch (type) {
            //百度导航
            case 0:
                if(Util.isInstallByread("com.baidu.BaiduMap")){
                    i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setPackage("com.baidu.BaiduMap");
                    // gaoDeToBaidu returns longitude then latitude, so the location parameter
                    // below is built as ds[1],ds[0], that is latitude first.
                    double[] ds = gaoDeToBaidu(lon, lat);//高德转百度坐标
                    Intent intent = null;
                    // A malformed URI only prints a stack trace, and the user sees no message.
                    try {
                        intent = Intent.getIntent("intent://map/navi?location=" + ds[1] + "," + ds[0] + "&type=TIME" + "&src=" + "thirdapp.navi.hndist" + ".sydt" + "#Intent;" + "scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastUtils.showToast(this,"当前手机未安装百度地图，功能不可用。");
                }
                break;
            //高德导航
            case 1:
                if(Util.isInstallByread("com.autonavi.minimap")){
                    // Here the coordinates are passed unconverted, with dev=0 and style=2 as query
                    // values.
                    Uri uri = Uri.parse("androidamap://navi?sourceApplication=" + "高德地图" + "&lat=" + lat + "&lon="
                            + lon + "&dev=" + 0  + "&style=" + "2");
                    i = new Intent("android.intent.action.VIEW", uri);
                    i.setPackage("com.autonavi.minimap");
                    startActivity(i);
                }else{
                    ToastUtils.showToast(this, "当前手机未安装高德地图，功能不可用。");
                }
                break;
        }
    }

    /**
     * 高德转百度
     *
     * @param gg_lon 高德经度
     * @param gg_lat 高德纬度
     * @return double[](经度 | 纬度)
     */
    private double[] gaoDeToBaidu(double gg_lon, double gg_lat) {
        // Shifts the point in polar form: the radius and angle get tiny sine and cosine terms,
        // then fixed offsets are added. Example: input (0, 0) gives z = 0 and theta = 0.000003, so
        // the result is longitude 0.0065 and latitude 0.006.
        double[] baiduLocationInfo = new double[2];
        double x = gg_lon, y = gg_lat;
        // 52.35987755982988 = 3000 * PI / 180
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        double baidu_gg_lon = z * Math.cos(theta) + 0.0065;
        double baidu_gg_lat = z * Math.sin(theta) + 0.006;
        baiduLocationInfo[0] = baidu_gg_lon;
        baiduLocationInfo[1] = baidu_gg_lat;
        return baiduLocationInfo;
    }

    @Override
    public void mapChoose(int position, String longitude, String latitude) {
        // The dialog returns strings, and empty ones become 0. The call then swaps to the
        // latitude-then-longitude order that navigater takes.
        double lng = Double.valueOf(TextUtils.isEmpty(longitude)?"0":longitude);
        double lat = Double.valueOf(TextUtils.isEmpty(latitude)?"0":latitude);
        navigater(position, lat, lng);
    }


    @Override
    public void onDestroy() {
        // Location is stopped before the client is destroyed.
        if (client != null) {
            client.stopLocation();//停止定位
            client.onDestroy();//销毁定位客户端。
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        // The wave is removed first, then the map view is destroyed before the base class
        // teardown.
        AnimationUtil.removeCircleWave();
        map.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onParkCollectSuccess(ParkInfoOrg info) {
        // The flag and icon change only when info is present, but the success alert is shown
        // either way.
        if(info != null){
            info.setCollect(true);
            if(iv_collect!= null){
                iv_collect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collected));
            }

        }
        alert("收藏成功", null);

    }

    @Override
    public void onParkCollectFail(int errCode, String errMsg) {
        alert(errMsg, null);
    }

    @Override
    public void onParkCollectDelSuccess(ParkInfoOrg info) {
        if(info != null){
            info.setCollect(false);
            if(iv_collect!= null){
                iv_collect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_no_collect));
            }

        }
        alert("取消收藏成功", null);
    }

    @Override
    public void onParkCollectDelFail(int errCode, String errMsg) {
        alert(errMsg, null);
    }

    @Override
    public void onParkCollectListSuccess(List<ParkInfoOrg> list) {

    }

    @Override
    public void onParkCollectListFail(int errCode, String errMsg) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // After each camera move the wave is rebuilt at the search center, not at the new camera
        // target.
        AnimationUtil.removeCircleWave();
        AnimationUtil.addWaveAnimation(new LatLng(mCurrentLat, mCurrentLon), aMap);
    }

    /**
     * isEmpty shows or hides the empty box, and a non-empty msg replaces its text, otherwise the
     * last text stays. hasReset sets this activity as the empty icon's click listener so a tap
     * retries through onClick; false removes it.
     */
    private void hideLoading(boolean isEmpty, boolean hasReset, String msg) {
        //隐藏加载提示
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }

        //空缺显示
        if (isEmpty) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }

        //更新空缺消息
        if (!TextUtils.isEmpty(msg)) {
            emptyMsgVew.setText(msg);
        }

        //重置点击事件
        if (hasReset) {
            emptyIcon.setOnClickListener(UIMapUpkeepActivity.this);
        } else {
            emptyIcon.setOnClickListener(null);
        }
    }

    /**
     * Reverse of hideLoading: it hides the empty box and shows the loading image, leaving the
     * empty icon's listener as it was.
     */
    private void showLoading() {
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }

        if (iv_load.getVisibility() != View.VISIBLE) {
            iv_load.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUpKeepListSuccess(List<UpkeepShop> list) {
        // A null list leaves upkeepShopList and the markers as they were and shows an error with
        // retry. An empty list clears the markers and the list and shows the default message with
        // retry.
        if (list != null) {
            // The old wave is removed before setMark adds one at the current center.
            AnimationUtil.removeCircleWave();
            setMark(list);
            rl_upkeep_list.setVisibility(View.VISIBLE);
            upkeepShopList.clear();
            upkeepShopList.addAll(list);
            if(upkeepShopList.size() != 0){
                hideLoading(false, false, null);
            }else {
                hideLoading(true, true, "暂未找到更多店铺，正在努力完善中…");
            }
        }else {
            hideLoading(true, true, "数据加载异常");
        }
        // Called on every success path, because the shared list was changed in place.
        nearUpkeepAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpKeepListFail(int errCode, String errMsg) {
        // On failure the previous markers and list stay, and errMsg appears in the empty box with
        // retry enabled.
        hideLoading(true, true, errMsg);
    }

    private void showBottomView(final UpkeepShop info) {

        double latitude = Double.parseDouble(TextUtils.isEmpty(info.getLatitude()) ? "0" : info.getLatitude());
        double longitude = Double.parseDouble(TextUtils.isEmpty(info.getLongitude()) ? "0" : info.getLongitude());

        final ImageView iv_upkeep_picture = (ImageView) ll_bottom.findViewById(R.id.iv_upkeep_picture);
        TextView tv_road =  (TextView) ll_bottom.findViewById(R.id.tv_road);
        TextView tv_upkeep_name = (TextView) ll_bottom.findViewById(R.id.tv_upkeep_name);
        TextView tv_upkeep_address = (TextView) ll_bottom.findViewById(R.id.tv_upkeep_address);
        TextView tv_distance = (TextView) ll_bottom.findViewById(R.id.tv_distance);

        iv_collect = (ImageView) ll_bottom.findViewById(R.id.iv_collect);
        TextView tv_collect = (TextView) ll_bottom.findViewById(R.id.tv_collect);
        // The icon shows the shop's current collect flag.
        iv_collect.setImageDrawable(info.isCollect()? getResources().getDrawable(R.mipmap.icon_collected):getResources().getDrawable(R.mipmap.icon_no_collect));


        tv_upkeep_name.setText(info.getDeptName());

        // Falls back to the launcher icon when the shop has no outside picture.
        RequestBuilder requestManager = !TextUtils.isEmpty(info.getPictureOutside()) ? Glide.with(this).load(info.getPictureOutside()) : Glide.with(this).load(R.mipmap.ic_launcher);
        requestManager.apply(options);
        requestManager.into(iv_upkeep_picture);

        // The province, city, county, town and village names are joined with empty parts skipped,
        // and a non-empty attribution is appended. Example: province "A", no city, county "B",
        // attribution "C" gives "ABC".
        tv_upkeep_address.setText(TextUtils.isEmpty(info.getAttribution())?((TextUtils.isEmpty(info.getProvinceName())?"":info.getProvinceName())
                + (TextUtils.isEmpty(info.getCityName())?"":info.getCityName())
                + (TextUtils.isEmpty(info.getCountyName())?"":info.getCountyName())
                + (TextUtils.isEmpty(info.getTownName())?"":info.getTownName())
                + (TextUtils.isEmpty(info.getVillageName())?"":info.getVillageName())):((TextUtils.isEmpty(info.getProvinceName())?"":info.getProvinceName())
                + (TextUtils.isEmpty(info.getCityName())?"":info.getCityName())
                + (TextUtils.isEmpty(info.getCountyName())?"":info.getCountyName())
                + (TextUtils.isEmpty(info.getTownName())?"":info.getTownName())
                + (TextUtils.isEmpty(info.getVillageName())?"":info.getVillageName()) + info.getAttribution()));
        // radius is read in meters; values under 1000 show as meters, otherwise as km, rounded
        // half-up to two places. Example: "850" gives 0.85 km, shown as "距离850.0m"; "1234.567"
        // gives 1.234567 km, shown as "距离1.23km"; an empty radius shows "距离0.0m".
        float distance = Float.valueOf(TextUtils.isEmpty(info.getRadius())?"0":info.getRadius());
        float distanceKm = distance / 1000;
        if(distanceKm < 1.0f){
            distance = new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            tv_distance.setText("距离" + distance + "m");
        }else{
            distance = new BigDecimal(distanceKm).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            tv_distance.setText("距离" + distance + "km");
        }

        // These listeners are replaced on each call and capture this info, so the buttons act on
        // the shop shown last.
        tv_road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMap(info);
            }
        });
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCollect chooses between delete and add. The success callbacks flip the flag,
                // so the next tap does the opposite.
                if(info != null){
                    if(info.isCollect()){
                        upkeepCollectPresenter.onUpkeepCollectDel(info);
                    }else {
                        upkeepCollectPresenter.onUpkeepCollect(info);
                    }
                }
            }
        });

        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(info != null){
                    if(info.isCollect()){
                        upkeepCollectPresenter.onUpkeepCollectDel(info);
                    }else {
                        upkeepCollectPresenter.onUpkeepCollect(info);
                    }
                }
            }
        });

        // The panel is made visible only after every field has been filled.
        ll_bottom.setVisibility(View.VISIBLE);
    }

    private void chooseMap(UpkeepShop info) {
        // The dialog gets the shop's raw longitude and latitude strings, and the chosen entry
        // comes back through mapChoose.
        MapChooseMenus menu = new MapChooseMenus(this, info.getLongitude(), info.getLatitude());
        menu.setListener(this);
        menu.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = menu.getWindow().getAttributes();
        params.width = (int) MyApplication.screenWidth;
        menu.show();

    }

    @Override
    public void onUpkeepNagative(UpkeepShop info) {
        if(info != null){
            chooseMap(info);
        }
    }

    @Override
    public void onUpkeepInfo(UpkeepShop info) {
        // Needs the shop's deptId and a logged-in user id from Me.info(); otherwise it returns
        // silently.
        if(info == null || TextUtils.isEmpty(info.getDeptId()) || TextUtils.isEmpty(Me.info().id)){
            return;
        }

        // The page address carries type=2, the user id, the deptId and the user's token as query
        // parameters.
        Intent intent = new Intent(getActivity(), UIWebViewUpkeep.class);
        intent.putExtra("web_title", "门店详情");
        intent.putExtra("web_url", "https://shop.example/stores/maintainShopDetail?" + "type=2&userId=" + Me.info().id
            + "&deptId=" + info.getDeptId() + "&token=" + Me.info().token);
        getActivity().startActivity(intent);
    }

    @Override
    public void onUpkeepCollectSuccess(UpkeepShop info) {
        // Same handling as the park callbacks: the flag and icon change when info is present, and
        // the alert shows either way.
        if(info != null){
            info.setCollect(true);
            if(iv_collect!= null){
                iv_collect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collected));
            }

        }
        alert("收藏成功", null);

    }

    @Override
    public void onUpkeepCollectFail(int errCode, String errMsg) {
        alert(errMsg, null);
    }

    @Override
    public void onUpkeepCollectDelSuccess(UpkeepShop info) {
        // Clearing the flag makes the next tap on the panel's collect buttons add the shop again.
        if(info != null){
            info.setCollect(false);
            if(iv_collect!= null){
                iv_collect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_no_collect));
            }

        }
        alert("取消收藏成功", null);
    }

    @Override
    public void onUpkeepCollectDelFail(int errCode, String errMsg) {
        alert(errMsg, null);
    }

    @Override
    public void onUpkeepCollectListSuccess(List<UpkeepShop> list) {

    }

    @Override
    public void onUpkeepCollectListFail(int errCode, String errMsg) {

    }
}
