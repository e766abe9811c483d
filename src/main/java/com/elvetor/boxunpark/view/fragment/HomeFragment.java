/*
 * Drives the app's home screen: a map of nearby parking lots, charging stations and service shops,
 * plus a banner carousel, a grid of feature shortcuts and a panel for the user's current car and
 * its parking or charging record. initUI wires the views and presenters and fires the first
 * requests. Each presenter answers through one of the view callbacks this class implements, and
 * those callbacks update the fields and views. The location fix, or a chosen city, sets
 * mCurrentLat/mCurrentLon and cityCode, which feed loadMapDate and the banner request. The
 * ViewPager index in currentPage decides which cached list is drawn as map markers. A separate
 * chain of EventBus message, permission dialog, handler message and download callback carries an
 * app update through to the installer.
 */
package com.elvetor.boxunpark.view.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.dialog.CarInfoChooseCarNoDlg;
import com.elvetor.boxunpark.dialog.ChooseCarNoDlg;
import com.elvetor.boxunpark.dialog.CouponGrantDlg;
import com.elvetor.boxunpark.dialog.CouponReceiveDlg;
import com.elvetor.boxunpark.dialog.HomePointTipDlg;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.dialog.VersionUpdateDlg;
import com.elvetor.boxunpark.index.MainActivity;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.VersionCheckModel;
import com.elvetor.boxunpark.model.entity.ChargingBarand;
import com.elvetor.boxunpark.model.entity.ChargingPile;
import com.elvetor.boxunpark.model.entity.ChargingRecord;
import com.elvetor.boxunpark.model.entity.City;
import com.elvetor.boxunpark.model.entity.CommonNotice;
import com.elvetor.boxunpark.model.entity.CouponGrant;
import com.elvetor.boxunpark.model.entity.CouponReceive;
import com.elvetor.boxunpark.model.entity.FunctionEntity;
import com.elvetor.boxunpark.model.entity.HomeBanner;
import com.elvetor.boxunpark.model.entity.HomeCarInfo;
import com.elvetor.boxunpark.model.entity.HomeFunction;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.model.entity.ParkInfoOrg;
import com.elvetor.boxunpark.model.entity.ParkRecord;
import com.elvetor.boxunpark.model.entity.Rule;
import com.elvetor.boxunpark.model.entity.UpkeepShop;
import com.elvetor.boxunpark.model.entity.UserCar;
import com.elvetor.boxunpark.model.entity.UserInfo;
import com.elvetor.boxunpark.model.entity.event.OnUpdate;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.CarParkingRecordPresenter;
import com.elvetor.boxunpark.presenter.CommonNoticePresenter;
import com.elvetor.boxunpark.presenter.CouponGrantPresenter;
import com.elvetor.boxunpark.presenter.CouponPresenter;
import com.elvetor.boxunpark.presenter.EDrivePresenter;
import com.elvetor.boxunpark.presenter.FindCarPresenter;
import com.elvetor.boxunpark.presenter.HomeBannerPresenter;
import com.elvetor.boxunpark.presenter.HomeFunctionPresenter;
import com.elvetor.boxunpark.presenter.HomeRegNoticePresenter;
import com.elvetor.boxunpark.presenter.LicenceManagerPresenter;
import com.elvetor.boxunpark.presenter.NearParkPresenter;
import com.elvetor.boxunpark.presenter.NearUpkeepPresenter;
import com.elvetor.boxunpark.presenter.SearchChargingPresenter;
import com.elvetor.boxunpark.presenter.view.AddEditLicenceView;
import com.elvetor.boxunpark.presenter.view.CarParkingRecordView;
import com.elvetor.boxunpark.presenter.view.ChargingPileView;
import com.elvetor.boxunpark.presenter.view.CommonNoticeView;
import com.elvetor.boxunpark.presenter.view.CouponGrantView;
import com.elvetor.boxunpark.presenter.view.CouponReceiveView;
import com.elvetor.boxunpark.presenter.view.EDriveView;
import com.elvetor.boxunpark.presenter.view.FindCarView;
import com.elvetor.boxunpark.presenter.view.HomeBannerView;
import com.elvetor.boxunpark.presenter.view.HomeFunctionView;
import com.elvetor.boxunpark.presenter.view.HomeRegNoticeView;
import com.elvetor.boxunpark.presenter.view.NearParkView;
import com.elvetor.boxunpark.presenter.view.NearUpkeepView;
import com.elvetor.boxunpark.update.DownAPKService;
import com.elvetor.boxunpark.update.DownloadSuccess;
import com.elvetor.boxunpark.update.VersionUpdateManager;
import com.elvetor.boxunpark.utils.BigDecimalUtils;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.view.activity.UIAddEditLicence;
import com.elvetor.boxunpark.view.activity.UIBuyCardVipActivity;
import com.elvetor.boxunpark.view.activity.UIChangingStateDetailActivity;
import com.elvetor.boxunpark.view.activity.UICityChooseActivity;
import com.elvetor.boxunpark.view.activity.UICouponListActivity;
import com.elvetor.boxunpark.view.activity.UIFindCarActivity;
import com.elvetor.boxunpark.view.activity.UIMapActivity;
import com.elvetor.boxunpark.view.activity.UIMapParkActivity;
import com.elvetor.boxunpark.view.activity.UIMsgLogin;
import com.elvetor.boxunpark.view.activity.UINoticeActivity;
import com.elvetor.boxunpark.view.activity.UIParkRecordInfoActivity;
import com.elvetor.boxunpark.view.activity.UIPointActivity;
import com.elvetor.boxunpark.view.activity.UIPointLotteryActivity;
import com.elvetor.boxunpark.view.activity.UIPointRuleActivity;
import com.elvetor.boxunpark.view.activity.UISafeActivity;
import com.elvetor.boxunpark.view.activity.UISearchChargingActivity;
import com.elvetor.boxunpark.view.activity.UISearchParkActivity;
import com.elvetor.boxunpark.view.activity.UISign;
import com.elvetor.boxunpark.view.activity.UIWeb;
import com.elvetor.boxunpark.view.activity.UIWebViewEDrive;
import com.elvetor.boxunpark.view.activity.UIWebViewInspect;
import com.elvetor.boxunpark.view.activity.UIWebViewUpkeep;
import com.elvetor.boxunpark.view.adapter.BasePagerAdapter;
import com.elvetor.boxunpark.view.adapter.FunctionAdapter;
import com.elvetor.boxunpark.view.custom.StatusBarHeightView;
import com.elvetor.boxunpark.view.custom.StickyScrollView;
import com.elvetor.boxunpark.view.refreshview.OnRefreshListener;
import com.elvetor.boxunpark.view.refreshview.RefreshLayout;
import com.elvetor.boxunpark.view.refreshview.SmartRefreshLayout;
import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs on API levels below M too: the M-only scroll listener is attached only after a runtime SDK
 * check in initUI.
 */
@TargetApi(Build.VERSION_CODES.M)
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        AMap.OnMapClickListener, AMapLocationListener, NearParkView, CouponReceiveView,
        CouponReceiveDlg.OnReceiveListener, CouponGrantDlg.OnLookOverListener, CouponGrantView,
        DownloadSuccess, VersionUpdateDlg.OnOperationListener, CommonNoticeView,
        FunctionAdapter.OnFunctionClickListener, ChooseCarNoDlg.OnOperationListener, FindCarView,
        View.OnScrollChangeListener, OnRefreshListener, CarParkingRecordView,
        CarInfoChooseCarNoDlg.OnOperationListener, HomePointTipDlg.OnPointSubmitListener,
        HomeRegNoticeView, HomeBannerView, HomeFunctionView, OnBannerListener, NearUpkeepView,
        AddEditLicenceView, ViewPager.OnPageChangeListener, EDriveView, ChargingPileView,
        PermissionInformDlg.OnPermissionApplyListener {

    /**
     * Request code for the login screen; onActivityResult accepts it but takes no action on it.
     */
    private static final int REQUEST_LOGIN_CODE = 0x102;

    /**
     * Request code for the city picker; its result replaces the map centre, cityCode and the
     * banners.
     */
    private static final int REQUEST_CITY_CHOOSE_CODE = 0x103;

    /**
     * Tab titles for the nearby-info pager; index 0 is parking, 1 charging and 2 upkeep shops, and
     * currentPage, onPageSelected and the camera zoom choices all rely on this order.
     */
    public static final String[] TITLES = {"停车场", "充电站", "保养店"};

    /**
     * Request code for the notice screen; on return the unread dot is refreshed.
     */
    private static final int REQUEST_NOTICE_CODE = 0x105;

    /**
     * Request code for the add-licence screen; on return the car panel is rebuilt from
     * Me.info().licences.
     */
    private static final int REQUEST_ADD_LICENSE_CODE = 0x106;

    /**
     * Request code for the unknown-sources settings screen opened before installing a downloaded
     * APK.
     */
    private static final int REQUEST_UNKNOWN_SOURCE_CODE = 0x108;

    /**
     * Pull-to-refresh container; onRefresh starts a parking-record query and the record callbacks
     * call finishRefresh.
     */
    private SmartRefreshLayout refreshLayout;

    private RelativeLayout rl_search;//搜索

    private TextView tv_location;//当前定位城市

    private RelativeLayout rl_car_number;

    private TextView tv_car_number_color;

    private TextView tv_car_number;

    private ImageView iv_location;

    private ImageView iv_notice;

    private RelativeLayout rl_banner;

    /**
     * Pager with TITLES.length pages; its page changes set currentPage through onPageSelected.
     */
    private ViewPager pager;
    /**
     * 附近信息的Tab栏
     */
    private MagicIndicator tabLayout;

    private RelativeLayout rl_near_park;

    private TextView tv_near_park_num;

    private GridView gv_function;

    /**
     * 滚动视图
     */
    private StickyScrollView contentRLayout;

    private StatusBarHeightView status_bar_top;

    private RelativeLayout rl_un_login;

    private RelativeLayout rl_no_car;

    private RelativeLayout rl_car;

    private LinearLayout ll_car_info;

    private RelativeLayout rl_searching;

    private AVLoadingIndicatorView av_loading;

    private RelativeLayout rl_no_record;

    private RelativeLayout rl_record_pay;

    private RelativeLayout rl_record_no_pay;

    private RelativeLayout rl_changing_record;

    private Banner banner;

    /**
     * Banners in server order; OnBannerClick indexes this list by the carousel position, so it
     * must stay in step with list_path and list_title.
     */
    private ArrayList<HomeBanner> homeBanners = new ArrayList();

    /**
     * Image URLs handed to the carousel, built from homeBanners in the same order.
     */
    private ArrayList<String> list_path = new ArrayList<>();

    /**
     * Carousel titles, one per entry of list_path.
     */
    private ArrayList<String> list_title = new ArrayList<>();

    private ImageView iv_no_read;

    //设置图片轮播时间
    private int mCutDownTime = 3000;

    private TextView tv_pay_momey;

    private TextView tv_parking_time;

    private TextView tv_pay;

    private TextView tv_no_pay_momey;

    private TextView tv_no_parking_time;

    private TextView tv_order_info;

    private TextView tv_changing_record;

    private TextView tv_login;

    private TextView tv_add_car_num;

    /**
     * Fetches nearby parking lots; results arrive in getNearParkListSuccess.
     */
    private NearParkPresenter nearParkPresenter;

    private CouponPresenter couponPresenter;

    private CouponGrantPresenter couponGrantPresenter;

    private CommonNoticePresenter commonNoticePresenter;

    private FindCarPresenter findCarPresenter;

    private CarParkingRecordPresenter carParkingRecordPresenter;

    private HomeRegNoticePresenter homeRegNoticePresenter;

    private HomeBannerPresenter homeBannerPresenter;

    private HomeFunctionPresenter homeFunctionPresenter;

    private NearUpkeepPresenter nearUpkeepPresenter;

    /**
     * Loads the user's bound cars; results arrive in onUserCarListSuccess or onUserCarListFailed.
     */
    private LicenceManagerPresenter presenter;

    /**
     * Fetches a token for function 8; onEDriveTokenSuccess opens the web view with it.
     */
    private EDrivePresenter eDrivePresenter;

    /**
     * Fetches nearby charging stations; results arrive in onChargingPileListSuccess.
     */
    private SearchChargingPresenter searchChargingPresenter;

    /**
     * Download URL from the last OnUpdate event, kept so handleMsg can start the download after
     * the storage permission is granted.
     */
    private String downloadUrl;

    /**
     * Force flag from the last OnUpdate event; "1" selects the dialog-driven download in
     * handleMsg.
     */
    private String isForce;

    /**
     * Path of the downloaded APK, kept so the install can be retried after the user returns from
     * the unknown-sources settings.
     */
    private String apkLocal;

    /**
     * Set to "1" by onUpdate once the user has asked to update; handleMsg downloads only when it
     * is "1".
     */
    private String userUpdateFlag;

    private AMap aMap;

    private TextureMapView map;

    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;

    /**
     * Map centre used for marker queries and camera moves; 0 means no location or city has been
     * set yet, which onPageSelected checks on the longitude.
     */
    private double mCurrentLat = 0;
    private double mCurrentLon = 0;

    /**
     * City picked in the city chooser; null until one is chosen, and passed as is to the map
     * activities.
     */
    private City selectedCity;

    /**
     * Car whose parking or charging record the car panel shows; initCarInfo resets it to the first
     * bound car.
     */
    private UserCar mUserCar;

    /**
     * District name from the last successful location fix.
     */
    private String locationCity;

    /**
     * Area code used for the banner request; taken from the location fix, the fallback or the
     * chosen city.
     */
    private String cityCode = null;

    /**
     * Markers drawn for the current tab; cleared along with the map whenever a tab's markers are
     * redrawn.
     */
    private List<Marker> markerList = new ArrayList<>();

    /**
     * Entries shown in the function grid; both initFunction variants append to it and rebuild the
     * adapter.
     */
    private List<FunctionEntity> functionEntityList = new ArrayList<>();

    private FunctionAdapter adapter;

    /**
     * Scroll distance in pixels over which the top bar goes from transparent to opaque in
     * onScrollChange.
     */
    private int distance = 1;

    /**
     * Alpha of the status bar background last computed in onScrollChange, from 0 to 255.
     */
    private int alpha = 0;

    /**
     * True while a refresh-triggered parking-record query is running; stops onRefresh from
     * starting a second one.
     */
    private boolean isQuery = false;

    /**
     * Index of the selected tab; each list callback redraws markers only when it matches that
     * list's tab.
     */
    private int currentPage = 0;

    /**
     * Latest nearby parking lots, kept so switching back to tab 0 redraws without a new request.
     */
    private List<ParkInfoOrg> mParkInfoOrgs = new ArrayList<>();

    private List<ChargingPile> mChargingPiles = new ArrayList<>();

    private List<UpkeepShop> mUpkeepShops = new ArrayList<>();

    /**
     * Timer that repeats the pulse of the location marker; only one is kept, and startAnim cancels
     * the old one before scheduling.
     */
    private Timer timer;

    private TimerTask task;

    /**
     * Builds the fragment with param1 placed in its argument bundle.
     */
    public static HomeFragment newInstance(String param1) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Registered here and unregistered in onDestroy so onUpdate(OnUpdate) gets update events
        // on the main thread.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view, savedInstanceState);
    }

    /**
     * Finds the views, creates every presenter before anything can call back, then fires the
     * initial requests for coupons, notices, functions and cars. Location and the version check
     * start here only if the location permission is already held; otherwise they start later from
     * handleMsg.
     */
    private void initUI(View view, Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        contentRLayout = view.findViewById(R.id.contentRLayout);

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the top bar
        // never changes with scrolling.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentRLayout.setOnScrollChangeListener(this);
        }
        status_bar_top = view.findViewById(R.id.status_bar_top);

        banner = (Banner) view.findViewById(R.id.banner);
        rl_banner = view.findViewById(R.id.rl_banner);

        rl_car_number = view.findViewById(R.id.rl_car_number);

        rl_near_park = view.findViewById(R.id.rl_near_park);

        tabLayout = view.findViewById(R.id.near_info_tab_bar);
        pager = view.findViewById(R.id.near_info_view_pager);

        tv_near_park_num = view.findViewById(R.id.tv_near_park_num);

        tv_location = view.findViewById(R.id.tv_location);
        tv_location.setOnClickListener(this);

        iv_location = view.findViewById(R.id.iv_location);
        iv_location.setOnClickListener(this);

        rl_search = view.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);

        iv_notice = view.findViewById(R.id.iv_notice);
        iv_notice.setOnClickListener(this);
        iv_no_read = view.findViewById(R.id.iv_no_read);
        map = view.findViewById(R.id.map);
        // TextureMapView needs the lifecycle forwarded; onCreate here is paired with map.onDestroy
        // in onDestroy.
        map.onCreate(savedInstanceState);

        pager.addOnPageChangeListener(this);

        // One page per title; the pages only drive the tab indicator and currentPage, while the
        // map content changes through onPageSelected.
        pager.setAdapter(new BasePagerAdapter(TITLES.length));

        initTabBar();
        nearParkPresenter = new NearParkPresenter(getActivity(), this);
        couponPresenter = new CouponPresenter(getActivity(), this);
        couponGrantPresenter = new CouponGrantPresenter(getActivity(), this);
        commonNoticePresenter = new CommonNoticePresenter(getActivity(), this);
        findCarPresenter = new FindCarPresenter(getContext(), this);
        carParkingRecordPresenter = new CarParkingRecordPresenter(getContext(), this);
        homeRegNoticePresenter = new HomeRegNoticePresenter(getActivity(), this);
        homeBannerPresenter = new HomeBannerPresenter(getActivity(), this);
        homeFunctionPresenter = new HomeFunctionPresenter(getActivity(), this);
        nearUpkeepPresenter = new NearUpkeepPresenter(getActivity(), this);
        presenter = new LicenceManagerPresenter(getActivity(), this);
        eDrivePresenter = new EDrivePresenter(getActivity(), this);
        searchChargingPresenter = new SearchChargingPresenter(getActivity(), this);

        // Needs map already assigned, because initMap reads map.getMap().
        initMap();

        gv_function = view.findViewById(R.id.gv_function);

        rl_un_login = (RelativeLayout) view.findViewById(R.id.rl_un_login);
        tv_login = view.findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);

        rl_no_car = (RelativeLayout) view.findViewById(R.id.rl_no_car);
        tv_add_car_num = view.findViewById(R.id.tv_add_car_num);
        tv_add_car_num.setOnClickListener(this);

        rl_car = (RelativeLayout) view.findViewById(R.id.rl_car);
        ll_car_info = view.findViewById(R.id.ll_car_info);
        ll_car_info.setOnClickListener(this);
        tv_car_number_color = view.findViewById(R.id.tv_car_number_color);
        tv_car_number = view.findViewById(R.id.tv_car_number);

        rl_searching = view.findViewById(R.id.rl_searching);
        av_loading = (AVLoadingIndicatorView) view.findViewById(R.id.av_loading);
        av_loading.setIndicator("BallSpinFadeLoaderIndicator");
        av_loading.setIndicatorColor(getResources().getColor(R.color.white));
        av_loading.show();
        rl_no_record = (RelativeLayout) view.findViewById(R.id.rl_no_record);
        rl_record_pay = (RelativeLayout) view.findViewById(R.id.rl_record_pay);
        rl_record_no_pay = (RelativeLayout) view.findViewById(R.id.rl_record_no_pay);
        rl_changing_record = (RelativeLayout) view.findViewById(R.id.rl_changing_record);
        tv_pay_momey = view.findViewById(R.id.tv_pay_momey);
        tv_parking_time = view.findViewById(R.id.tv_parking_time);
        tv_pay = view.findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        tv_no_pay_momey = view.findViewById(R.id.tv_no_pay_momey);
        tv_no_parking_time = view.findViewById(R.id.tv_no_parking_time);
        tv_order_info = view.findViewById(R.id.tv_order_info);
        tv_order_info.setOnClickListener(this);
        tv_changing_record = view.findViewById(R.id.tv_changing_record);
        tv_changing_record.setOnClickListener(this);

        view.findViewById(R.id.rl_point_sign).setOnClickListener(this);
        view.findViewById(R.id.rl_point_lottery).setOnClickListener(this);
        view.findViewById(R.id.rl_point_rule).setOnClickListener(this);
        // These requests run in parallel, and each one answers through its own callback below, in
        // whatever order the responses arrive.
        couponPresenter.receiveCouponList();
        couponGrantPresenter.onCouponGrantList();
        commonNoticePresenter.onNoRead();
        homeRegNoticePresenter.onHomeRegNoticeState();
        homeFunctionPresenter.onFunctionList("1");
        presenter.onUserCarList();
        // Without the location permission nothing fetches map data until handleMsg receives
        // message 1006.
        if (checkPermission(PermissionManager.LOCATION)) {
            initLocation();
            new VersionCheckModel().checkVersion();
        }
    }

    /**
     * Builds the tab strip from TITLES: each title switches the pager when tapped, and
     * ViewPagerHelper.bind moves the indicator when the pager is swiped.
     */
    private void initTabBar() {
        tabLayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES == null ? 0 : TITLES.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineWidth(30);
                indicator.setRoundRadius(1.5f);
                indicator.setColors(context.getResources().getColor(R.color.app_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setNormalColor(context.getResources().getColor(R.color.font_important_color));
                titleView.setSelectedColor(context.getResources().getColor(R.color.app_color));
                titleView.setTextSize(15);
                titleView.setText(TITLES[index]);
                // The index is captured as final so each title selects its own page, with a smooth
                // scroll.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pager.setCurrentItem(index, true);
                    }
                });
                return titleView;
            }
        });
        // Adjust mode off lets the titles keep their natural width instead of being stretched to
        // fill the strip.
        commonNavigator.setAdjustMode(false);

        tabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabLayout,
                pager);
    }

    /**
     * Fallback grid used when the server returns no function list or fails; it appends a fixed set
     * of nine entries in the order 1, 2, 3, 11, 12, 4, 5, 6, 8, looking up the icons by resource
     * name.
     */
    private void initFunction() {
        functionEntityList.add(getFunction("1", "", getActivity().getResources()
                .getIdentifier("icon_function_park", "mipmap", getActivity().getPackageName()), "一键停车"));
        functionEntityList.add(getFunction("2", "", getActivity().getResources()
                .getIdentifier("icon_find_park", "mipmap", getActivity().getPackageName()), "一键找车"));
        functionEntityList.add(getFunction("3", "", getActivity().getResources()
                .getIdentifier("icon_month_card", "mipmap", getActivity().getPackageName()), "月卡"));
        functionEntityList.add(getFunction("11", "", getActivity().getResources()
                .getIdentifier("icon_car_upkeep", "mipmap", getActivity().getPackageName()), "爱车保养"));
        functionEntityList.add(getFunction("12", "", getActivity().getResources()
                .getIdentifier("icon_home_charging", "mipmap", getActivity().getPackageName()), "香宾充电"));
        functionEntityList.add(getFunction("4", "", getActivity().getResources()
                .getIdentifier("icon_break_search", "mipmap", getActivity().getPackageName()), "违章查询"));
        functionEntityList.add(getFunction("5", "", getActivity().getResources()
                .getIdentifier("icon_inspect_service", "mipmap", getActivity().getPackageName()), "车辆年检"));
        functionEntityList.add(getFunction("6", "", getActivity().getResources()
                .getIdentifier("icon_safe_help", "mipmap", getActivity().getPackageName()), "安全助手"));
        functionEntityList.add(getFunction("8", "", getActivity().getResources()
                .getIdentifier("icon_driving_service", "mipmap", getActivity().getPackageName()), "e代驾"));

        // A new adapter is set each time, so the grid shows everything currently in
        // functionEntityList.
        adapter = new FunctionAdapter(getContext(), functionEntityList);
        adapter.setListener(this);
        gv_function.setAdapter(adapter);
    }

    /**
     * Builds the grid from the server list in the server's order, mapping each dictValue "1" to
     * "12" to a fixed id, icon and label. Values that are empty or outside that set are skipped,
     * so a list of "2", "99", "7" yields two entries, find car and shop.
     */
    private void initFunction(List<HomeFunction> list) {
        for (HomeFunction function : list) {
            if (!TextUtils.isEmpty(function.getDictValue()) && function.getDictValue().equals("1")) {
                functionEntityList.add(getFunction("1", "", getActivity().getResources()
                        .getIdentifier("icon_function_park", "mipmap", getActivity().getPackageName()), "一键停车"));
            } else if (!TextUtils.isEmpty(function.getDictValue()) && function.getDictValue().equals("2")) {
                functionEntityList.add(getFunction("2", "", getActivity().getResources()
                        .getIdentifier("icon_find_park", "mipmap", getActivity().getPackageName()), "一键找车"));
            } else if (!TextUtils.isEmpty(function.getDictValue()) && function.getDictValue().equals("3")) {
                functionEntityList.add(getFunction("3", "", getActivity().getResources()
                        .getIdentifier("icon_month_card", "mipmap", getActivity().getPackageName()), "月卡"));
            } else if (!TextUtils.isEmpty(function.getDictValue()) && function.getDictValue().equals("4")) {
                functionEntityList.add(getFunction("4", "", getActivity().getResources()
                        .getIdentifier("icon_break_search", "mipmap", getActivity().getPackageName()), "违章查询"));
            } else if (!TextUtils.isEmpty(function.getDictValue()) && function.getDictValue().equals("5")) {
                functionEntityList.add(getFunction("5", "", getActivity().getResources()
                        .getIdentifier("icon_inspect_service", "mipmap", getActivity().getPackageName()), "车辆年检"));
            } else if (!TextUtils.isEmpty(function.getDictValue()) && function.getDictValue().equals("6")) {
                functionEntityList.add(getFunction("6", "", getActivity().getResources()
                        .getIdentifier("icon_safe_help", "mipmap", getActivity().getPackageName()), "安全助手"));
            } else if (!TextUtils.isEmpty(function.getDictValue()) && function.getDictValue().equals("7")) {
                functionEntityList.add(getFunction("7", "", getActivity().getResources()
                        .getIdentifier("icon_shop", "mipmap", getActivity().getPackageName()), "商城"));
            } else if (!TextUtils.isEmpty(function.getDictValue()) && function.getDictValue().equals("8")) {
                functionEntityList.add(getFunction("8", "", getActivity().getResources()
                        .getIdentifier("icon_driving_service", "mipmap", getActivity().getPackageName()), "e代驾"));
            } else if (!TextUtils.isEmpty(function.getDictValue()) && function.getDictValue().equals("9")) {
                functionEntityList.add(getFunction("9", "", getActivity().getResources()
                        .getIdentifier("icon_used_car", "mipmap", getActivity().getPackageName()), "二手车"));
            } else if (!TextUtils.isEmpty(function.getDictValue()) && function.getDictValue().equals("10")) {
                functionEntityList.add(getFunction("10", "", getActivity().getResources()
                        .getIdentifier("icon_love_service", "mipmap", getActivity().getPackageName()), "爱心便签"));
            } else if (!TextUtils.isEmpty(function.getDictValue()) && function.getDictValue().equals("11")) {
                functionEntityList.add(getFunction("11", "", getActivity().getResources()
                        .getIdentifier("icon_car_upkeep", "mipmap", getActivity().getPackageName()), "爱车保养"));
            } else if (!TextUtils.isEmpty(function.getDictValue()) && function.getDictValue().equals("12")) {
                functionEntityList.add(getFunction("12", "", getActivity().getResources()
                        .getIdentifier("icon_home_charging", "mipmap", getActivity().getPackageName()), "香宾充电"));
            }
        }

        adapter = new FunctionAdapter(getContext(), functionEntityList);
        adapter.setListener(this);
        gv_function.setAdapter(adapter);
    }

    /**
     * Packs one grid entry; the url is set only when non-empty and the icon only when resId is not
     * -1, so otherwise the entity keeps its default values.
     */
    private FunctionEntity getFunction(String id, String url, int resId, String des) {
        FunctionEntity entity = new FunctionEntity();
        entity.setId(id);
        if (!TextUtils.isEmpty(url))
            entity.setUrl(url);
        if (resId != -1)
            entity.setResId(resId);
        entity.setDes(des);
        return entity;
    }

    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        handler.sendEmptyMessage(requestCode);
    }

    @Override
    public void onPermissionApply(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestMyPermissions(requestCode);
        } else {
            handler.sendEmptyMessage(requestCode);
        }
    }

    /**
     * Shows the explanation dialog for requestCode; it cannot be dismissed by tapping outside or
     * pressing back, so the user must answer it.
     */
    private void showPermissionInformDlg(final int requestCode) {
        PermissionInformDlg dlg = new PermissionInformDlg(getActivity(), requestCode);
        dlg.setListener(this);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Runs once per map instance; the camera starts at a fixed point at zoom 10, the same point
     * onLocationChanged falls back to.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = map.getMap();
            aMap.getUiSettings().setLogoPosition(2);
            aMap.getUiSettings().setCompassEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);

            aMap.setOnMapClickListener(this);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(26.639838, 106.646391), 10));
        }
    }

    /**
     * 设置地图Marker
     *
     * @param parkInfoOrgs
     */
    private void setMark(final List<ParkInfoOrg> parkInfoOrgs) {
        // Redraws tab 0. clear() removes every marker, including the location marker, so that
        // marker is added again first with its pulse animation.
        if (parkInfoOrgs != null) {
            aMap.clear();
            LatLng currentLatlng = new LatLng(mCurrentLat, mCurrentLon);
            MarkerOptions m = new MarkerOptions();
            m.position(currentLatlng).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_anim));
            onLocationMarker(aMap.addMarker(m));
            // markerList is emptied to match the cleared map before the new markers are added.
            if (markerList != null && markerList.size() != 0) {
                markerList.clear();
            }
            for (int i = 0; i < parkInfoOrgs.size(); i++) {
                // Lng and lat must be numeric strings, since parseDouble throws on empty or other
                // text; note that the LatLng takes latitude first, hence y before x.
                double x = Double.parseDouble(parkInfoOrgs.get(i).getLng());
                double y = Double.parseDouble(parkInfoOrgs.get(i).getLat());
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(y, x));
                markerOption.draggable(false);//不可拖拽
                parkInfoOrgs.get(i).getParkNum();
                // Each marker's icon is a view rendered by getMarkerView and coloured by the lot's
                // empty-space count.
                markerOption.icon(BitmapDescriptorFactory.fromView(getMarkerView(parkInfoOrgs.get(i).getEmptyNum())));
                Marker m1 = aMap.addMarker(markerOption);
                // The ParkInfoOrg is attached to the marker so a marker can be traced back to its
                // record.
                m1.setObject(parkInfoOrgs.get(i));
                markerList.add(m1);
            }
        }
    }

    /**
     * Redraws tab 1 in the same way as setMark. Empty coordinates are parsed as "0" instead of
     * throwing, and the icon depends on how many charging points are free across all of a
     * station's brand entries.
     */
    private void setChargingMark(final List<ChargingPile> chargingPiles) {
        if (chargingPiles != null) {
            aMap.clear();
            LatLng currentLatlng = new LatLng(mCurrentLat, mCurrentLon);
            MarkerOptions m = new MarkerOptions();
            m.position(currentLatlng).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_anim));
            onLocationMarker(aMap.addMarker(m));
            if (markerList != null && markerList.size() != 0) {
                markerList.clear();
            }
            for (int i = 0; i < chargingPiles.size(); i++) {
                double x = Double.parseDouble(TextUtils.isEmpty(chargingPiles.get(i).getLng()) ? "0" : chargingPiles.get(i).getLng());
                double y = Double.parseDouble(TextUtils.isEmpty(chargingPiles.get(i).getLat()) ? "0" : chargingPiles.get(i).getLat());
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(y, x));
                markerOption.draggable(false);//不可拖拽
                BitmapDescriptor bitmapDescriptor = null;
                List<ChargingBarand> chargingBarands = chargingPiles.get(i).getBarands();
                Bitmap bitmap = null;
                // Fast and slow totals and idle counts are summed over the brands, with empty
                // strings counted as 0. For example, brands with 2 fast and 3 slow points and no
                // idle ones give t = 5 and i1 = 0, so the full icon is used.
                if (chargingBarands != null && chargingBarands.size() > 0) {
                    int totalFast = 0;
                    int totalSlow = 0;
                    int fastIdle = 0;
                    int slowIdle = 0;
                    for (ChargingBarand barand : chargingBarands) {
                        int total_fast = Integer.valueOf(TextUtils.isEmpty(barand.getFastSum()) ? "0" : barand.getFastSum());
                        int total_slow = Integer.valueOf(TextUtils.isEmpty(barand.getSlowSum()) ? "0" : barand.getSlowSum());
                        int idle_fast = Integer.valueOf(TextUtils.isEmpty(barand.getFastIdle()) ? "0" : barand.getFastIdle());
                        int idle_slow = Integer.valueOf(TextUtils.isEmpty(barand.getSlowIdle()) ? "0" : barand.getSlowIdle());
                        totalFast = totalFast + total_fast;
                        totalSlow = totalSlow + total_slow;
                        fastIdle = fastIdle + idle_fast;
                        slowIdle = slowIdle + idle_slow;
                    }
                    int t = totalFast + totalSlow;
                    int i1 = fastIdle + slowIdle;
                    // 有充电桩但全部占用时显示满桩图标
                    if (i1 == 0 && t != 0) {
                        // The full icon appears only when points exist and none are idle; a
                        // station whose totals are all 0 gets the normal icon.
                        bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_map_charging_full);
                    } else {
                        bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_map_charging);
                    }
                } else {
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_map_charging);
                }
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                markerOption.icon(bitmapDescriptor);
                Marker m1 = aMap.addMarker(markerOption);
                m1.setObject(chargingPiles.get(i));
                markerList.add(m1);
            }
        }
    }

    /**
     * Redraws tab 2 the same way, with one fixed icon for every shop; empty coordinates become 0.
     */
    private void setUpkeepMark(final List<UpkeepShop> upkeepShops) {
        if (upkeepShops != null) {
            aMap.clear();
            LatLng currentLatlng = new LatLng(mCurrentLat, mCurrentLon);
            MarkerOptions m = new MarkerOptions();
            m.position(currentLatlng).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_anim));
            onLocationMarker(aMap.addMarker(m));
            if (markerList != null && markerList.size() != 0) {
                markerList.clear();
            }
            for (int i = 0; i < upkeepShops.size(); i++) {
                double x = Double.parseDouble(TextUtils.isEmpty(upkeepShops.get(i).getLongitude()) ? "0" : upkeepShops.get(i).getLongitude());
                double y = Double.parseDouble(TextUtils.isEmpty(upkeepShops.get(i).getLatitude()) ? "0" : upkeepShops.get(i).getLatitude());
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(y, x));
                markerOption.draggable(false);//不可拖拽
                BitmapDescriptor bitmapDescriptor = null;
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_map_upkeep));
                markerOption.icon(bitmapDescriptor);
                Marker m1 = aMap.addMarker(markerOption);
                m1.setObject(upkeepShops.get(i));
                markerList.add(m1);
            }
        }
    }

    /**
     * 当前位置Marker的缩放渐隐动画
     * @param locationMarker
     */
    private void onLocationMarker(final Marker locationMarker) {
        // First half of the pulse: over 1500 ms the marker fades from opacity 1 to 0.2 and grows
        // to twice its size, at linear speed.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.2f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(alphaAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2.0f, 1, 2.0f);
        scaleAnimation.setDuration(1500);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(scaleAnimation);
        // The animation starts before the listener is attached, so the listener only sees this
        // animation's end.
        locationMarker.setAnimation(animationSet);
        locationMarker.startAnimation();
        locationMarker.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                // Second half: over another 1500 ms the marker returns to opacity 1 and normal
                // size, so one full pulse takes 3000 ms, the period of the timer in startAnim.
                AnimationSet animationSet1 = new AnimationSet(true);
                AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.2f, 1);
                alphaAnimation1.setDuration(1500);
                alphaAnimation1.setInterpolator(new LinearInterpolator());
                animationSet1.addAnimation(alphaAnimation1);
                ScaleAnimation scaleAnimation1 = new ScaleAnimation(2.0f, 1, 2.0f, 1);
                scaleAnimation1.setDuration(1500);
                scaleAnimation1.setInterpolator(new LinearInterpolator());
                animationSet1.addAnimation(scaleAnimation1);
                locationMarker.setAnimation(animationSet1);
                locationMarker.startAnimation();
                // Hands the loop to the timer, which calls onLocationMarker again; each call
                // attaches a new end listener that repeats the reverse and the restart.
                startAnim(locationMarker);
            }
        });
    }

    /**
     * Cancels any previous timer so repeated pulses and marker redraws leave a single timer
     * running, then calls onLocationMarker at once and every 3000 ms after that.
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
        timer.schedule(task, 0, 3000);
    }

    /**
     * Renders one parking marker from the empty-space count. For 30 or more the background is
     * green, for 10 up to but not including 30 it is orange, and below 10 it is red. Counts of 100
     * or more show "99+", so "45" gives green "45", "120" gives green "99+" and "7" gives red "7".
     * numStr must parse as a float, or Float.valueOf throws.
     */
    private View getMarkerView(String numStr) {
        View view = getLayoutInflater().inflate(R.layout.item_marker_view, null);
        RelativeLayout rl_marker = view.findViewById(R.id.rl_marker);
        TextView tv_empty_num_tip = view.findViewById(R.id.tv_empty_num_tip);
        if (Float.valueOf(numStr).floatValue() >= 30) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.green));
        } else if (Float.valueOf(numStr).floatValue() >= 10 && Float.valueOf(numStr).floatValue() < 30) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking_orange));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.order_pro_selected));
        } else if (Float.valueOf(numStr).floatValue() < 10) {
            rl_marker.setBackground(getResources().getDrawable(R.mipmap.icon_map_parking_red));
            tv_empty_num_tip.setTextColor(getResources().getColor(R.color.red));
        }
        String tipStr = Float.valueOf(numStr).floatValue() >= 100 ? "99+" : numStr;
        tv_empty_num_tip.setText(tipStr);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen is checked before the RESULT_OK test, so its result code is ignored.
        // Instead the install is retried when an APK is waiting and the permission is now granted,
        // or is not needed below API 26.
        if (requestCode == REQUEST_UNKNOWN_SOURCE_CODE) {
            if (!TextUtils.isEmpty(apkLocal) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                    || getActivity().getPackageManager().canRequestPackageInstalls()))
                openApkInstall(apkLocal);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CITY_CHOOSE_CODE) {
                if (data != null && data.getSerializableExtra("selected_city") != null) {
                    selectedCity = (City) data.getSerializableExtra("selected_city");
                    ((MainActivity) getActivity()).setCity(selectedCity);
                    tv_location.setText(selectedCity.getName());
                    mCurrentLon = Double.valueOf(selectedCity.getLng());
                    mCurrentLat = Double.valueOf(selectedCity.getLat());
                    // Zoom depends on the tab: 16 for parking and upkeep shops, 13 for charging
                    // stations so that a wider area is shown.
                    if (currentPage == 0) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                mCurrentLat,
                                mCurrentLon
                        ), 16));
                    } else if (currentPage == 1) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                mCurrentLat,
                                mCurrentLon
                        ), 13));
                    } else if (currentPage == 2) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                mCurrentLat,
                                mCurrentLon
                        ), 16));
                    }
                    // New markers are fetched around the chosen city's coordinates for all three
                    // tabs at once.
                    loadMapDate();
                    cityCode = selectedCity.getCode();
                    homeBannerPresenter.onBannerList(selectedCity.getCode(), "2");
                }
            } else if (requestCode == REQUEST_NOTICE_CODE) {
                commonNoticePresenter.onNoRead();
            } else if (requestCode == REQUEST_LOGIN_CODE) {

            } else if (requestCode == REQUEST_ADD_LICENSE_CODE) {
                // Rebuilds the car panel from the cached user info, which now includes the new
                // licence.
                initCarInfo(Me.info().licences);
            }
        }
    }

    /**
     * Finishes and removes every task of the app; it is reached through the onExit callback.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void exitApp() {
        List<ActivityManager.AppTask> appTasks = ((ActivityManager) getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks();
        for (ActivityManager.AppTask task : appTasks) {
            task.finishAndRemoveTask();
        }
    }

    private void gotoBindCarNum() {
        Intent intent = new Intent(getContext(), UIAddEditLicence.class);
        startActivityForResult(intent, REQUEST_ADD_LICENSE_CODE);
    }

    private void gotoCityChoose() {
        Intent intent = new Intent(getActivity(), UICityChooseActivity.class);
        startActivityForResult(intent, REQUEST_CITY_CHOOSE_CODE);
    }

    private void gotoLogin() {
        Intent intent = new Intent(getActivity(), UIMsgLogin.class);
        startActivityForResult(intent, REQUEST_LOGIN_CODE);
    }

    private void gotoNotice() {
        Intent intent = new Intent(getActivity(), UINoticeActivity.class);
        startActivityForResult(intent, REQUEST_NOTICE_CODE);
    }

    private void gotoSearchPark() {
        Intent searchParkIntent = new Intent(getActivity(), UISearchParkActivity.class);
        searchParkIntent.putExtra(UISearchParkActivity.QUERY_LAT, String.valueOf(mCurrentLat));
        searchParkIntent.putExtra(UISearchParkActivity.QUERY_LNG, String.valueOf(mCurrentLon));
        startActivity(searchParkIntent);
    }

    /**
     * Opens the record details for the current car's parking record; it does nothing when that car
     * has no parking record.
     */
    private void gotoParkRecordInfo() {
        if (mUserCar.getParkRecord() != null) {
            Intent intent = new Intent(getActivity(), UIParkRecordInfoActivity.class);
            intent.putExtra(UIParkRecordInfoActivity.QUERY_RECORD, mUserCar.getParkRecord());
            startActivity(intent);
        }
    }

    /**
     * Opens the live charging screen with the pile, station, port, order and record ids of the
     * current car's charging record, but only when that record has a record id.
     */
    private void gotoChangingState() {
        if (mUserCar != null) {
            if (mUserCar.getChargingRecord() != null && !TextUtils.isEmpty(mUserCar.getChargingRecord().getRecodeId())) {
                Intent intent = new Intent(getActivity(), UIChangingStateDetailActivity.class);
                intent.putExtra(UIChangingStateDetailActivity.QUERY_CHARGE_PILE_ID, mUserCar.getChargingRecord().getDeviceId());
                intent.putExtra(UIChangingStateDetailActivity.QUERY_CHARGE_STATION_ID, mUserCar.getChargingRecord().getChargestationId());
                intent.putExtra(UIChangingStateDetailActivity.QUERY_PORT_ID, mUserCar.getChargingRecord().getMuzzleId());
                intent.putExtra(UIChangingStateDetailActivity.QUERY_ORDER_NO, mUserCar.getChargingRecord().getOrderNo());
                intent.putExtra(UIChangingStateDetailActivity.QUERY_CHANGING_RECORD_ID, mUserCar.getChargingRecord().getRecodeId());
                startActivity(intent);
            }
        }
    }

    private void gotoPointLottery() {
        startActivity(new Intent(getActivity(), UIPointLotteryActivity.class));
    }

    private void gotoMyPoints() {
        startActivity(new Intent(getActivity(), UIPointActivity.class));
    }

    private void gotoPointRule() {
        startActivity(new Intent(getActivity(), UIPointRuleActivity.class));
    }

    private void gotoSign() {
        startActivity(new Intent(getActivity(), UISign.class));
    }

    /**
     * Requests a single high-accuracy fix; the result arrives once in onLocationChanged, and the
     * client is released in onDestroy.
     */
    private void initLocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Message 1006 starts location and the version check, the same steps initUI takes when the
        // permission is already held.
        if (msg.what == 1006) {
            //开始定位
            initLocation();
            new VersionCheckModel().checkVersion();
        } else if (msg.what == 1003) {
            // A forced update downloads through VersionUpdateManager and shows its dialog; any
            // other update downloads in DownAPKService.
            if (!TextUtils.isEmpty(isForce) && isForce.equals("1")) {
                if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(userUpdateFlag) && userUpdateFlag.equals("1")) {
                    VersionUpdateManager mVersionUpdateManager = new VersionUpdateManager(getActivity(), this);
                    mVersionUpdateManager.setDOWNLOAD_URL(downloadUrl);
                    mVersionUpdateManager.startDoanloadAndShowDialog(getActivity());
                }
            } else {
                if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(userUpdateFlag) && userUpdateFlag.equals("1")) {
                    // Avoids starting a second background download while the service is already
                    // running.
                    if (isServiceRunning("com.elvetor.boxunpark.update.DownAPKService")) {
                        LogUtils.d("服务正在运行");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), DownAPKService.class);
                    intent.putExtra("apk_url", downloadUrl);
                    getActivity().startService(intent);
                }
            }
        }
    }

    /**
     * Looks for a running service whose class name equals classNameStr exactly; it returns false
     * when the system reports no running services.
     */
    private boolean isServiceRunning(String classNameStr) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list, so no limit cuts the match off.
        List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceInfos == null || serviceInfos.size() == 0) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo info : serviceInfos) {
            if (classNameStr.equals(info.service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * The receive flow starts in onReceiveClick; on failure the server message is shown, and on
     * success the user goes to the coupon list.
     */
    @Override
    public void onReceiveFailed(int errCode, String msg) {
        alert(msg, null);
    }

    @Override
    public void onReceiveSuccess(String couponId) {
        gotoCouponList();
    }

    private void gotoCouponList() {
        startActivity(new Intent(getActivity(), UICouponListActivity.class));
    }

    /**
     * Chooses which car panel is visible. A null list changes nothing, an empty list shows the
     * add-car prompt, and otherwise the first car becomes mUserCar and its record is requested.
     * The searching spinner stays until onParkingRecordSuccess or onParkingRecordFail hides it.
     */
    private void initCarInfo(List<UserCar> licences) {
        if (licences != null) {
            if (licences.size() == 0) {//未绑车牌号
                rl_un_login.setVisibility(View.GONE);
                rl_no_car.setVisibility(View.VISIBLE);
                rl_car.setVisibility(View.GONE);
            } else {//已经绑过车牌号
                rl_un_login.setVisibility(View.GONE);
                rl_no_car.setVisibility(View.GONE);
                rl_car.setVisibility(View.VISIBLE);
                // Always the first bound car, so any car picked earlier in CarInfoChooseCarNoDlg
                // is replaced whenever this runs.
                mUserCar = licences.get(0);
                updateCarInfo(mUserCar);
                carParkingRecordPresenter.getParkingRecord(mUserCar);

                rl_no_record.setVisibility(View.GONE);
                rl_record_pay.setVisibility(View.GONE);
                rl_record_no_pay.setVisibility(View.GONE);
                rl_searching.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the plate text and a colour tag. Regular plates (type "0") map colour codes "1" to "6"
     * to a colour label, temporary plates (type "1") get the temporary label, and anything else
     * leaves the tag empty.
     */
    private void updateCarInfo(UserCar mUserCar) {
        if (mUserCar != null) {
            tv_car_number.setText(TextUtils.isEmpty(mUserCar.getCarNumber()) ? "" : mUserCar.getCarNumber());
            String color = "";
            if (!TextUtils.isEmpty(mUserCar.getCarNormalType()) && mUserCar.getCarNormalType().equals("0")) {
                if (!TextUtils.isEmpty(mUserCar.getColorType())) {
                    if (mUserCar.getColorType().equals("1")) {
                        color = "蓝";
                    } else if (mUserCar.getColorType().equals("2")) {
                        color = "黄";
                    } else if (mUserCar.getColorType().equals("3")) {
                        color = "绿";
                    } else if (mUserCar.getColorType().equals("4")) {
                        color = "黑";
                    } else if (mUserCar.getColorType().equals("5")) {
                        color = "白";
                    } else if (mUserCar.getColorType().equals("6")) {
                        color = "黄绿";
                    }
                }
            } else if (!TextUtils.isEmpty(mUserCar.getCarNormalType()) && mUserCar.getCarNormalType().equals("1")) {
                color = "临";
            }
            tv_car_number_color.setText(color);
        }
    }

    /**
     * Caches the lots for tab switches and draws them only when tab 0 is showing; a null list is
     * reported as a load error and keeps the old cache.
     */
    @Override
    public void getNearParkListSuccess(List<ParkInfoOrg> parkInfoOrgList, int total) {
        if (parkInfoOrgList != null) {
            // clear and addAll copy the entries, so the cache does not depend on the presenter's
            // list.
            mParkInfoOrgs.clear();
            mParkInfoOrgs.addAll(parkInfoOrgList);
            if (currentPage == 0) {
                tv_near_park_num.setText("附近有" + parkInfoOrgList.size() + "个停车场");
                setMark(parkInfoOrgList);
            }
        } else {
            alert("数据加载异常", null);
        }
    }

    @Override
    public void getNearParkListFailed(int state, String msg) {
        alert(msg, null);
    }

    @Override
    public void getNearParkSuccess(List<ParkInfoOrg> allInfoList, int total) {

    }

    @Override
    public void getNearParkFailed(int state, String msg) {

    }

    @Override
    public void getMoreNearParkSuccess(List<ParkInfoOrg> parkInfoOrgList, int total) {

    }

    @Override
    public void getMoreNearParkFailed(int state, String msg) {

    }

    @Override
    public void getRuleListSuccess(ParkInfoOrg parkInfoOrg, List<Rule> ruleList, int total) {

    }

    @Override
    public void getRuleListFailed(int state, String msg) {

    }

    @Override
    public void getSearchParkSuccess(List<ParkInfoOrg> parkInfoOrgList, int total) {

    }

    @Override
    public void getSearchParkFailed(int state, String msg) {

    }

    @Override
    public void getMoreSearchParkSuccess(List<ParkInfoOrg> parkInfoOrgList, int total) {

    }

    @Override
    public void getMoreSearchParkFailed(int state, String msg) {

    }

    /**
     * Offers at most one coupon: the loop keeps the last entry whose status is "0". For example,
     * statuses "0", "1", "0" show the third coupon.
     */
    @Override
    public void onCouponReceiveSuccess(List<CouponReceive> couponReceiveList, int total) {
        if (couponReceiveList != null && couponReceiveList.size() > 0) {
            CouponReceive couponReceive = null;
            for (CouponReceive couponReceive1 : couponReceiveList) {
                if (couponReceive1 != null && !TextUtils.isEmpty(couponReceive1.getStatus()) && couponReceive1.getStatus().equals("0")) {
                    couponReceive = couponReceive1;
                }
            }
            if (couponReceive != null) {
                CouponReceiveDlg dlg = new CouponReceiveDlg(getActivity(), couponReceive);
                dlg.setListener(this);
                dlg.show();
            }
        }
    }

    @Override
    public void onCouponReceiveFailed(int state, String msg) {

    }

    @Override
    public void onMoreCouponReceiveSuccess(List<CouponReceive> couponReceiveList, int total) {

    }

    @Override
    public void onMoreCouponReceiveFailed(int state, String msg) {

    }

    @Override
    public void onCouponGrantLookOverFailed(int state, String msg) {
        alert(msg, null);
    }

    @Override
    public void onCouponGrantLookOverSuccess() {
        gotoCouponList();
    }

    /**
     * Shows the granted-coupons dialog only when the list has entries; its look-over button leads
     * to onLookOverClick.
     */
    @Override
    public void onCouponGrantListSuccess(List<CouponGrant> couponGrantList) {
        if (couponGrantList != null && couponGrantList.size() > 0) {
            CouponGrantDlg dlg = new CouponGrantDlg(getActivity(), couponGrantList);
            dlg.setListener(this);
            dlg.show();
        }
    }

    @Override
    public void onCouponGrantListailed(int state, String msg) {

    }

    /**
     * Called when the user agrees to update in the version dialog. Without the storage permission
     * it asks for it with code 1003, and handleMsg repeats the download later. With the permission
     * it downloads straight away, forced or in the background.
     */
    @Override
    public void onUpdate(String upgradeUrl, String forceUpgrade) {
        // Set before the permission check so handleMsg knows the user already agreed when message
        // 1003 arrives.
        this.userUpdateFlag = "1";
        if (!checkPermission(PermissionManager.STORE)) {
            showPermissionInformDlg(1003);
        }else{
            if (!TextUtils.isEmpty(forceUpgrade) && forceUpgrade.equals("1")) {
                if (!TextUtils.isEmpty(upgradeUrl)) {
                    //正常下载与安装
                    VersionUpdateManager mVersionUpdateManager = new VersionUpdateManager(getActivity(), this);
                    mVersionUpdateManager.setDOWNLOAD_URL(upgradeUrl);
                    mVersionUpdateManager.startDoanloadAndShowDialog(getActivity());
                }
            } else {
                if (!TextUtils.isEmpty(upgradeUrl)) {
                    if (isServiceRunning("com.elvetor.boxunpark.update.DownAPKService")) {
                        LogUtils.d("服务正在运行");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), DownAPKService.class);
                    intent.putExtra("apk_url", upgradeUrl);
                    getActivity().startService(intent);
                }
            }
        }
    }

    /**
     * State "0" is the only value that shows the points tip dialog.
     */
    @Override
    public void onHomeRegNoticeStateSuccess(String state) {
        if (!TextUtils.isEmpty(state) && state.equals("0")) {
            showHomePointDlg();
        }
    }

    private void showHomePointDlg() {
        HomePointTipDlg dlg = new HomePointTipDlg(getActivity());
        dlg.setListener(this);
        dlg.show();
    }

    @Override
    public void onHomeRegNoticeStateFail(int state, String msg) {

    }

    /**
     * Marks the tip as seen on the server before opening the points screen, so it is not offered
     * again.
     */
    @Override
    public void onPointSubmit() {
        homeRegNoticePresenter.updateHomeRegNoticeState();
        gotoMyPoints();
    }

    @Override
    public void updateHomeRegNoticeStateSuccess() {

    }

    @Override
    public void updateHomeRegNoticeStateFail(int state, String msg) {

    }

    /**
     * Result of the find-car request made from the car chooser; a null record means the car was
     * not found and an alert is shown.
     */
    @Override
    public void onSuccess(ParkRecord parkRecord) {
        if (parkRecord != null) {
            Intent intent = new Intent(getActivity(), UIFindCarActivity.class);
            intent.putExtra("query_carno", parkRecord.getCarNumber());
            intent.putExtra("query_record", parkRecord);
            startActivity(intent);
        } else {
            alert("未找到您的车辆，请查看车牌是否正确。", null);
        }
    }

    @Override
    public void onFail(int errorCode, String msg) {
        alert(msg, null);
    }

    @Override
    public void onExit() {
        exitApp();
    }

    @Override
    public void onCommonNoticeSuccess(List<CommonNotice> list, int page) {

    }

    @Override
    public void onCommonNoticeFailed(int state, String msg) {

    }

    @Override
    public void onCommonNoticeMoreSuccess(List<CommonNotice> list, int page) {

    }

    @Override
    public void onCommonNoticeMoreFailed(int state, String msg) {

    }

    /**
     * Shows or hides the unread dot on the notice icon.
     */
    @Override
    public void onNoReadSuccess(boolean hasUnread) {
        iv_no_read.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNoReadFailed(int state, String msg) {

    }

    @Override
    public void onEditNoticeSuccess() {

    }

    @Override
    public void onEditNoticeFailed(int state, String msg) {

    }

    @Override
    public void onEditNoticeListSuccess() {

    }

    @Override
    public void onEditNoticeListFailed(int state, String msg) {

    }

    /**
     * Handles a tap in the function grid. Without a user id every entry opens the login screen.
     * Otherwise the entity id picks the screen, and several branches return early after showing an
     * alert, starting a request or opening the screen themselves. Every other path reaches the
     * single startActivity at the end.
     */
    @Override
    public void onFunctionClick(FunctionEntity entity) {
        if (entity != null) {
            Intent intent = null;
            if (TextUtils.isEmpty(Me.info().id)) {
                intent = new Intent(getActivity(), UIMsgLogin.class);
            } else {
                // Ids are compared as strings, so entity.getId() must be non-null here.
                if (entity.getId().equals("1")) {
                    intent = new Intent(getActivity(), UIMapParkActivity.class);
                    intent.putExtra("city", selectedCity);
                } else if (entity.getId().equals("2")) {
                    // Find car needs at least one bound car; the car chooser's choice comes back
                    // in onCarNoClick with type "1".
                    if (Me.info().licences != null && Me.info().licences.size() != 0) {
                        showChooseCarNo("1");
                    } else {
                        alert("提示", "去绑定", "您还未绑定车牌号，无法为您一键找车，请先去绑定车牌。", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1 = new Intent(getActivity(), UIAddEditLicence.class);
                                getActivity().startActivity(intent1);
                            }
                        });
                    }
                    return;
                } else if (entity.getId().equals("3")) {//月卡
                    if (Me.info().licences == null || Me.info().licences.size() == 0) {
                        alert("提示", "去绑定", "您还未绑定车牌号，请先去绑定车牌。", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent2 = new Intent(getActivity(), UIAddEditLicence.class);
                                getActivity().startActivity(intent2);
                            }
                        });
                        return;
                    } else {
                        // Works on a copy so that removing temporary plates (type "1") leaves the
                        // cached licences untouched. For example, one regular and one temporary
                        // plate leave one car, which opens the card purchase; only temporary
                        // plates leads to the alert.
                        List<UserCar> userCarList = new ArrayList<>();
                        userCarList.addAll(Me.info().licences);
                        Iterator<UserCar> it = userCarList.iterator();
                        while (it.hasNext()) {
                            UserCar userCar = it.next();
                            if (userCar.getCarNormalType().equals("1")) {
                                it.remove();
                            }
                        }
                        if (userCarList.size() <= 0) {
                            alert("临牌车不能购买停车卡", null);
                            return;
                        } else {
                            intent = new Intent(getActivity(), UIBuyCardVipActivity.class);
                        }
                    }
                } else if (entity.getId().equals("4")) {
                    intent = new Intent(getActivity(), UIWeb.class);
                    intent.putExtra("web_title", "违章查询");
                    intent.putExtra("web_url", "http://violation.parking.example/#/home");
                } else if (entity.getId().equals("5")) {//年检
                    if (TextUtils.isEmpty(Me.info().id)) {
                        return;
                    }
                    intent = new Intent(getActivity(), UIWebViewInspect.class);
                    intent.putExtra("web_title", "车辆年检");
                    intent.putExtra("web_url", "https://inspect.parking.example/index.html");
                    intent.putExtra("user_phone", Me.info().phone);
                } else if (entity.getId().equals("6")) {
                    intent = new Intent(getActivity(), UISafeActivity.class);
                } else if (entity.getId().equals("7")) {//商城
                    alert("敬请期待", null);
                    return;
                } else if (entity.getId().equals("8")) {//e代驾
                    // Only starts a token request; the web page opens in onEDriveTokenSuccess, and
                    // with no phone number nothing happens.
                    if (!TextUtils.isEmpty(Me.info().phone)) {
                        eDrivePresenter.onEDriveToken(Me.info().phone);
                    }
                    return;
                } else if (entity.getId().equals("9") || entity.getId().equals("10")) {//二手车、爱心便签
                    alert("敬请期待", null);
                    return;
                } else if (entity.getId().equals("11")) {//爱车保养
                    // Opens the screen itself and returns, passing the user id and token in the
                    // page URL.
                    if (!TextUtils.isEmpty(Me.info().id)) {
                        intent = new Intent(getActivity(), UIWebViewUpkeep.class);
                        intent.putExtra("web_title", "爱车保养");
                        intent.putExtra("web_url", "https://upkeep.parking.example/addModels?userId=" + Me.info().id + "&token=" + Me.info().token);
                        getActivity().startActivity(intent);
                    }
                    return;
                } else if (entity.getId().equals("12")) {//充电
                    if (TextUtils.isEmpty(Me.info().id)) {//未登录
                        return;
                    }
                    intent = new Intent(getActivity(), UISearchChargingActivity.class);
                } else {
                    return;
                }
            }
            startActivity(intent);
        } else {
            ToastUtils.showToast(getContext(), "功能区数据异常");
        }
    }

    /**
     * Callback from ChooseCarNoDlg: type "1" starts find car for the chosen plate and type "2"
     * opens the card purchase; other types or a null car do nothing.
     */
    @Override
    public void onCarNoClick(UserCar userCar, String type) {
        if (!TextUtils.isEmpty(type) && type.equals("1")) {
            if (userCar != null) {
                findCarPresenter.onFindCar(userCar.getCarNumber(), userCar.getColorType(), userCar.getCarNormalType());
            }
        } else {
            if (!TextUtils.isEmpty(type) && type.equals("2")) {
                if (userCar != null) {
                    gotoBuyVip();
                }
            }
        }
    }

    private void gotoBuyVip() {
        startActivity(new Intent(getActivity(), UIBuyCardVipActivity.class));
    }

    @Override
    public void onCancel() {

    }

    /**
     * isAdded guards against responses that arrive after the fragment is detached. An empty or
     * null list leaves the current banners in place.
     */
    @Override
    public void onBannerListSuccess(List<HomeBanner> list) {
        if (isAdded()) {
            if (list != null && list.size() > 0) {
                homeBanners.clear();
                homeBanners.addAll(list);
                list_path.clear();
                list_title.clear();
                loadBanner(list);
                // Clears the container's background once real banners are loaded.
                rl_banner.setBackground(null);
            }
        }
    }

    /**
     * Appends each banner's image and title, then configures and starts the carousel; start() must
     * come after every setter.
     */
    private void loadBanner(List<HomeBanner> list) {
        for (HomeBanner banner : list) {
            list_path.add(banner.getImageUrl());
            list_title.add(banner.getTitle());
        }

        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new MyLoader());
        //设置图片集合
        banner.setImages(list_path);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(list_title);
        //设置轮播时间
        banner.setDelayTime(mCutDownTime);
        //设置是否循环播放
        banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER)
                .setOnBannerListener(this)
                //必须最后调用的方法，启动轮播图。
                .start();
    }

    @Override
    public void onBannerListFail(int state, String msg) {
        alert(msg, null);
    }

    /**
     * Called once for the single fix. On error or null it falls back to the same fixed point
     * initMap uses, with a fixed city code and label. The camera moves at the zoom for the current
     * tab, then map data and banners are requested for the new centre.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            locationCity = aMapLocation.getDistrict();
            tv_location.setText(aMapLocation.getDistrict());
            mCurrentLat = aMapLocation.getLatitude();
            mCurrentLon = aMapLocation.getLongitude();
            cityCode = aMapLocation.getAdCode();
        } else {
            mCurrentLat = 26.639838;
            mCurrentLon = 106.646391;
            cityCode = "520100";
            tv_location.setText("贵阳市");
        }
        if (currentPage == 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    mCurrentLat,
                    mCurrentLon
            ), 16));
        } else if (currentPage == 1) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    mCurrentLat,
                    mCurrentLon
            ), 13));
        } else if (currentPage == 2) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    mCurrentLat,
                    mCurrentLon
            ), 16));
        }
        loadMapDate();
        homeBannerPresenter.onBannerList(cityCode, "2");
    }

    /**
     * Marks the granted coupons as seen; onCouponGrantLookOverSuccess then opens the coupon list.
     */
    @Override
    public void onLookOverClick(List<CouponGrant> couponGrantList) {
        if (couponGrantList != null && couponGrantList.size() > 0) {
            couponGrantPresenter.onCouponGrantLookOver(couponGrantList);
        } else {
            alert("数据异常", null);
        }
    }

    /**
     * Sends the coupon's log id and value to receive it; the result arrives in onReceiveSuccess or
     * onReceiveFailed.
     */
    @Override
    public void onReceiveClick(CouponReceive couponReceive) {
        if (couponReceive != null) {
            couponPresenter.receiveCoupon(couponReceive.getLogId(), couponReceive.getValue());
        }
    }

    /**
     * Dispatches the header, car panel and points shortcuts; the city picker and search need a
     * user id, and without one they open the login screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_location:
            case R.id.iv_location:
                if (!TextUtils.isEmpty(Me.info().id)) {
                    gotoCityChoose();
                } else {
                    gotoLogin();
                }
                break;
            case R.id.iv_notice:
                gotoNotice();
                break;
            case R.id.rl_search:
                if (!TextUtils.isEmpty(Me.info().id)) {
                    gotoSearchPark();
                } else {
                    gotoLogin();
                }
                break;
            case R.id.tv_add_car_num:
                gotoBindCarNum();
                break;
            case R.id.ll_car_info:
                showCarInfo();
                break;
            case R.id.tv_pay:
            case R.id.tv_order_info:
                gotoParkRecordInfo();
                break;
            case R.id.tv_login:
                gotoLogin();
                break;
            case R.id.tv_changing_record:
                gotoChangingState();
                break;
            case R.id.rl_point_sign:
                gotoSign();
                break;
            case R.id.rl_point_lottery:
                gotoPointLottery();
                break;
            case R.id.rl_point_rule:
                gotoPointRule();
                break;
        }
    }

    /**
     * Opens the car chooser with its top-left corner at the car info view.
     */
    private void showCarInfo() {
        int[] location = new int[2];
        ll_car_info.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        // Overwrites the window coordinates just read, so the dialog uses the view's position on
        // screen.
        ll_car_info.getLocationOnScreen(location);
        CarInfoChooseCarNoDlg dlg = new CarInfoChooseCarNoDlg(getContext(), Me.info().licences, mUserCar);
        Window window = dlg.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = location[0]; //新位置X坐标
        lp.y = location[1]; //新位置Y坐标
        window.setAttributes(lp);
        dlg.setListener(this);
        dlg.show();

    }

    /**
     * Callback from CarInfoChooseCarNoDlg: switches the panel to the chosen car and shows the
     * spinner until its record arrives.
     */
    @Override
    public void onCarNoClick(UserCar selectedCar) {
        if (selectedCar != null) {
            mUserCar = selectedCar;
            updateCarInfo(mUserCar);
            carParkingRecordPresenter.getParkingRecord(mUserCar);

            rl_no_record.setVisibility(View.GONE);
            rl_record_pay.setVisibility(View.GONE);
            rl_record_no_pay.setVisibility(View.GONE);
            rl_searching.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindClick() {
        Intent intent2 = new Intent(getActivity(), UIAddEditLicence.class);
        startActivity(intent2);
    }

    /**
     * Clears the selected flag on every cached licence before showing the dialog. The copied list
     * holds the same car objects, so the dialog opens with no car selected.
     */
    private void showChooseCarNo(String chooseType) {
        List<UserCar> licences = new ArrayList<>();
        for (UserCar car : Me.info().licences) {
            car.setSelected(false);
        }
        licences.addAll(Me.info().licences);
        ChooseCarNoDlg chooseCarNoDlg = new ChooseCarNoDlg(getActivity(), licences, chooseType);
        chooseCarNoDlg.setListener(this);
        chooseCarNoDlg.show();
    }

    @Override
    public void onSubmitSuccess(UserInfo userInfo) {

    }

    @Override
    public void onSubmitFailed(int err, String msg) {

    }

    /**
     * Undoes what the fragment set up: the EventBus registration, the pulse timer, the location
     * client and the map, before the base class cleanup.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        if (map != null) {
            map.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Any tap on the small map opens the full map screen, passing the chosen city and the current
     * tab index.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        Intent intent = new Intent(getActivity(), UIMapActivity.class);
        intent.putExtra("city", selectedCity);
        intent.putExtra("choose_type", currentPage);
        startActivity(intent);
    }

    /**
     * Clears isQuery and ends the refresh animation first, so a later pull can query again. A
     * charging record takes priority over a parking record, and when neither exists the no-record
     * panel is shown.
     */
    @Override
    public void onParkingRecordSuccess(HomeCarInfo homeCarInfo, UserCar userCar) {
        isQuery = false;
        refreshLayout.finishRefresh();
        if (homeCarInfo != null) {
            ParkRecord parkRecord = homeCarInfo.getRecode();
            ChargingRecord chargingRecord = homeCarInfo.getChargingRecode();
            // The returned records are stored on the car object, which becomes mUserCar, so the
            // detail screens opened later read them from there.
            userCar.setParkRecord(parkRecord);
            userCar.setChargingRecord(chargingRecord);
            mUserCar = userCar;
            if (mUserCar.getParkRecord() != null || mUserCar.getChargingRecord() != null) {
                ChargingRecord record = mUserCar.getChargingRecord();
                ParkRecord record1 = mUserCar.getParkRecord();
                if (record != null) {
                    rl_no_record.setVisibility(View.GONE);
                    rl_record_pay.setVisibility(View.GONE);
                    rl_record_no_pay.setVisibility(View.GONE);
                    rl_searching.setVisibility(View.GONE);
                    rl_changing_record.setVisibility(View.VISIBLE);
                } else if (record1 != null) {
                    // The no-payment panel is chosen for white-listed cars, card types "1" or "2",
                    // or a non-empty out-of-site flag together with no-feel payment "1"; every
                    // other parking record shows the pay panel.
                    if ((!TextUtils.isEmpty(record1.getIsWhite()) && record1.getIsWhite().equals("1"))
                            ||
                            (!TextUtils.isEmpty(record1.getIsCard()) && record1.getIsCard().equals("1"))
                            ||
                            (!TextUtils.isEmpty(record1.getIsCard()) && record1.getIsCard().equals("2"))
                            ||
                            (!TextUtils.isEmpty(record1.getIsOutSite()) && "1".equals(record1.getNoFeelPayment()))) {
                        rl_no_record.setVisibility(View.GONE);
                        rl_record_pay.setVisibility(View.GONE);
                        rl_record_no_pay.setVisibility(View.VISIBLE);
                    } else {
                        rl_no_record.setVisibility(View.GONE);
                        rl_record_pay.setVisibility(View.VISIBLE);
                        rl_record_no_pay.setVisibility(View.GONE);
                    }
                    rl_searching.setVisibility(View.GONE);
                    rl_changing_record.setVisibility(View.GONE);
                    updateParkRecord(record1);
                }
            } else {
                rl_no_record.setVisibility(View.VISIBLE);
                rl_record_pay.setVisibility(View.GONE);
                rl_record_no_pay.setVisibility(View.GONE);
                rl_searching.setVisibility(View.GONE);
                rl_changing_record.setVisibility(View.GONE);
            }
        } else {
            rl_no_record.setVisibility(View.VISIBLE);
            rl_record_pay.setVisibility(View.GONE);
            rl_record_no_pay.setVisibility(View.GONE);
            rl_searching.setVisibility(View.GONE);
            rl_changing_record.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the query guard and hides the spinner, but leaves the other record panels as they
     * were.
     */
    @Override
    public void onParkingRecordFail(int errCode, String msg) {
        isQuery = false;
        refreshLayout.finishRefresh();
        rl_searching.setVisibility(View.GONE);
    }

    @Override
    public void onUnbindSuccess(UserInfo userInfo) {

    }

    @Override
    public void onUnbindFailed(int err, String msg) {

    }

    /**
     * Formats the parking duration from stopTime in minutes and fills the amount texts. A value
     * that does not parse counts as 0. The amount shown is the arrears when the out-of-site flag
     * is "1" and the fee when it is "0"; for any other flag the amount texts are left unchanged.
     */
    private void updateParkRecord(ParkRecord parkRecord) {
        long total = 0;
        try {
            total = Long.valueOf(TextUtils.isEmpty(parkRecord.getStopTime()) ? "0" : parkRecord.getStopTime());
        } catch (NumberFormatException e) {

        }
        String timeStr = "";
        // For example, 1565 minutes gives day 1, hour (1565 - 1440) / 60 = 2 and minutes 1565 % 60
        // = 5, so the text is 1 day 2 hours 5 minutes. 125 gives 2 hours 5 minutes, and 45 gives
        // 45 minutes.
        if (total >= 24 * 60) {
            long day = total / (24 * 60);
            long hour = (total - day * 24 * 60) / 60;
            long minutes = total % 60;
            timeStr = day + "天" + hour + "小时" + minutes + "分钟";
        } else if (total >= 60) {
            long hour = total / 60;
            long minutes = total % 60;
            timeStr = hour + "小时" + minutes + "分钟";
        } else {
            timeStr = total + "分钟";
        }
        tv_parking_time.setText(timeStr);
        tv_no_parking_time.setText(timeStr);
        // Empty amounts show 0.00; otherwise the amount passes through BigDecimalUtils.add with
        // "0.00" and a scale of 2.
        if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("1")) {
            tv_pay_momey.setText("¥" + (TextUtils.isEmpty(parkRecord.getArrearsAmount()) ? "0.00" : BigDecimalUtils.add(parkRecord.getArrearsAmount(), "0.00", 2)));
            tv_no_pay_momey.setText("¥" + (TextUtils.isEmpty(parkRecord.getArrearsAmount()) ? "0.00" : BigDecimalUtils.add(parkRecord.getArrearsAmount(), "0.00", 2)));
        } else {
            if (!TextUtils.isEmpty(parkRecord.getIsOutSite()) && parkRecord.getIsOutSite().equals("0")) {
                tv_pay_momey.setText("¥" + (TextUtils.isEmpty(parkRecord.getFeeAmount()) ? "0.00" : BigDecimalUtils.add(parkRecord.getFeeAmount(), "0.00", 2)));
                tv_no_pay_momey.setText("¥" + (TextUtils.isEmpty(parkRecord.getFeeAmount()) ? "0.00" : BigDecimalUtils.add(parkRecord.getFeeAmount(), "0.00", 2)));
            }
        }
    }

    @Override
    public void onUserCarListSuccess(List<UserCar> list) {
        if (list != null) {
            initCarInfo(list);
        }
    }

    /**
     * When the car list fails, the panel is built from the cached user info.
     */
    @Override
    public void onUserCarListFailed(int err, String msg) {
        initCarInfo(Me.info().licences);
    }

    /**
     * Each time the fragment becomes visible again, the car panel is rebuilt from the cached
     * licences.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initCarInfo(Me.info().licences);
        }
    }

    @java.lang.Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Maps scrollY to the top bar's alpha in integer arithmetic. With distance 1, scrollY 0
        // gives alpha 0 with white icons and a transparent bar, and scrollY 1 or more gives 255
        // with black icons and a white bar.
        int maxScroll = distance;
        if (scrollY < 0) {
            if (scrollY + maxScroll >= 0) {
                alpha = 0;
            } else {
                scrollY += maxScroll;
                alpha = (scrollY / maxScroll) * 255;
            }
        } else if (scrollY > maxScroll) {
            alpha = 255;
        } else {
            if (maxScroll == 0) {
                alpha = 0;
            } else {
                alpha = (scrollY / maxScroll) * 255;
            }
        }
        // Any non-zero alpha switches to the dark icons and text, since the bar behind them turns
        // white.
        if (alpha != 0) {
            iv_location.setImageDrawable(getResources().getDrawable(R.mipmap.icon_location_black));
            tv_location.setTextColor(getResources().getColor(R.color.black));
            iv_notice.setImageDrawable(getResources().getDrawable(R.mipmap.icon_notice_black));
            status_bar_top.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        } else {
            iv_location.setImageDrawable(getResources().getDrawable(R.mipmap.icon_location));
            tv_location.setTextColor(getResources().getColor(R.color.white));
            iv_notice.setImageDrawable(getResources().getDrawable(R.mipmap.icon_notice));
            status_bar_top.setBackgroundColor(0);
        }
    }

    /**
     * isQuery skips the pull while a record query is still running. Banners reload whenever
     * cityCode is known. The car record is queried only for a logged-in user with bound cars and a
     * current car; every other case ends the refresh at once.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishRefresh();
            return;
        }
        if (!TextUtils.isEmpty(cityCode)) {
            homeBannerPresenter.onBannerList(cityCode, "2");
        }
        if (TextUtils.isEmpty(Me.info().id)) {//未登录
            refreshlayout.finishRefresh();
        } else {
            // Assumes Me.info().licences is non-null here.
            if (Me.info().licences.size() == 0) {//未绑车牌号
                refreshlayout.finishRefresh();
            } else {//已经绑过车牌号
                if (mUserCar != null) {
                    // The refresh stays open until onParkingRecordSuccess or onParkingRecordFail
                    // calls finishRefresh.
                    isQuery = true;
                    carParkingRecordPresenter.getParkingRecord(mUserCar);
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        }
    }

    /**
     * An empty or null server list falls back to the fixed default grid.
     */
    @Override
    public void onFunctionListSuccess(List<HomeFunction> list) {
        if (list != null && list.size() > 0) {
            initFunction(list);
        } else {
            initFunction();
        }
    }

    @Override
    public void onFunctionListFail(int state, String msg) {
        initFunction();
    }

    /**
     * Opens the banner's link in the web view only when it has one; the position indexes
     * homeBanners, which is filled in the same order as the carousel images.
     */
    @Override
    public void OnBannerClick(int position) {
        if (!TextUtils.isEmpty(homeBanners.get(position).getAdvertUrl())) {
            Intent intent = new Intent(getActivity(), UIWeb.class);
            intent.putExtra("web_title", homeBanners.get(position).getTitle());
            intent.putExtra("web_url", homeBanners.get(position).getAdvertUrl());
            getActivity().startActivity(intent);
        }
    }

    /**
     * Caches the stations for tab switches and draws them only when tab 1 is showing.
     */
    @Override
    public void onChargingPileListSuccess(List<ChargingPile> chargingPiles, int total) {
        if (chargingPiles != null) {
            mChargingPiles.clear();
            mChargingPiles.addAll(chargingPiles);
            if (currentPage == 1) {
                tv_near_park_num.setText("附近有" + chargingPiles.size() + "个充电站");
                setChargingMark(chargingPiles);
            }
        } else {
            alert("数据加载异常", null);
        }
    }

    @Override
    public void onChargingPileListFail(int state, String msg) {
        alert(msg, null);
    }

    @Override
    public void onLoadMoreChargingPileListSuccess(List<ChargingPile> chargingPiles, int total) {

    }

    @Override
    public void onLoadMoreChargingPileListFail(int state, String msg) {

    }

    /**
     * Opens the web page for function 8 only when both the token and the source value came back.
     */
    @Override
    public void onEDriveTokenSuccess(String token, String from) {
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(from)) {
            Intent intent = new Intent(getActivity(), UIWebViewEDrive.class);
            intent.putExtra("web_title", "e代驾");
            intent.putExtra("web_url", "https://h5.edaijia.cn/app/index.html?strategyToken=" + token + "&from=" + from);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onEDriveTokenFail(int state, String msg) {
        alert(msg, null);
    }

    /**
     * Caches the shops for tab switches and draws them only when tab 2 is showing.
     */
    @Override
    public void onUpKeepListSuccess(List<UpkeepShop> list) {
        if (list != null) {
            mUpkeepShops.clear();
            mUpkeepShops.addAll(list);
            if (currentPage == 2) {
                tv_near_park_num.setText("附近有" + list.size() + "个保养店");
                setUpkeepMark(list);
            }
        } else {
            alert("数据加载异常", null);
        }
    }

    @Override
    public void onUpKeepListFail(int state, String msg) {
        alert(msg, null);
    }

    /**
     * Requests all three nearby lists at once, around the current centre, with longitude first;
     * each result lands in its own callback.
     */
    private void loadMapDate() {
        //附近停车
        nearParkPresenter.getNearParkList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
        //附近充电站
        searchChargingPresenter.onNearChargingPileList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
        //附近保养店
        nearUpkeepPresenter.onUpKeepList(String.valueOf(mCurrentLon), String.valueOf(mCurrentLat));
    }

    @java.lang.Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Redraws the map from the cached list for the new tab without a new request. Nothing is drawn
     * while mCurrentLon is still 0, that is before any location or city is known.
     */
    @java.lang.Override
    public void onPageSelected(int i) {
        currentPage = i;
        switch (i) {
            case 0:
                if (mCurrentLon != 0) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16));
                    if (mParkInfoOrgs != null) {
                        tv_near_park_num.setText("附近有" + mParkInfoOrgs.size() + "个停车场");
                        setMark(mParkInfoOrgs);
                    }
                }
                break;
            case 1:
                if (mCurrentLon != 0) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 13));
                    if (mChargingPiles != null) {
                        tv_near_park_num.setText("附近有" + mChargingPiles.size() + "个充电站");
                        setChargingMark(mChargingPiles);
                    }
                }
                break;
            case 2:
                if (mCurrentLon != 0) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16));
                    if (mUpkeepShops != null) {
                        tv_near_park_num.setText("附近有" + mUpkeepShops.size() + "个保养店");
                        setUpkeepMark(mUpkeepShops);
                    }
                }
                break;
        }
    }

    @java.lang.Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Update notices from EventBus arrive on the main thread and are ignored while the fragment is
     * hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(OnUpdate update) {
        if (update != null && !isHidden()) {
            showUpdateDlg(update);
        }
    }

    /**
     * Shows the update dialog and keeps the URL and force flag for handleMsg; the user's choice
     * comes back through onUpdate(String, String) or onExit.
     */
    private void showUpdateDlg(OnUpdate update) {
        VersionUpdateDlg versionUpdateDlg = new VersionUpdateDlg(getActivity(), update.getContent(), update.getForce(), update.getDownloadUrl(), update.getVersion());
        versionUpdateDlg.setListener(this);
        versionUpdateDlg.show();
        this.downloadUrl = update.getDownloadUrl();
        this.isForce = update.getForce();
    }

    /**
     * Loads banner images with Glide, stretched to fill the view; each path must be a String URL.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load((String) path).into(imageView);
        }
    }

    /**
     * Called when a download finishes. It stores the path so onActivityResult can retry, builds an
     * install intent and closes the activity once the installer has started.
     */
    @Override
    public void openApkInstall(String apkPath) {
        this.apkLocal = apkPath;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkfile = new File(apkPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 the file is shared through the app's FileProvider with temporary read
        // permission, because a raw file URI cannot be handed to another app there.
        if (Build.VERSION.SDK_INT >= 24) {//for N
            //参数2 清单文件中的authorities 参数3  共享的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(FileProvider.getUriForFile(getActivity().getApplicationContext(),
                    "com.elvetor.boxunpark.fileprovider", apkfile), "application/vnd.android.package-archive");
            // From API 26 the app needs permission to install packages; without it the settings
            // screen opens and the install resumes in onActivityResult.
            if (Build.VERSION.SDK_INT >= 26) {
                boolean b = getActivity().getPackageManager().canRequestPackageInstalls();
                if (!b) {
                    //请求安装未知应用来源的权限
                    startInstallPermissionSettingActivity();
                    return;
                }
            }
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        // The host activity finishes as the installer starts.
        getActivity().finish();
    }

    /**
     * 开启安装未知来源权限
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // Opens this app's own entry in the unknown-sources settings; the result is handled under
        // REQUEST_UNKNOWN_SOURCE_CODE.
        Uri packageUri = Uri.parse("package:" + getActivity().getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(intent, REQUEST_UNKNOWN_SOURCE_CODE);
    }
}
