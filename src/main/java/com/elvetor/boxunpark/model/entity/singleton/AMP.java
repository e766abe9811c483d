/*
 * Process-wide helper around the AMap location and geocoding SDK. init must store a Context before
 * the first getAmp call, because the constructor immediately builds an AMapLocationClient from
 * that static context. toggleLocation starts a single fix and raises the isLocation flag.
 * onLocationChanged then stores the fix, posts an OnLocationChange on the default EventBus and
 * clears the flag. formatAddress and getPointByAddress share one lazily created GeocodeSearch, are
 * synchronized on the instance and run their lookups on the calling thread.
 */
package com.elvetor.boxunpark.model.entity.singleton;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.elvetor.boxunpark.log.LogUtils;
import com.elvetor.boxunpark.model.entity.QueryAddress;
import com.elvetor.boxunpark.model.entity.event.OnLocationChange;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * 高德相关功能单例
 */

public class AMP implements AMapLocationListener {
    private static AMP amp;
    private static Context context;
    //地图相关
    private AMapLocationClient location = null;
    //声明mLocationOption对象
    private AMapLocationClientOption locationOption = null;
    /**
     * Holds the latest AMapLocation from the callback. It stays null until the first callback.
     */
    private AMapLocation currentLocation;//用于完全定位的信息返回
    /**
     * Latitude and longitude read as 0.0 until the first callback overwrites them.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private String city;
    /**
     * True from toggleLocation until the next onLocationChanged, so isLocation() reports whether a
     * request is still waiting for its fix.
     */
    private AtomicBoolean isLocation=new AtomicBoolean(false);
    //地址编码
    private static GeocodeSearch GSearch;
    /**
     * Creates the instance on the first call and returns that same object afterwards. init must
     * already have run, because the constructor uses the static context.
     */
    public static AMP getAmp() {
        if (amp == null) {
            amp = new AMP();
        }
        return amp;
    }

    public static void init(Context con) {
        context = con;
    }

    public AMP(){
        this.initLocation();
    }

    /**
     * Configures the client used by toggleLocation and registers this object as its listener. Each
     * start yields one fix with address details attached.
     */
    private AMapLocationClient initLocation() {
        //初始化定位
        locationOption = new AMapLocationClientOption();
        location = new AMapLocationClient(context);
        location.setLocationListener(this);
        //设置定位场景---移动位置变化小采用低功耗
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置返回范围的定位以及联网
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        locationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        locationOption.setMockEnable(false);
        // Sets an interval of 120000 ms; with the one-shot option set above, each startLocation
        // still asks for a single fix.
        locationOption.setInterval(120000);//自动定位间隔
        location.setLocationOption(locationOption);
        return location;
    }
    /**
     * Builds a separate client with the same options but no interval. It shares this object as
     * listener, so its fixes also overwrite currentLocation and post events. The caller owns
     * starting and stopping it.
     */
    public AMapLocationClient createClient(){
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        AMapLocationClient location = new AMapLocationClient(context);
        location.setLocationListener(this);
        //设置定位场景---移动位置变化小采用低功耗
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置返回范围的定位以及联网
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        locationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        locationOption.setMockEnable(false);
        location.setLocationOption(locationOption);
        return location;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        currentLocation=aMapLocation;
        //记录当前经纬度
        mCurrentLat = aMapLocation.getLatitude();
        mCurrentLon = aMapLocation.getLongitude();
        LogUtils.d("AMP定位成功："+currentLocation.getAdCode()+"--"+currentLocation.getCity()+" 经度："+mCurrentLon+"纬度："+mCurrentLat);
        // The event is posted before the flag is cleared, so subscribers that call isLocation()
        // during delivery still see true.
        EventBus.getDefault().post(new OnLocationChange(aMapLocation));
        isLocation.getAndSet(false);
    }

    public boolean isLocation() {
        return isLocation.get();
    }

    public AMapLocation getCurrentLocation() {
        return currentLocation;
    }

    public void toggleLocation(){
        location.startLocation();
        // The flag is set after startLocation returns. A callback that arrives on another thread
        // before this line would be followed by the flag being set to true.
        isLocation.getAndSet(true);
    }

    /**
     * 地址反编译，
     * @param mLatLongPoint
     * @return 有备注的拼接备注，否则    返回格式化结果
     */
    public synchronized String formatAddress(LatLonPoint mLatLongPoint, String detailAddress,String query,String originalAddress) {
        String address=originalAddress;
        if(GSearch ==null)GSearch=new GeocodeSearch(context);
        // 第一个参数表示一个Latlng（经纬度），第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query2 = new RegeocodeQuery(mLatLongPoint, 200, GeocodeSearch.AMAP);
        try {
            RegeocodeAddress regeocodeAddress= GSearch.getFromLocation(query2);
            String province=regeocodeAddress.getProvince();
            String city= regeocodeAddress.getCity();
            String district= regeocodeAddress.getDistrict();
            // replaceAll treats district as a regular expression. An empty detailAddress adds
            // nothing after the district.
            String reAddress= (!TextUtils.isEmpty(detailAddress))?detailAddress.replaceAll(district,""):"";
            address=province+ city+district+reAddress;
        } catch (Exception e) {
           e.printStackTrace();
        }
        // The query is appended even when the lookup failed, for example "…中山路1号(停车场)".
        if(!TextUtils.isEmpty(query))
            address=address+"("+query+")";
        LogUtils.e(mLatLongPoint.getLongitude()+"@"+mLatLongPoint.getLatitude()+"格式化后地址：" + address+"<----"+originalAddress);
        return address;
    }

     /*
     *  @param  address
     *  @return list
     * */
    public synchronized List<GeocodeAddress> getPointByAddress(final QueryAddress address) throws AMapException {
        if(GSearch ==null)GSearch=new GeocodeSearch(context);
        final GeocodeQuery q = new GeocodeQuery(address.getAddress(), address.getCity());
        List<GeocodeAddress> list= GSearch.getFromLocationName(q);
        for(GeocodeAddress ga:list){
            LogUtils.d("地址："+ga.getLatLonPoint().getLatitude()+"---"+ga.getLatLonPoint().getLongitude());
        }
        return list;
    }


}
