/*
 * Shows a map with locate, zoom in, zoom out and search buttons, and centres it on the device
 * location once that is known. The map view's lifecycle is forwarded from the fragment's
 * callbacks: onCreate in initUI, then resume, pause, state saving and destroy, and aMap is taken
 * from it once in init. To locate, Lollipop and later ask for permission with code 1006, after
 * which onPermission posts REQUEST_LOCATION, while older versions post it directly; handleMsg then
 * creates the location client if needed and starts it, and onLocationChanged moves the camera.
 */
package com.elvetor.boxunpark.view.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.elvetor.boxunpark.R;
import com.elvetor.boxunpark.core.app.BaseFragment;
import com.elvetor.boxunpark.model.entity.singleton.AMP;
import com.elvetor.boxunpark.view.activity.UISearchParkActivity;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ParkFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@Deprecated
public class ParkFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener {
    /**
     * Message code that handleMsg recognises as a request to start locating.
     */
    private static final int REQUEST_LOCATION = 0x102;
    private TextureMapView map;
    private AMap aMap;
    /**
     * Stay 0 until a location reply arrives, whether it is a real position or the fallback.
     */
    private double mCurrentLat = 0.0f;
    private double mCurrentLon = 0.0f;
    /**
     * 地图定位按钮
     */
    private LinearLayout ll_map_location;
    /**
     * 地图放大按钮
     */
    private LinearLayout ll_map_big;
    /**
     * 地图缩小按钮
     */
    private LinearLayout ll_map_small;
    /**
     * 搜索
     */
    private LinearLayout ll_search;
    private String city;

    //地图定位
    private AMapLocationClient client;
    /**
     * Last successful location reply; failed replies do not overwrite it.
     */
    private AMapLocation location;

    /**
     * Opens the park search screen from the search bar.
     */
    private void gotoSearchPark() {
        Intent intent = new Intent(getActivity(), UISearchParkActivity.class);
        startActivity(intent);
    }

    /**
     * Guarded so the map settings are applied only once per map view.
     */
    private void init() {
        if (aMap == null) {
            aMap = map.getMap();
            // Compass and built-in zoom controls are turned off; the layout's own zoom buttons
            // drive the camera in onClick.
            UiSettings uiSetting = aMap.getUiSettings();
            uiSetting.setCompassEnabled(false);   // 设置地图默认的指南针是否显示
            uiSetting.setZoomControlsEnabled(false);
        }
    }

    private void initUI(View v, Bundle savedInstanceState) {
        map = ((TextureMapView) v.findViewById(R.id.map));
        // onCreate is forwarded before init reads the map from the view.
        map.onCreate(savedInstanceState);
        ll_map_location = ((LinearLayout) v.findViewById(R.id.ll_map_location));
        ll_map_big = ((LinearLayout) v.findViewById(R.id.ll_map_big));
        ll_map_small = ((LinearLayout) v.findViewById(R.id.ll_map_small));
        ll_map_location.setOnClickListener(this);
        ll_map_big.setOnClickListener(this);
        ll_map_small.setOnClickListener(this);
        ll_search = (LinearLayout) v.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        init();
        // Starts zoomed far out until a location reply re-centres the camera at zoom 16.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(3f));//地图的放大倍数为3
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestMyPermissions(1006);
        } else {
            //如果手机版本低于5.0那么直接获取地址
            handler.sendEmptyMessage(REQUEST_LOCATION);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == REQUEST_LOCATION) {
            if (client == null) {
                client = AMP.getAmp().createClient();
                client.setLocationListener(this);
            }
            client.startLocation();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_park, container, false);
    }

    public static ParkFragment newInstance(String param) {
        ParkFragment fragment = new ParkFragment();
        Bundle args = new Bundle();
        args.putString("", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view, savedInstanceState);
    }

    @Override
    protected void onPermission(int requestCode) {
        super.onPermission(requestCode);
        if (requestCode == 1006) {
            //获取定位权限后获取定位
            handler.sendEmptyMessage(REQUEST_LOCATION);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    public void onPause() {
        map.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The null check covers a save that happens after onDestroyView has cleared map.
        if (map != null) {
            map.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // Both fields are cleared so that init fetches and configures the map again when a new
        // view is created.
        map.onDestroy();
        map = null;
        aMap = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The client is stopped in onDestroy, not onDestroyView, since it belongs to the fragment
        // and is reused across views.
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_map_location:// 定位
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    requestMyPermissions(1006);
                } else {
                    handler.sendEmptyMessage(REQUEST_LOCATION);
                }
                break;
            case R.id.ll_map_big:
                //相机视角放大
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.ll_map_small://相机视角缩小
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.ll_search:
                gotoSearchPark();
                break;
        }
    }


    /**
     * 高德地图定位监听
     *
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix; any other reply, or null, falls back to a fixed
        // coordinate and city name so the camera still moves. aMap is checked because a reply can
        // arrive after onDestroyView has cleared it.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            location = aMapLocation;
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            city = location.getCity();
        } else {
            mCurrentLat = 26.639838;
            mCurrentLon = 106.646391;
            city = "贵阳市";
        }
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLat, mCurrentLon), 16f));
        }
    }
}
