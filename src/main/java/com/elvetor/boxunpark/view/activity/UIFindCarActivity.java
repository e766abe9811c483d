/*
 * Shows where a parked car is on an AMap map and helps the user get back to it. onCreate reads the
 * plate text and a ParkRecord from the intent extras. initUI then fills the info panel and drops a
 * target marker at the record's coordinates, and starts location either at once or after the
 * permission dialog routes request code 1006 through handleMsg. Each location callback centres the
 * camera, drops a start marker and writes the straight-line distance to the car. The route button
 * opens a bottom menu whose choice reaches navigater, which launches an installed map app; the
 * collect buttons go through ParkCollectPresenter, whose callbacks report back here.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.MapChooseMenus;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.singleton.AMP;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.ParkCollectPresenter;
import com.elvetor.boxunpark.presenter.view.ParkCollectView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.List;

/**
 * 用户找车
 */

public class UIFindCarActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, MapChooseMenus.OnChooseListener,ParkCollectView,RouteSearch.OnRouteSearchListener, PermissionInformDlg.OnPermissionApplyListener {

    /**
     * Intent extra keys: QUERY_CARNO carries the plate string shown in the panel, QUERY_RECORD a
     * Serializable ParkRecord; onCreate finishes the activity when the record is missing.
     */
    public static final String QUERY_CARNO = "query_carno";
    public static final String QUERY_RECORD = "query_record";
    private TextureMapView map;
    private String licenceCode = null;//车牌号
    private AMap aMap;
    private ParkRecord mParkRecord;
    private ParkCollectPresenter parkCollectPresenter;
    /**
     * Position used for the distance; stays 0.0 until the first location callback, which writes
     * either the fix or the fixed default coordinates.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    //声明AMapLocationClient类对象
    private AMapLocationClient client;
    /**
     * Set only on a successful fix; a failed callback keeps the previous value.
     */
    private AMapLocation currentLocation;

    private TextView tv_park_name;//停车场名称
    private TextView tv_car_number;//车牌号
    private TextView tv_car_distance; //距离
    private TextView tv_park_stress;//所属车道
    private TextView tv_park_lot;//车位号

    private RelativeLayout ll_car_location_info;
    private ImageView iv_collect;
    private TextView tv_collect;
    private TextView tv_rules;
    private TextView tv_road;
    private TextView tv_title;
    /**
     * 弹出底部地图选择菜单
     * @param longitude
     * @param latitude
     */
    private void chooseMap(String longitude, String latitude) {

        // The menu gets the raw coordinate strings in (longitude, latitude) order and hands them
        // back through mapChoose; Gravity.BOTTOM anchors it to the bottom of the screen.
        MapChooseMenus menus = new MapChooseMenus(this, longitude, latitude);
        menus.setListener(this);
        Window dialogWindow = menus.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) MyApplication.screenWidth;
        menus.show();
    }

    /**
     * Shifts an AMap coordinate into the one passed to Baidu Map: the point is turned into polar
     * form (radius z, angle theta), each nudged by a small sine or cosine term of the other axis,
     * then turned back and offset by 0.0065 in longitude and 0.006 in latitude. Despite the
     * array's name, index 0 holds the longitude and index 1 the latitude.
     */
    private double[] gaoDeToBaidu(double gd_lon, double gd_lat){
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
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        // Posts the request code to the handler, so handleMsg runs the same start-location branch
        // that onPermissionApply uses below API 21.
        handler.sendEmptyMessage(requestCode);
    }

    //初始化AMap对象
    private void init() {
        // Fetches the AMap only once; initUI calls this right after map.onCreate, and every later
        // use of aMap relies on it being non-null.
        if (aMap == null) {
            aMap = map.getMap();
        }
    }

    @Override
    public void onPermissionApply(int requestCode) {
        // From API 21 up the request goes through the base class; older devices skip it and start
        // location straight away via the handler.
        if (Build.VERSION.SDK_INT >= 21) {
            requestMyPermissions(requestCode);
        } else {
            handler.sendEmptyMessage(requestCode);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            // 1006 is the code initUI passes to showPermissionInformDlg. The client is created
            // lazily, as in initUI, so a repeated message reuses it and only restarts location.
            case 1006:
                if (client == null) {
                    client = AMP.getAmp().createClient();
                    client.setLocationListener(this);
                }
                client.startLocation();
                break;
        }
    }

    @Override
    public void mapChoose(int type, String longitude, String latitude) {
        // The menu returns strings in (longitude, latitude) order while navigater takes latitude
        // first, hence the swap; Double.valueOf throws NumberFormatException on a non-numeric
        // string.
        navigater(type,Double.valueOf(latitude),Double.valueOf(longitude));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_find_car);
        licenceCode = getIntent().getStringExtra(QUERY_CARNO);
        mParkRecord = (ParkRecord) getIntent().getSerializableExtra(QUERY_RECORD);
        // finish() does not leave onCreate, so initUI still runs with a null record; that is why
        // initUI and onClick keep their own null checks.
        if (mParkRecord == null) {
            ToastUtils.showToast(this, "数据异常");
            finish();
        }
        initUI(savedInstanceState);
    }

    private void initUI(Bundle savedInstanceState) {
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText(getResources().getString(R.string.find_car_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        map = (TextureMapView) findViewById(R.id.map);
        map.onCreate(savedInstanceState);// 此方法必须调用
        init();

        // Starts zoomed far out; the first location callback zooms to 16 around the user.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(3.0f));
        // With location permission the client starts now; otherwise the dialog asks first and the
        // 1006 code brings control back through handleMsg.
        if (checkPermission(PermissionManager.LOCATION)) {
            if (client == null) {
                client = AMP.getAmp().createClient();
                client.setLocationListener(this);
            }
            client.startLocation();
        } else {
            showPermissionInformDlg(1006);
        }

        ll_car_location_info = (RelativeLayout) findViewById(R.id.ll_car_location_info);
        tv_park_name = (TextView) findViewById(R.id.tv_park_name);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_car_distance = (TextView) findViewById(R.id.tv_car_distance);
        tv_car_number.setText(licenceCode);
        tv_park_stress = (TextView) findViewById(R.id.tv_park_stress);
        tv_park_lot = (TextView) findViewById(R.id.tv_park_lot);
        tv_road = (TextView) findViewById(R.id.tv_road);
        tv_road.setOnClickListener(this);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_collect.setOnClickListener(this);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_collect.setOnClickListener(this);
        tv_rules = (TextView) findViewById(R.id.tv_rules);
        tv_rules.setOnClickListener(this);

        if (mParkRecord != null) {
            ll_car_location_info.setVisibility(View.VISIBLE);
            String mIsColorString = "";
            // With no colour code the plate is shown bare. Car type "0" maps colour codes 1 to 6
            // to a colour tag, type "1" adds the temporary tag, and any other type or unknown
            // colour leaves the suffix empty; for example type "0" with colour "2" shows the plate
            // followed by "(黄)".
            if (TextUtils.isEmpty(mParkRecord.getIsColor())) {
                tv_car_number.setText(licenceCode);
            } else {
                //0普通车
                if (!TextUtils.isEmpty(mParkRecord.getCarNormalType()) && mParkRecord.getCarNormalType().equals("0")) {

                    if (mParkRecord.getIsColor().equals("1")) {
                        mIsColorString = "(蓝)";
                    } else if (mParkRecord.getIsColor().equals("2")) {
                        mIsColorString = "(黄)";
                    } else if (mParkRecord.getIsColor().equals("3")) {
                        mIsColorString = "(绿)";
                    } else if (mParkRecord.getIsColor().equals("4")) {
                        mIsColorString = "(黑)";
                    } else if (mParkRecord.getIsColor().equals("5")) {
                        mIsColorString = "(白)";
                    } else if (mParkRecord.getIsColor().equals("6")) {
                        mIsColorString = "(黄绿)";
                    }

                } else if (!TextUtils.isEmpty(mParkRecord.getCarNormalType()) && mParkRecord.getCarNormalType().equals("1")) {
                    mIsColorString = "(临)";
                }

                tv_car_number.setText(licenceCode + mIsColorString);
            }

            tv_park_name.setText(mParkRecord.getParkName() + "：");
            tv_park_stress.setText(mParkRecord.getAttribution());

            tv_park_lot.setText(mParkRecord.getLotNumber() + "车位");

            //添加第一个Marker（必须的前2个参数：经纬度；可选参数：Bitmap图标）
            LatLng latLng = new LatLng(Double.valueOf(mParkRecord.getLat()), Double.valueOf(mParkRecord.getLng()));
            // The target marker uses the record's string coordinates parsed by Double.valueOf; it
            // stays on the map until onDriveRouteSearched calls aMap.clear().
            aMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_find_car_target)));
        } else {
            ll_car_location_info.setVisibility(View.GONE);

            alert("未找到您的车辆，请查看车牌是否正确。", null);
        }

        parkCollectPresenter = new ParkCollectPresenter(this, this);
    }

    private void showPermissionInformDlg(int type) {
        // Back presses and outside touches cannot dismiss it, so the user has to answer through
        // the dialog, whose listener is onPermissionApply.
        PermissionInformDlg dlg = new PermissionInformDlg(this, type);
        dlg.setListener(this);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_app_return:

                finish();
                break;
            case R.id.iv_collect:
            case R.id.tv_collect:
                if (mParkRecord != null) {
                    // The outcome arrives in onParkCollectSuccess or onParkCollectFail.
                    parkCollectPresenter.onParkCollect(mParkRecord.getParkId());
                }
                break;
            case R.id.tv_rules:
                if (mParkRecord != null) {
                    Intent ruleActivity = new Intent(this, UIRulesActivity.class);
                    // UIRulesActivity receives the park id under the "query_park_id" extra key.
                    ruleActivity.putExtra("query_park_id", mParkRecord.getParkId());
                    super.openActivity(ruleActivity);
                } else {
                    ToastUtils.showToast(this, "数据异常");
                }
                break;
            case R.id.tv_road:
                if (mParkRecord != null) {
                    // Passes lng before lat, matching the (longitude, latitude) parameter order of
                    // chooseMap.
                    chooseMap(mParkRecord.getLng(), mParkRecord.getLat());
                }else {
                    alert("数据异常",null);
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // TextureMapView needs the activity's lifecycle forwarded; onResume, onPause,
        // onSaveInstanceState and onDestroy each pass theirs on.
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // client stays null when location was never started, for example while the permission
        // dialog is still open, so it is only stopped and destroyed when present.
        if (null != client) {
            client.stopLocation();
            client.onDestroy();
        }
        map.onDestroy();

        super.onDestroy();
    }
    //高德定位回调
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null or failed location falls back to fixed default coordinates, so the camera and the start
        // marker always get a position.
        if (location != null && location.getErrorCode() == 0) {
            currentLocation = location;
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
        } else {
            //默认位置
            mCurrentLat = 26.639838;
            mCurrentLon = 106.646391;
        }
        // Recentres at zoom 16 on each callback, using the default coordinates when the fix
        // failed.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(mCurrentLat, mCurrentLon), 16));

        //paint point
        LatLng latLng = new LatLng(mCurrentLat, mCurrentLon);
        // A new start marker is added per callback; earlier ones are not removed here.
        aMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_find_car_start)));

        // Without a record there is no target, so only the user's marker is drawn.
        if (mParkRecord == null) {
            return;
        }

        // Straight-line distance in metres between the user and the car, not a route length.
        double distance = AMapUtils.calculateLineDistance(new LatLng(mCurrentLat,
                        mCurrentLon),
                new LatLng(Double.valueOf(mParkRecord.getLat()), Double.valueOf(mParkRecord.getLng())));
        double distanceKm = distance / 1000; //转换为以公里为单位

        // Under 1 km metres are shown, otherwise kilometres, each rounded half-up to two decimals:
        // 850.456 m gives "距离850.46米", while 2345.678 m becomes 2.345678 km and "距离2.35千米".
        if (distanceKm < 1) { //小于一公里，以米为单位
            //保留两位小数
            float tempDistance = new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            tv_car_distance.setText("距离" + tempDistance + "米");
        } else {
            float tempDistance = new BigDecimal(distanceKm).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            tv_car_distance.setText("距离" + tempDistance + "千米");
        }
    }

    /**
     * 收藏成功回调
     *
     * @param id
     */
    @Override
    public void onParkCollectSuccess(ParkInfoOrg id) {
        // Both collect views are disabled and the icon swapped, so a second tap cannot send
        // another collect request.
        alert("收藏成功,请到个人中心查看", null);
        iv_collect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collected));
        iv_collect.setEnabled(false);
        tv_collect.setEnabled(false);
    }

    @Override
    public void onParkCollectFail(int code, String msg) {
        // The presenter's message is shown as is; the collect views stay enabled, so the user can
        // tap again.
        alert(msg, null);
    }

    @Override
    public void onParkCollectDelSuccess(ParkInfoOrg id) {

    }

    @Override
    public void onParkCollectDelFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onParkCollectListSuccess(List<ParkInfoOrg> id) {

    }

    @Override
    public void onParkCollectListFail(int code, String msg) {

    }

    // which_map: 0 百度地图，1 高德地图
    private void navigater(int which_map, double latitude, double longitude){
        // Choice 0 opens Baidu Map with converted coordinates, 1 opens AMap with the raw ones, and
        // any other value does nothing. Each branch first checks the app's package with
        // Util.isInstallByread and shows a toast when the check fails.
        switch(which_map){
            case 0:
                if(Util.isInstallByread("com.baidu.BaiduMap")){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.baidu.BaiduMap");
                    // The converted array is [lon, lat], so the URI's location= puts [1] first to
                    // read latitude,longitude.
                    double[] bd_lat_lon = gaoDeToBaidu(longitude,latitude);
                    try {
                        // A malformed URI is only logged and nothing is launched.
                        Intent intent1 = Intent.getIntent("intent://map/navi?location="+bd_lat_lon[1]+","+bd_lat_lon[0]+"&type=TIME"+"&src=thirdapp.navi.hndist.sydt#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent1);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                }else{
                    ToastUtils.showToast(this,"当前手机未安装百度地图，功能不可用。");
                }
                break;
            case 1:
                if(Util.isInstallByread("com.autonavi.minimap")){
                    // AMap gets the untransformed coordinates, with dev fixed at 0 and style at 2.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication="+"高德地图"+"&lat="+latitude+ "&lon="+longitude+"&dev="+0+"&style="+2));
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                }else{
                    ToastUtils.showToast(this,"当前手机未安装高德地图，功能不可用。");
                }
                break;
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        // Any code other than 1000 shows the planning-failure alert; a 1000 result with a null
        // result or null path list does nothing.
        if (i == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if ( driveRouteResult.getPaths().size() > 0) {
                    // clear() removes every overlay, including the start and target markers drawn
                    // earlier, and nothing here redraws them or the path.
                    aMap.clear();// 清理地图上的所有覆盖物
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    if(drivePath == null) {
                        alert("线路错误",null);
                    }
                } else  {
                    alert("未找到路线",null);
                }
            }
        } else {
            alert("路径规划失败",null);
        }
    }

    /**
     * Only driving results are handled; bus, walk and ride results are ignored.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
