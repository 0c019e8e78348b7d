/*
 * Wraps an AMap location client as a shared singleton that gets one position fix at a time.
 * Registering a listener applies the options, starts location and replays any earlier fix. The
 * callback drops empty or zero fixes and stores the coordinates. It then notifies the listener,
 * logs the details and stops location again. The client is only created once a context is present,
 * and applyLocationOption builds fresh options on every start or stop.
 */
package com.mirirel.party.cache;

import android.content.Context;

import cn.droidlover.xdroidmvp.log.XLog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mirirel.party.event.IMyLocationChangedListener;

/**
 * 高德定位，管理类
 */
public class LocationManager {
    // 默认定位间隔为一秒
    private static final int locationInterval = 1000;
    /**
     * Both stay 0 until the first accepted fix arrives.
     */
    private double latitude;
    private double longitude;

    /**
     * Last accepted fix, replayed to each newly registered listener.
     */
    private AMapLocation lastLocation;
    // 声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    // 声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    // 定位模式：高精度
    private AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;

    private static LocationManager instance ;
    private IMyLocationChangedListener locationChangedListener;
    private LocationManager(Context context){
        this.context = context;
    }
    private Context context;
    /**
     * Only the context from the first call is kept; later calls return the existing instance
     * unchanged.
     */
    public static LocationManager getInstance(Context context){
        if(instance == null){
            instance = new LocationManager(context);
        }
        return instance;
    }



    /**
     * 初始化
     */
    public void initLocationClient(Context context) {
        // The client uses the application context, and its listener is attached only once, when
        // the client is created.
        if(locationClient == null){
            //初始化定位
            locationClient = new AMapLocationClient(context.getApplicationContext());
            //设置定位回调监听
            locationClient.setLocationListener(new MyLocationListener());
        }
    }

    public void startLocation(){
        // Any exception is swallowed. Without a context the client is never created, so
        // startLocation fails here without any effect.
        try {
            applyLocationOption();
            // 开始定位
            locationClient.startLocation();
        }catch (Exception e){
            //ignore exception
        }
    }

    /**
     * Unlike startLocation, this does not catch exceptions, so it relies on the client already
     * existing.
     */
    public void stopLocation(){
        applyLocationOption();
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * option设置
     */
    private void applyLocationOption(){
        if(context == null){
            return;
        }
        initLocationClient(context);
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(locationMode);
        mLocationOption.setInterval(locationInterval);
        // 给定位客户端对象设置定位参数
        if(locationClient != null) {
            locationClient.setLocationOption(mLocationOption);
        }
    }

    public class MyLocationListener implements AMapLocationListener{
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null == loc) {
                return;
            }

            // A fix at exactly 0,0 counts as no position and is ignored, so location keeps
            // running.
            if(loc.getLatitude() == 0 && loc.getLongitude() == 0){
                return;
            }
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(loc.getTime());
            sb.append("\nerror code : ");
            sb.append(loc.getLocationType());
            sb.append("\nlatitude : ");
            sb.append(loc.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(loc.getLongitude());
            sb.append("\ncitycode : ");
            sb.append(loc.getCityCode());
            sb.append("\ncity : ");
            sb.append(loc.getCity());
            sb.append("\n"+loc.getProvince());
            sb.append("\n"+loc.getDistrict());
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();

            //通知注册的监听
            if(locationChangedListener != null){
                // The listener gets the new fix before lastLocation is updated.
                locationChangedListener.onMyLocationChanged(loc);
            }

            lastLocation =  loc;
            XLog.i(sb.toString());

            // Stopping after the first accepted fix makes each start a one-shot request.
            stopLocation();
        }
    }

    public double getLatitude(){
        return latitude;
    }

    public double getLongitude(){
        return longitude;
    }

    /**
     * A null listener only clears the field. It does not stop a location run that is already
     * going.
     */
    public void setMyLocationChangedListener(IMyLocationChangedListener myLocationChangedListener){
        this.locationChangedListener = myLocationChangedListener;
        if(this.locationChangedListener != null){
            startLocation();
            // A cached fix is delivered at once, so the listener may be called twice: first with
            // the old fix, then with the new one.
            if(this.lastLocation != null){
                this.locationChangedListener.onMyLocationChanged(this.lastLocation);
            }
        }
    }
}
