/*
 * Shows the user's parking records and illegal-parking records as two fragments in one container,
 * switched by a tab bar bound to a ViewPager. onCreate reads the starting tab from the CHOOSETYPE
 * extra and picks up any fragments the FragmentManager already holds under their tags. initUI then
 * wires the pager and tab bar and selects the starting tab. Each page selection, from a tab click
 * or a swipe, runs onPageSelected. It begins a fresh transaction in mTransaction, hides both
 * fragments, adds or shows the chosen one and commits. The hide, add and show helpers work only
 * inside that open transaction.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.view.adapter.BasePagerAdapter;
import com.elvetor.boxunpark.view.fragment.IllegalRecordFragment;
import com.elvetor.boxunpark.view.fragment.ParkRecordFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class UIOrderManagerActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final String[] TITLES = new String[]{
            "停车记录", "违停记录"};
    public static final String CHOOSETYPE = "choose_type";
    private static final String TAG_PARK_RECORD = "park_record";
    private static final String TAG_ILLEGAL_RECORD = "illegal_record";
    private int currentPage = 0;
    /**
     * Stay null until their tab is first selected, unless onCreate found them in the
     * FragmentManager by tag.
     */
    private BaseFragment parkRecordFragment, illegalRecordFragment;
    private FragmentManager fragmentManager;
    /**
     * Reassigned on every page selection, because a committed FragmentTransaction cannot be
     * committed again.
     */
    protected FragmentTransaction mTransaction; //事务
    private TextView tv_title;
    private RelativeLayout rl_content;
    private MagicIndicator tabLayout;
    private ViewPager pager;

    /**
     * Queues hides on the open mTransaction for whichever fragments exist, so only the one shown
     * afterwards stays visible.
     */
    private void hideFragments() {
        if (null != parkRecordFragment) {
            mTransaction.hide(parkRecordFragment);
        }

        if (null != illegalRecordFragment) {
            mTransaction.hide(illegalRecordFragment);
        }

    }

    private void initTabBar() {
        tabLayout.setBackgroundColor(Color.WHITE);
        // The navigator draws one title per entry of TITLES, with the line indicator under the
        // selected one.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES == null ? 0 : TITLES.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineWidth(30.0F);
                indicator.setRoundRadius(1.5F);
                indicator.setColors(context.getResources().getColor(R.color.app_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.font_important_color));
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.app_color));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(TITLES[index]);
                // Clicking a title only moves the pager; the fragment switch then happens in
                // onPageSelected like a swipe.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index, true);
                    }
                });
                return simplePagerTitleView;
            }
        });
        commonNavigator.setAdjustMode(true);
        tabLayout.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll position in step with the pager.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabLayout, pager);
        pager.setCurrentItem(currentPage);
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单管理");
        // The back icon routes to onClick, which finishes the activity.
        this.findViewById(R.id.iv_app_return).setOnClickListener(this);

        rl_content = findViewById(R.id.rl_content);
        tabLayout = findViewById(R.id.tab_bar);
        pager = findViewById(R.id.view_pager);
        // The listener is registered before the adapter and tab bar are set, so page changes made
        // during setup already reach onPageSelected.
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new BasePagerAdapter(TITLES.length));
        initTabBar();
        // Called directly so that the starting fragment is shown whether or not the pager reports
        // a selection for the starting item.
        onPageSelected(currentPage);
    }

    /**
     * Adds under a fixed tag so a later onCreate can find the same instance with findFragmentByTag
     * instead of adding a second copy.
     */
    protected void addIllegalRecord() {
        mTransaction.add(R.id.rl_content, illegalRecordFragment, TAG_ILLEGAL_RECORD);
    }

    protected void addParkRecord() {
        mTransaction.add(R.id.rl_content, parkRecordFragment, TAG_PARK_RECORD);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_order_manager);
        // Defaults to 0, the park-record tab, when the extra is absent.
        currentPage = getIntent().getIntExtra(CHOOSETYPE, 0);
        fragmentManager = getSupportFragmentManager();
        // After the activity is re-created the FragmentManager still holds the earlier fragments;
        // looking them up keeps onShow* from adding duplicates.
        parkRecordFragment = (BaseFragment) fragmentManager.findFragmentByTag(TAG_PARK_RECORD);
        illegalRecordFragment = (BaseFragment) fragmentManager.findFragmentByTag(TAG_ILLEGAL_RECORD);
        initUI();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        mTransaction = fragmentManager.beginTransaction();
        hideFragments();
        // A position other than 0 or 1 leaves both fragments hidden and commits only the hides.
        switch (currentPage) {
            case 0:
                onShowParkRecord();
                break;

            case 1:
                onShowIllegalRecord();
                break;
        }
        mTransaction.commit();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void onShowIllegalRecord() {

        // The first selection creates and adds the fragment; later selections only show the one
        // already added.
        if (illegalRecordFragment == null) {
            illegalRecordFragment = IllegalRecordFragment.newInstance(null);
            addIllegalRecord();
        } else {
            mTransaction.show(illegalRecordFragment);
        }
    }

    protected void onShowParkRecord() {

        if (parkRecordFragment == null) {
            parkRecordFragment = ParkRecordFragment.newInstance(null);
            addParkRecord();
        } else {
            mTransaction.show(parkRecordFragment);
        }
    }


}
