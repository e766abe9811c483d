/*
 * Displays a charging station and its devices. Each resume asks the detail presenter for the
 * station whose id came in the intent. The success callback stores it in mChargingPile, fills the
 * page and builds one tab per brand; the collect, navigation and call buttons do nothing until
 * mChargingPile is set. Each selected brand goes through loadBrandData, which records
 * mChargingBarand, picks the price for the current time slot and then calls loadDeviceData for the
 * checked speed button. Tapping a device fetches its state and opens a booking or a regular device
 * screen. Scanning and dialing pass a permission dialog whose code returns through the handler.
 */
package com.elvetor.boxunpark.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.callback.OnDialogClickListener;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.dialog.MapChooseMenus;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.ChargingBarand;
import com.elvetor.boxunpark.model.entity.ChargingDevice;
import com.elvetor.boxunpark.model.entity.ChargingDeviceDetail;
import com.elvetor.boxunpark.model.entity.ChargingPile;
import com.elvetor.boxunpark.model.entity.ChargingPrice;
import com.elvetor.boxunpark.model.entity.ParkRule;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.presenter.ChangingCollectPresenter;
import com.elvetor.boxunpark.presenter.ChargingDetailPresenter;
import com.elvetor.boxunpark.presenter.ScanChangingResultPresenter;
import com.elvetor.boxunpark.presenter.view.ChangingCollectView;
import com.elvetor.boxunpark.presenter.view.ChargingDetailView;
import com.elvetor.boxunpark.presenter.view.ScanChangingResultView;
import com.elvetor.boxunpark.utils.ToastUtils;
import com.elvetor.boxunpark.utils.Util;
import com.elvetor.boxunpark.view.adapter.BasePagerAdapter;
import com.elvetor.boxunpark.view.adapter.ChargingDeviceAdapter;
import com.elvetor.boxunpark.view.custom.MaxRecyclerView;
import com.elvetor.boxunpark.view.custom.StatusBarHeightView;
import com.elvetor.boxunpark.view.custom.StickyScrollView;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 充电桩详情
 */
public class UIChargingDetailActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, MapChooseMenus.OnChooseListener, RadioGroup.OnCheckedChangeListener,
        ChargingDetailView, ChargingDeviceAdapter.OnChargingDeviceItemListener, ChangingCollectView,ScanChangingResultView,
        PermissionInformDlg.OnPermissionApplyListener{

    /**
     * Intent extra holding the id that onResume sends to the detail presenter as the park id.
     */
    public static final String QUERY_CHARGING_PILE_ID = "query_charging_pile_id";
    /**
     * Intent extra holding the distance as a string of meters; it overwrites the radius of every
     * loaded detail before the distance label is formatted.
     */
    public static final String QUERY_CHARGING_PILE_RDIUS = "query_charging_pile_rdius";

    /**
     * Read once in onCreate and sent again on every onResume, so the page reloads the same station
     * each time it comes back to the foreground.
     */
    private String parkId;
    /**
     * Distance string from the intent; null or empty makes the distance label show the route text
     * instead of a number.
     */
    private String raduis;
    private StickyScrollView contentRLayout;
    private StatusBarHeightView status_bar_top;
    private RelativeLayout rl_image;
    private ImageView iv_image;
    private RelativeLayout rl_top;
    private TextView tv_title;
    private ImageView iv_app_return;
    private RelativeLayout rl_app_return;
    private TextView tv_charging_name;//充电站名称
    private TextView tv_charging_addr;//充电站地址
    private TextView tv_charging_business_hours;//营业时间
    private TextView tv_charging_link_tel;//联系电话
    private TextView tv_charging_distance;//充电桩距离
    private ImageView iv_collect_state;//收藏按钮
    private LinearLayout ll_changing_detail;//换电详情布局
    private MagicIndicator charging_type_tab_bar;//品牌切换
    private ViewPager charging_type_view_pager;
    private TextView tv_consult_tips;//参考价提示
    private TextView tv_charging_price;//参考价
    private TextView tv_consult_unit;//参考价单位
    private TextView tv_charging_price_detail;//参考价详情入口
    private RelativeLayout rl_time_interval;//时间区间
    private TextView tv_time_interval;//时间区间
    private TextView tv_rule_des;//停车收费规则
    private RadioGroup rg_charging_speed_type;//充电类型
    private RadioButton rb_speed_fast;//充电类型
    private RadioButton rb_speed_slow;//充电类型
    private RadioButton rb_speed_reservation;//充电类型
    private MaxRecyclerView list_view;
    private LinearLayout ll_data_empty;

    /**
     * Scroll offset in pixels over which the title bar changes; at 1, a scroll of one pixel or
     * more already makes the bar fully opaque.
     */
    private int distance=1;// 滑动距离

    /**
     * Last value computed by the scroll listener; whether it is zero picks the bar style, and the
     * value itself sets the status bar's opacity.
     */
    private int alpha = 0; //透明度，范围0-255

    /**
     * Tab titles, index-aligned with chargingBarands so that a tab, its pager page and its brand
     * share one position.
     */
    ArrayList<String> chargingTypeList=new ArrayList<String>();
    private int currentChargingType=0;
    private ChargingDeviceAdapter chargingDeviceAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * must not be reassigned.
     */
    private List<ChargingDevice> chargingDeviceList = new ArrayList<>();

    /**
     * Glide request manager tied to this activity's lifecycle; the defaults applied in onCreate
     * cover every image it loads.
     */
    private RequestManager manager;

    /******************************管理数据**********************************/
    private ChargingDetailPresenter chargingDetailPresenter;
    /**
     * Null until the first detail success and replaced on each later one; the collect callbacks
     * also flip its collect type locally.
     */
    private ChargingPile mChargingPile;
    private RequestOptions options;//图片加载配置类
    private ChangingCollectPresenter changingCollectPresenter;
    private ScanChangingResultPresenter scanChangingResultPresenter;
    /**
     * Brands of the current station, replaced on each detail success that has brands; pager
     * positions index into it.
     */
    private List<ChargingBarand> chargingBarands = new ArrayList<>();
    /**
     * Brand shown on the current page, set only by loadBrandData; loadDeviceData and the price
     * detail screen read it.
     */
    private ChargingBarand mChargingBarand;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_ui_charging_detail );
        // A missing extra gives null here, and that value is passed on unchanged.
        parkId = getIntent().getStringExtra(QUERY_CHARGING_PILE_ID);
        raduis = getIntent().getStringExtra(QUERY_CHARGING_PILE_RDIUS);

        // In Glide, Integer.MIN_VALUE is the original-size marker, so images load at their source
        // size; the default icon shows while loading and on failure.
        options = new RequestOptions()
                .override(Integer.MIN_VALUE,Integer.MIN_VALUE)
                .placeholder(R.mipmap.icon_charging_detail_img_default)
                .error(R.mipmap.icon_charging_detail_img_default);
        manager = com.bumptech.glide.Glide.with(this);
        // Made the manager's default, so these options apply to every load below without being
        // repeated.
        manager.applyDefaultRequestOptions( options );
        // initUI creates the presenters, so it has to stay in onCreate: onResume calls the detail
        // presenter right after.
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        contentRLayout = findViewById( R.id.contentRLayout );
        status_bar_top = findViewById( R.id.status_bar_top );
        rl_image = findViewById( R.id.rl_image );
        iv_image = findViewById( R.id.iv_image );
        rl_top = findViewById( R.id.rl_top );
        tv_title = findViewById( R.id.tv_title);
        tv_title.setText("");
        rl_app_return = findViewById(R.id.rl_app_return);
        rl_app_return.setOnClickListener(this);
        iv_app_return = findViewById(R.id.iv_app_return);
        findViewById(R.id.iv_scan).setOnClickListener(this);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the title
        // bar keeps its initial look.
        if(Build.VERSION.SDK_INT>=23){
            contentRLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Example with distance 1: scrollY 0 gives 0, scrollY 1 gives 1 / 1 * 255 =
                    // 255, and anything larger takes the 255 branch. The zero check keeps the
                    // division from running with a zero divisor.
                    if (scrollY < 0) {
                        if (distance + scrollY >= 0) {
                            alpha = 0;
                        } else {
                            alpha = (scrollY + distance) / distance * 255;
                        }

                    } else if (scrollY > distance) {
                        alpha = 255;
                    } else {
                        if(distance==0){
                            alpha = 0;
                        }else {
                            alpha = scrollY / distance * 255;
                        }

                    }

                    // Any non-zero alpha switches to the dark back icon and black title over a
                    // white status bar. Zero restores the white back icon, an empty title and a
                    // transparent status bar over the header image.
                    if (alpha != 0) {
                        iv_app_return.setImageDrawable(getResources().getDrawable(R.mipmap.icon_map_back));
                        tv_title.setTextColor(getResources().getColor(R.color.black));
                        // The title stays empty until the detail request has succeeded.
                        tv_title.setText(mChargingPile == null ? "" : mChargingPile.getName());
                        // Color.argb with the computed alpha tints the status bar white at that
                        // opacity.
                        status_bar_top.setBackgroundColor(Color.argb(alpha, 255, 255, 255));

                    } else {
                        iv_app_return.setImageDrawable(getResources().getDrawable(R.mipmap.icon_charging_detail_back));
                        tv_title.setTextColor(getResources().getColor(R.color.white));
                        tv_title.setText("");
                        status_bar_top.setBackgroundColor(0);
                    }
                }
            });
        }

        tv_charging_name = findViewById(R.id.tv_charging_name);
        tv_charging_addr= findViewById(R.id.tv_charging_addr);
        tv_charging_business_hours= findViewById(R.id.tv_charging_business_hours);
        tv_charging_link_tel= findViewById(R.id.tv_charging_link_tel);
        tv_charging_link_tel.setOnClickListener(this);
        tv_charging_distance= findViewById(R.id.tv_charging_distance);
        findViewById(R.id.rl_nagative).setOnClickListener(this);
        iv_collect_state = findViewById(R.id.iv_collect_state);
        iv_collect_state.setOnClickListener(this);
        ll_changing_detail = findViewById(R.id.ll_changing_detail);
        charging_type_tab_bar = findViewById(R.id.charging_type_tab_bar);
        charging_type_view_pager = findViewById(R.id.charging_type_view_pager);
        charging_type_view_pager.addOnPageChangeListener(this);

        tv_consult_tips = findViewById(R.id.tv_consult_tips);
        tv_charging_price = findViewById(R.id.tv_charging_price);
        tv_consult_unit = findViewById(R.id.tv_consult_unit);
        tv_charging_price_detail = findViewById(R.id.tv_charging_price_detail);
        tv_charging_price_detail.setOnClickListener(this);
        rl_time_interval = findViewById(R.id.rl_time_interval);
        tv_time_interval = findViewById(R.id.tv_time_interval);
        tv_rule_des = findViewById(R.id.tv_rule_des);
        rg_charging_speed_type = findViewById(R.id.rg_charging_speed_type);
        rg_charging_speed_type.setOnCheckedChangeListener(this);
        rb_speed_fast = findViewById(R.id.rb_speed_fast);
        rb_speed_slow = findViewById(R.id.rb_speed_slow);
        rb_speed_reservation = findViewById(R.id.rb_speed_reservation);

        // The adapter reports taps back to onChargingDeviceItemClicked through the listener set
        // here.
        chargingDeviceAdapter = new ChargingDeviceAdapter(this,chargingDeviceList);
        chargingDeviceAdapter.setListener(this);
        list_view = findViewById(R.id.list_view);
        list_view.setLayoutManager(new LinearLayoutManager( this ));
        list_view.setAdapter( chargingDeviceAdapter);
        ll_data_empty = findViewById(R.id.ll_data_empty);

        // All three presenters report to this activity through the view interfaces it implements;
        // they must exist before onResume triggers the first request.
        chargingDetailPresenter = new ChargingDetailPresenter(this,this);
        changingCollectPresenter = new ChangingCollectPresenter(this,this);
        scanChangingResultPresenter = new ScanChangingResultPresenter(this,this);

    }

    /**
     * Builds one tab per title and binds the tab bar to the pager. It runs on each detail success
     * that has brands and replaces the previous navigator.
     */
    private void initChargingTypeTabBar(final String[] chargingTypeTitles) {
        charging_type_tab_bar.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null array yields no tabs.
                return chargingTypeTitles == null ? 0 : chargingTypeTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineWidth(30.0F);
                indicator.setRoundRadius(1.5F);
                indicator.setColors(context.getResources().getColor(R.color.app_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.font_important_color));
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.app_color));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(chargingTypeTitles[position]);
                // Tapping a title moves the pager with animation; when the position changes,
                // onPageSelected loads that brand.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        charging_type_view_pager.setCurrentItem(position, true);
                    }
                });
                return simplePagerTitleView;
            }
        });
        // With adjust mode off, titles keep their own width and scroll instead of splitting the
        // bar evenly.
        commonNavigator.setAdjustMode(false);
        charging_type_tab_bar.setNavigator(commonNavigator);
        // Binding makes the tab bar follow pager scrolling and selection.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(charging_type_tab_bar, charging_type_view_pager);
    }

    @Override
    public void onClick( View v ) {
        // Handlers that use station data first check mChargingPile, because a tap can come before
        // the detail request returns. Scan, back and price detail do not need it.
        switch (v.getId()) {
            case R.id.iv_scan://扫一扫
                // The camera grant is checked first. Without it the inform dialog starts the
                // request flow with code 1005, which handleMsg maps back to gotoScan.
                if(checkPermission(PermissionManager.CAMERA)){
                    gotoScan();
                }else{
                    showPermissionInformDlg(1005);
                }
                break;
            case R.id.rl_app_return://返回
                finish();
                break;
            case R.id.iv_collect_state://收藏
                if(mChargingPile!=null){
                    // Collect type "0" sends an add request and "1" a delete request; an empty or
                    // other value sends nothing. The success callbacks then flip the stored type.
                    if(!TextUtils.isEmpty(mChargingPile.getCollectType())&&mChargingPile.getCollectType().equals("0")){//收藏
                        changingCollectPresenter.onChangingCollect(mChargingPile.getParkId());
                    }else if(!TextUtils.isEmpty(mChargingPile.getCollectType())&&mChargingPile.getCollectType().equals("1")){//取消收藏
                        changingCollectPresenter.onChangingCollectDel(mChargingPile.getParkId());
                    }
                }
                break;
            case R.id.rl_nagative://导航
                if(mChargingPile!=null){
                    chooseMap(mChargingPile);
                }
                break;
            case R.id.tv_charging_link_tel://电话
                // A station without a phone number ignores the tap, and its label then shows the
                // no-information text.
                if(mChargingPile!=null&&!TextUtils.isEmpty(mChargingPile.getChargestationTel())){
                    callPhone(mChargingPile.getChargestationTel());
                }
                break;
            case R.id.tv_charging_price_detail://参考价详情
                // Price detail reads mChargingBarand, which loadBrandData sets before it makes
                // this entry visible.
                gotoPriceDetail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled( int i, float v, int i1 ) {

    }

    @Override
    public void onPageSelected( int i ) {
        // The page index selects the brand at the same index in chargingBarands, the list the
        // pager was built from.
        loadBrandData(chargingBarands.get(i));
    }

    @Override
    public void onPageScrollStateChanged( int i ) {

    }

    /**
     * 导航地图选择
     * */
    private void chooseMap(ChargingPile chargingPile) {
        // The menu gets the station's coordinates and hands them back through mapChoose together
        // with the chosen map.
        MapChooseMenus mapChooseMenus = new MapChooseMenus(
                UIChargingDetailActivity.this, chargingPile.getLng(), chargingPile.getLat());
        mapChooseMenus.setListener(this);
        mapChooseMenus.getWindow().setGravity(Gravity.BOTTOM);
        // The bottom sheet spans the full screen width taken from the application's stored value.
        mapChooseMenus.getWindow().getAttributes().width = (int) MyApplication.screenWidth;
        mapChooseMenus.show();
    }

    /**
     * 地图选择回调
     * */
    @Override
    public void mapChoose( int whichMap, String longtitude, String latitude ) {
        // Parameters arrive longitude first, but goToNavi takes latitude first, so the order swaps
        // here. Double.valueOf throws on text that is not a number.
        goToNavi( whichMap, Double.valueOf( latitude ), Double.valueOf( longtitude ));
    }

    /**
     * 导航
     * */
    private void goToNavi( int whichMap, double gaode_latitude, double gaode_longtitude) {
        // Index 0 opens Baidu Map and 1 opens AMap, each only if its package is installed;
        // otherwise a toast says the app is missing. Other indexes do nothing.
        switch (whichMap) {
            case 0://百度地图
                if (Util.isInstallByread("com.baidu.BaiduMap")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.baidu.BaiduMap");
                    // The station's coordinates are in AMap's system, so they are converted to
                    // Baidu's before the Baidu URI is built.
                    double[] baidus = gaoDeToBaidu(gaode_longtitude, gaode_latitude);
                    try {
                        // Intent.getIntent parses the intent URI and replaces the intent built
                        // above. The location is written latitude first, from index 1, then
                        // longitude from index 0. A malformed URI is caught and only logged.
                        intent = Intent.getIntent("intent://map/navi?location=" +
                                baidus[1] + "," + baidus[0] +
                                "&type=TIME" +
                                "&src=thirdapp.navi." + "hndist" + ".sydt" +
                                "#Intent;" +
                                "scheme=bdapp;" +
                                "package=com.baidu.BaiduMap;end");
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(UIChargingDetailActivity.this, "当前手机未安装百度地图，功能不可用。");
                }
                break;
            case 1://高德地图
                if (Util.isInstallByread("com.autonavi.minimap")) {
                    // AMap takes the unconverted coordinates directly as its lat and lon query
                    // parameters.
                    Uri uri = Uri.parse("androidamap://navi?sourceApplication=高德地图"
                            + "&lat=" + gaode_latitude + "&lon=" + gaode_longtitude + "&dev=0&style=2");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(UIChargingDetailActivity.this, "当前手机未安装高德地图，功能不可用。");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 高德坐标转百度坐标
     */
    private double[] gaoDeToBaidu( double gd_lon, double gd_lat) {
        // Turns the point into a radius and an angle, nudges both with small sine and cosine
        // terms, then converts back and adds fixed offsets. Index 0 of the result is longitude and
        // index 1 is latitude.
        double[] bd_lat_lon = new double[2];
        // Pi scaled by 3000/180; used only inside the sine and cosine terms below.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gd_lon, y = gd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }

    /**
     * 参考价详情Activity
     * */
    private void gotoPriceDetail(){
        Intent intent = new Intent(UIChargingDetailActivity.this, UIChangingPriceDetailActivity.class);
        // The current brand's whole price list is passed as a Serializable, so the list object has
        // to implement Serializable for this cast to succeed.
        intent.putExtra("query_price_list", (Serializable) mChargingBarand.getPriceDetails());
        super.openActivity(intent);
    }

    /**
     * 拨打电话
     * */
    private void callPhone(final String phone){
        // The confirmation dialog shows the number. Only OK continues: it checks the call grant
        // and otherwise starts the request flow with code 1007.
        interactiveDialog("拨号", phone, "确定", "取消", new OnDialogClickListener() {
            @Override
            public void onOk() {
                if(checkPermission(PermissionManager.CALL)){
                    call(phone);
                }else{
                    showPermissionInformDlg(1007);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Reached from the click handler once the camera grant is present, or from handleMsg with code
     * 1005.
     */
    private void gotoScan(){
        Intent intent =new Intent(UIChargingDetailActivity.this,UIChangingDeviceScanActivity.class);
        openActivity(intent);
    }

    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in. The method returns without
        // starting it when CALL_PHONE is not granted.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    private void showPermissionInformDlg(int requestCode){
        // Back and outside taps cannot dismiss the dialog, so the user must answer it; applying
        // returns through onPermissionApply with the same code.
        PermissionInformDlg permissionInformDlg = new PermissionInformDlg(this,requestCode);
        permissionInformDlg.setListener(this);
        permissionInformDlg.setCancelable(false);
        permissionInformDlg.setCanceledOnTouchOutside(false);
        permissionInformDlg.show();
    }

    @Override
    protected void onPermission( int requestCode ) {
        super.onPermission( requestCode );
        // Forwarding through the handler runs the granted action in handleMsg, the one place that
        // maps request codes to actions.
        handler.sendEmptyMessage(requestCode);
    }

    @Override
    public void onPermissionApply(int requestCode) {
        // From API 21 the base class requests the permission. Below that, the code goes straight
        // to the handler, which runs the action without asking.
        if(Build.VERSION.SDK_INT >= 21){
            requestMyPermissions(requestCode);
        }else {
            handler.sendEmptyMessage(requestCode);
        }
    }

    @Override
    public void handleMsg( Message msg ) {
        super.handleMsg( msg );
        // Codes 1005 and 1007 must match those passed to showPermissionInformDlg; any other code
        // is ignored.
        switch (msg.what) {
            case 1005://相机权限
                gotoScan();
                break;
            case 1007://拨打电话权限
                // 1007 runs after a grant, so mChargingPile has already
                // loaded, because the call button only reaches this flow when it is non-null.
                if(!TextUtils.isEmpty(mChargingPile.getChargestationTel())){
                    call(mChargingPile.getChargestationTel());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes collect state, device counts and prices whenever the user
        // returns, for example from a device or price screen.
        chargingDetailPresenter.onChargingDetail(parkId);
    }

    /**
     *  |*****************发送充电详情请求数据/start************************************|
     */
    @Override
    public void onChargingDetailFail(int resultCode, String msg) {
        // Shows the server message, and the page keeps whatever it showed before.
        alert(msg,null);
    }

    @Override
    public void onChargingDetailSuccess(ChargingPile detail) {
        if(detail!=null){
            // The intent's distance replaces the response's, so the label always uses the distance
            // passed in.
            detail.setRadius(raduis);
            mChargingPile = detail;

            // With no picture URL the default icon is loaded explicitly. Otherwise the field may
            // list several images separated by commas, and only the first one is shown.
            if(TextUtils.isEmpty(detail.getChargestationPictureUrl())){
                manager.load( R.mipmap.icon_charging_detail_img_default).into(iv_image);
            }else {
                manager.load( detail.getChargestationPictureUrl().split(",")[0] ).into( iv_image );
            }
            // The collect icon follows the type: "0" is not collected and "1" is collected; other
            // values leave the icon unchanged.
            if(!TextUtils.isEmpty( detail.getCollectType())&&detail.getCollectType().equals("0")){
                iv_collect_state.setImageResource(R.mipmap.icon_charing_uncollect);
            }else if(!TextUtils.isEmpty( detail.getCollectType())&&detail.getCollectType().equals("1")){
                iv_collect_state.setImageResource(R.mipmap.icon_charing_collect);
            }
            tv_charging_name.setText(TextUtils.isEmpty(detail.getName())?"":detail.getName());
            tv_charging_addr.setText(TextUtils.isEmpty(detail.getAddress())?"":detail.getAddress());
            String chargestationBusinessHours = "";
            // Without a date type the text is the business time or a no-information note. Type "0"
            // or "1" adds a weekday or whole-week prefix, ending in a list comma, before the time.
            // Another non-empty type gives the bare time without any label.
            if(TextUtils.isEmpty( detail.getDateType())){
                if(TextUtils.isEmpty( detail.getChargestationBusinessTime())){
                    chargestationBusinessHours+="营业时间：暂无信息";
                }else {
                    chargestationBusinessHours+="营业时间："+detail.getChargestationBusinessTime();
                }
            }else{
                if(detail.getDateType().equals("0")){
                    chargestationBusinessHours+="营业时间：周一至周五、";
                }else if(detail.getDateType().equals("1")){
                    chargestationBusinessHours+="营业时间：周一至周天、";
                }

                if(TextUtils.isEmpty(detail.getChargestationBusinessTime())){
                    chargestationBusinessHours+="";
                }else {
                    chargestationBusinessHours+=detail.getChargestationBusinessTime();
                }
            }

            tv_charging_business_hours.setText(chargestationBusinessHours);
            tv_charging_link_tel.setText(TextUtils.isEmpty( detail.getChargestationTel())?"暂无信息": detail.getChargestationTel());
            // The radius is in meters: below 1000 it shows meters, otherwise kilometers, both
            // rounded half up to two decimals. Example: "850" shows 850.0m, since a float prints a
            // decimal, and "1500" gives 1.5 and shows 1.5km.
            String radius = detail.getRadius();
            if(TextUtils.isEmpty(radius)){
                tv_charging_distance.setText("路线");
            }else {
                float rawInt = TextUtils.isEmpty(radius)?0: Float.valueOf(radius);
                float rawFloat = rawInt / 1000;
                if(rawFloat<1){
                    BigDecimal bigDecimal = new BigDecimal(rawInt);
                    rawFloat = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
                    tv_charging_distance.setText(rawFloat+"m");
                }else {
                    BigDecimal bigDecimal = new BigDecimal(rawFloat);
                    rawFloat = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
                    tv_charging_distance.setText(rawFloat+"km");
                }
            }
            // A station without a rule shows the on-site-fee note. With a rule, a changing time
            // selects the limited-free template with four arguments; otherwise the parking-fee
            // template takes the free time with three.
            if(detail.getRule()!=null){
                ParkRule parkRuleBean = detail.getRule();
                if(!TextUtils.isEmpty(parkRuleBean.getChangingTime())){
                    String raw = getString(R.string.string_charging_rule);
                    long  changingTime = 0;
                    try {
                        changingTime = Long.valueOf(parkRuleBean.getChangingTime());
                    }catch(NumberFormatException e){
                        changingTime = 0;
                    }
                    String formatTime="";
                    // Minutes become hours and minutes: 90 gives 1 hour 30 minutes, exactly 60
                    // gives 1 hour, and 45 stays 45 minutes. A value that fails to parse counts as
                    // 0.
                    if(changingTime>60){
                        formatTime = changingTime/60+"小时"+changingTime%60+"分钟";
                    }else if(changingTime==60){
                        formatTime = changingTime/60+"小时";
                    }else {
                        formatTime = changingTime+"分钟";
                    }
                    // The formatted time is passed twice, then the fee and the top fee; a missing
                    // fee becomes empty text.
                    String ruleDes = String.format(raw,formatTime,formatTime,TextUtils.isEmpty(parkRuleBean.getFee())?"":parkRuleBean.getFee(),TextUtils.isEmpty(parkRuleBean.getTopsFee())?"":parkRuleBean.getTopsFee());
                    tv_rule_des.setText("限时免费："+ruleDes);
                }else{
                    String raw = getString(R.string.string_charging_rule_1);
                    long freeTime = 0;
                    try {
                        // Long.valueOf throws NumberFormatException for null as well as for bad
                        // text, so a missing free time also becomes 0 minutes.
                        freeTime = Long.valueOf(parkRuleBean.getFreeTime());
                    }catch(NumberFormatException e){
                        freeTime = 0;
                    }
                    String formatTime="";
                    if(freeTime>60){
                        formatTime = freeTime/60+"小时"+freeTime%60+"分钟";
                    }else if(freeTime==60){
                        formatTime = freeTime/60+"小时";
                    }else {
                        formatTime = freeTime+"分钟";
                    }
                    String ruleDes = String.format(raw,formatTime,TextUtils.isEmpty(parkRuleBean.getFee())?"":parkRuleBean.getFee(),TextUtils.isEmpty(parkRuleBean.getTopsFee())?"":parkRuleBean.getTopsFee());
                    tv_rule_des.setText("停车收费："+ruleDes);
                }
            }else {
                tv_rule_des.setText("以现场收费为准！");
            }
            // Titles, pager and tabs are rebuilt together from the brand list so their positions
            // stay aligned. A station without brands hides the whole detail block.
            if(detail.getBarands()!=null&&detail.getBarands().size()>0){
                chargingBarands.clear();
                chargingTypeList.clear();
                chargingBarands.addAll(detail.getBarands());
                for(ChargingBarand brand:chargingBarands){
                    chargingTypeList.add(brand.getManufacturerName());
                }
                String [] chargingTypeTitles = chargingTypeList.toArray(new String[chargingTypeList.size()]);
                // The pager only needs a page count; what each page shows comes from
                // loadBrandData, not from the pager.
                charging_type_view_pager.setAdapter(new BasePagerAdapter(chargingTypeTitles.length));
                initChargingTypeTabBar(chargingTypeTitles);
                // performClick checks the fast button. If that changes the selection,
                // onCheckedChanged refreshes devices for the brand still held in mChargingBarand,
                // and the next line then loads the first brand with fast as the checked type.
                rb_speed_fast.performClick();
                // The pager's first page is shown by loading brand 0 directly here.
                loadBrandData(chargingBarands.get(0));
                ll_changing_detail.setVisibility(View.VISIBLE);
            }else {
                ll_changing_detail.setVisibility(View.GONE);
            }
        }
    }
    /**
     *  |*****************发送充电详情请求数据/end************************************|
     */

    /**
     * 加载品牌数据
     * */
    private void loadBrandData(ChargingBarand chargingBarand){
        // Sets the current brand, shows its price for the present time and refreshes the device
        // list for the checked speed type. It runs on each page change and after each detail load.
        mChargingBarand = chargingBarand;
        List<ChargingPrice> priceList = new ArrayList<>();
        // Copies the brand's price list, so the loop below works on its own list.
        priceList.addAll(chargingBarand.getPriceDetails());
        String referencePrice = null;
        String todayPriceTime = null;
        if(priceList.size()>0){
            for(int i = 0;i<priceList.size();i++){
                // The current time and each range's ends are compared as strings, so they must
                // share one fixed-width format for string order to match clock order.
                String curTime = Util.dateFormatTIME(new Date(System.currentTimeMillis()));
                LogUtils.d("curTime:"+curTime);
                String priceTime = priceList.get(i).getTime();
                // A range splits at its first dash into start and end. A range such as 22:00-06:00
                // wraps midnight, so it matches 23:30 and 05:00 but not 12:00.
                String priceStartTime = priceTime.split("-",2)[0];
                String priceEndTime = priceTime.split("-",2)[1];
                // The start is inclusive and the end is exclusive. A range whose end sorts before
                // its start crosses midnight and matches from the start or before the end.
                boolean crossesMidnight = priceEndTime.compareTo(priceStartTime)<0;
                if(crossesMidnight ? (curTime.compareTo(priceStartTime)>=0||curTime.compareTo(priceEndTime)<0)
                        : (curTime.compareTo(priceStartTime)>=0&&curTime.compareTo(priceEndTime)<0)){
                    referencePrice = priceList.get(i).getReferencePrice();
                    todayPriceTime = priceTime;
                    break;
                }
            }
            // When price entries exist, the price row and the time interval show; if no slot
            // matches, both show the none text and the detail entry is hidden.
            tv_consult_tips.setText("参考价：");
            tv_charging_price.setVisibility(View.VISIBLE);
            tv_consult_unit.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(referencePrice)){
                tv_charging_price.setText(referencePrice);
                tv_charging_price_detail.setVisibility(View.VISIBLE);
            }else {
                tv_charging_price.setText("暂无");
                tv_charging_price_detail.setVisibility(View.GONE);
            }

            rl_time_interval.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(todayPriceTime)){
                tv_time_interval.setText(todayPriceTime);
            }else {
                tv_time_interval.setText("暂无");
            }

        }else {
            tv_consult_tips.setText("暂无信息");
            tv_charging_price.setVisibility(View.GONE);
            tv_consult_unit.setVisibility(View.GONE);
            tv_charging_price_detail.setVisibility(View.GONE);
            rl_time_interval.setVisibility(View.GONE);
        }

        // The checked button maps to type 1 fast, 2 slow or 3 reservation. With nothing checked,
        // the device list stays as it was.
        String speedType = null;
        if(rg_charging_speed_type.getCheckedRadioButtonId() == R.id.rb_speed_fast){
            speedType = "1";
        }else if(rg_charging_speed_type.getCheckedRadioButtonId() == R.id.rb_speed_slow){
            speedType = "2";
        }else if(rg_charging_speed_type.getCheckedRadioButtonId() == R.id.rb_speed_reservation){
            speedType = "3";
        }else {
            return;
        }
        loadDeviceData(speedType);
    }

    /**
     * 加载充电桩数据
     * */
    private void loadDeviceData(String speedType){
        // Rebuilds the device list and the three speed labels for mChargingBarand; before any
        // brand has been loaded it does nothing.
        if(mChargingBarand!=null){
            chargingDeviceList.clear();
            if(speedType.equals("1")){//快充
                if(mChargingBarand.getFast()!=null){
                    chargingDeviceList.addAll(mChargingBarand.getFast());
                }
                // Missing counts read as "0", so every label has digits; for example, 3 idle of 10
                // fast chargers gives the text 空3/共10.
                String fastIdle = TextUtils.isEmpty(mChargingBarand.getFastIdle())?"0":mChargingBarand.getFastIdle();
                String fastSum= TextUtils.isEmpty(mChargingBarand.getFastSum())?"0":mChargingBarand.getFastSum();
                String slowIdle= TextUtils.isEmpty(mChargingBarand.getSlowIdle())?"0":mChargingBarand.getSlowIdle();
                String slowSum= TextUtils.isEmpty(mChargingBarand.getSlowSum())?"0":mChargingBarand.getSlowSum();
                String reservationSum = TextUtils.isEmpty(mChargingBarand.getBookSum())?"0":mChargingBarand.getBookSum();
                String fastStr = "空"+fastIdle+"/共"+fastSum;
                String slowStr = "空"+slowIdle+"/共"+slowSum;
                String reservationStr = "共"+reservationSum;

                // Span offsets: index 0 is the leading character, indexes 1 up to 1 plus the idle
                // length cover the idle count, and the rest runs to the end. With slowIdle "12",
                // the text 空12/共20 gets the highlight on indexes 1 and 2.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(slowStr);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_color)),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_color)),1,1+slowIdle.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_color)),slowIdle.length()+1,slowStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The checked button gets plain text in white, while each unchecked button gets
                // spans that color its idle count.
                rb_speed_fast.setText(fastStr);
                rb_speed_fast.setTextColor(getResources().getColor(R.color.white_color));
                rb_speed_slow.setText(spannableStringBuilder);
                rb_speed_reservation.setText(reservationStr);
            }else if(speedType.equals("2")){//慢充
                if(mChargingBarand.getSlow()!=null){
                    chargingDeviceList.addAll(mChargingBarand.getSlow());
                }
                String fastIdle= TextUtils.isEmpty(mChargingBarand.getFastIdle())?"0":mChargingBarand.getFastIdle();
                String fastSum= TextUtils.isEmpty(mChargingBarand.getFastSum())?"0":mChargingBarand.getFastSum();
                String slowIdle= TextUtils.isEmpty(mChargingBarand.getSlowIdle())?"0":mChargingBarand.getSlowIdle();
                String slowSum= TextUtils.isEmpty(mChargingBarand.getSlowSum())?"0":mChargingBarand.getSlowSum();
                String reservationSum = TextUtils.isEmpty(mChargingBarand.getBookSum())?"0":mChargingBarand.getBookSum();
                String fastStr = "空"+fastIdle+"/共"+fastSum;
                String slowStr = "空"+slowIdle+"/共"+slowSum;
                String reservationStr = "共"+reservationSum;

                // Same layout for the fast label while slow is checked, with the idle count in
                // green.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fastStr);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_color)),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_color)),1,1+fastIdle.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_color)),fastIdle.length()+1,fastStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                rb_speed_fast.setText(spannableStringBuilder);
                rb_speed_slow.setText(slowStr);
                rb_speed_slow.setTextColor(getResources().getColor(R.color.white));
                rb_speed_reservation.setText(reservationStr);
            }else if(speedType.equals("3")){//预约充电
                if(mChargingBarand.getBooks()!=null){
                    chargingDeviceList.addAll(mChargingBarand.getBooks());
                }
                String fastIdle = TextUtils.isEmpty(mChargingBarand.getFastIdle())?"0":mChargingBarand.getFastIdle();
                String fastSum= TextUtils.isEmpty(mChargingBarand.getFastSum())?"0":mChargingBarand.getFastSum();
                String slowIdle= TextUtils.isEmpty(mChargingBarand.getSlowIdle())?"0":mChargingBarand.getSlowIdle();
                String slowSum= TextUtils.isEmpty(mChargingBarand.getSlowSum())?"0":mChargingBarand.getSlowSum();
                String reservationSum = TextUtils.isEmpty(mChargingBarand.getBookSum())?"0":mChargingBarand.getBookSum();
                String fastStr = "空"+fastIdle+"/共"+fastSum;
                String slowStr = "空"+slowIdle+"/共"+slowSum;
                String reservationStr = "共"+reservationSum;

                // With reservation checked, both the fast and slow labels get spans in main color,
                // with green and orange idle counts; the reservation label only ever shows a
                // total.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fastStr);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_color)),1,1+fastIdle.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),fastIdle.length()+1,fastStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(slowStr);
                spannableStringBuilder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_color)),1,1+slowIdle.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),slowIdle.length()+1,slowStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                rb_speed_fast.setText(spannableStringBuilder);
                rb_speed_slow.setText(spannableStringBuilder1);
                rb_speed_reservation.setText(reservationStr);
            }

            // The adapter holds this list, so notifying it is enough. The empty view shows when
            // the selected type has no devices.
            chargingDeviceAdapter.notifyDataSetChanged();
            if(chargingDeviceList.size()>0){
                ll_data_empty.setVisibility(View.GONE);
            }else {
                ll_data_empty.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onChargingDeviceItemClicked(ChargingDevice chargingDevice) {
        // A device without a status is ignored. Status "2" stops with a fault message before any
        // other check.
        if(chargingDevice!=null&&!TextUtils.isEmpty( chargingDevice.getStatus())){
            if(chargingDevice.getStatus().equals("2")){
                alert("充电桩故障",null);
                return;
            }
            // A bookable device fetches its details by SN whatever its status. Otherwise only
            // status "0" fetches, status "1" reports charging and other statuses do nothing. An
            // empty SN is reported instead of fetched.
            if(!TextUtils.isEmpty(chargingDevice.getIsSubscribe())&&chargingDevice.getIsSubscribe().equals("1")){
                if(!TextUtils.isEmpty(chargingDevice.getSn())){
                    scanChangingResultPresenter.getChangingDeviceInfo(chargingDevice.getSn());
                }else {
                    alert("枪口SN异常",null);
                }
            }else {
                if(chargingDevice.getStatus().equals("0")){
                    if(!TextUtils.isEmpty(chargingDevice.getSn())){
                        scanChangingResultPresenter.getChangingDeviceInfo(chargingDevice.getSn());
                    }else {
                        alert("枪口SN异常",null);
                    }
                }else if(chargingDevice.getStatus().equals("1")){
                    alert("充电桩充电中",null);
                }

            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        String speedType = null;
        // Maps the checked button to the same type codes loadBrandData uses; the device list comes
        // from the brand in mChargingBarand.
        switch (i){
            case R.id.rb_speed_fast://快充
                speedType = "1";
                loadDeviceData(speedType);
                break;
            case R.id.rb_speed_slow://慢充
                speedType = "2";
                loadDeviceData(speedType);
                break;
            case R.id.rb_speed_reservation://预约充电
                speedType = "3";
                loadDeviceData(speedType);
                break;
            default:
                break;
        }
    }
    /**
     *  |*****************收藏请求数据start************************************|
     */
    @Override
    public void onChangingCollectFail(int result, String msg) {
        alert(msg,null);
    }

    @Override
    public void onChangingCollectSuccess() {
        alert("收藏成功",null);
        // Flipping the stored type locally makes the next tap send a delete without a reload; the
        // next resume replaces it with the server's value.
        if(mChargingPile!=null){
            mChargingPile.setCollectType("1");
            iv_collect_state.setImageResource(R.mipmap.icon_charing_collect);
        }
    }

    /**
     *  |*****************收藏请求数据end************************************|
     */

    /**
     *  |*****************取消收藏请求数据start************************************|
     */
    @Override
    public void onChangingCollectDelFail(int result, String msg) {
        alert(msg,null);
    }

    @Override
    public void onChangingCollectDelSuccess() {
        alert("取消收藏成功",null);
        if(mChargingPile!=null){
            // Mirror of the collect success: after this, the next tap sends an add request.
            mChargingPile.setCollectType("0");
            iv_collect_state.setImageResource(R.mipmap.icon_charing_uncollect);
        }
    }

    /**
     *  |*****************取消收藏请求数据end************************************|
     */

    /**
     *  |*****************获取收藏列表start************************************|
     */
    @Override
    public void onChangingCollectListFail(int result, String msg) {

    }

    /**
     * The collect list callbacks come with the collect view interface and do nothing on this
     * screen.
     */
    @Override
    public void onChangingCollectListSuccess(List<ChargingPile> changingPiles) {

    }
    /**
     *  |*****************获取收藏列表end************************************|
     */

    @Override
    public void onChangingDeviceInfoFail(int resultCode, String msg) {
        alert(msg,null);
    }

    /**
     * 获取充电设备信息成功
     */
    @Override
    public void onChangingDeviceInfoSuccess(ChargingDeviceDetail detail) {
        // An empty status ignores the result. A bookable device opens the booking screen for
        // status 0, 4 or 6; status 2, 3 or 5 shows the image alert, and any other status shows the
        // plain alert with the error text.
        if(detail!=null&& !TextUtils.isEmpty(detail.getStatus() )){
            if(!TextUtils.isEmpty(detail.getIsSubscribe())&&detail.getIsSubscribe().equals("1")){
                if(detail.getStatus().equals("0")||detail.getStatus().equals("4")||detail.getStatus().equals("6")){
                    Intent intent = new Intent(UIChargingDetailActivity.this, UIBookChargingDeviceDetailActivity.class);
                    intent.putExtra(UIBookChargingDeviceDetailActivity.QUERY_DEVICE_INFO,detail);
                    openActivity(intent);
                }else if(detail.getStatus().equals("1")){
                    alert(detail.getError(),null);
                }else if(detail.getStatus().equals("2")||detail.getStatus().equals("3")||detail.getStatus().equals("5")){
                    imgAlert(detail.getError(),null);
                }else {
                    alert(detail.getError(),null);
                }
            }else {
                // A regular device opens the device screen only for status 0. Statuses 2, 3 and 5
                // use the image alert, and every other status uses the plain alert with the error
                // text.
                if(detail.getStatus().equals("0")){
                    Intent intent = new Intent(UIChargingDetailActivity.this, UIChargingDeviceDetailActivity.class);
                    intent.putExtra(UIChargingDeviceDetailActivity.QUERY_DEVICE_INFO,detail);
                    openActivity(intent);
                }else if(detail.getStatus().equals("1")) {
                    alert(detail.getError(),null);
                }else if(detail.getStatus().equals("2")||detail.getStatus().equals("3")) {
                    imgAlert(detail.getError(),null);
                }else if(detail.getStatus().equals("4")){
                    alert(detail.getError(),null);
                }else if(detail.getStatus().equals("5")) {
                    imgAlert(detail.getError(),null);
                }else if(detail.getStatus().equals("6")) {
                    alert(detail.getError(),null);
                }else {
                    alert(detail.getError(),null);
                }
            }
        }
    }
}
