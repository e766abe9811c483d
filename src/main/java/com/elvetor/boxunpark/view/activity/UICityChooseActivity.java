/*
 * Shows a letter-indexed city list parsed from bundled JSON, lets the user jump to a letter with
 * the side CityChooseView, and fills a located-city row from an AMap location fix. Choosing a
 * listed city or the located city returns it to the caller as the SELECTED_CITY extra with
 * RESULT_OK and finishes. When permission is already held, location starts at once. Otherwise a
 * PermissionInformDlg is shown with code 1006, and that code travels through onPermissionApply,
 * onPermission and the handler to handleMsg, which starts location. The location client is created
 * lazily by whichever path runs first and released in onDestroy.
 */
package com.elvetor.boxunpark.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseActivity;
import com.elvetor.boxunpark.dialog.PermissionInformDlg;
import com.elvetor.boxunpark.http.Http;
import com.elvetor.boxunpark.model.entity.City;
import com.elvetor.boxunpark.model.entity.CityArray;
import com.elvetor.boxunpark.model.entity.CityArrays;
import com.elvetor.boxunpark.model.entity.singleton.AMP;
import com.elvetor.boxunpark.model.entity.singleton.PermissionManager;
import com.elvetor.boxunpark.utils.JsonRead;
import com.elvetor.boxunpark.view.adapter.CityListAdapter;
import com.elvetor.boxunpark.view.custom.CityChooseView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Des : 选择城市
 */
public class UICityChooseActivity extends BaseActivity implements View.OnClickListener
        , CityChooseView.OnSlidingListener, AMapLocationListener,
        CityListAdapter.OnCityClickListener, PermissionInformDlg.OnPermissionApplyListener {
    /**
     * Intent extra key under which the chosen City is handed back to the calling activity.
     */
    public static final String SELECTED_CITY = "selected_city";
    public static final String LOCTION_CITY = "location_city";
    private   TextView tv_title;
    private   TextView tv_refresh_city;
    private   ImageView iv_refresh_city;
    private   TextView tvDialog;
    private   RecyclerView rv_city_list;
    private   CityListAdapter cityListAdapter;
    /**
     * Flat list that mixes header entries with real cities; a header is a City with only its
     * pinyin set to the group letter. getCity builds it, and the adapter and sliding both read it.
     */
    private   List<City>allCitys = new ArrayList<>();
    private   City selectedCity;
    /**
     * Created empty up front so tapping the located-city row returns a non-null City even before
     * any fix; onLocationChanged fills this same object in place.
     */
    private   City locationCity = new City();
    private TextView tv_location_city;
    private CityChooseView cityChooseView;

    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient;

    /**
     * 初始化主界面
     */
    private void initUI() {
        rv_city_list = (RecyclerView) findViewById(R.id.rv_city_list);
        rv_city_list.setLayoutManager(new LinearLayoutManager(this));
        // getCity must run before the adapter is built, because the adapter is given allCitys when
        // it is constructed.
        getCity();
        cityListAdapter = new CityListAdapter(this, allCitys);
        cityListAdapter.setListener(this);
        rv_city_list.setAdapter(cityListAdapter);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("城市选择");
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tv_location_city = (TextView) findViewById(R.id.tv_location_city);
        iv_refresh_city = (ImageView) findViewById(R.id.iv_refresh_city);
        tv_refresh_city = (TextView) findViewById(R.id.tv_refresh_city);
        tv_location_city.setOnClickListener(this);
        iv_refresh_city.setOnClickListener(this);
        tv_refresh_city.setOnClickListener(this);

        cityChooseView = (CityChooseView) findViewById(R.id.cc_view);
        tvDialog = (TextView) findViewById(R.id.tv_dialog);
        cityChooseView.setOnSlidingListener(this);

        //没有权限弹出权限说明,有权限就开始定位
        if (checkPermission(PermissionManager.LOCATION)) {
            if (mlocationClient==null){
                //声明mlocationClient对象
                mlocationClient = AMP.getAmp().createClient();
                mlocationClient.setLocationListener(this);
            }
            //启动定位
            mlocationClient.startLocation();
        }else{
            // 1006 is the request code that later comes back through onPermission and handleMsg to
            // start location.
            showPermissionInformDlg(1006);
        }
    }

    private void showPermissionInformDlg(int resultCode) {
        PermissionInformDlg dlg = new PermissionInformDlg(this, resultCode);
        dlg.setListener(this);
        // Both cancel paths are turned off, so pressing back or touching outside does not dismiss
        // the explanation dialog.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        //启动定位
        switch (msg.what) {
            case 1006:
                if (mlocationClient == null) {
                    //声明mlocationClient对象
                    mlocationClient = AMP.getAmp().createClient();
                    mlocationClient.setLocationListener(this);
                }
                //启动定位
                mlocationClient.startLocation();
                break;
        }
    }

    @Override
    public void onCityClick(City city) {
        if (city != null) {
            selectedCity = city;
            //返回选择的城市
            Intent data = new Intent();
            data.putExtra(UICityChooseActivity.SELECTED_CITY, selectedCity);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // There is no break here, so the case falls through to finish and the activity closes
            // right after setting the result.
            case R.id.tv_location_city://选择定位城市并返回
                Intent data = new Intent();
                data.putExtra(UICityChooseActivity.SELECTED_CITY, locationCity);
                setResult(RESULT_OK, data);
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.iv_refresh_city:
            case R.id.tv_refresh_city://刷新定位
                // Refresh checks permission again each time, so without it the tap leads back to
                // the explanation dialog.
                if (checkPermission(PermissionManager.LOCATION)) {
                    if (mlocationClient == null) {
                        //声明mlocationClient对象
                        mlocationClient = AMP.getAmp().createClient();
                        mlocationClient.setLocationListener(this);
                    }
                    //启动定位
                    mlocationClient.startLocation();
                } else {
                    showPermissionInformDlg(1006);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_city_choose);
        initUI();
    }

    /**
     * 获取数据源
     */
    private void getCity() {
        // Gson needs the anonymous TypeToken subclass to capture the target type. For a group with
        // letter B and two cities, the loop appends a header City with pinyin B and then the two
        // cities in order.
        Type type = new TypeToken<CityArrays>() {
        }.getType();
        String orFundData = JsonRead.getOriginalFundData(this);
        CityArrays gsonUtil = Http.GSON.fromJson(orFundData, type);
        for (CityArray city : gsonUtil.getCity()) {
            City city1 = new City();
            city1.setPinyin(city.getLetter());
            allCitys.add(city1);
            for (City city2 : city.getCitylist()) {
                allCitys.add(city2);
            }
        }
    }

    @Override
    protected void onPermission(int resultCode) {
        super.onPermission(resultCode);
        // Forwards the permission result code as the handler message's what value, so handleMsg
        // decides what to start.
        handler.sendEmptyMessage(resultCode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops updates and releases the client before the activity is torn down; this is skipped
        // when location was never started.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void sliding(String s) {
        tvDialog.setVisibility(View.VISIBLE);
        tvDialog.setText(s);
        // Finds the header row for letter s. Headers are the only entries with an empty or null
        // name, and their pinyin must match s exactly; p stays -1 when no header matches.
        int p = -1;
        for (int i = 0; i < allCitys.size(); i++) {
            if (TextUtils.isEmpty(allCitys.get(i).getName()) && allCitys.get(i).getPinyin().equals(s)) {
                p = i;
                break;
            }
        }


        rv_city_list.scrollToPosition(p);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix; a null or failed result leaves the previous located
        // city unchanged.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // The district, not the city, becomes the display name, and the coordinates are stored
            // as strings through String.valueOf.
            locationCity.setName(aMapLocation.getDistrict());
            locationCity.setLng(String.valueOf(aMapLocation.getLongitude()));
            locationCity.setLat(String.valueOf(aMapLocation.getLatitude()));
            locationCity.setCode(aMapLocation.getAdCode());
            tv_location_city.setText(locationCity.getName());
        }
    }

    @Override
    public void onPermissionApply(int resultCode) {
        // Below API 21 the code skips the runtime request and posts the code straight to the
        // handler, which starts location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//版本不低于21时动态申请权限
            requestMyPermissions(resultCode);
        } else {
            handler.sendEmptyMessage(resultCode);
        }
    }
}
