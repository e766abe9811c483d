/*
 * Hosts three favourites tabs using a MagicIndicator tab bar bound to a ViewPager, while the
 * fragments themselves live in the rl_collect_info container. Selecting a page, by swipe or by tab
 * tap, runs onPageSelected. It opens one transaction in the shared mTransaction field, hides every
 * existing fragment, then shows or lazily adds the chosen one under a fixed tag, and commits. In
 * onCreate the fragments are first looked up by those tags, so after the activity is recreated the
 * restored fragments are reused rather than added again.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.view.adapter.BasePagerAdapter;
import com.elvetor.boxunpark.view.fragment.CollectChangingFragment;
import com.elvetor.boxunpark.view.fragment.CollectParkFragment;
import com.elvetor.boxunpark.view.fragment.CollectUpkeepFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * @Des : 我的收藏
 */
public class UICollectParkActivity extends BaseActivity implements View.OnClickListener
  , ViewPager.OnPageChangeListener {
  /**
   * Tab titles: their count sets both the pager's page count and the navigator's tab count, and
   * index i matches case i in onPageSelected.
   */
  public static final String[] TITLES = {"停车场", "充电站","保养店"};
  private   TextView tv_title;
  private MagicIndicator tabLayout;
  private ViewPager pager;
  /**
   * Index of the selected tab; it starts at 0 so the first tab is shown during initUI.
   */
  private int currentPage = 0;

  private FragmentManager fragmentManager;
  /**
   * Transaction shared between onPageSelected and the show/add helpers. The helpers expect it to
   * have just been begun there, so they are only valid inside that method.
   */
  protected FragmentTransaction mTransaction;
  private BaseFragment collectParkFragment;
  private BaseFragment collectChangingFragment;
  private BaseFragment collectUpkeepFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ui_collect_park);
    fragmentManager = getSupportFragmentManager();
    // These tags must match the ones used in the add methods, or restored fragments are not found
    // and a second copy gets added.
    collectParkFragment = (BaseFragment) fragmentManager.findFragmentByTag("collect_park");
    collectChangingFragment = (BaseFragment) fragmentManager.findFragmentByTag("collect_changing");
    collectUpkeepFragment = (BaseFragment) fragmentManager.findFragmentByTag("collect_upkeep");
    initUI();
  }

  /**
   * 初始化主界面
   */
  private void initUI() {
    tv_title = (TextView) findViewById(R.id.tv_title);
    tv_title.setText("我的收藏");
    findViewById(R.id.iv_app_return).setOnClickListener(this);

    tabLayout = (MagicIndicator) findViewById(R.id.tab_bar);
    pager = (ViewPager) findViewById(R.id.view_pager);
    pager.addOnPageChangeListener(this);

    // The pager adapter is given only the page count, while the visible content comes from
    // fragment transactions, so the pager mainly serves as the selection source.
    pager.setAdapter(new BasePagerAdapter(TITLES.length));
    initTabBar();
    // Called by hand because adding the listener does not fire for the page that is already
    // current, so the first tab would otherwise stay empty.
    onPageSelected(currentPage);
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
  public void onPageScrolled(int i, float v, int i1) {
  }

  @Override
  public void onPageSelected(int i) {
    currentPage = i;
    // Hides all fragments, then shows one, inside a single transaction. For example, the first
    // switch from tab 0 to 1 hides the park fragment and adds the changing fragment; later
    // switches only hide and show.
    mTransaction = fragmentManager.beginTransaction();
    hideFragments();
    switch (currentPage) {
      case 0:
        onShowCollectPark();
        break;
      case 1:
        onShowCollectChanging();
        break;
      case 2:
        onShowCollectUpkeep();
        break;
    }
    mTransaction.commit();
  }

  @Override
  public void onPageScrollStateChanged(int i) {

  }

  protected void onShowCollectPark() {
    // A null reference means no fragment was restored by tag or created yet. Adding it also makes
    // it visible, so no show call is needed in that branch.
    if (collectParkFragment == null) {
      collectParkFragment = CollectParkFragment.newInstance(null);
      addCollectPark();
    } else {
      mTransaction.show(collectParkFragment);
    }
  }

  protected void addCollectPark() {
    mTransaction.add(R.id.rl_collect_info, collectParkFragment, "collect_park");
  }

  protected void onShowCollectChanging() {
    if (collectChangingFragment == null) {
      collectChangingFragment = CollectChangingFragment.newInstance(null);
      addChangingPark();
    } else {
      mTransaction.show(collectChangingFragment);
    }
  }

  protected void onShowCollectUpkeep() {
    if (collectUpkeepFragment == null) {
      collectUpkeepFragment = CollectUpkeepFragment.newInstance(null);
      addCollectUpkeep();
    } else {
      mTransaction.show(collectUpkeepFragment);
    }
  }


  protected void addChangingPark() {
    mTransaction.add(R.id.rl_collect_info, collectChangingFragment, "collect_changing");
  }
  protected void addCollectUpkeep(){
    mTransaction.add(R.id.rl_collect_info, collectUpkeepFragment, "collect_upkeep");

  }

  /**
   * Only fragments created so far are hidden; a null means that tab has not been opened yet, so it
   * is skipped.
   */
  private void hideFragments() {
    if (collectParkFragment != null) {
      mTransaction.hide(collectParkFragment);
    }
    if (collectChangingFragment != null) {
      mTransaction.hide(collectChangingFragment);
    }
    if(collectUpkeepFragment!=null){
      mTransaction.hide(collectUpkeepFragment);
    }
  }

  private void initTabBar() {
    tabLayout.setBackgroundColor(Color.WHITE);
    CommonNavigator commonNavigator = new CommonNavigator(this);
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return TITLES == null ? 0 : TITLES.length;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        indicator.setColors(context.getResources().getColor(R.color.app_color));
        return indicator;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int position) {
        SimplePagerTitleView clipPagerTitleView = new SimplePagerTitleView(context);
        clipPagerTitleView.setNormalColor(context.getResources().getColor(R.color.font_important_color));
        clipPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.app_color));
        clipPagerTitleView.setTextSize(16f);
        clipPagerTitleView.setText(TITLES[position]);
        clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Tapping a title moves the pager with smooth scrolling, which fires onPageSelected
            // and swaps the fragment.
            pager.setCurrentItem(position, true);
          }
        });
        return clipPagerTitleView;
      }
    });
    commonNavigator.setAdjustMode(true);
    tabLayout.setNavigator(commonNavigator);
    // Links the indicator to the pager's scroll and selection events so the tab underline follows
    // swipes.
    net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabLayout, pager);
  }
}
