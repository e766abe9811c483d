/*
 * Builds a car screen with three parts: a swipeable pager of per-licence car pages with a dot
 * indicator, a grid of maintenance function tiles loaded through a presenter, and a two-tab area
 * whose tabs swap child fragments in one shared container. The tab ViewPager only drives
 * selection; each page change reaches onPageSelected, which opens a transaction, hides both child
 * fragments, then adds or shows the one for that tab and commits. The show-all link opens a web
 * view activity with the user id and token, plus the last located coordinates and district once a
 * location fix has arrived. Location starts only after onPermission relays code 1006 through the
 * handler to handleMsg, and the client is released in onDestroy.
 */
package com.elvetor.boxunpark.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.model.entity.FunctionEntity;
import com.elvetor.boxunpark.model.entity.HomeFunction;
import com.elvetor.boxunpark.model.entity.Me;
import com.elvetor.boxunpark.presenter.HomeFunctionPresenter;
import com.elvetor.boxunpark.presenter.view.HomeFunctionView;
import com.elvetor.boxunpark.view.activity.UIWebViewUpkeep;
import com.elvetor.boxunpark.view.adapter.BasePagerAdapter;
import com.elvetor.boxunpark.view.adapter.CarFunctionAdapter;
import com.elvetor.boxunpark.view.adapter.LoveCarViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Acts as its own listener for the show-all click, grid tile clicks, presenter callbacks, tab
 * pager page changes and location updates.
 */
public class LoveFragment extends BaseFragment implements View.OnClickListener, CarFunctionAdapter.OnFunctionClickListener,HomeFunctionView , ViewPager.OnPageChangeListener,AMapLocationListener {
    /**
     * Holds one page per licence of the current user, or a single page with index 0 when there is
     * none; onHiddenChanged clears and refills it.
     */
    private List<LoveCarFragment> loveCarFragments = new ArrayList<>();

    private ViewPager vp_car;
    private LinearLayout id_car;
    /**
     * Kept parallel to loveCarFragments, but only created when there is more than one car page, so
     * with a single page it stays null.
     */
    private TextView[] loveCarDots;
    private RelativeLayout rl_car;

    private ViewPager pager;
    private MagicIndicator tabLayout;
    /**
     * Indexed by tab position: index 0 maps to the upkeep fragment and index 1 to the hot info
     * fragment, matching the switch in onPageSelected, and the length sets the tab count.
     */
    public static final String[] TITLES = new String[]{
            "保养店铺",
            "爱车资讯"
    };

    private TextView tv_show_all;
    /**
     * Starts at 0, so the first onPageSelected call from initUI shows the upkeep tab.
     */
    private int currentPage = 0;
    private GridView gv_function;
    private List<FunctionEntity> functionEntityList = new ArrayList<>();
    private CarFunctionAdapter functionAdapter;

    private HomeFunctionPresenter homeFunctionPresenter;
    /**
     * Lets setLoveCarCurrentDot skip work when the selected car page has not changed.
     */
    private int loveCarCurrentIndex;
    private LoveCarViewPagerAdapter loveCarAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks up child fragments by the same tags used in addUpkeepFragment and
        // addHotInfoFragment, so a recreated view reuses restored fragments instead of adding
        // duplicates to the container.
        fragmentManager = getChildFragmentManager();
        loveCarUpkeepFragment = (BaseFragment) fragmentManager.findFragmentByTag("upkeep");
        loveCarHotInfoFragment = (BaseFragment) fragmentManager.findFragmentByTag("hotinfo");
        // Must run after fragmentManager is set, because initUI ends with onPageSelected, which
        // begins a transaction on it.
        initUI(view);

    }

    private void initUI(View view) {
        rl_car = view.findViewById(R.id.rl_car);
        vp_car = view.findViewById(R.id.vp_car);
        id_car = view.findViewById(R.id.id_car);
        tabLayout = view.findViewById(R.id.tab_bar);
        pager = view.findViewById(R.id.view_pager);
        // initCar has to fill loveCarFragments before the adapter is built from that list.
        initCar();
        loveCarAdapter = new LoveCarViewPagerAdapter(getChildFragmentManager(),loveCarFragments);
        vp_car.setAdapter(loveCarAdapter);
        // This inner listener only moves the car dots; the fragment itself listens to the tab
        // pager.
        vp_car.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setLoveCarCurrentDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        gv_function = view.findViewById(R.id.gv_function);
        tv_show_all = view.findViewById(R.id.tv_show_all);
        tv_show_all.setOnClickListener(this);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new BasePagerAdapter(TITLES.length));
        // The tab bar is built after the pager has its adapter, since initTabBar binds the
        // indicator to that pager.
        initTabBar();
        homeFunctionPresenter = new HomeFunctionPresenter(getActivity(),this);
        // Results come back asynchronously through onFunctionListSuccess or onFunctionListFail.
        homeFunctionPresenter.onFunctionList("2");

        // Called directly so the first tab's child fragment is added without waiting for a swipe
        // or tap.
        onPageSelected(currentPage);
    }

    private FragmentManager fragmentManager;
    /**
     * Opened anew in each onPageSelected call; hideFragments, the onShow methods and the add
     * methods all write to it, so they may only run between beginTransaction and commit.
     */
    protected FragmentTransaction mTransaction;
    /**
     * Stay null until found by tag in onViewCreated or created on the first show of their tab.
     */
    private BaseFragment loveCarUpkeepFragment, loveCarHotInfoFragment;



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
                indicator.setMode(1);
                indicator.setLineWidth(30);
                indicator.setRoundRadius(1.5f);
                indicator.setColors(context.getResources().getColor(R.color.app_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setNormalColor(context.getResources().getColor(R.color.font_important_color));
                title.setSelectedColor(context.getResources().getColor(R.color.app_color));

                title.setTextSize(16);
                title.setText(TITLES[i]);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title scrolls the pager with animation; the pager's change
                        // callback then swaps the child fragment.
                        pager.setCurrentItem(i, true);
                    }
                });
                return title;
            }
        });
        commonNavigator.setAdjustMode(false);
        tabLayout.setNavigator(commonNavigator);
        // Forwards pager scrolls and selection to the indicator so the line and title colours
        // follow swipes as well as taps.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabLayout, pager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        currentPage = position;

        // Everything that exists is hidden first, then only the chosen tab's fragment is shown or
        // added, so after commit the other one stays hidden.
        mTransaction = fragmentManager.beginTransaction();
        hideFragments();
        switch (currentPage) {
            case 0:
                // The show-all link belongs to the upkeep tab only and is hidden on the other tab.
                tv_show_all.setVisibility(View.VISIBLE);
                onShowUpkeepFragment();
                break;
            case 1:
                tv_show_all.setVisibility(View.GONE);
                onShowHotInfoFragment();
                break;
        }
        // Commit applies the hides and the show or add together.
        mTransaction.commit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initCar(){
        // Page count follows the licence list: three licences give pages with indices 0, 1 and 2,
        // while a null or empty list gives one page with index 0.
        if(Me.info().licences!=null && Me.info().licences.size()>0){
            for(int i=0;i<Me.info().licences.size();i++){
                LoveCarFragment loveCarFragment = LoveCarFragment.newInstance(i);
                loveCarFragments.add(loveCarFragment);
            }
        }else {
            LoveCarFragment loveCarFragment = LoveCarFragment.newInstance(0);
            loveCarFragments.add(loveCarFragment);
        }

        // Dots are built only for two or more pages; a single page has no indicator.
        if (loveCarFragments!=null && loveCarFragments.size()>1){
            initLoveCarIndicator(loveCarFragments);
        }
    }

    /**
     * Maps each dict value from "1" to "10" to a fixed id, mipmap icon name and title, in the
     * order the list arrives; empty or other values add nothing. Entries are appended to
     * functionEntityList before a new adapter is set on the grid.
     */
    private void initFunction(List<HomeFunction> homeFunctionList){
        for(HomeFunction homeFunction:homeFunctionList){
            if(!TextUtils.isEmpty(homeFunction.getDictValue()) && homeFunction.getDictValue().equals("1")){
               // getIdentifier returns 0 when no resource has that name, and getFunction keeps 0
               // because it only skips -1.
               functionEntityList.add(getFunction("1","",getActivity().getResources()
                       .getIdentifier("icon_car_at",
                                                  "mipmap", getActivity().getPackageName()),"换变速箱油"));
           }else if(!TextUtils.isEmpty(homeFunction.getDictValue()) && homeFunction.getDictValue().equals("2")){
               functionEntityList.add(getFunction("2","",getActivity().getResources()
                       .getIdentifier("icon_car_spark",
                                                  "mipmap", getActivity().getPackageName()),"火花塞"));
           }else if(!TextUtils.isEmpty(homeFunction.getDictValue()) && homeFunction.getDictValue().equals("3")){
               functionEntityList.add(getFunction("3","",getActivity().getResources()
                       .getIdentifier("icon_car_skid",
                                                  "mipmap", getActivity().getPackageName()),"换刹车片"));
           }else if(!TextUtils.isEmpty(homeFunction.getDictValue()) && homeFunction.getDictValue().equals("4")){
               functionEntityList.add(getFunction("4","",getActivity().getResources()
                       .getIdentifier("icon_car_filter",
                                                  "mipmap", getActivity().getPackageName()),"空调滤清器"));
           }else if(!TextUtils.isEmpty(homeFunction.getDictValue()) && homeFunction.getDictValue().equals("5")){
               functionEntityList.add(getFunction("5","",getActivity().getResources()
                       .getIdentifier("icon_car_wipers",
                                                  "mipmap", getActivity().getPackageName()),"雨刷"));
           }else if(!TextUtils.isEmpty(homeFunction.getDictValue()) && homeFunction.getDictValue().equals("6")){
               functionEntityList.add(getFunction("6","",getActivity().getResources()
                       .getIdentifier("icon_car_cooling",
                                                  "mipmap", getActivity().getPackageName()),"防冻冷却液"));
           }else if(!TextUtils.isEmpty(homeFunction.getDictValue()) && homeFunction.getDictValue().equals("7")){
               functionEntityList.add(getFunction("7","",getActivity().getResources()
                       .getIdentifier("icon_car_washing",
                                                  "mipmap", getActivity().getPackageName()),"喷油嘴清洗"));
           }else if(!TextUtils.isEmpty(homeFunction.getDictValue()) && homeFunction.getDictValue().equals("8")){
               functionEntityList.add(getFunction("8","",getActivity().getResources()
                       .getIdentifier("icon_car_maintenance",
                                                  "mipmap", getActivity().getPackageName()),"发动机养护"));
           }else if(!TextUtils.isEmpty(homeFunction.getDictValue()) && homeFunction.getDictValue().equals("9")){
               functionEntityList.add(getFunction("9","",getActivity().getResources()
                       .getIdentifier("icon_car_shocker",
                                                  "mipmap", getActivity().getPackageName()),"前减振器"));
           }else if(!TextUtils.isEmpty(homeFunction.getDictValue()) && homeFunction.getDictValue().equals("10")){
               functionEntityList.add(getFunction("10","",getActivity().getResources()
                       .getIdentifier("icon_car_cestus",
                                                  "mipmap", getActivity().getPackageName()),"正时皮带"));
           }
        }
        // The fragment registers itself as the tile click listener of each new adapter.
        functionAdapter = new CarFunctionAdapter(getContext(), functionEntityList);
        functionAdapter.setListener(this);
        gv_function.setAdapter(functionAdapter);

    }

    /**
     * Sets the url only when non-empty and the icon only when it is not -1; every call in
     * initFunction passes an empty url, so no url is set from there.
     */
    private FunctionEntity getFunction(String id, String url, int iconRedId, String title) {
        FunctionEntity functionEntity = new FunctionEntity();
        functionEntity.setId(id);
        if (!TextUtils.isEmpty(url)) {
            functionEntity.setUrl(url);
        }
        if (iconRedId != -1) {
            functionEntity.setResId(iconRedId);
        }
        functionEntity.setDes(title);
        return functionEntity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout that holds rl_car, the car pager, the tab bar, the grid and
        // rl_love_car_content.
        return inflater.inflate(R.layout.fragment_love, container, false);
    }

    /**
     * Factory that attaches the given string to the fragment's argument bundle.
     */
    public static LoveFragment newInstance(String param) {
        LoveFragment fragment = new LoveFragment();
        Bundle args = new Bundle();
        args.putString("", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFunctionClick(FunctionEntity functionEntity) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_show_all) {
            //保养查看全部
            if(!TextUtils.isEmpty(Me.info().id)){
                Intent intent = new Intent(getActivity(), UIWebViewUpkeep.class);
                intent.putExtra("web_title", "保养店列表");
                // arrName is set only after a location fix, so until then the link carries just
                // the user id and token, never the zero default coordinates.
                if(!TextUtils.isEmpty(arrName)){
                    intent.putExtra("web_url", "https://shop.example/stores/maintainShopList?type=2&userId=" + Me.info().id + "&token="
                            + Me.info().token + "&lng=" + String.valueOf(mCurrentLon)+"&lat="+String.valueOf(mCurrentLat)+"&locationName="+arrName);
                }else{
                    intent.putExtra("web_url", "https://shop.example/stores/maintainShopList?type=2&userId=" + Me.info().id + "&token="
                            + Me.info().token);
                }
                getActivity().startActivity(intent);
            }
        }
    }

    protected void onShowUpkeepFragment() {
        // The first show creates the fragment and adds it with its tag; later shows only unhide
        // it, so its state survives tab switches.
        if (loveCarUpkeepFragment == null) {
            loveCarUpkeepFragment = LoveCarUpkeepFragment.newInstance(null);
            addUpkeepFragment();
        } else {
            mTransaction.show(loveCarUpkeepFragment);
        }
    }
    protected void onShowHotInfoFragment() {
        if (loveCarHotInfoFragment == null) {
            loveCarHotInfoFragment = LoveCarHotInfoFragment.newInstance(null);
            addHotInfoFragment();
        } else {
            mTransaction.show(loveCarHotInfoFragment);
        }
    }
    /**
     * Fragments not yet created are null and are skipped.
     */
    private void hideFragments() {
        if (loveCarUpkeepFragment != null) {
            mTransaction.hide(loveCarUpkeepFragment);
        }
        if (loveCarHotInfoFragment != null) {
            mTransaction.hide(loveCarHotInfoFragment);
        }
    }
    protected void addUpkeepFragment() {
        // The tag must match the lookup in onViewCreated so a restored fragment is found again.
        mTransaction.add(R.id.rl_love_car_content, loveCarUpkeepFragment, "upkeep");
    }
    protected void addHotInfoFragment() {
        mTransaction.add(R.id.rl_love_car_content, loveCarHotInfoFragment, "hotinfo");
    }

    private void initLoveCarIndicator(List<LoveCarFragment> fragments) {
        // One dot per car page, each 30 by 6 pixels with a padding of 5 on every side and the
        // unselected background.
        loveCarDots = new TextView[fragments.size()];

        // 循环取得小点图片
        for (int i = 0; i < fragments.size(); i++) {
            TextView dot = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = 30;
            params.height = 6;

            dot.setPadding(5, 5, 5, 5);
            dot.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_un_select_shape));
            loveCarDots[i] = dot;
            id_car.addView(dot, params);
        }
        // Matches the car pager's initial page, so the first dot gets the selected background.
        loveCarCurrentIndex = 0;
        loveCarDots[loveCarCurrentIndex].setBackground(getActivity().getResources().getDrawable(R.drawable.icon_selected_shape));
    }

    /**
     * 更新爱车指示器的选中小点
     */
    private void setLoveCarCurrentDot(int position) {
        // 如果索引正确，且与当前的图片索引不同
        if (position < 0 || position > loveCarFragments.size() - 1 || loveCarCurrentIndex == position) {
            // Out-of-range positions and the already selected index leave the dots unchanged.
            return;
        }

        // Resets every dot, then highlights the new one; moving from page 0 to page 2 of three
        // leaves only dot 2 selected.
        for (int i = 0; i < loveCarFragments.size(); i++) {
            loveCarDots[i].setBackground(getActivity().getResources().getDrawable(R.drawable.icon_un_select_shape));
        }
        loveCarCurrentIndex = position;
        loveCarDots[loveCarCurrentIndex].setBackground(getActivity().getResources().getDrawable(R.drawable.icon_selected_shape));
    }

    @Override
    public void onFunctionListSuccess(List<HomeFunction> list) {
        // A null or empty list leaves the grid without an adapter.
        if(list!=null && list.size()>0){
            initFunction(list);
        }

    }

    @Override
    public void onFunctionListFail(int code, String msg) {
        // Shows the failure message in an alert; the code is not used here.
        alert(msg,null);
    }

    @Override
    protected void onPermission(int code) {
        super.onPermission(code);
        // Passes the permission code to the handler, where handleMsg starts location for code
        // 1006.
        handler.sendEmptyMessage(code);
    }

    /**
     * Recreated by initLocation and released in onDestroy.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Both stay 0 until the first location fix; onClick adds them to the link only when arrName
     * has been set.
     */
    private double mCurrentLat = 0;
    private double mCurrentLon = 0;
    private String arrName = null;

    private void initLocation() {
        //初始化定位客户端
        if (mlocationClient != null) {
            // A client left from an earlier call is destroyed first so only one client keeps
            // reporting to this listener.
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
        //设置locationListener监听
        mlocationClient.setLocationListener(this );
        //设置高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否仅定位一次,默认为false
        mLocationOption.setOnceLocation(true );
        //设置locationListener的参数
        mlocationClient.setLocationOption(mLocationOption);
        //开启定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each fix overwrites the coordinates and district; a null location changes nothing.
        if(aMapLocation!=null ){
            //纬度
            mCurrentLat = aMapLocation.getLatitude();
            //经度
            mCurrentLon = aMapLocation.getLongitude();
            arrName = aMapLocation.getDistrict();
        }
    }

    @Override
    public void onDestroy() {
        if (mlocationClient != null) {
            // Nulled after destroy so initLocation does not destroy the same client again.
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Location starts only on code 1006; other codes only go through the base handling.
        if (msg.what == 1006){
            initLocation();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the car pager is rebuilt from the current
        // licence list: the old dots and pages are cleared, initCar runs again, and a new adapter
        // and dot listener are set so the page count follows licence changes made while it was
        // hidden.
        if (!hidden){
            id_car.removeAllViews();
            loveCarFragments.clear();
            vp_car.removeAllViewsInLayout();
            initCar();
            loveCarAdapter = new LoveCarViewPagerAdapter(getChildFragmentManager(),loveCarFragments);
            vp_car.setAdapter(loveCarAdapter);
            vp_car.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setLoveCarCurrentDot(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }
}
