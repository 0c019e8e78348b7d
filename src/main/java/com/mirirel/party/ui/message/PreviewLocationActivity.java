/*
 * Shows a location received in a chat message on an AMap 2D map, next to the device's own
 * position, and can hand a route to the external AMap app. initContainerView parses the GpsMsgInfo
 * bytes from the intent, fills the name and description views, makes the activity the map's
 * LocationSource and drops a marker on the shared point. Fixes from the shared LocationManager
 * arrive in onMyLocationChanged, are posted through mHandler, fed to the map's location layer and
 * used to move the camera. The listener is registered during setup and cleared in onDestroy, and
 * each MapView lifecycle call is forwarded from the matching activity callback.
 */
package com.mirirel.party.ui.message;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.log.XLog;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.LocationManager;
import com.mirirel.party.event.IMyLocationChangedListener;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.BasisDialog;
import com.mirirel.party.widget.sheet.UIActionSheetDialog;

public class PreviewLocationActivity extends BaseActivity implements
        LocationSource, IMyLocationChangedListener {

    @BindView(R.id.map_view)
    MapView mMapView;                       //地图控件
    @BindView(R.id.position_navi)
    ImageView mPositionNavi;                //更多定位操作
    @BindView(R.id.position_name)
    TextView mPositionName;                 //定位位置名称
    @BindView(R.id.position_des)
    TextView mPositionDes;                  //定位位置描述
    @BindView(R.id.position_info_layout)
    RelativeLayout mPositionInfoLayout;     //定位信息布局
    @BindView(R.id.my_location)
    ImageView mMyLocation;                  //我的定位
    @BindView(R.id.back)
    ImageView mBack;

    /**
     * Rebuilt from the marker drawable on every addLocatedMarker call.
     */
    private BitmapDescriptor mBitmapDescriptor;     //标记点的Bitmap图片参数
    /**
     * The single marker for the shared point; addLocatedMarker replaces it rather than adding
     * another.
     */
    private Marker mMarker = null;                  //标记点绘制的Marker对象
    /**
     * Callback the map hands over in activate; while it is null, onMyLocationChanged drops every
     * fix.
     */
    private OnLocationChangedListener mLocationChangedListener;
    private AMap mAMap;                             //地图对象

    private AoelailiaoMessage.GpsMsgInfo mGpsMsgInfo;    //定位消息对象
    /**
     * Latest fix from LocationManager, used as the route start in setUpGaodeAppByLoca; null means
     * no fix has arrived yet.
     */
    private AMapLocation mLocationInfo;
    /**
     * Device position from the latest non-null fix, the second point updateCamara fits into view
     * with the marker.
     */
    private LatLng mLatLang;

    /**
     * Set by the my_location button and never cleared, so from then on each fix centers on the
     * device instead of framing both points.
     */
    private boolean isMyLocation = false;
    /**
     * Created in initContainerView; fixes are posted through it so the map and toasts are touched
     * on the thread that created it.
     */
    private Handler mHandler;

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_pre_location;
    }

    @Override
    public void initContainerView(Bundle bundle) {
        // Must exist before this activity is registered as the location listener below, because
        // every fix is posted through it.
        mHandler = new Handler();
        // The shared location comes as the GpsMsgInfo's protobuf bytes. Without them there is
        // nothing to show, so the activity closes before any map setup.
        try {
            mGpsMsgInfo = AoelailiaoMessage.GpsMsgInfo.parseFrom(getIntent().getByteArrayExtra("gps_msg_info"));
        } catch (Exception e) {
            // A missing extra and bytes that fail to parse both end here and close the activity.
            mGpsMsgInfo = null;
        }
        if (mGpsMsgInfo == null) {
            finish();
            return;
        }

        mBaseTitleLayout.setVisibility(View.GONE);
        // The MapView gets the saved state before getMap and the other map calls below.
        mMapView.onCreate(bundle);

        mPositionName.setText(mGpsMsgInfo.getPositionName());
        mPositionDes.setText(mGpsMsgInfo.getPositionDetail());

        //设置地图参数
        mAMap = mMapView.getMap();
        // Once the location layer is enabled, the map calls activate with the callback that fixes
        // are pushed into.
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

        //缩放按钮
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        //我的定位按钮
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        //普通地图
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);

        //设置我的位置显示模式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_locator));// 设置小蓝点的图标
        // Zero stroke and transparent stroke and fill hide the accuracy circle, leaving only the
        // custom icon.
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        mAMap.setMyLocationStyle(myLocationStyle);

        //添加定位的位置
        LatLng gpsPosition = new LatLng(Double.parseDouble(mGpsMsgInfo.getLatitude()), Double.parseDouble(mGpsMsgInfo.getLongitude()));
        // Latitude and longitude arrive as strings in the message and are parsed to doubles just
        // above.
        addLocatedMarker(gpsPosition, "");

        //设置定位监听
        LocationManager.getInstance(context).setMyLocationChangedListener(this);
        //调整地图视角为可查看所有地点
        updateCamara();
    }


    /**
     * 在地图上添加位置
     * @param latLng
     */
    private void addLocatedMarker(LatLng latLng, String id){
        //绘制Bitmap
        mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_marker);
        //绘制Marker
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(mBitmapDescriptor);
        // Removing the old marker first keeps at most one marker on the map.
        if (mMarker != null) {
            mMarker.remove();
        }
        mMarker = mAMap.addMarker(markerOptions);
        mMarker.setPosition(latLng);
    }


    /**
     * 重写方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the map view resumes with the activity.
        mMapView.onResume();
    }

    /**
     * 重写方法
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 重写方法
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 重写方法
     */
    @Override
    protected void onDestroy() {
        // The map view is destroyed before the listener is cleared and the base class tears down.
        mMapView.onDestroy();
        // Unregisters this activity so it is no longer LocationManager's listener once destroyed.
        LocationManager.getInstance(context).setMyLocationChangedListener((IMyLocationChangedListener)null);
        super.onDestroy();
    }

    @OnClick({R.id.position_navi, R.id.my_location, R.id.back})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.position_navi) {
            //可选的导航应用
            String[] stringItems = {"高德地图"};
            final UIActionSheetDialog dialog = (UIActionSheetDialog) ((UIActionSheetDialog.ListSheetBuilder) ((UIActionSheetDialog.ListSheetBuilder) new UIActionSheetDialog.ListSheetBuilder(this)
                    .addItems(stringItems)
                    .setItemsTextColorResource(R.color.gray_c5)
                    .setCancel(R.string.cancel)
                    .setCancelMarginTop(CommonUtils.dip2px(5, context))
                    .setCancelTextColorResource(R.color.gray_c5)).setOnItemClickListener(
                            new UIActionSheetDialog.OnItemClickListener() {
                                @Override
                                public void onClick(BasisDialog dialog, View itemView, int position) {
                                    if (position == 0) {
                                        setUpGaodeAppByLoca();
                                    }
                                }
                            })).create().setDimAmount(0.6f);

            dialog.show();
        } else if (id == R.id.my_location) {
            // Set before starting location so the fix that results zooms onto the device.
            isMyLocation = true;
            LocationManager.getInstance(context).startLocation();
        } else if (id == R.id.back) {
            finish();
        }
    }


    /**
     * 激活定位源，保存定位回调
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Stored for onMyLocationChanged; fixes that arrive before this are ignored.
        this.mLocationChangedListener = onLocationChangedListener;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {

    }

    /**
     * 更新地图角度
     */
    private void updateCamara() {
        // Fits the marker and the device position into one view. For example, with the marker at
        // (31.2, 121.4) and the device at (31.3, 121.5), the bounds span both and the camera
        // animates to them with 30 pixels of padding.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(mMarker.getPosition());

        builder.include(mLatLang);
        LatLngBounds latLngBounds = builder.build();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 30));
    }

    @Override
    public void onMyLocationChanged(final AMapLocation aMapLocation) {
        XLog.d("LocationActivity", "onLocationChanged");
        mLocationInfo = aMapLocation;
        if (mLocationChangedListener != null) {
            // The map, the callback and the toast are used only inside this posted runnable, on
            // mHandler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (aMapLocation != null) {
                        // The map's callback takes a platform Location, so the AMap fix is copied
                        // into one, with "AMap" as its provider.
                        final Location result = new Location("AMap");
                        result.setLatitude(aMapLocation.getLatitude());
                        result.setLongitude(aMapLocation.getLongitude());
                        result.setTime(aMapLocation.getTime());
                        result.setAccuracy(aMapLocation.getAccuracy());
                        mLocationChangedListener.onLocationChanged(result);
                        // Stored before the camera step, because updateCamara reads it.
                        mLatLang = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        if (isMyLocation) {
                            // After the my_location button, the camera jumps to the device at zoom
                            // 17 without animation.
                            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLang, 17));
                        } else {
                            updateCamara();
                        }
                    } else {
                        // A null fix shows the location-failed toast and leaves the map unchanged.
                        getvDelegate().toastShort(getString(R.string.rc_location_fail));
                    }
                }
            });
        }
    }

    /**
     * 启动高德app进行导航
     */
    void setUpGaodeAppByLoca() {
        // A route needs a start point, so without a device fix only the failure toast is shown.
        if (mLocationInfo == null) {
            getvDelegate().toastShort(getString(R.string.rc_location_fail));
            return;
        }
        // Start is the device fix and destination the message point; both place names are
        // URI-encoded so spaces and symbols survive in the query.
        String uri;
        try {
            //起点 终点坐标 起点名称 终点名称 dev  t  （dev：0表示[lat]、[lon]是gcj坐标系，1表示[lat]、[lon]是wgs坐标系。）
            uri = "androidamap://route?sourceApplication=softname&slat=" + mLocationInfo.getLatitude() +
                    "&slon=" + mLocationInfo.getLongitude() +
                    "&sname=" + Uri.encode(mLocationInfo.getPoiName()) +
                    "&dlat=" + mGpsMsgInfo.getLatitude() +
                    "&dlon=" + mGpsMsgInfo.getLongitude() +
                    "&dname=" + Uri.encode(mGpsMsgInfo.getPositionName()) +
                    "&dev=" + 0 +
                    "&m=" + 0 +
                    "&t=" + 1;

            // If no installed app handles the URI, startActivity throws, and the catch below shows
            // the not-installed toast.
            Intent intent = Intent.getIntent(uri);
            startActivity(intent);
            // Logged only after startActivity returned without throwing.
            XLog.e("高德地图客户端已经安装");
        } catch (Exception e) {
            getvDelegate().toastShort("没有安装高德地图客户端");
            e.printStackTrace();
        }
    }

    @Override
    public String getBarTitle() {
        // Title handed to the base class, though initContainerView hides the title layout.
        return "位置信息";
    }
}
