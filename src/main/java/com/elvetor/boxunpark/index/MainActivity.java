package com.elvetor.boxunpark.index;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.model.entity.City;
import com.elvetor.boxunpark.model.entity.event.OnSwitchOrder;
import com.elvetor.boxunpark.model.entity.event.OnSwitchOrderUnPay;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.view.fragment.HomeFragment;
import com.elvetor.boxunpark.view.fragment.LoveFragment;
import com.elvetor.boxunpark.view.fragment.MeFragment;
import com.elvetor.boxunpark.view.fragment.OrderFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen that logged-in users land on: the tabs 首页/爱车/订单/我的 in one container,
 * switched by hiding and showing them (each reacts in onHiddenChanged). It asks for location once
 * (request 1006) and hands the grant to the tabs, which start locating only then.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_love, R.id.rb_order, R.id.rb_me};

    private Fragment[] fragments;

    private RadioGroup rg_tab;

    private int currentTab = 0;

    /**
     * 首页选择的城市
     */
    private City city;

    /**
     * Location was allowed before this start: the home tab then starts locating by itself.
     */
    private boolean locatedAtStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragments = new Fragment[]{HomeFragment.newInstance(null), LoveFragment.newInstance(null),
                OrderFragment.newInstance(null), MeFragment.newInstance(null)};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            } else {
                transaction.add(R.id.fl_content, fragments[i], "tab" + i);
            }
            if (i != currentTab) {
                transaction.hide(fragments[i]);
            } else {
                transaction.show(fragments[i]);
            }
        }
        // Now, so that the tabs exist (with their handlers) when the permission answer comes back
        // at once.
        transaction.commitNow();
        rg_tab = findViewById(R.id.rg_tab);
        rg_tab.check(TAB_IDS[currentTab]);
        rg_tab.setOnCheckedChangeListener(this);
        locatedAtStart = checkPermission(PermissionManager.LOCATION);
        requestMyPermissions(1006);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .hide(fragments[currentTab])
                .show(fragments[index])
                .commit();
        currentTab = index;
    }

    /**
     * 首页选择城市后调用
     */
    public void setCity(City city) {
        this.city = city;
    }

    /**
     * 我的页面的停车记录、待缴费：切到订单页的对应分页。The page switches before the hide/show
     * transaction runs, so the orders tab loads the chosen page once on showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchOrder(OnSwitchOrder event) {
        rg_tab.check(R.id.rb_order);
        EventBus.getDefault().post(new OnSwitchOrderUnPay(event.getType()));
    }

    @Override
    protected void onPermission(int code) {
        super.onPermission(code);
        if (code == 1006) {
            int[] granted = new int[PermissionManager.LOCATION.length];
            for (int i = 0; i < granted.length; i++) {
                granted[i] = PackageManager.PERMISSION_GRANTED;
            }
            for (Fragment fragment : fragments) {
                if (!(locatedAtStart && fragment instanceof HomeFragment)) {
                    fragment.onRequestPermissionsResult(1006, PermissionManager.LOCATION, granted);
                }
            }
        }
    }
}
