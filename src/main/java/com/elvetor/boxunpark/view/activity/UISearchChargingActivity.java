/*
 * Lists charging piles for one selected region and lets the user search them by keyword, page
 * through results, open a pile's detail screen, start navigation in an installed map app, scan a
 * device, and open charging or booking records. The first query needs both the region tree from
 * RegionAreaPresenter and a location fix from the AMap client; whichever of
 * getRegionAreaListSuccess and onLocationChanged runs second resolves mRegionArea and calls
 * onRefresh. onRefresh and onLoadmore send requests through SearchChargingPresenter, and its
 * callbacks append to chargingPileList, the list the adapter was built on, with isQuery allowing
 * one request at a time and pageNum naming the next page. Permission requests go from a dialog
 * through onPermissionApply and onPermission to the handler and handleMsg.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.ChargingRecordTypeDlg;
import com.elvetor.boxunpark.dialog.MapChooseMenus;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.model.entity.ChargingPile;
import com.elvetor.boxunpark.model.entity.RegionArea;
import com.elvetor.boxunpark.model.entity.singleton.AMP;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.RegionAreaPresenter;
import com.elvetor.boxunpark.presenter.SearchChargingPresenter;
import com.elvetor.boxunpark.presenter.view.ChargingPileView;
import com.elvetor.boxunpark.presenter.view.RegionAreaView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;
import com.elvetor.boxunpark.view.adapter.SearchChargingAdapter;
import com.elvetor.boxunpark.view.refreshview.OnRefreshLoadmoreListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 寻找充电站
 */

public class UISearchChargingActivity extends BaseActivity implements View.OnClickListener, MapChooseMenus.OnChooseListener, OnRefreshLoadmoreListener, SearchChargingAdapter.OnChargingItemListener, AMapLocationListener, RegionAreaView, ChargingPileView, ChargingRecordTypeDlg.OnRecordTypeChooseListener, PermissionInformDlg.OnPermissionApplyListener {
    private TextView tv_title;
    private TextView tv_city;
    private RelativeLayout rl_city;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView charging_list_view;
    private SearchChargingAdapter searchChargingAdapter;
    private TextView tv_charging_info;
    private AMap aMap;
    /**
     * Location client, created lazily in initUI or in handleMsg once location permission is held,
     * and stopped and destroyed in onDestroy.
     */
    private AMapLocationClient client;
    /**
     * Latitude and longitude of the last fix; they stay 0 until onLocationChanged runs, so a query
     * sent before that passes "0.0" for both.
     */
    private double mCurrentLat = 0;
    private double mCurrentLon = 0;
    private TextView emptyMsgVew;
    private String defaultEmptyMsg;
    private View emptyIcon;
    private View emptyBox;
    private View emptyView;
    private ImageView iv_load;
    /**
     * Last location delivered; getRegionAreaListSuccess checks it for null to decide whether it
     * can resolve the region and start the first query itself.
     */
    private AMapLocation currentLocation;
    /**
     * Shared with searchChargingAdapter, which was given this same instance, so clearing or
     * appending here followed by notifyDataSetChanged is what changes the visible rows.
     */
    private List<ChargingPile> chargingPileList = new ArrayList<>();
    private RegionAreaPresenter regionAreaPresenter;
    /**
     * Number of the next page to request; onRefresh resets it to 1 and the success callbacks
     * increment it only while totalCount exceeds the rows held.
     */
    private int pageNum = 1;
    /**
     * Keyword of the last request, read from tv_charging_info each time a request is sent.
     */
    private String searchKey;

    private SearchChargingPresenter searchChargingPresenter;
    /**
     * True while a list request is outstanding; onRefresh and onLoadmore do nothing but close
     * their indicator while it is set, and every list callback clears it.
     */
    private boolean isQuery = false;
    private TextView tv_search;
    /**
     * Top-level areas, those whose pid is "0", each with its cities attached as children; replaced
     * once the area list arrives.
     */
    private ArrayList<RegionArea> AreaList = new ArrayList<>();
    /**
     * Picker labels kept index-aligned with AreaList: entry i is the name of AreaList element i,
     * and options2ItemsString entry i lists that element's city names in the same order, so picker
     * indexes map straight back into AreaList.
     */
    private ArrayList<String> options1ItemsString = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2ItemsString = new ArrayList<>();
    private String city;
    /**
     * City-level area whose code is sent with every query; while it is null onRefresh refuses to
     * search.
     */
    private RegionArea mRegionArea = null;
    private ImageView iv_charging_record;
    /**
     * Request code used to open the search history screen and to recognise its result in
     * onActivityResult.
     */
    private static final int REQUEST_SEARCH_HISTORY_CODE = 0x104;
    private ImageView tv_clear_history;
    private RelativeLayout rl_search_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_search_charging);
        initUI();
    }

    private void initUI() {
        // The area list is requested before any view is bound; its result may arrive before or
        // after the location fix.
        regionAreaPresenter = new RegionAreaPresenter(this, this);
        regionAreaPresenter.getAreaList();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("示例充电");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        // Without location permission the inform dialog is shown with code 1006, and location
        // starts later in handleMsg once the permission comes through.
        if (!checkPermission(PermissionManager.LOCATION)) {
            showPermissionInformDlg(1006);
        } else {
            // The client is created at most once and shared with the handleMsg path, so a second
            // start reuses the same client and listener.
            if (client == null) {
                client = AMP.getAmp().createClient();
                client.setLocationListener(this);
            }
            client.startLocation();
        }
        rl_city = (RelativeLayout) findViewById(R.id.rl_city);
        tv_city = (TextView) findViewById(R.id.tv_city);
        // The city row opens the area picker, whose columns are filled only once the area list has
        // arrived.
        rl_city.setOnClickListener(this);
        findViewById(R.id.iv_scan).setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        charging_list_view = (RecyclerView) findViewById(R.id.charging_list_view);
        charging_list_view.setLayoutManager(new LinearLayoutManager(this));
        tv_charging_info = (TextView) findViewById(R.id.tv_charging_info);
        tv_charging_info.setOnClickListener(this);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        iv_charging_record = (ImageView) findViewById(R.id.iv_charging_record);
        iv_charging_record.setOnClickListener(this);
        searchChargingAdapter = new SearchChargingAdapter(this, chargingPileList);
        searchChargingAdapter.setListener(this);
        // The empty view is inflated without a parent, so it gets explicit MATCH_PARENT
        // RecyclerView layout params below to fill the list area.
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_error_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);
        // Glide loads the loading image into iv_load, which showLoading and hideLoading toggle
        // against emptyBox.
        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
        searchChargingAdapter.setEmptyView(emptyView);
        charging_list_view.setAdapter(searchChargingAdapter);
        searchChargingPresenter = new SearchChargingPresenter(this, this);
    }

    private void showRecordTypeDlg() {
        // Both calls fill the same array, so the screen coordinates from the second call are the
        // ones used.
        int[] location = new int[2];
        iv_charging_record.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        iv_charging_record.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
        ChargingRecordTypeDlg recordTypeDlg = new ChargingRecordTypeDlg(this);
        Window window = recordTypeDlg.getWindow();
        // With LEFT|TOP gravity the window x and y are offsets from the top-left corner, placing
        // the dialog's corner at the icon's screen position.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = location[0];
        params.y = location[1];
        window.setAttributes(params); //设置生效
        recordTypeDlg.setListener(this);
        recordTypeDlg.show();
    }

    private void chooseMap(ChargingPile item) {
        // The menu gets the pile's longitude then latitude and hands them back through mapChoose.
        MapChooseMenus mapChooseMenus = new MapChooseMenus(this, item.getLng(), item.getLat());
        mapChooseMenus.setListener(this);
        mapChooseMenus.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attr = mapChooseMenus.getWindow().getAttributes();
        attr.width = (int) MyApplication.screenWidth;
        mapChooseMenus.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.rl_city:
                showPickerView();
                break;
            case R.id.iv_scan:
                // Camera permission is checked on each tap; without it the inform dialog runs with
                // code 1005, and handleMsg opens the scanner once granted.
                if (checkPermission(PermissionManager.CAMERA)) {
                    gotoScan();
                } else showPermissionInformDlg(1005);
                break;
            case R.id.tv_charging_info:
                gotoChangingHistory();
                break;
            case R.id.tv_search:
                // A search from this button needs a non-empty destination or station name; other
                // paths into onRefresh send whatever text is there, empty included.
                String query = tv_charging_info.getText().toString().trim();
                if (TextUtils.isEmpty(query)) {
                    alert("目的地/充电站不能为空", null);
                } else {
                    onRefresh(refreshLayout);
                    // When a request went out, the button stays disabled until a list success or
                    // failure callback enables it again.
                    tv_search.setEnabled(!isQuery);
                }
                break;
            // The empty-state icon has this click listener only while hideLoading enables it, so
            // tapping it retries the first page.
            case R.id.check_empty_icon:
                onRefresh(refreshLayout);
                break;
            case R.id.iv_charging_record:
                showRecordTypeDlg();
                break;
        }
    }

    /**
     * Opened for a result so a chosen history entry can be written back into tv_charging_info and
     * searched, see onActivityResult.
     */
    private void gotoChangingHistory() {
        Intent intent = new Intent(this, UISearchChargingHistoryActivity.class);
        startActivityForResult(intent, REQUEST_SEARCH_HISTORY_CODE);
    }

    private void gotoScan() {
        Intent intent = new Intent(this, UIChangingDeviceScanActivity.class);
        openActivity(intent);
    }

    private void gotoChargingRecord() {
        Intent intent = new Intent(this, UIChargingRecordActivity.class);
        openActivity(intent);
    }

    private void gotoBookChargingRecord() {
        Intent intent = new Intent(this, UIBookChargingRecordActivity.class);
        openActivity(intent);
    }

    private void showPickerView() {// 弹出选择器
        // Two-level picker: options1 indexes AreaList and options2 indexes that area's children,
        // which holds because the label lists are built in the same order; options3 is unused.
        // Picking a city replaces mRegionArea and starts a fresh first-page query.
        OptionsPickerBuilder pickBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_city.setText(AreaList.get(options1).getChildrens().get(options2).getName());
                mRegionArea = AreaList.get(options1).getChildrens().get(options2);
                onRefresh(refreshLayout);
            }
        });
        pickBuilder.setTitleText("区域选择");
        pickBuilder.setDividerColor(getResources().getColor(R.color.black));
        pickBuilder.setTextColorCenter(getResources().getColor(R.color.black));
        pickBuilder.setTitleSize(18);
        pickBuilder.setContentTextSize(16);
        OptionsPickerView pickerView = pickBuilder.build();

        pickerView.setPicker(options1ItemsString, options2ItemsString);//两级选择器
        pickerView.show();
    }

    @Override
    protected void onPermission(int what) {
        super.onPermission(what);
        // Hands the granted request code to the handler so handleMsg performs the action that
        // asked for the permission.
        handler.sendEmptyMessage(what);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // 1006 is the location request code and 1005 the camera one, matching the codes passed to
        // showPermissionInformDlg.
        switch (msg.what) {
            case 1006:
                if (client == null) {
                    client = AMP.getAmp().createClient();
                    client.setLocationListener(this);
                }
                client.startLocation();
                break;
            case 1005:
                gotoScan();
                break;
        }
    }

    @Override
    public void mapChoose(int mapType, String mLongitude, String mLatitude) {
        // The menu reports longitude before latitude while navigater takes latitude first, hence
        // the swapped order; Double.valueOf throws NumberFormatException on text that is not a
        // number.
        navigater(mapType, Double.valueOf(mLatitude), Double.valueOf(mLongitude));
    }

    /**
     * Takes longitude then latitude and returns them in the same order: element 0 is longitude,
     * element 1 latitude. The point is turned into polar form, radius z and angle theta, each
     * nudged by a small sine or cosine term of the other coordinate scaled by x_pi, then converted
     * back and shifted by fixed offsets.
     */
    private double[] gaoDeToBaidu(double gg_lon, double gg_lat) {
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x, y, z, theta, bd_lon, bd_lat;
        x = gg_lon;
        y = gg_lat;
        z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        bd_lon = z * Math.cos(theta) + 0.0065;
        bd_lat = z * Math.sin(theta) + 0.006;
        double[] bd_gg = new double[2];
        bd_gg[0] = bd_lon;
        bd_gg[1] = bd_lat;
        return bd_gg;
    }

    /**
     * 调用本地地图进行导航
     *
     * @param position 0百度地图，1高德地图;
     * @param lat      目的地纬度
     * @param lon      目的地经度
     */
    private void navigater(int position, double lat, double lon) {
        // Case 0 converts the destination with gaoDeToBaidu and builds an intent URI; case 1
        // passes the coordinates unconverted in an androidamap URI; any other value does nothing.
        // When Util.isInstallByread reports the package missing, a toast is shown instead.
        switch (position) {
            case 0:
                if (Util.isInstallByread("com.baidu.BaiduMap")) {

                    Intent intentBaidu = new Intent(Intent.ACTION_VIEW);
                    intentBaidu.setPackage("com.baidu.BaiduMap");
                    double[] BaiduMap = gaoDeToBaidu(lon, lat);
                    try {
                        // The URI puts element 1 (latitude) before element 0 (longitude); a
                        // URISyntaxException from parsing it is only printed.
                        String uri = "intent://map/navi?location=" + BaiduMap[1] + "," + BaiduMap[0] + "&type=TIME&src=thirdapp.navi.hndist.sydt" +
                                "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                        startActivity(Intent.getIntent(uri));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else
                    ToastUtils.showToast(this, "当前手机未安装百度地图，功能不可用。");
                break;
            case 1:
                if (Util.isInstallByread("com.autonavi.minimap")) {
                    Intent intentGaode = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=高德地图" + "&lat=" + lat +
                            "&lon=" + lon + "&dev=" + "0" + "&style=" + "2"));
                    intentGaode.setPackage("com.autonavi.minimap");
                    startActivity(intentGaode);
                } else
                    ToastUtils.showToast(this, "当前手机未安装高德地图，功能不可用。");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the history request code is handled; a cancelled result, a missing intent or an
        // empty string leaves the search text and list as they are.
        switch (requestCode) {
            case REQUEST_SEARCH_HISTORY_CODE:
                if (resultCode == RESULT_OK) {
                    if (null == data)
                        return;
                    Bundle extras = data.getExtras();
                    String searchHistory = extras.getString("searchHistory");
                    if (!TextUtils.isEmpty(searchHistory)) {
                        tv_charging_info.setText(searchHistory);
                        onRefresh(refreshLayout);
                    }
                }
                break;
        }
    }

    @Override
    public void onChargingItemNavigationClicked(ChargingPile item) {
        // A null item is ignored.
        if (item != null)
            chooseMap(item);
    }

    //显示转菊花
    private void showLoading() {
        // Each visibility is set only when it differs from the target, and INVISIBLE keeps
        // emptyBox's layout space while the loading image shows.
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if (iv_load.getVisibility() != View.VISIBLE) {
            iv_load.setVisibility(View.VISIBLE);
        }
    }

    //隐藏转菊花
    private void hideLoading(boolean isVisible, boolean isClickble, String msg) {
        // isVisible shows or hides the message box, a null or empty msg keeps the previous text,
        // and isClickble either registers this activity as the icon's click listener, so a tap
        // retries through onClick, or removes it.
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
        if (!TextUtils.isEmpty(msg)) {
            emptyMsgVew.setText(msg);
        }
        if (isClickble) {
            emptyIcon.setOnClickListener(this);
        } else emptyIcon.setOnClickListener(null);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Coordinates are stored on every fix, even before the area list is loaded, so later
        // queries use them.
        if (null != aMapLocation) {
            currentLocation = aMapLocation;
            mCurrentLat = currentLocation.getLatitude();
            mCurrentLon = currentLocation.getLongitude();
            if (this.currentLocation != null) {
                // Cleared first so that a fix with no matching city falls back below rather than
                // keeping a previous choice.
                mRegionArea = null;
                // 地区列表尚未加载时，等待 getRegionAreaListSuccess 再刷新
                if (AreaList != null && !AreaList.isEmpty()) {
                    // Provinces are matched by name against the fix's province and cities against
                    // its city; the break only leaves the city loop, so scanning continues through
                    // the remaining provinces.
                    for (RegionArea area : AreaList) {
                        if (!TextUtils.isEmpty(area.getName()) && area.getName().equals(currentLocation.getProvince())) {
                            for (RegionArea cityArea : area.getChildrens()) {
                                if (!TextUtils.isEmpty(cityArea.getName()) && cityArea.getName().equals(currentLocation.getCity())) {
                                    mRegionArea = cityArea;
                                    break;
                                }
                            }
                        }
                    }
                    // Example: with a fix whose province is not in AreaList, no city matches and
                    // the first city of the first province is used.
                    if (mRegionArea == null) {
                        mRegionArea = AreaList.get(0).getChildrens().get(0);
                    }
                    // The chosen city's name is shown in tv_city and a fresh first page is
                    // requested.
                    city = mRegionArea.getName();
                    tv_city.setText(city);
                    onRefresh(refreshLayout);
                }
            }
        }
    }

    @Override
    public void getRegionAreaListSuccess(List<RegionArea> regionAreas) {
        // A null list leaves AreaList and the picker labels unchanged.
        if (null != regionAreas) {
            ArrayList<RegionArea> parentList = new ArrayList<>();
            ArrayList<ArrayList<RegionArea>> cityList = new ArrayList<>();
            for (RegionArea parent : regionAreas) {
                // First pass: entries with pid "0" become top-level areas and their names the
                // first picker column, in input order.
                if (!TextUtils.isEmpty(parent.getPid()) && parent.getPid().equals("0")) {
                    parentList.add(parent);
                    options1ItemsString.add(parent.getName());
                }
            }
            // Second pass: for each top-level area every entry whose pid equals that area's id
            // becomes one of its children. Example: entries {id 1, pid 0, "A"}, {id 5, pid 1,
            // "B"}, {id 6, pid 1, "C"} give one area with two children and labels ["A"] and
            // [["B","C"]].
            for (RegionArea parent : parentList) {
                ArrayList<RegionArea> cityAreaList = new ArrayList<>();
                ArrayList<String> cityNameList = new ArrayList<>();
                for (RegionArea cityArea : regionAreas) {
                    if (cityArea.getPid().equals(parent.getId())) {
                        cityAreaList.add(cityArea);
                        cityNameList.add(cityArea.getName());
                    }
                }
                cityList.add(cityAreaList);
                options2ItemsString.add(cityNameList);
                parent.setChildrens(cityAreaList);
            }
            // Only top-level areas are kept; child entries are reachable through getChildrens.
            this.AreaList = parentList; //初始化地区列表
            // If a fix already arrived, onLocationChanged could not resolve the region because
            // AreaList was empty, so the same matching runs here and starts the first query.
            if (this.currentLocation != null) {
                for (RegionArea area : AreaList) {
                    if (!TextUtils.isEmpty(area.getName()) && area.getName().equals(currentLocation.getProvince())) {
                        for (RegionArea cityArea : area.getChildrens()) {
                            if (!TextUtils.isEmpty(cityArea.getName()) && cityArea.getName().equals(currentLocation.getCity())) {
                                mRegionArea = cityArea;
                                break;
                            }
                        }
                    }
                }
                if (mRegionArea == null) {
                    mRegionArea = AreaList.get(0).getChildrens().get(0);
                }
                onRefresh(refreshLayout);
            }
        }
    }

    @Override
    public void getRegionAreaListFail(int errCode, String msg) {
        // Failure only shows the message; mRegionArea stays null, so onRefresh keeps refusing to
        // search.
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A request is already outstanding, so only the pull indicator is closed; the search
        // button and the load-more callbacks rely on this to hold back a search until the current
        // request ends.
        if (isQuery) refreshLayout.finishRefresh();
        else if (mRegionArea == null) {
            refreshLayout.finishRefresh();
            ToastUtils.showToast(this, "区域尚未确定，请稍后重试");
        } else {
            // Rows are cleared before the request so the success callback's append starts from an
            // empty list.
            chargingPileList.clear();
            searchChargingAdapter.notifyDataSetChanged();
            searchKey = tv_charging_info.getText().toString().trim();
            pageNum = 1;
            // Longitude goes before latitude, each as text, with the city's code and page 1.
            searchChargingPresenter.onChargingPileList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat), searchKey, mRegionArea.getCode(), pageNum);
            // Set after sending, and cleared only by one of the four list callbacks.
            isQuery = true;
            // The loading image replaces the empty message while the first page is fetched.
            showLoading();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (isQuery) refreshLayout.finishLoadmore();
        else {
            // Requests page pageNum, already advanced by the previous success callback, with the
            // current region; the list is not cleared, so the page is appended.
            searchKey = tv_charging_info.getText().toString().trim();
            searchChargingPresenter.onChargingPileList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat), searchKey, mRegionArea.getCode(), pageNum);
            isQuery = true;
        }
    }

    @Override
    public void onChargingPileListSuccess(List<ChargingPile> chargingPileList, int totalCount) {
        // Both first-page callbacks clear isQuery and re-enable tv_search, ending the disabled
        // state set in onClick.
        tv_charging_info.setEnabled(true);
        isQuery = false;
        refreshLayout.finishRefresh();
        tv_search.setEnabled(true);
        String errMsg = "";
        // null stands for a failed load and an empty list for no matches; both show the retryable
        // empty box with different text.
        if (null != chargingPileList) {
            this.chargingPileList.addAll(chargingPileList);
            if (this.chargingPileList.size() != 0) {
                hideLoading(false, false, null);
                // Example: totalCount 25 with 10 rows held moves pageNum to 2 and keeps load-more
                // open; once 25 rows are held it is closed.
                if (totalCount > this.chargingPileList.size()) {
                    pageNum++;
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    refreshLayout.setLoadmoreFinished(true);
                }
            } else {
                errMsg = getString(R.string.default_empty_msg);
                hideLoading(true, true, errMsg);
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            errMsg = "数据加载异常";
            hideLoading(true, true, errMsg);
            refreshLayout.setLoadmoreFinished(true);
        }
        // Notified in every branch, since the list was cleared in onRefresh before the request.
        searchChargingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChargingPileListFail(int errCode, String msg) {
        tv_charging_info.setEnabled(true);
        isQuery = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        tv_search.setEnabled(true);
        // The box shows the server's message and its icon becomes tappable to retry.
        hideLoading(true, true, msg);
    }

    @Override
    public void onLoadMoreChargingPileListSuccess(List<ChargingPile> orderPileList, int totalCount) {
        // isQuery is cleared before the check so the onRefresh below is not turned away as a
        // duplicate request.
        isQuery = false;
        refreshLayout.finishLoadmore();
        // tv_search is disabled here when a search was clicked while this page was loading,
        // because onRefresh then returned early with isQuery set.
        if (!tv_search.isEnabled()) {
            // A new search was requested while this page was loading, so it runs now instead.
            onRefresh(refreshLayout);
            return;
        }
        if (null != orderPileList) {
            chargingPileList.addAll(orderPileList);
            // Same paging rule as the first page, counting all rows now held.
            if (totalCount > chargingPileList.size()) {
                pageNum++;
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            hideLoading(true, true, "数据加载异常");
            refreshLayout.setLoadmoreFinished(true);
        }
        searchChargingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreChargingPileListFail(int errCode, String msg) {
        isQuery = false;
        refreshLayout.finishLoadmore();
        if (!tv_search.isEnabled()) {
            // A new search was requested while this page was loading, so it runs now instead.
            onRefresh(refreshLayout);
            return;
        }
        // Otherwise the rows already shown are kept and only a toast reports the failure.
        ToastUtils.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        // The client exists only if location was started; it is stopped and released before the
        // activity is torn down.
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPermissionApply(int requestCode) {
        // On API 21 and above the runtime request goes through requestMyPermissions; below that
        // the code goes straight to the handler, as if granted.
        if (Build.VERSION.SDK_INT >= 21) {
            requestMyPermissions(requestCode);
        } else {
            handler.sendEmptyMessage(requestCode);
        }
    }

    @Override
    public void onChargingItemClicked(ChargingPile item) {
        if (item != null) {
            Intent intent = new Intent(this, UIChargingDetailActivity.class);
            // The detail screen receives the pile's park id and radius under these keys.
            intent.putExtra("query_charging_pile_id", item.getParkId());
            intent.putExtra("query_charging_pile_rdius", item.getRadius());
            super.openActivity(intent);
        }
    }

    private void showPermissionInformDlg(int requestCode) {
        PermissionInformDlg informDlg = new PermissionInformDlg(this, requestCode);
        informDlg.setListener(this);
        // The dialog cannot be dismissed by back or an outside tap, so the user has to act on it.
        informDlg.setCancelable(false);
        informDlg.setCanceledOnTouchOutside(false);
        informDlg.show();
    }

    @Override
    public void onRecordTypeChoose(String recordType) {
        // "0" opens charging records and "1" booking records; any other value, null or empty, is
        // ignored.
        if (!TextUtils.isEmpty(recordType) && recordType.equals("0")) {
            gotoChargingRecord();
        } else if (!TextUtils.isEmpty(recordType) && recordType.equals("1")) {
            gotoBookChargingRecord();
        }

    }
}
