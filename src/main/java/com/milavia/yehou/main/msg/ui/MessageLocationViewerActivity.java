/*
 * Shows a location received in a chat message on a map. start() puts the message's location body
 * into the intent, and onCreate reads it before setting up the map. Once the map has loaded, a
 * marker carrying the body's address text is drawn at its coordinates and the camera animates
 * there at zoom 14.
 */
package com.milavia.yehou.main.msg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.hyphenate.chat.EMLocationMessageBody;
import com.milavia.yehou.R;

import app.feature.base.BaseActivity;
import app.util.LogUtils2;

/**
 * description: 聊天时查看地理位置信息类
 */
public class MessageLocationViewerActivity extends BaseActivity implements View.OnClickListener,
        AMap.OnMapLoadedListener {
    public ImageView backButton;
    public MapView mapView;
    public AMap map;
    public EMLocationMessageBody locationBody;

    public static void start(Activity activity, EMLocationMessageBody locationBody) {
        // A null activity makes this a no-op.
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, MessageLocationViewerActivity.class);

        intent.putExtra("LOCATION_ATTACHMENT_KEY", locationBody);

        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // parseIntent runs first so locationBody is set before any map callback can need it.
        parseIntent(getIntent());
        initViews(savedInstanceState);
    }

    public final void initViews(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        mapView = findViewById(R.id.mapview);


        backButton.setOnClickListener(this);

        initMap(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_location_viewer;
    }

    public final void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.setMapType(AMap.MAP_TYPE_NORMAL);
        map.setOnMapLoadedListener(this);

        UiSettings settings = map.getUiSettings();

        //设置放大缩小按钮
        settings.setZoomControlsEnabled(true);

        //设置是否可以旋转
        settings.setRotateGesturesEnabled(false);

        //设置是否可以倾斜
        settings.setTiltGesturesEnabled(false);
    }

    public final void addLocationMarker() {
        if (map == null) {
            return;
        }

        // With no location body, the map is left empty.
        if (locationBody == null) {
            return;
        }

        // Clearing first means repeated calls leave only one marker.
        map.clear();

        LogUtils2.log(className, "addCircleMakerInScreenCenter()......");

        LatLng centerGeo = map.getCameraPosition().target;//地图中心点的经纬度
        map.getProjection().toScreenLocation(centerGeo);//将经纬度映射到屏幕上的像素位置
        // The marker is this inflated view, with the address filled in, rendered to a bitmap. The
        // 0.5 anchors centre it on the message coordinates.
        View displayMarker = LayoutInflater.from(this).inflate(R.layout.view_display_message_location, null);
        TextView addressView = displayMarker.findViewById(R.id.tv_address);
        addressView.setText(locationBody.getAddress());
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(displayMarker);

        markerOptions.anchor(0.5f, 0.5f)
                .position(new LatLng(locationBody.getLatitude(), locationBody.getLongitude()))
                .icon(bitmap);

        map.addMarker(markerOptions);
    }

    public final void moveCamera(double latitude, double longitude) {
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
        }
    }

    @Override
    public void onMapLoaded() {
        // Both the marker and the camera move wait for the map to load, and both skip when
        // locationBody is null.
        addLocationMarker();

        if (locationBody != null) {
            moveCamera(locationBody.getLatitude(), locationBody.getLongitude());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the field changes here. The marker and camera follow locationBody when
        // addLocationMarker and moveCamera run, which happens in onMapLoaded.
        parseIntent(intent);
    }

    public final void parseIntent(Intent intent) {
        // A missing extra leaves locationBody null, and the map then shows no marker.
        locationBody = intent.getParcelableExtra("LOCATION_ATTACHMENT_KEY");

        LogUtils2.log(className, "initData-locationAttachment = " + locationBody);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause and destroy calls forwarded to it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
