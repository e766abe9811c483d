/*
 * Shows a map screen with three tabs (parking lots, charging stations and maintenance shops). A
 * center point comes from a passed-in city, a location fix or a map tap, and it drives a nearby
 * query through the matching presenter. Results return through the view callbacks, which fill that
 * tab's bottom-sheet list, redraw every map marker into the shared markerList, and switch the
 * loading or empty state. Tapping a marker restyles the markers and opens a detail card.
 * currentPage, mCurrentLat/mCurrentLon and isNearQuery are the shared state: a query sets
 * isNearQuery, the list success and failure callbacks clear it, and tab changes are refused while
 * it is set.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.amap.api.maps.UiSettings;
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
import com.elvetor.boxunpark.model.entity.ChargingBarand;
import com.elvetor.boxunpark.model.entity.ChargingPile;
import com.elvetor.boxunpark.model.entity.City;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.ParkRule;
import com.elvetor.boxunpark.model.entity.Rule;
import com.elvetor.boxunpark.model.entity.UpkeepShop;
import com.elvetor.boxunpark.model.entity.singleton.AMP;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.NearParkPresenter;
import com.elvetor.boxunpark.presenter.NearUpkeepPresenter;
import com.elvetor.boxunpark.presenter.ParkCollectPresenter;
import com.elvetor.boxunpark.presenter.SearchChargingPresenter;
import com.elvetor.boxunpark.presenter.UpkeepCollectPresenter;
import com.elvetor.boxunpark.presenter.view.ChargingPileView;
import com.elvetor.boxunpark.presenter.view.NearParkView;
import com.elvetor.boxunpark.presenter.view.NearUpkeepView;
import com.elvetor.boxunpark.presenter.view.ParkCollectView;
import com.elvetor.boxunpark.presenter.view.UpkeepCollectView;
import com.elvetor.boxunpark.utils.AnimationUtil;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;
import com.elvetor.boxunpark.view.adapter.BasePagerAdapter;
import com.elvetor.boxunpark.view.adapter.MapParkAdapter;
import com.elvetor.boxunpark.view.adapter.NearUpkeepAdapter;
import com.elvetor.boxunpark.view.adapter.SearchChargingAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Acts as the view for five presenters and as the click listener for the three list adapters, the
 * map and the navigation menu, so most of its public methods are callbacks rather than entry
 * points.
 */
public class UIMapActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, MapParkAdapter.OnPayListener, MapChooseMenus.OnChooseListener, ParkCollectView, AMap.OnCameraChangeListener, NearUpkeepView, NearUpkeepAdapter.OnUpkeepListener, UpkeepCollectView, ViewPager.OnPageChangeListener, NearParkView, SearchChargingAdapter.OnChargingItemListener, ChargingPileView, PermissionInformDlg.OnPermissionApplyListener {

    /**
     * Intent extra keys: CITY carries a serialized City that, when present, replaces the location
     * fix; CHOOSE_TYPE is the starting tab index.
     */
    public static final String CITY = "city", CHOOSE_TYPE = "choose_type";

    /**
     * Tab titles; the index of each entry is the value currentPage takes for that tab (0 parking,
     * 1 charging, 2 maintenance).
     */
    public final static String[] TITLES = new String[]{"停车场", "充电站", "保养店"};

    private MagicIndicator tabLayout;

    private RequestOptions options;

    private ViewPager pager;
    private City selectedCity;

    private ImageView iv_load, parkIvLoad, chargingIvLoad;

    /**
     * One bottom-sheet behavior per tab list; behavior belongs to the maintenance list,
     * parkBehavior to parking and chargingBehavior to charging.
     */
    private BottomSheetBehavior behavior, parkBehavior, chargingBehavior;

    private RelativeLayout rl_upkeep_list, rl_park_list, rl_charging_list;
    private TextView tv_upkeep_list, tv_park_list, tv_charging_list;
    private RecyclerView upkeep_list, park_list, charging_list;

    private RelativeLayout rl_search;

    /**
     * Detail cards shown after a marker tap; the showBottomView overloads keep at most one of
     * these three visible.
     */
    private RelativeLayout ll_bottom, ll_park_bottom, ll_charging_bottom;

    private ImageView iv_changing_tip;
    private ImageView iv_scan;

    /**
     * Empty-state views for the three lists; showLoading and hideLoading switch all three sets
     * together, not just the current tab's.
     */
    private View emptyView, parkEmptyView, chargingEmptyView;
    private SearchChargingAdapter chargingAdapter;
    private TextView emptyMsgVew, parkEmptyMsgVew, chargingEmptyMsgVew;
    private View emptyIcon, parkEmptyIcon, chargingEmptyIcon;
    private View emptyBox, parkEmptyBox, chargingEmptyBox;
    private String defaultEmptyMsg, parkDefaultEmptyMsg, chargingDefaultEmptyMsg;

    private MapParkAdapter parkAdapter;
    private NearUpkeepAdapter nearUpkeepAdapter;

    private AMapLocationClient client;
    private AMap aMap;

    private ParkCollectPresenter parkCollectPresenter;
    private NearParkPresenter nearParkPresenter;
    private NearUpkeepPresenter nearUpkeepPresenter;
    private UpkeepCollectPresenter upkeepCollectPresenter;
    private SearchChargingPresenter searchChargingPresenter;

    /**
     * Last successful location fix; it is only replaced when the fix reports error code 0.
     */
    private AMapLocation currentLocation;
    private TextureMapView map;
    private ImageView iv_map_location;

    /**
     * Center of the current query, in degrees. It is overwritten by the selected city, a location
     * fix or a map tap, and every presenter call passes it as longitude first, then latitude.
     */
    private double mCurrentLat = 0, mCurrentLon = 0;

    private String city;
    /**
     * Markers currently on the map for whichever tab last loaded; each setMark method clears the
     * map and this list before refilling it, so entries always belong to one tab's result.
     */
    private List<Marker> markerList = new ArrayList<>();

    /**
     * Favourite icon of the maintenance card, kept so the collect callbacks can update it after
     * the request returns.
     */
    private ImageView iv_collect;
    private ImageView parkIvCollect;

    /**
     * Timer and task for the marker blink loop; startAnim replaces both and onDestroy cancels
     * them.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * Shop whose marker was tapped last; the maintenance card click opens its details, and a map
     * tap resets it to null.
     */
    private UpkeepShop upkeepShop = null;
    private List<UpkeepShop> upkeepShopList = new ArrayList<>();
    private List<ParkInfoOrg> parkInfoOrgList = new ArrayList<>();

    /**
     * Active tab index, matching TITLES; it decides which presenter a query uses and how marker
     * objects are cast.
     */
    private int currentPage;

    /**
     * Page counter advanced by the list callbacks when the server's total count exceeds the rows
     * held.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initUI looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_map);

        // Both extras are optional; with no CITY the screen asks for a location fix, and with no
        // CHOOSE_TYPE it opens on the parking tab.
        selectedCity = (City) getIntent().getSerializableExtra(CITY);
        currentPage = getIntent().getIntExtra(CHOOSE_TYPE, 0);

        options = new RequestOptions();
        // Rounded-corner transform of 5dp, applied to the card images loaded in the showBottomView
        // overloads.
        options=RequestOptions.bitmapTransform(new RoundedCorners(Util.dip2px(this, 5)));
        initUI(savedInstanceState);
    }

    private ChargingPile mChargingPile = null;
    private List<ChargingPile> chargingPileList = new ArrayList<>();

    /**
     * Wires the charging tab: bottom sheet, adapter bound to chargingPileList, empty/loading view
     * and presenter. The adapter holds the same list object that onChargingPileListSuccess clears
     * and refills, so notifying it is enough to redraw.
     */
    private void initChargingUI() {
        rl_charging_list = (RelativeLayout) findViewById(R.id.rl_charging_list);
        tv_charging_list = (TextView) findViewById(R.id.tv_charging_list);
        tv_charging_list.setOnClickListener(this);
        charging_list = (RecyclerView) findViewById(R.id.charging_list);
        charging_list.setHasFixedSize(true);
        // BottomSheetBehavior.from requires rl_charging_list to be a direct child of a
        // CoordinatorLayout; the callbacks below do nothing.
        chargingBehavior = BottomSheetBehavior.from(rl_charging_list);
        chargingBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        chargingAdapter = new SearchChargingAdapter(this, chargingPileList);
        chargingAdapter.setListener(this);

        // Inflated without a parent, so the match-parent LayoutParams are set by hand below for
        // the empty view to fill the list area.
        chargingEmptyView = LayoutInflater.from(UIMapActivity.this).inflate(R.layout.check_list_empty_changing_view, null, false);
        chargingEmptyIcon = chargingEmptyView.findViewById(R.id.check_empty_icon);
        chargingDefaultEmptyMsg = "附近暂无充电站…";
        chargingEmptyMsgVew = (TextView) chargingEmptyView.findViewById(R.id.check_empty_msg);
        chargingEmptyMsgVew.setText(chargingDefaultEmptyMsg);
        chargingEmptyBox = chargingEmptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams params1 = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        chargingEmptyView.setLayoutParams(params1);
        chargingIvLoad = (ImageView) chargingEmptyView.findViewById(R.id.iv_load);

        // Loads the loading animation image once; showLoading and hideLoading later only toggle
        // its visibility.
        Glide.with(getActivity()).load(R.mipmap.page_load).into(chargingIvLoad);
        chargingAdapter.setEmptyView(chargingEmptyView);
        charging_list.setLayoutManager(new LinearLayoutManager(UIMapActivity.this));
        charging_list.setAdapter(chargingAdapter);
        // The activity is passed as both context and ChargingPileView, so results return to
        // onChargingPileListSuccess and onChargingPileListFail.
        searchChargingPresenter = new SearchChargingPresenter(this, this);
    }

    /**
     * Wires the parking tab in the same way as the charging tab, with parkInfoOrgList as the
     * shared data list and two presenters: one for nearby lots and one for favourites.
     */
    private void initParkUI() {
        rl_park_list = (RelativeLayout) findViewById(R.id.rl_park_list);
        tv_park_list = (TextView) findViewById(R.id.tv_park_list);
        tv_park_list.setOnClickListener(this);
        park_list = (RecyclerView) findViewById(R.id.park_list);
        park_list.setHasFixedSize(true);
        parkBehavior = BottomSheetBehavior.from(rl_park_list);
        parkBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // The adapter reports navigation and rule taps back through onItemNagativeClicked and
        // onItemRulesClicked.
        parkAdapter = new MapParkAdapter(this, parkInfoOrgList);
        parkAdapter.setListener(this);

        parkEmptyView = LayoutInflater.from(UIMapActivity.this).inflate(R.layout.check_list_empty_map_view, null, false);
        parkEmptyIcon = parkEmptyView.findViewById(R.id.check_empty_icon);
        parkDefaultEmptyMsg = "附近暂无停车场…";
        parkEmptyMsgVew = (TextView) parkEmptyView.findViewById(R.id.check_empty_msg);
        parkEmptyMsgVew.setText(parkDefaultEmptyMsg);
        parkEmptyBox = parkEmptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        parkEmptyView.setLayoutParams(params);
        parkIvLoad = (ImageView) parkEmptyView.findViewById(R.id.iv_load);

        Glide.with(getActivity()).load(R.mipmap.page_load).into(parkIvLoad);
        parkAdapter.setEmptyView(parkEmptyView);

        park_list.setLayoutManager(new LinearLayoutManager(UIMapActivity.this));
        park_list.setAdapter(parkAdapter);
        nearParkPresenter = new NearParkPresenter(UIMapActivity.this, UIMapActivity.this);
        parkCollectPresenter = new ParkCollectPresenter(UIMapActivity.this, UIMapActivity.this);

    }

    /**
     * 初始化保养店列表
     */
    private void initUpkeepUI() {
        // The maintenance adapter holds upkeepShopList, and its default empty text matches the
        // message onUpKeepListSuccess shows for an empty result.
        rl_upkeep_list = (RelativeLayout) findViewById(R.id.rl_upkeep_list);
        tv_upkeep_list = (TextView) findViewById(R.id.tv_upkeep_list);
        tv_upkeep_list.setOnClickListener(this);
        upkeep_list = (RecyclerView) findViewById(R.id.upkeep_list);
        upkeep_list.setHasFixedSize(true);
        behavior = BottomSheetBehavior.from(rl_upkeep_list);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        nearUpkeepAdapter = new NearUpkeepAdapter(this, upkeepShopList);
        nearUpkeepAdapter.setListener(this);

        emptyView = LayoutInflater.from(UIMapActivity.this).inflate(R.layout.check_list_empty_upkeep_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = "暂未找到更多店铺，正在努力完善中…";
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        iv_load = (ImageView) emptyView.findViewById(R.id.iv_load);

        Glide.with(getActivity()).load(R.mipmap.page_load).into(iv_load);
        nearUpkeepAdapter.setEmptyView(emptyView);

        upkeep_list.setLayoutManager(new LinearLayoutManager(UIMapActivity.this));
        upkeep_list.setAdapter(nearUpkeepAdapter);
        // Nearby results arrive in onUpKeepListSuccess or onUpKeepListFail; favourite results
        // arrive in the onUpkeepCollect callbacks.
        nearUpkeepPresenter = new NearUpkeepPresenter(UIMapActivity.this, UIMapActivity.this);
        upkeepCollectPresenter = new UpkeepCollectPresenter(UIMapActivity.this, UIMapActivity.this);
    }

    /**
     * Builds the tab strip over the pager. It must run after pager is assigned, because each
     * title's click handler and the final bind both use it.
     */
    private void initTabBar() {
        tabLayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // TITLES is a non-null constant, so this returns 3.
                return TITLES == null ? 0 : TITLES.length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The underline is as wide as the title text rather than the whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                int color = context.getResources().getColor(R.color.app_color);
                linePagerIndicator.setColors(color);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                int color = context.getResources().getColor(R.color.app_color);
                simplePagerTitleView.setSelectedColor(color);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(TITLES[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While a nearby query is running, a tab tap only shows a toast, so
                        // currentPage cannot change before the pending result arrives.
                        if (isNearQuery) {
                            ToastUtils.showToast(UIMapActivity.this, "加载中...");
                        } else {
                            pager.setCurrentItem(index, true);
                        }
                    }
                });
                return simplePagerTitleView;
            }
        });
        // Adjust mode spreads the three titles evenly across the strip width.
        commonNavigator.setAdjustMode(true);
        tabLayout.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager swipes as well as title taps.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabLayout, pager);
    }

    /**
     * 初始化视图
     *
     * @param savedInstanceState
     */
    private void initUI(@Nullable Bundle savedInstanceState) {
        // Setup order matters: the tab lists must exist before showLoading touches their empty
        // views, and init must assign aMap before the first camera move.
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tabLayout = (MagicIndicator) findViewById(R.id.near_info_tab_bar);
        pager = (ViewPager) findViewById(R.id.near_info_view_pager);
        pager.addOnPageChangeListener(UIMapActivity.this);
        // BasePagerAdapter is given only a page count; the pager drives the tabs, and the content
        // sits in the map and bottom sheets.
        pager.setAdapter(new BasePagerAdapter(TITLES.length));
        initTabBar();

        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);
        map = (TextureMapView) findViewById(R.id.map);

        // The map view has to receive onCreate with the saved state before getMap is used in init.
        map.onCreate(savedInstanceState);

        iv_map_location = (ImageView) findViewById(R.id.iv_map_location);
        iv_map_location.setOnClickListener(this);
        iv_changing_tip = (ImageView) findViewById(R.id.iv_changing_tip);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        iv_scan.setOnClickListener(this);
        ll_bottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        ll_bottom.setOnClickListener(this);

        ll_park_bottom = (RelativeLayout) findViewById(R.id.ll_park_bottom);
        ll_charging_bottom = (RelativeLayout) findViewById(R.id.ll_charging_bottom);
        ll_charging_bottom.setOnClickListener(this);

        //保养店
        initUpkeepUI();
        // The parking and charging lists are built after the maintenance list, and all three exist
        // before any query is made.
        initParkUI();
        initChargingUI();

        // Assigns aMap and registers the camera, map-click and marker-click listeners; without it
        // the moveCamera call below would fail on a null map.
        init();

        //设置地图显示级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(3));
        // Shows only the current tab's list. The search bar is hidden for maintenance, and the
        // scan button and tip are shown only for charging.
        if (currentPage == 0) {//停车场
            rl_search.setVisibility(View.VISIBLE);
            rl_park_list.setVisibility(View.VISIBLE);
            rl_charging_list.setVisibility(View.GONE);
            rl_upkeep_list.setVisibility(View.GONE);
            iv_scan.setVisibility(View.GONE);
            iv_changing_tip.setVisibility(View.GONE);
        } else if (currentPage == 1) {//充电站
            rl_search.setVisibility(View.VISIBLE);
            rl_park_list.setVisibility(View.GONE);
            rl_charging_list.setVisibility(View.VISIBLE);
            rl_upkeep_list.setVisibility(View.GONE);
            iv_scan.setVisibility(View.VISIBLE);
            iv_changing_tip.setVisibility(View.VISIBLE);
        } else if (currentPage == 2) {//保养店
            rl_search.setVisibility(View.GONE);
            rl_park_list.setVisibility(View.GONE);
            rl_charging_list.setVisibility(View.GONE);
            rl_upkeep_list.setVisibility(View.VISIBLE);
            iv_scan.setVisibility(View.GONE);
            iv_changing_tip.setVisibility(View.GONE);
        }

        // With a city passed in, its coordinates are used directly and no location fix is
        // requested; the zoom is 13 for charging and 16 for the other tabs.
        if (selectedCity != null) {
            // getLat and getLng must be numeric strings, because Double.valueOf throws on anything
            // else.
            mCurrentLat = Double.valueOf(selectedCity.getLat());
            mCurrentLon = Double.valueOf(selectedCity.getLng());
            city = selectedCity.getName();
            if (currentPage == 0) {//停车场
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16));
                nearParkPresenter.getNearParkList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
            } else if (currentPage == 1) {//充电站
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 13));
                searchChargingPresenter.onNearChargingPileList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
            } else if (currentPage == 2) {//保养店
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16));
                nearUpkeepPresenter.onUpKeepList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
            }
            // Set after the request is sent, so the tab bar and pager stay locked until the
            // matching list callback clears it.
            isNearQuery = true;
            showLoading();
            // Moves the pager to the starting tab; onPageSelected returns early because position
            // already equals currentPage.
            pager.setCurrentItem(currentPage);
        } else {
            // Without the location permission an explanation dialog is shown first; its apply
            // button ends in handleMsg with code 1006, which starts the same location flow as the
            // else branch.
            if (!checkPermission(PermissionManager.LOCATION)) {
                showPermissionInformDlg(1006);
            } else {
                if (client == null) {
                    //初始化定位
                    client = AMP.getAmp().createClient();
                    //设置定位回调监听
                    client.setLocationListener(this);
                }
                //开始定位
                client.startLocation();
            }
        }
    }

    /**
     * 显示权限申请说明弹框
     */
    private void showPermissionInformDlg(int requestCode) {
        // Non-cancelable, so the user has to press the dialog's button; requestCode is carried
        // through to onPermissionApply.
        PermissionInformDlg dlg = new PermissionInformDlg(this, requestCode);
        dlg.setListener(this);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        handler.sendEmptyMessage(requestCode);
    }

    @Override
    public void onPermissionApply(int requestCode) {
        // On Lollipop and later the runtime request is made; older devices skip it and go straight
        // to handleMsg.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestMyPermissions(requestCode);
        } else {
            handler.sendEmptyMessage(requestCode);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Request codes are shared with showPermissionInformDlg: 1005 was requested for the camera
        // and opens the scanner, 1006 was requested for location and starts a fix.
        switch (msg.what) {
            case 1005:
                gotoScan();
                break;
            // The client is created once and reused; startLocation on an existing client requests
            // another fix that arrives in onLocationChanged.
            case 1006:
                if (client == null) {
                    //初始化定位
                    client = AMP.getAmp().createClient();
                    //设置定位回调监听
                    client.setLocationListener(this);
                }
                //开始定位
                client.startLocation();
                break;
        }
    }

    /**
     * 跳转到扫码界面
     */
    private void gotoScan() {
        Intent intent = new Intent(UIMapActivity.this, UIChangingDeviceScanActivity.class);
        openActivity(intent);
    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        // Hides the empty message and shows the spinner in all three lists. INVISIBLE rather than
        // GONE keeps the empty box's layout space, so the view does not jump.
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if (iv_load.getVisibility() != View.VISIBLE) {
            iv_load.setVisibility(View.VISIBLE);
        }
        if (parkEmptyBox.getVisibility() == View.VISIBLE) {
            parkEmptyBox.setVisibility(View.INVISIBLE);
        }
        if (parkIvLoad.getVisibility() != View.VISIBLE) {
            parkIvLoad.setVisibility(View.VISIBLE);
        }
        if (chargingEmptyBox.getVisibility() == View.VISIBLE) {
            chargingEmptyBox.setVisibility(View.INVISIBLE);
        }
        if (chargingIvLoad.getVisibility() != View.VISIBLE) {
            chargingIvLoad.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载中
     *
     * @param showEmpty 是否显示空列表提示
     * @param clickable 空列表图标是否可点击
     * @param msg       提示文字，为空时保留原文字
     */
    private void hideLoading(boolean showEmpty, boolean clickable, String msg) {
        // Always hides the three spinners, then shows or hides all three empty boxes together. For
        // example, hideLoading(true, true, "数据加载异常") shows every empty box with that text and
        // makes each icon a retry button handled by onClick.
        if (iv_load.getVisibility() == View.VISIBLE) {
            iv_load.setVisibility(View.INVISIBLE);
        }
        if (parkIvLoad.getVisibility() == View.VISIBLE) {
            parkIvLoad.setVisibility(View.INVISIBLE);
        }
        if (chargingIvLoad.getVisibility() == View.VISIBLE) {
            chargingIvLoad.setVisibility(View.INVISIBLE);
        }
        if (showEmpty) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
            if (parkEmptyBox.getVisibility() != View.VISIBLE) {
                parkEmptyBox.setVisibility(View.VISIBLE);
            }
            if (chargingEmptyBox.getVisibility() != View.VISIBLE) {
                chargingEmptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
            if (parkEmptyBox.getVisibility() == View.VISIBLE) {
                parkEmptyBox.setVisibility(View.INVISIBLE);
            }
            if (chargingEmptyBox.getVisibility() == View.VISIBLE) {
                chargingEmptyBox.setVisibility(View.INVISIBLE);
            }
        }
        // A null or empty msg keeps the text already shown, so hideLoading(false, false, null)
        // leaves the last message in place for the next time the box appears.
        if (!TextUtils.isEmpty(msg)) {
            emptyMsgVew.setText(msg);
            parkEmptyMsgVew.setText(msg);
            chargingEmptyMsgVew.setText(msg);
        }
        // A listener on the icons routes taps to the check_empty_icon case of onClick, which
        // repeats the query; null makes the icons inert.
        if (clickable) {
            emptyIcon.setOnClickListener(this);
            parkEmptyIcon.setOnClickListener(this);
            chargingEmptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
            parkEmptyIcon.setOnClickListener(null);
            chargingEmptyIcon.setOnClickListener(null);
        }
    }

    /**
     * 附近保养店列表加载成功
     */
    @Override
    public void onUpKeepListSuccess(List<UpkeepShop> upkeepShopList) {
        // Cleared first, so the tab bar unlocks even when the result is null.
        isNearQuery = false;
        // A non-null list replaces the markers and the shared list; an empty list still clears the
        // map and then shows the empty message.
        if (upkeepShopList != null) {
            AnimationUtil.removeCircleWave();
            setMark(upkeepShopList);
            rl_upkeep_list.setVisibility(View.VISIBLE);
            this.upkeepShopList.clear();
            this.upkeepShopList.addAll(upkeepShopList);
            // Size is checked after the copy. For example, 0 shops shows the empty box with a
            // retry icon, and 5 shops hides it.
            if (this.upkeepShopList.size() == 0) {
                hideLoading(true, true, "暂未找到更多店铺，正在努力完善中…");
            } else {
                hideLoading(false, false, null);
            }
        } else {
            hideLoading(true, true, "数据加载异常");
        }
        // The adapter reads upkeepShopList directly, so this redraws the list whichever branch
        // ran.
        nearUpkeepAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpKeepListFail(int code, String msg) {
        // The server message becomes the empty text, and the icon allows a retry.
        isNearQuery = false;
        hideLoading(true, true, msg);
    }

    /**
     * 地图标注
     */
    private void setMark(List<UpkeepShop> upkeepList) {
        // Clears every overlay, redraws the wave at the query center and adds one marker per shop.
        // Each marker keeps its shop object so onMarkerClick can recover it.
        if (upkeepList != null) {
            // aMap.clear removes every marker and overlay, so the wave animation has to be added
            // again afterwards.
            aMap.clear();
            AnimationUtil.addWaveAnimation(new LatLng(mCurrentLat, mCurrentLon), aMap);
            if (markerList != null && markerList.size() != 0) {
                markerList.clear();
            }
            for (int i = 0; i < upkeepList.size(); i++) {
                // An empty longitude or latitude becomes "0" and puts the marker at 0 degrees; a
                // non-numeric string makes parseDouble throw.
                double lng = Double.parseDouble(TextUtils.isEmpty(upkeepList.get(i).getLongitude()) ? "0" : upkeepList.get(i).getLongitude());
                double lat = Double.parseDouble(TextUtils.isEmpty(upkeepList.get(i).getLatitude()) ? "0" : upkeepList.get(i).getLatitude());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(lat, lng));
                markerOptions.draggable(false);
                Bitmap getBMap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_upkeep);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getBMap));
                Marker marker = aMap.addMarker(markerOptions);

                // The attached object is what onMarkerClick casts back to UpkeepShop while
                // currentPage is 2.
                marker.setObject(upkeepList.get(i));
                markerList.add(marker);
            }
        }
    }

    @Override
    public void onUpkeepInfo(UpkeepShop info) {
        // Opens the shop's web page only when the shop has a department id and the user is logged
        // in with an id; otherwise the tap does nothing. The URL carries the user id, department
        // id and token as query parameters.
        if (info != null && !TextUtils.isEmpty(info.getDeptId()) && !TextUtils.isEmpty(Me.info().id)) {
            Intent intent = new Intent(getActivity(), UIWebViewUpkeep.class);
            intent.putExtra("web_title", "门店详情");
            intent.putExtra("web_url", "https://h5.parking.example/stores/maintainShopDetail?type=2&userId=" + Me.info().id + "&deptId=" + info.getDeptId() + "&token=" + Me.info().token);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 获取marker样式
     *
     * @param freeNum
     */
    private View getMarkerView(String freeNum) {
        // Builds an unselected parking marker from the free-space count. For example, "45" gives
        // the green background with text "45", "12" gives orange and "3" gives red.
        View view = getLayoutInflater().inflate(R.layout.item_marker_view, null);
        RelativeLayout rl_marker = (RelativeLayout) view.findViewById(R.id.rl_marker);
        TextView tv_empty_num_tip = (TextView) view.findViewById(R.id.tv_empty_num_tip);
        // freeNum must be numeric, because Float.valueOf throws on null or non-numeric text; the
        // three ranges are at least 30, 10 to 29, and below 10.
        if (Float.valueOf(freeNum) >= 30) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.green));
        } else if (Float.valueOf(freeNum) >= 10 && Float.valueOf(freeNum) < 30) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking_orange));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.order_pro_selected));
        } else if (Float.valueOf(freeNum) < 10) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking_red));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.red));
        }
        // Counts of 100 and above are shown as "99+", so "150" shows "99+" while "99" shows as is.
        tv_empty_num_tip.setText(Float.valueOf(freeNum) >= 100 ? "99+" : freeNum);
        return view;
    }

    /**
     * 获取选中marker样式
     *
     * @param freeNum
     */
    private View getMarkerCheckedView(String freeNum) {
        // Same colour ranges and "99+" cap as getMarkerView, but uses the selected-marker layout
        // and backgrounds.
        View view = getLayoutInflater().inflate(R.layout.item_marker_choose_view, null);
        RelativeLayout rl_marker = (RelativeLayout) view.findViewById(R.id.rl_marker);
        TextView tv_empty_num_tip = (TextView) view.findViewById(R.id.tv_empty_num_tip);
        if (Float.valueOf(freeNum) >= 30) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking_choose));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.green));
        } else if (Float.valueOf(freeNum) >= 10 && Float.valueOf(freeNum) < 30) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking_orange_choose));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.order_pro_selected));
        } else if (Float.valueOf(freeNum) < 10) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking_red_choose));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.red));
        }
        tv_empty_num_tip.setText(Float.valueOf(freeNum) >= 100 ? "99+" : freeNum);
        return view;
    }

    /**
     * 初始化高德地图AMap对象
     */
    private void init() {
        // Runs only once: the null check stops the listeners being registered again. The compass
        // and zoom buttons are hidden.
        if (aMap == null) {
            aMap = map.getMap();
            // 实例化UiSettings类
            UiSettings mUiSettings = aMap.getUiSettings();
            // 隐藏指南针
            mUiSettings.setCompassEnabled(false);
            // 隐藏缩放控件
            mUiSettings.setZoomControlsEnabled(false);
            // These three registrations send camera stops, map taps and marker taps to the methods
            // of this class.
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // One handler for every clickable view in the layout and in the empty views; the view id
        // chooses the action.
        switch (view.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.iv_map_location:
                // Same permission-then-locate flow as initUI; the fix re-centers the current tab
                // and runs its query again.
                if (!checkPermission(PermissionManager.LOCATION)) {
                    showPermissionInformDlg(1006);
                } else {
                    if (client == null) {
                        //初始化定位
                        client = AMP.getAmp().createClient();
                        //设置定位回调监听
                        client.setLocationListener(this);
                    }
                    //开始定位
                    client.startLocation();
                }
                break;
            case R.id.rl_search:
                // Only the parking and charging tabs have a search screen; on the maintenance tab
                // the bar is hidden.
                if (currentPage == 0) {//停车场
                    gotoSearchPark();
                } else if (currentPage == 1) {//充电站
                    gotoSearchCharging();
                }
                break;
            case R.id.ll_bottom:
                if (upkeepShop != null) {
                    onUpkeepInfo(upkeepShop);
                }
                break;
            case R.id.iv_scan:
                if (!checkPermission(PermissionManager.CAMERA)) {
                    showPermissionInformDlg(1005);
                } else {
                    gotoScan();
                }
                break;
            case R.id.tv_upkeep_list:
                // Toggles the sheet: an expanded sheet collapses, and any other state expands it.
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case R.id.tv_park_list:
                if (parkBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    parkBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    parkBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case R.id.tv_charging_list:
                if (chargingBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    chargingBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    chargingBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            // Retry from an empty view: repeats the current tab's query at the same center and
            // shows the loading state again.
            case R.id.check_empty_icon:
                if (currentPage == 0) {//停车场
                    nearParkPresenter.getNearParkList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
                } else if (currentPage == 1) {//充电站
                    searchChargingPresenter.onNearChargingPileList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
                } else if (currentPage == 2) {//保养店
                    nearUpkeepPresenter.onUpKeepList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
                } else {
                    // An unknown tab leaves without setting isNearQuery, so the tabs stay
                    // unlocked.
                    break;
                }
                // Locks the tabs until the list callback arrives.
                isNearQuery = true;
                showLoading();
                break;

            case R.id.ll_charging_bottom:
                if (mChargingPile != null) {
                    onChargingItemClicked(mChargingPile);
                }

                break;
        }

    }

    /**
     * 跳转到搜索页面
     */
    private void gotoSearchPark() {
        // The search screen receives the current center as strings so it can sort results by
        // distance from it.
        Intent intent = new Intent(getActivity(), UISearchParkActivity.class);
        intent.putExtra(UISearchParkActivity.QUERY_LAT, String.valueOf(mCurrentLat));
        intent.putExtra(UISearchParkActivity.QUERY_LNG, String.valueOf(mCurrentLon));
        startActivity(intent);
    }


    /**
     * Unlike the parking search, no coordinates are passed.
     */
    private void gotoSearchCharging() {
        Intent intent = new Intent(getActivity(), UISearchChargingActivity.class);
        startActivity(intent);
    }

    /**
     * 获取选中的充电桩marker样式
     */
    private void getMarkerChargingCheckedView(String chargestationPictureUrl, Marker marker) {
        // Builds the selected charging marker: it loads the station's first photo (or a default
        // image) cropped to a circle, then turns the whole marker layout into a bitmap and sets it
        // as the icon.
        final View view = getLayoutInflater().inflate(R.layout.item_charging_marker_choose_view, null);
        final ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);

        if (!TextUtils.isEmpty(chargestationPictureUrl)) {
            // The URL field may hold several comma-separated URLs; only the first is used. For
            // example, "a.jpg,b.jpg" loads "a.jpg".
            RequestBuilder<Drawable> builder = Glide.with(this).load(chargestationPictureUrl.split(",")[0]);
            builder.apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()));
            builder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    iv_image.setImageDrawable(resource);
                    // Runs when the image is ready, so the selected icon changes some time after
                    // the tap; until then the marker keeps its previous icon.
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(Util.convertViewToBitmap(view)));
                }
            });
        } else {
            RequestBuilder<Drawable> builder = Glide.with(this).load(R.mipmap.icon_charging_default_img);
            builder.apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()));
            builder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    iv_image.setImageDrawable(resource);
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(Util.convertViewToBitmap(view)));
                }
            });
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A map tap clears any open card and uses the tapped point as the new query center.
        ll_bottom.setVisibility(View.GONE);
        ll_park_bottom.setVisibility(View.GONE);
        ll_charging_bottom.setVisibility(View.GONE);
        // Collapses the current tab's sheet unless it is already expanded.
        showBottomSheet();
        // Stored before the query so the presenters, the wave redraw in onCameraChangeFinish and
        // later retries all use the tapped point.
        mCurrentLon = latLng.longitude;
        mCurrentLat = latLng.latitude;
        if (currentPage == 0) {//停车场
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            rl_park_list.setVisibility(View.VISIBLE);
            nearParkPresenter.getNearParkList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
            isNearQuery = true;
        } else if (currentPage == 1) {//充电站
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
            rl_charging_list.setVisibility(View.VISIBLE);
            // Clears the selected station so the charging card can no longer open details for a
            // marker from the old result; the maintenance branch does the same with upkeepShop.
            mChargingPile = null;
            searchChargingPresenter.onNearChargingPileList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
            isNearQuery = true;
        } else if (currentPage == 2) {//保养店
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            rl_upkeep_list.setVisibility(View.VISIBLE);
            upkeepShop = null;
            nearUpkeepPresenter.onUpKeepList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
            isNearQuery = true;
        }
        showLoading();
    }


    private void showBottomView(UpkeepShop upkeep) {
        // Fills the maintenance card from one shop; the views are looked up on each call because
        // the card is reused for every tapped marker.
        ImageView iv_upkeep_picture = (ImageView) ll_bottom.findViewById(R.id.iv_upkeep_picture);
        TextView tv_road = (TextView) ll_bottom.findViewById(R.id.tv_road);
        TextView tv_upkeep_name = (TextView) ll_bottom.findViewById(R.id.tv_upkeep_name);
        TextView tv_upkeep_address = (TextView) ll_bottom.findViewById(R.id.tv_upkeep_address);
        TextView tv_distance = (TextView) ll_bottom.findViewById(R.id.tv_distance);

        iv_collect = (ImageView) ll_bottom.findViewById(R.id.iv_collect);
        TextView tv_collect = (TextView) ll_bottom.findViewById(R.id.tv_collect);

        // The favourite icon follows the shop's isCollect flag, which the collect callbacks change
        // after a request succeeds.
        if (upkeep.isCollect()) {
            iv_collect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collected));
        } else {
            iv_collect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_no_collect));
        }

        tv_upkeep_name.setText(upkeep.getDeptName());
        if (!TextUtils.isEmpty(upkeep.getPictureOutside())) {
            RequestBuilder<Drawable> builder = Glide.with(UIMapActivity.this).load(upkeep.getPictureOutside());
            builder.apply(options);
            builder.into(iv_upkeep_picture);
        } else {
            RequestBuilder<Drawable> builder = Glide.with(UIMapActivity.this).load(R.mipmap.ic_launcher);
            builder.apply(options);
            builder.into(iv_upkeep_picture);
        }
        // Joins the province, city, county, town, village and attribution fields with no
        // separator, skipping empty ones.
        tv_upkeep_address.setText((TextUtils.isEmpty(upkeep.getProvinceName()) ? "" : upkeep.getProvinceName()) + (TextUtils.isEmpty(upkeep.getCityName()) ? "" : upkeep.getCityName()) + (TextUtils.isEmpty(upkeep.getCountyName()) ? "" : upkeep.getCountyName()) + (TextUtils.isEmpty(upkeep.getTownName()) ? "" : upkeep.getTownName()) + (TextUtils.isEmpty(upkeep.getVillageName()) ? "" : upkeep.getVillageName()) + (TextUtils.isEmpty(upkeep.getAttribution()) ? "" : upkeep.getAttribution()));
        // The radius string is treated as metres; an empty one becomes "0" and a non-numeric one
        // makes Float.valueOf throw.
        String radius = TextUtils.isEmpty(upkeep.getRadius()) ? "0" : upkeep.getRadius();
        float mRadius = Float.valueOf(radius);
        float editMRadiu = mRadius / 1000;
        // Below 1000 m the value is shown in metres, otherwise in km, each rounded half up to 2
        // decimals. For example, 850 shows "距离850.0m" and 1534 shows "距离1.53km".
        if (editMRadiu < 1) {
            BigDecimal bg = new BigDecimal(mRadius);
            float f1 = bg.setScale(2, 4).floatValue();
            tv_distance.setText("距离" + f1 + "m");
        } else {
            BigDecimal bg = new BigDecimal(editMRadiu);
            editMRadiu = bg.setScale(2, 4).floatValue();
            tv_distance.setText("距离" + editMRadiu + "km");
        }
        // Each tap handler captures this shop, so the card acts on the shop shown even after
        // upkeepShop changes.
        tv_road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMap(upkeep);
            }
        });
        // Both the icon and the label toggle the favourite: the request is chosen from isCollect,
        // and the icon is updated only when the success callback arrives.
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upkeep != null) {
                    if (upkeep.isCollect()) {//取消收藏
                        upkeepCollectPresenter.onUpkeepCollectDel(upkeep);
                    } else {
                        upkeepCollectPresenter.onUpkeepCollect(upkeep);
                    }
                }
            }
        });

        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upkeep != null) {
                    if (upkeep.isCollect()) {//取消收藏
                        upkeepCollectPresenter.onUpkeepCollectDel(upkeep);
                    } else {
                        upkeepCollectPresenter.onUpkeepCollect(upkeep);
                    }
                }
            }
        });

        // Only one card is visible at a time, so the parking and charging cards are hidden.
        ll_bottom.setVisibility(View.VISIBLE);
        if (ll_park_bottom.getVisibility() == View.VISIBLE) {
            ll_park_bottom.setVisibility(View.GONE);
        }
        if (ll_charging_bottom.getVisibility() == View.VISIBLE) {
            ll_charging_bottom.setVisibility(View.GONE);
        }
    }

    private void showBottomView(final ChargingPile chargingPile) {
        // Fills the charging card for one station; a null station leaves the old contents but
        // still wires the handlers and shows the card.
        LinearLayout ll_charging_info = (LinearLayout) ll_charging_bottom.findViewById(R.id.ll_charging_info);
        ImageView iv_charging_img = (ImageView) ll_charging_bottom.findViewById(R.id.iv_charging_img);
        ImageView iv_charging_reservation = (ImageView) ll_charging_bottom.findViewById(R.id.iv_charging_reservation);
        TextView tv_charging_name = (TextView) ll_charging_bottom.findViewById(R.id.tv_charging_name);
        TextView rb_speed_fast = (TextView) ll_charging_bottom.findViewById(R.id.rb_speed_fast);
        TextView rb_speed_slow = (TextView) ll_charging_bottom.findViewById(R.id.rb_speed_slow);
        TextView tv_charging_price = (TextView) ll_charging_bottom.findViewById(R.id.tv_charging_price);
        TextView tv_charging_dit = (TextView) ll_charging_bottom.findViewById(R.id.tv_charging_dit);
        TextView tv_charging_dis = (TextView) ll_charging_bottom.findViewById(R.id.tv_charging_dis);
        RelativeLayout rl_nagative = (RelativeLayout) ll_charging_bottom.findViewById(R.id.rl_nagative);
        TextView tv_rule_des = (TextView) ll_charging_bottom.findViewById(R.id.tv_rule_des);

        // The photo falls back to a default image when the URL field is empty; otherwise the first
        // comma-separated URL is loaded.
        if (chargingPile != null) {
            if (TextUtils.isEmpty(chargingPile.getChargestationPictureUrl())) {
                RequestBuilder<Drawable> builder = Glide.with(UIMapActivity.this).load(R.mipmap.icon_charging_default_img);
                builder.apply(options);
                builder.into(iv_charging_img);
            } else {
                RequestBuilder<Drawable> builder = Glide.with(UIMapActivity.this).load(chargingPile.getChargestationPictureUrl().split(",")[0]);
                builder.apply(options);
                builder.into(iv_charging_img);
            }

            // The reservation badge is shown only for the exact string "1".
            if (!TextUtils.isEmpty(chargingPile.getIsSubscribe()) && chargingPile.getIsSubscribe().equals("1")) {
                iv_charging_reservation.setVisibility(View.VISIBLE);
            } else {
                iv_charging_reservation.setVisibility(View.GONE);
            }

            tv_charging_name.setText(TextUtils.isEmpty(chargingPile.getName()) ? "" : chargingPile.getName());
            tv_charging_price.setText(TextUtils.isEmpty(chargingPile.getReferencePrice()) ? "--" : chargingPile.getReferencePrice());
            tv_charging_dit.setText(TextUtils.isEmpty(chargingPile.getCountyName()) ? "" : chargingPile.getCountyName());
            String radius = TextUtils.isEmpty(chargingPile.getRadius()) ? "0" : chargingPile.getRadius();
            float mRadius = Float.valueOf(radius);
            float editMRadiu = mRadius / 1000;
            // Same metre/km rule as the maintenance card, but without the "距离" prefix: 850 shows
            // "850.0m" and 2300 shows "2.3km".
            if (editMRadiu < 1) {
                BigDecimal bg = new BigDecimal(mRadius);
                float f1 = bg.setScale(2, 4).floatValue();
                tv_charging_dis.setText(f1 + "m");
            } else {
                BigDecimal bg = new BigDecimal(editMRadiu);
                editMRadiu = bg.setScale(2, 4).floatValue();
                tv_charging_dis.setText(editMRadiu + "km");
            }

            // Adds up fast and slow totals and idle counts over all brand entries, with empty
            // strings counting as 0. For example, entries (fast 4/1 idle, slow 2/0) and (fast 2/1,
            // slow 0/0) give fast 6 with 2 idle and slow 2 with 0 idle.
            List<ChargingBarand> barands = chargingPile.getBarands();
            if (barands != null && barands.size() > 0) {
                int fastSum = 0;
                int fastIdle = 0;
                int slowSum = 0;
                int slowIdle = 0;
                for (ChargingBarand barand : barands) {
                    fastSum += Integer.valueOf(TextUtils.isEmpty(barand.getFastSum()) ? "0" : barand.getFastSum());
                    slowSum += Integer.valueOf(TextUtils.isEmpty(barand.getSlowSum()) ? "0" : barand.getSlowSum());
                    fastIdle += Integer.valueOf(TextUtils.isEmpty(barand.getFastIdle()) ? "0" : barand.getFastIdle());
                    slowIdle += Integer.valueOf(TextUtils.isEmpty(barand.getSlowIdle()) ? "0" : barand.getSlowIdle());
                }
                // Renders "空<idle>/<total>", with only the idle number coloured. For example, 2
                // idle of 6 fast shows "空2/6".
                rb_speed_fast.setText(Html.fromHtml(String.format("空<font color=\"#3CD5A4\">%s</font>/" + String.valueOf(fastSum), String.valueOf(fastIdle))));
                rb_speed_slow.setText(Html.fromHtml(String.format("空<font color=\"#E97243\">%s</font>/" + String.valueOf(slowSum), String.valueOf(slowIdle))));
            } else {
                rb_speed_fast.setText(Html.fromHtml(String.format("空<font color=\"#3CD5A4\">%s</font>/" + String.valueOf(0), String.valueOf(0))));
                rb_speed_slow.setText(Html.fromHtml(String.format("空<font color=\"#E97243\">%s</font>/" + String.valueOf(0), String.valueOf(0))));
            }

            // Without a rule the card shows a fixed note that the fee is set on site.
            if (chargingPile.getRule() != null) {
                ParkRule parkRule = chargingPile.getRule();
                String rules;
                // A non-empty changing time uses the free-time template, filled with the time
                // twice; otherwise the paid template is filled once with the free time.
                if (!TextUtils.isEmpty(parkRule.getChangingTime())) {
                    String ruleStr = getString(R.string.string_charging_rule);
                    long freeTime = 0;
                    try {
                        freeTime = Long.valueOf(parkRule.getChangingTime());
                    } catch (NumberFormatException e) {
                        // 非数字时按0处理
                    }
                    String limitTime;
                    // Minutes are turned into hours and minutes. For example, 90 gives "1小时30分钟",
                    // 60 gives "1小时", 45 gives "45分钟" and 120 gives "2小时0分钟"; non-numeric input
                    // has already become 0, which gives "0分钟".
                    if (freeTime > 60) {
                        limitTime = (freeTime / 60) + "小时" + (freeTime % 60) + "分钟";
                    } else if (freeTime == 60) {
                        limitTime = (freeTime / 60) + "小时";
                    } else {
                        limitTime = freeTime + "分钟";
                    }
                    // Empty fee and top-fee values become "" so String.format never receives null.
                    String rule2 = String.format(ruleStr, limitTime, limitTime, TextUtils.isEmpty(parkRule.getFee()) ? "" : parkRule.getFee(), TextUtils.isEmpty(parkRule.getTopsFee()) ? "" : parkRule.getTopsFee());
                    rules = "限时免费：" + rule2;
                } else {
                    String ruleStr = getString(R.string.string_charging_rule_1);
                    long freeTime = 0;
                    try {
                        freeTime = Long.valueOf(parkRule.getFreeTime());
                    } catch (NumberFormatException e) {
                        // 非数字时按0处理
                    }
                    String limitTime;
                    if (freeTime > 60) {
                        limitTime = (freeTime / 60) + "小时" + (freeTime % 60) + "分钟";
                    } else if (freeTime == 60) {
                        limitTime = (freeTime / 60) + "小时";
                    } else {
                        limitTime = freeTime + "分钟";
                    }
                    // Same formatting as the branch above, but the free time comes from
                    // getFreeTime, and the template takes one fewer argument.
                    String rule2 = String.format(ruleStr, limitTime, TextUtils.isEmpty(parkRule.getFee()) ? "" : parkRule.getFee(), TextUtils.isEmpty(parkRule.getTopsFee()) ? "" : parkRule.getTopsFee());
                    rules = "停车收费：" + rule2;
                }
                tv_rule_des.setText(rules);
            } else {
                tv_rule_des.setText("以现场收费为准！");
            }
        }

        // Navigation and detail taps pass the station captured here, not mChargingPile.
        rl_nagative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChargingItemNavigationClicked(chargingPile);
            }
        });

        ll_charging_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChargingItemClicked(chargingPile);
            }
        });

        // Shows the charging card and hides the other two, keeping only one card visible.
        ll_charging_bottom.setVisibility(View.VISIBLE);
        if (ll_park_bottom.getVisibility() == View.VISIBLE) {
            ll_park_bottom.setVisibility(View.GONE);
        }
        if (ll_bottom.getVisibility() == View.VISIBLE) {
            ll_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * 停车场底部信息
     */
    private void showBottomView(final ParkInfoOrg info) {
        // getLat, getLng and later getRadius must be numeric strings, because parseDouble and
        // Float.valueOf throw on null or bad text.
        double lat = Double.parseDouble(info.getLat());
        double lng = Double.parseDouble(info.getLng());

        ImageView iv_park_picture = (ImageView) ll_park_bottom.findViewById(R.id.iv_park_picture);
        TextView tv_park_road = (TextView) ll_park_bottom.findViewById(R.id.tv_park_road);
        TextView tv_park_name = (TextView) ll_park_bottom.findViewById(R.id.tv_park_name);
        TextView tv_park_address = (TextView) ll_park_bottom.findViewById(R.id.tv_park_address);
        TextView tv_empty_num = (TextView) ll_park_bottom.findViewById(R.id.tv_empty_num);
        TextView tv_park_distance = (TextView) ll_park_bottom.findViewById(R.id.tv_park_distance);
        TextView tv_time = (TextView) ll_park_bottom.findViewById(R.id.tv_time);
        TextView tv_rules = (TextView) ll_park_bottom.findViewById(R.id.tv_rules);

        parkIvCollect = (ImageView) ll_park_bottom.findViewById(R.id.iv_park_collect);
        TextView tv_park_collect = (TextView) ll_park_bottom.findViewById(R.id.tv_park_collect);

        // The favourite icon is kept in parkIvCollect so onParkCollectSuccess and
        // onParkCollectDelSuccess can change it later.
        if (info.isCollect()) {
            parkIvCollect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collected));
        } else {
            parkIvCollect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_no_collect));
        }
        // The rules link opens the rule screen for this lot's park id.
        if (tv_rules != null) {
            tv_rules.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (info != null) {
                        Intent intent = new Intent(UIMapActivity.this, UIRulesActivity.class);
                        intent.putExtra("query_park_id", info.getParkId());
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(UIMapActivity.this, "数据异常");
                    }
                }
            });
        }

        tv_park_name.setText(info.getName());
        // An empty count clears the previous text.
        if (!TextUtils.isEmpty(info.getEmptyNum())) {
            tv_empty_num.setText("剩余车位:" + info.getEmptyNum());
        } else {
            tv_empty_num.setText("");
        }
        // A non-empty attribution is used alone; otherwise the province-to-village fields are
        // joined, skipping empty ones.
        tv_park_address.setText(TextUtils.isEmpty(info.getAttribution()) ? (TextUtils.isEmpty(info.getProvinceName()) ? "" : info.getProvinceName()) + (TextUtils.isEmpty(info.getCityName()) ? "" : info.getCityName()) + (TextUtils.isEmpty(info.getCountyName()) ? "" : info.getCountyName()) + (TextUtils.isEmpty(info.getTownName()) ? "" : info.getTownName()) + (TextUtils.isEmpty(info.getVillageName()) ? "" : info.getVillageName()) : info.getAttribution());
        // Same metre/km formatting as the other cards, applied to the lot's radius.
        float radius = Float.valueOf(info.getRadius());
        float editMRadiu = radius / 1000;
        if (editMRadiu < 1) {
            BigDecimal bg = new BigDecimal(radius);
            float f1 = bg.setScale(2, 4).floatValue();
            tv_park_distance.setText("距离" + f1 + "m");
        } else {
            BigDecimal bg = new BigDecimal(editMRadiu);
            editMRadiu = bg.setScale(2, 4).floatValue();
            tv_park_distance.setText("距离" + editMRadiu + "km");
        }
        //按每分钟660米估算车程
        long time = (long) radius / 660L;
        // The estimate is radius divided by 660 in whole minutes, at least 1. For example, 5000 m
        // gives 7 minutes and 300 m gives 0, which is raised to 1.
        if (time < 1) {
            time = 1;
        }
        String timeStr = "";
        // 1440 minutes or more adds days. For example, 151 minutes gives "大约需要2小时31分钟", and 1500
        // minutes gives "大约需要1天1小时0分钟".
        if (time >= 24 * 60) {
            long day = time / (24 * 60);
            timeStr = "大约需要" + day + "天" + (time - day * 24 * 60) / 60 + "小时" + time % 60 + "分钟";
        } else if (time >= 60) {
            timeStr = "大约需要" + time / 60 + "小时" + time % 60 + "分钟";
        } else {
            timeStr = "大约需要" + time + "分钟";
        }
        tv_time.setText(timeStr);
        // Route button: opens the app chooser with this lot's coordinates.
        tv_park_road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMap(info);
            }
        });
        // Icon and label share the same toggle; isCollect chooses between adding and removing the
        // favourite.
        parkIvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info != null) {
                    if (info.isCollect()) {//取消收藏
                        parkCollectPresenter.onParkCollectDel(info);
                    } else {
                        parkCollectPresenter.onParkCollect(info);
                    }
                }
            }
        });

        tv_park_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info != null) {
                    if (info.isCollect()) {//取消收藏
                        parkCollectPresenter.onParkCollectDel(info);
                    } else {
                        parkCollectPresenter.onParkCollect(info);
                    }
                }
            }
        });

        // Shows the parking card and hides the other two.
        ll_park_bottom.setVisibility(View.VISIBLE);
        if (ll_bottom.getVisibility() == View.VISIBLE) {
            ll_bottom.setVisibility(View.GONE);
        }
        if (ll_charging_bottom.getVisibility() == View.VISIBLE) {
            ll_charging_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * 地图选择导航软件
     */
    private void chooseMap(ParkInfoOrg info) {
        // Shows the navigation menu full width at the bottom of the screen; the chosen app comes
        // back through mapChoose with this lot's longitude and latitude.
        MapChooseMenus mapChooseMenus = new MapChooseMenus(this, info.getLng(), info.getLat());
        mapChooseMenus.setListener(this);
        Window window = mapChooseMenus.getWindow();
        // The window attributes are changed before show, so the bottom gravity and full screen
        // width apply from the first frame.
        window.setGravity(Gravity.BOTTOM);
        window.getAttributes().width = (int) MyApplication.screenWidth;
        mapChooseMenus.show();
    }

    private void chooseMap(UpkeepShop info) {
        // Maintenance shops store their coordinates as getLongitude and getLatitude, so this
        // overload reads those fields.
        MapChooseMenus mapChooseMenus = new MapChooseMenus(this, info.getLongitude(), info.getLatitude());
        mapChooseMenus.setListener(this);
        Window window = mapChooseMenus.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getAttributes().width = (int) MyApplication.screenWidth;
        mapChooseMenus.show();
    }

    /**
     * 地图选择导航软件
     */
    private void chooseMap(ChargingPile info) {
        // Charging stations use getLng and getLat, like parking lots.
        MapChooseMenus mapChooseMenus = new MapChooseMenus(this, info.getLng(), info.getLat());
        mapChooseMenus.setListener(this);
        Window window = mapChooseMenus.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getAttributes().width = (int) MyApplication.screenWidth;
        mapChooseMenus.show();
    }

    /**
     * 跳转导航界面
     */
    @Override
    public void mapChoose(int type, String longitude, String latitude) {
        // Empty strings become 0; the arguments are reordered to latitude first for navigater. For
        // example, ("106.6", "26.6") gives navigater(type, 26.6, 106.6).
        navigater(type, !TextUtils.isEmpty(latitude) ? Double.valueOf(latitude) : 0, !TextUtils.isEmpty(longitude) ? Double.valueOf(longitude) : 0);
    }

    /**
     * 跳转百度或高德地图导航
     *
     * @param type 0百度，1高德
     * @param lat
     * @param lng
     */
    private void navigater(int type, double lat, double lng) {
        // Type 0 and type 1 each target one installed navigation app by package name; any other
        // type does nothing.
        if (type == 0) {
            String pckName = "com.baidu.BaiduMap";
            if (Util.isInstallByread(pckName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setPackage(pckName);
                // The type-0 app receives coordinates converted by gaoDeToBaidu; the result holds
                // longitude at index 0 and latitude at index 1.
                double[] d = gaoDeToBaidu(lng, lat);
                try {
                    // The URI writes the converted point latitude first, then longitude; a
                    // malformed URI is only logged.
                    Intent intent1 = Intent.getIntent("intent://map/navi?location=" + d[1] + "," + d[0] + "&type=TIME&src=thirdapp.navi.hndist.sydt" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    startActivity(intent1);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showToast(this, "当前手机未安装百度地图，功能不可用。");
            }
        } else if (type == 1) {
            // The type-1 app receives the coordinates unchanged.
            String pckName = "com.autonavi.minimap";
            if (Util.isInstallByread(pckName)) {
                // Opens the app's navigation directly with the target latitude and longitude
                // embedded in the URI.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=" + "高德地图" + "&lat=" + lat + "&lon=" + lng + "&dev=0&style=2"));
                intent.setPackage(pckName);
                startActivity(intent);
            } else {
                ToastUtils.showToast(this, "当前手机未安装高德地图，功能不可用。");
            }
        }
    }

    /**
     * 将高德经纬度转为百度经纬度
     *
     * @param lon
     * @param lat
     * @return
     */
    private double[] gaoDeToBaidu(double lon, double lat) {
        // Converts one coordinate pair: treats (lon, lat) as a vector, nudges its length and angle
        // by small sine and cosine terms, converts back, and shifts by fixed offsets. Returns
        // {longitude, latitude}.
        double[] gd_lat_lon = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = lon, y = lat;
        // Length of the (lon, lat) vector, plus a tiny correction that depends on latitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        // Converts back from length and angle, then adds the fixed offsets to longitude and
        // latitude.
        gd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        gd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return gd_lat_lon;
    }

    /**
     * 定位标记闪烁动画
     */
    private void onLocationMarker(final Marker locationMarker) {
        // One blink: the marker fades from full to 20% opacity over 1.5 s and, when that ends,
        // fades back over 1.5 s.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
        alphaAnimation.setDuration(1500);
        locationMarker.setAnimation(alphaAnimation);
        locationMarker.startAnimation();
        locationMarker.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            // At the end of the fade-out, the fade-in starts and startAnim schedules the next
            // cycle, so the blink repeats until the timer is cancelled.
            @Override
            public void onAnimationEnd() {
                AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.2f, 1.0f);
                alphaAnimation1.setDuration(1500);
                locationMarker.setAnimation(alphaAnimation1);
                locationMarker.startAnimation();
                startAnim(locationMarker);
            }
        });
    }

    /**
     * Cancels any earlier timer before creating a new one, so only one blink loop runs.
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
        // Calls onLocationMarker at once and then every 1500 ms on the timer thread; onDestroy
        // cancels it.
        timer.schedule(task, 0, 1500);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The object stored on each marker is cast by tab, which matches the type set by the
        // setMark method for that tab.
        if (currentPage == 0) {//停车场
            ParkInfoOrg parkInfo = (ParkInfoOrg) marker.getObject();
            for (int i = 0; i < markerList.size(); i++) {
                ParkInfoOrg parkInfo1 = (ParkInfoOrg) markerList.get(i).getObject();
                // Markers are matched by position. The tapped marker gets the selected style and
                // every other one is reset to the normal style for its own free count.
                if (marker.getPosition().equals(markerList.get(i).getPosition())) {
                    marker.setIcon(BitmapDescriptorFactory.fromView(getMarkerCheckedView(parkInfo1.getEmptyNum())));
                } else {
                    markerList.get(i).setIcon(BitmapDescriptorFactory.fromView(getMarkerView(parkInfo1.getEmptyNum())));
                }
            }
            rl_park_list.setVisibility(View.GONE);
            showBottomView(parkInfo);
        } else if (currentPage == 1) {//充电站
            // Kept so a tap on the charging card can open this station's details.
            mChargingPile = (ChargingPile) marker.getObject();
            for (int i = 0; i < markerList.size(); i++) {
                final ChargingPile chargingPile = (ChargingPile) markerList.get(i).getObject();
                if (marker.getPosition().equals(markerList.get(i).getPosition())) {
                    // The selected icon is applied asynchronously in getMarkerChargingCheckedView.
                    getMarkerChargingCheckedView(chargingPile.getChargestationPictureUrl(), marker);
                } else {
                    int fastSum = 0;
                    int fastIdle = 0;
                    int slowSum = 0;
                    int slowIdle = 0;
                    List<ChargingBarand> barands = chargingPile.getBarands();
                    if (barands != null && barands.size() > 0) {
                        for (ChargingBarand barand : barands) {
                            fastSum += Integer.valueOf(TextUtils.isEmpty(barand.getFastSum()) ? "0" : barand.getFastSum());
                            slowSum += Integer.valueOf(TextUtils.isEmpty(barand.getSlowSum()) ? "0" : barand.getSlowSum());
                            fastIdle += Integer.valueOf(TextUtils.isEmpty(barand.getFastIdle()) ? "0" : barand.getFastIdle());
                            slowIdle += Integer.valueOf(TextUtils.isEmpty(barand.getSlowIdle()) ? "0" : barand.getSlowIdle());
                        }

                        // Resets an unselected station to the full icon only when it has chargers
                        // but none idle. For example, totals 6 with 0 idle gives full, while no
                        // chargers at all gives the normal icon.
                        if (fastIdle + slowIdle == 0 && fastSum + slowSum != 0) {
                            markerList.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_charging_full)));
                        } else {
                            markerList.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_charging)));
                        }
                    } else {
                        markerList.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_charging)));
                    }
                }
            }
            rl_charging_list.setVisibility(View.GONE);
            showBottomView(mChargingPile);
        } else if (currentPage == 2) {
            // Stored so the maintenance card's click in onClick can open this shop's page.
            upkeepShop = (UpkeepShop) marker.getObject();
            for (int i = 0; i < markerList.size(); i++) {
                if (marker.getPosition().equals(markerList.get(i).getPosition())) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_upkeep_checked)));
                } else {
                    markerList.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_upkeep)));
                }
            }
            rl_upkeep_list.setVisibility(View.GONE);
            showBottomView(upkeepShop);
        }
        // Returning true marks the tap as handled by this listener.
        return true;
    }

    @Override
    public void onDestroy() {
        // Stops and releases the location client before the activity goes, so no more fixes
        // arrive.
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        // Removes the wave overlay before the map view is destroyed.
        AnimationUtil.removeCircleWave();
        if (map != null) {
            map.onDestroy();
        }
        // The map view is destroyed before the base class's onDestroy.
        super.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // After every camera move ends, the wave is redrawn at the query center, which stays put
        // even when the camera is panned away.
        AnimationUtil.removeCircleWave();
        AnimationUtil.addWaveAnimation(new LatLng(mCurrentLat, mCurrentLon), aMap);
    }

    @Override
    public void onParkCollectListSuccess(List<ParkInfoOrg> result) {

    }

    @Override
    public void onParkCollectListFail(int code, String msg) {

    }

    @Override
    public void onParkCollectSuccess(ParkInfoOrg result) {
        // Setting the flag on the model makes the next tap on the icon or label send a delete
        // instead of an add.
        if (result != null) {
            result.setCollect(true);
            if (this.parkIvCollect != null) {
                this.parkIvCollect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collected));
            }
        }
        // The confirmation shows even when result is null.
        alert("收藏成功", null);
    }

    @Override
    public void onParkCollectFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onParkCollectDelSuccess(ParkInfoOrg result) {
        if (result != null) {
            result.setCollect(false);
            if (this.parkIvCollect != null) {
                this.parkIvCollect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_no_collect));
            }
        }
        alert("取消收藏成功", null);
    }

    @Override
    public void onParkCollectDelFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onUpkeepCollectSuccess(UpkeepShop result) {
        // Same pattern as the parking callbacks, using the maintenance card's icon.
        if (result != null) {
            result.setCollect(true);
            if (this.iv_collect != null) {
                this.iv_collect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collected));
            }
        }
        alert("收藏成功", null);
    }

    @Override
    public void onUpkeepCollectFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onUpkeepCollectListSuccess(List<UpkeepShop> result) {

    }

    @Override
    public void onUpkeepCollectListFail(int code, String msg) {

    }

    @Override
    public void onUpkeepCollectDelSuccess(UpkeepShop result) {
        if (result != null) {
            result.setCollect(false);
            if (this.iv_collect != null) {
                this.iv_collect.setImageDrawable(getResources().getDrawable(R.mipmap.icon_no_collect));
            }
        }
        alert("取消收藏成功", null);
    }

    @Override
    public void onUpkeepCollectDelFail(int code, String msg) {
        alert(msg, null);
    }

    @Override
    public void onUpkeepNagative(UpkeepShop info) {
        // A null shop from the adapter is ignored.
        if (info != null) {
            chooseMap(info);
        }
    }

    /**
     * 定位监听回调
     *
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only error code 0 counts as a fix; any other result, or null, falls back to the fixed
        // default city.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            currentLocation = aMapLocation;
            mCurrentLat = currentLocation.getLatitude();
            mCurrentLon = currentLocation.getLongitude();
            city = currentLocation.getCity();
        } else {
            //无定位结果时默认贵阳
            mCurrentLat = 26.639838;
            mCurrentLon = 106.646391;
            city = "贵阳市";
        }

        // Centers the map on the fix, zoom 13 for charging and 16 otherwise, and runs the current
        // tab's nearby query.
        if (currentPage == 0) {//停车场
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16));
            nearParkPresenter.getNearParkList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
        } else if (currentPage == 1) {//充电站
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 13));
            searchChargingPresenter.onNearChargingPileList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
        } else if (currentPage == 2) {//保养店
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16));
            nearUpkeepPresenter.onUpKeepList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
        }
        // Locks the tabs until the query result arrives.
        isNearQuery = true;
        showLoading();
        // Selects the pager page for currentPage; onPageSelected returns early because the
        // position is unchanged.
        pager.setCurrentItem(currentPage);
    }

    /**
     * True from the moment a nearby query is sent until its success or failure callback runs; tab
     * taps and page swipes are refused while it is true.
     */
    private boolean isNearQuery = false;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Re-selecting the current page, such as the snap-back below, does nothing.
        if (position == currentPage) {
            return;
        }
        // A swipe during a query is undone: the toast explains it, and the pager is sent back to
        // currentPage.
        if (isNearQuery) {
            ToastUtils.showToast(UIMapActivity.this, "加载中...");
            // Posted so the pager finishes the selection in progress before being moved back; the
            // resulting call then hits the early return above.
            pager.post(() -> pager.setCurrentItem(currentPage));
            return;
        }
        // The tab changes only here, after the lock check, and then the new tab's query runs at
        // the same center.
        currentPage = position;
        if (currentPage == 0) {//停车场
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16));
            nearParkPresenter.getNearParkList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
            isNearQuery = true;
            showLoading();
            rl_search.setVisibility(View.VISIBLE);
            rl_upkeep_list.setVisibility(View.GONE);
            rl_park_list.setVisibility(View.VISIBLE);
        } else if (currentPage == 1) {//充电站
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 13));
            searchChargingPresenter.onNearChargingPileList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
            isNearQuery = true;
            showLoading();
            rl_search.setVisibility(View.VISIBLE);
            rl_upkeep_list.setVisibility(View.GONE);
            rl_park_list.setVisibility(View.GONE);
            rl_charging_list.setVisibility(View.VISIBLE);
            iv_scan.setVisibility(View.VISIBLE);
            iv_changing_tip.setVisibility(View.VISIBLE);
            // The charging branch has already shown its own list, scan button and tip, so it skips
            // the shared tail that hides them.
            return;
        } else if (currentPage == 2) {//保养店
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16));
            nearUpkeepPresenter.onUpKeepList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
            isNearQuery = true;
            showLoading();
            rl_search.setVisibility(View.GONE);
            rl_upkeep_list.setVisibility(View.VISIBLE);
            rl_park_list.setVisibility(View.GONE);
        } else {
            // An index outside 0 to 2 changes nothing else.
            return;
        }
        // Shared tail for the parking and maintenance tabs: hides the charging list, the scan
        // button and the tip.
        rl_charging_list.setVisibility(View.GONE);
        iv_scan.setVisibility(View.GONE);
        iv_changing_tip.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemNagativeClicked(ParkInfoOrg info) {
        chooseMap(info);
    }

    @Override
    public void onItemRulesClicked(ParkInfoOrg info) {
        // A null item shows a data-error toast instead of opening the rules screen.
        if (info != null) {
            Intent intent = new Intent(UIMapActivity.this, UIRulesActivity.class);
            intent.putExtra("query_park_id", info.getParkId());
            openActivity(intent);
        } else {
            ToastUtils.showToast(UIMapActivity.this, "数据异常");
        }
    }

    public void showBottomSheet() {
        // Keeps an expanded sheet expanded and collapses it from any other state, such as dragging
        // or settling.
        if (currentPage == 0) {//停车场
            if (parkBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                parkBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                parkBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if (currentPage == 1) {//充电站
            if (chargingBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                chargingBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                chargingBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if (currentPage == 2) {//保养店
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    @Override
    public void onChargingPileListSuccess(List<ChargingPile> chargingPiles, int sum) {
        // Same flow as the maintenance callback: unlock, redraw markers, copy into the adapter's
        // list, then pick the empty or filled state.
        isNearQuery = false;
        if (chargingPiles != null) {
            AnimationUtil.removeCircleWave();
            setMarkCharging(chargingPiles);
            this.chargingPileList.clear();
            this.chargingPileList.addAll(chargingPiles);
            if (this.chargingPileList.size() == 0) {
                hideLoading(true, true, "附近暂无充电站…");
            } else {
                hideLoading(false, false, null);
                // When the server's total is larger than the rows received, the page counter moves
                // on. For example, sum 35 with 20 rows advances it.
                if (sum > this.chargingPileList.size()) {
                    pageNum++;
                }
            }
        } else {
            hideLoading(true, true, "数据加载异常");
            alert("数据加载异常", null);
        }
        // Redraws the charging list from chargingPileList on every path.
        chargingAdapter.notifyDataSetChanged();
    }

    /**
     * 地图标注充电站
     */
    private void setMarkCharging(List<ChargingPile> chargingPiles) {
        if (chargingPiles != null) {
            // Clears all overlays, redraws the wave, and adds one marker per station, choosing the
            // full icon with the same idle-count rule as onMarkerClick.
            aMap.clear();
            AnimationUtil.addWaveAnimation(new LatLng(mCurrentLat, mCurrentLon), aMap);
            if (markerList != null && markerList.size() != 0) {
                markerList.clear();
            }

            for (int i = 0; i < chargingPiles.size(); i++) {
                double lng = Double.parseDouble(TextUtils.isEmpty(chargingPiles.get(i).getLng()) ? "0" : chargingPiles.get(i).getLng());
                double lat = Double.parseDouble(TextUtils.isEmpty(chargingPiles.get(i).getLat()) ? "0" : chargingPiles.get(i).getLat());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(lat, lng));
                markerOptions.draggable(false);
                Bitmap getBMap;
                List<ChargingBarand> barands = chargingPiles.get(i).getBarands();
                if (barands != null && barands.size() > 0) {
                    int fastSum = 0;
                    int slowSum = 0;
                    int fastIdle = 0;
                    int slowIdle = 0;
                    for (ChargingBarand barand : barands) {
                        fastSum += Integer.valueOf(TextUtils.isEmpty(barand.getFastSum()) ? "0" : barand.getFastSum());
                        slowSum += Integer.valueOf(TextUtils.isEmpty(barand.getSlowSum()) ? "0" : barand.getSlowSum());
                        fastIdle += Integer.valueOf(TextUtils.isEmpty(barand.getFastIdle()) ? "0" : barand.getFastIdle());
                        slowIdle += Integer.valueOf(TextUtils.isEmpty(barand.getSlowIdle()) ? "0" : barand.getSlowIdle());
                    }
                    // Full icon only when chargers exist and none are idle. For example, fast 3/0
                    // and slow 1/0 gives full, while 0 chargers gives normal.
                    if (fastIdle + slowIdle == 0 && fastSum + slowSum != 0) {
                        getBMap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_charging_full);
                    } else {
                        getBMap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_charging);
                    }
                } else {
                    getBMap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_charging);
                }
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getBMap));
                Marker marker = aMap.addMarker(markerOptions);

                // The station object lets onMarkerClick rebuild this marker's icon and fill the
                // charging card.
                marker.setObject(chargingPiles.get(i));
                markerList.add(marker);
            }
        }
    }

    @Override
    public void onChargingItemNavigationClicked(ChargingPile chargingPile) {
        chooseMap(chargingPile);
    }

    @Override
    public void onChargingItemClicked(ChargingPile chargingPile) {
        // Opens the detail screen with the station's park id and radius; a null station does
        // nothing.
        if (chargingPile != null) {
            Intent intent = new Intent(UIMapActivity.this, UIChargingDetailActivity.class);
            intent.putExtra("query_charging_pile_id", chargingPile.getParkId());
            intent.putExtra("query_charging_pile_rdius", chargingPile.getRadius());
            super.openActivity(intent);
        }
    }

    @Override
    public void onChargingPileListFail(int code, String msg) {
        // The failure is reported both as an alert and as the empty-view text, which gets a retry
        // icon.
        isNearQuery = false;
        alert(msg, null);
        hideLoading(true, true, msg);
    }

    @Override
    public void onLoadMoreChargingPileListSuccess(List<ChargingPile> chargingPiles, int sum) {

    }

    @Override
    public void onLoadMoreChargingPileListFail(int code, String msg) {

    }

    /**
     * Paging, search and rule results from NearParkPresenter are not handled on this screen; only
     * getNearParkListSuccess and getNearParkListFailed react.
     */
    @Override
    public void getNearParkSuccess(List<ParkInfoOrg> result, int sum) {

    }

    @Override
    public void getNearParkFailed(int code, String msg) {

    }

    @Override
    public void getMoreNearParkSuccess(List<ParkInfoOrg> result, int sum) {

    }

    @Override
    public void getMoreNearParkFailed(int code, String msg) {

    }

    @Override
    public void getNearParkListSuccess(List<ParkInfoOrg> result, int sum) {
        // Same flow as the charging callback, with parking markers and parkInfoOrgList.
        isNearQuery = false;
        if (result != null) {
            AnimationUtil.removeCircleWave();
            setMarkPark(result);
            parkInfoOrgList.clear();
            parkInfoOrgList.addAll(result);
            if (parkInfoOrgList.size() == 0) {
                hideLoading(true, true, "附近暂无停车场…");
            } else {
                hideLoading(false, false, null);
                // The server total is compared with the rows held, as in the charging callback.
                if (sum > parkInfoOrgList.size()) {
                    pageNum++;
                }
            }
        } else {
            hideLoading(true, true, "数据加载异常");
            alert("数据加载异常", null);
        }
        parkAdapter.notifyDataSetChanged();
    }

    @Override
    public void getNearParkListFailed(int code, String msg) {
        // Unlocks the tabs and shows the failure message both as an alert and in the empty view.
        isNearQuery = false;
        alert(msg, null);
        hideLoading(true, true, msg);
    }

    @Override
    public void getSearchParkSuccess(List<ParkInfoOrg> result, int sum) {

    }

    @Override
    public void getSearchParkFailed(int code, String msg) {

    }

    @Override
    public void getMoreSearchParkSuccess(List<ParkInfoOrg> result, int sum) {

    }

    @Override
    public void getMoreSearchParkFailed(int code, String msg) {

    }

    @Override
    public void getRuleListSuccess(ParkInfoOrg info, List<Rule> result, int sum) {

    }

    @Override
    public void getRuleListFailed(int code, String msg) {

    }

    /**
     * 地图停车场标注
     *
     * @param nearParkList
     */
    private void setMarkPark(List<ParkInfoOrg> nearParkList) {
        // Clears all overlays, redraws the wave, and adds one marker per lot; its icon is built
        // from the free-space count.
        if (nearParkList != null) {
            aMap.clear();
            AnimationUtil.addWaveAnimation(new LatLng(mCurrentLat, mCurrentLon), aMap);
            if (markerList != null && markerList.size() != 0) {
                markerList.clear();
            }
            for (int i = 0; i < nearParkList.size(); i++) {
                // Unlike the other marker methods there is no empty-string fallback, so every lot
                // needs numeric lng and lat strings.
                double lng = Double.parseDouble(nearParkList.get(i).getLng());
                double lat = Double.parseDouble(nearParkList.get(i).getLat());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(lat, lng));
                markerOptions.draggable(false);

                String parkTpye = nearParkList.get(i).getParkNum();
                String freeNum = nearParkList.get(i).getEmptyNum();
                // The free count both colours the marker and labels it, capped at "99+", in
                // getMarkerView.
                markerOptions.icon(BitmapDescriptorFactory.fromView(getMarkerView(freeNum)));
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(nearParkList.get(i));
                markerList.add(marker);
            }
        }
    }
}
