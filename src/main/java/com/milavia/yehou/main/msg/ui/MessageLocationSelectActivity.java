/*
 * Lets a chat user pick a location to send. It takes one location fix, centres the map there and
 * lists nearby places from a POI search around it. Panning the map replaces the list with places
 * from a reverse geocode of the new map centre. Control runs onCreate → startLocation →
 * onLocationChanged → onLocationReady → searchPoi and moveCamera. Results arrive asynchronously in
 * PoiSearchListener and onRegeocodeSearched, and both rewrite the shared poiItems list and copy it
 * into the adapter. The mapMoved flag tells camera moves the code starts apart from ones the user
 * makes, and Confirm returns the chosen PoiItem as the activity result.
 */
package com.milavia.yehou.main.msg.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.PoiAdapter;
import app.feature.base.BaseActivity;
import app.util.JsonUtils;
import app.util.LogUtils2;
import app.util.PoiConverter;
import app.util.ResourceUtil;
import app.util.SharedPrefsHelper;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 聊天时选择或显示地理位置信息类
 */
public class MessageLocationSelectActivity extends BaseActivity implements View.OnClickListener,
        AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener,
        AMap.OnCameraChangeListener,
        AMap.OnMapClickListener,
        AdapterView.OnItemClickListener,
        GeocodeSearch.OnGeocodeSearchListener,
        AMapLocationListener {
    /**
     * Backing list for the adapter. Every search callback clears or rewrites it and then copies it
     * whole into the adapter. onDestroy sets it to null, so code that runs after destruction must
     * check for null.
     */
    public List<PoiItem> poiItems = new ArrayList<>();
    public TextView backButton;
    public MapView mapView;
    public AMap map;
    /**
     * Set false just before each camera move the code starts itself, so onCameraChangeFinish skips
     * reverse geocoding for that move. It becomes true once that move finishes or the user taps
     * the map, and later pans then refresh the list.
     */
    public boolean mapMoved = false;
    /**
     * Zoom used by moveCamera. It starts at 14 and takes the zoom of each handled pan, so moves
     * started by the code keep the level the user chose.
     */
    public float zoomLevel = 14.0F;
    public Marker centerMarker;
    public Marker cameraMarker;
    public Button confirmButton;
    public PoiSearchListener poiListener;
    public PoiSearch poiSearch;
    public PoiSearch.Query query;
    /**
     * pageCount comes from the last successful POI result and caps pageNum in searchPoi. With both
     * at 0 the first page is still requested, because only pageNum > pageCount stops a search.
     */
    public int pageCount;
    public int pageNum;
    public PoiAdapter adapter;
    public LMRecyclerView recyclerView;
    public PoiItem selectedPoi;
    public AMapLocation location;
    /**
     * Created lazily by initLocationClient. locationOption starts as a default option and is
     * replaced there by createLocationOption.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = new AMapLocationClientOption();
    public TextView searchButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initLocating, because a location fix moves the map and fills
        // the adapter that initViews creates.
        initViews(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        initLocating();
    }

    public final void initViews(Bundle savedInstanceState) {
        backButton = findViewById(R.id.title_back);
        mapView = findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        confirmButton = findViewById(R.id.bt_confirm);
        recyclerView = findViewById(R.id.rv_poi);
        searchButton = findViewById(R.id.tv_search);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        adapter = new PoiAdapter(this, this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.green_31B0A0);
        recyclerView.setAdapter(adapter);

        initMap(savedInstanceState);
    }

    /**
     * 初始化定位
     */
    public final void initLocating() {
        // The listener must exist before any searchPoi call, since searchPoi hands it the
        // first-page flag. It is created before location starts because the first fix triggers the
        // first search.
        poiListener = new PoiSearchListener();
        startLocation();
    }

    public final AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        option.setNeedAddress(true);
        // 设置是否只定位一次
        option.setOnceLocation(false);
        // Although continuous updates every 2000 ms are configured, onLocationChanged stops the
        // client after its first callback.
        option.setOnceLocationLatest(false);
        // 设置是否强制刷新WIFI
        option.setWifiScan(true);
        // 设置是否允许模拟位置
        option.setMockEnable(true);
        // 设置定位间隔,单位毫秒
        option.setInterval(2000);
        // 设置定位请求超时时间,单位毫秒
        option.setHttpTimeOut(30000);
        // 设置是否GPS优先
        option.setGpsFirst(false);
        // setLocationProtocol is static, so HTTP applies to every location client in the process,
        // not only to this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        return option;
    }

    public final void initLocationClient() {
        // The null check makes this idempotent: repeated startLocation calls reuse one client and
        // one listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = createLocationOption();
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(this);
        }
    }

    public void startLocation() {
        String message = "startLocation()......";

        LogUtils2.log(className, message);

        initLocationClient();
        // 设置定位参数并启动定位
        locationClient.setLocationOption(locationOption);
        // 设置定位回调监听后开始定位
        locationClient.startLocation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_location_selector;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String message = "onActivityResult()......";

        LogUtils2.log(className, message);

        // Only request code 2 with RESULT_OK is handled, and it reads a PoiItem from the
        // "SEARCH_ADDRESS_KEY" extra. Any other code or a cancelled result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                PoiItem poiItem = data.getParcelableExtra("SEARCH_ADDRESS_KEY");

                if (poiItem != null) {
                    selectedPoi = poiItem;

                    if (selectedPoi != null) {
                        // Cleared so the camera animation below does not trigger a reverse geocode
                        // that would replace the list just requested. The search takes its city
                        // from the last fix, so location must already be set.
                        mapMoved = false;
                        try {
                            searchPoi(true, "", location.getCity(), selectedPoi.getLatLonPoint());
                        } catch (AMapException e) {
                            e.printStackTrace();
                        }
                        moveCamera(selectedPoi.getLatLonPoint().getLatitude(),
                                selectedPoi.getLatLonPoint().getLongitude());
                    }
                }
            }
        }
    }

    public final void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.setOnMapClickListener(this);
        map.setOnMapLoadedListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnCameraChangeListener(this);
        map.setMapType(AMap.MAP_TYPE_NORMAL);

        UiSettings settings = map.getUiSettings();

        //设置放大缩小按钮
        settings.setZoomControlsEnabled(true);

        //设置是否可以旋转
        settings.setRotateGesturesEnabled(false);

        //设置是否可以倾斜
        settings.setTiltGesturesEnabled(false);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    @Override
    public void onMapLoaded() {
        // Drawn only after the map has loaded, so the projection can turn the camera target into
        // valid screen pixels.
        addCenterLabel();
    }

    /**
     * Creates the draggable pin with the pressed icon on the first call only. Later calls just
     * move that same marker.
     */
    public final void updateCenterMarker(double latitude, double longitude) {
        if (centerMarker == null) {
            BitmapDescriptor descriptor =
                    BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.pic_poi_marker_pressed));

            MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(descriptor)
                    .draggable(true);

            centerMarker = map.addMarker(options);
        }

        centerMarker.setPosition(new LatLng(latitude, longitude));

        mapView.invalidate();
    }

    public final void addCenterLabel() {
        if (map == null) {
            return;
        }

        // clear() removes every overlay, including any pin placed earlier by updateCenterMarker,
        // before the label is drawn.
        map.clear();

        LatLng centerGeo = map.getCameraPosition().target;//地图中心点的经纬度
        // The marker is positioned by these pixel coordinates rather than by LatLng. It is
        // anchored at its middle, so the view's centre sits on the map centre.
        Point centerLocation = map.getProjection().toScreenLocation(centerGeo);//将经纬度映射到屏幕上的像素位置
        View displayMarker = LayoutInflater.from(this).inflate(R.layout.view_display_current_location, null);
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(displayMarker);

        markerOptions.anchor(0.5f, 0.5f).icon(bitmap);
        // This local hides the centerMarker field, so the field and updateCenterMarker are
        // unaffected.
        Marker centerMarker = map.addMarker(markerOptions);

        centerMarker.setPositionByPixels(centerLocation.x, centerLocation.y);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    public void searchPoi(boolean isFirstSearch,
                          String keywords,
                          String city,
                          LatLonPoint latLonPoint) throws AMapException {
        // Each call stores a new Query in the field. The listener accepts only results whose query
        // equals this latest one, so replies to older searches are dropped.
        query = new PoiSearch.Query(keywords, "", city);
        query.setPageSize(30);

        // Example: a first search sets pageNum to 0. With pageCount 3, later non-first calls
        // request pages 1, 2 and 3. The next call raises pageNum to 4 and returns without
        // searching, because 4 > 3.
        if (isFirstSearch) {
            pageNum = 0;
        } else {
            pageNum++;
        }

        if (pageNum > pageCount)
            return;

        query.setPageNum(pageNum);

        poiSearch = new PoiSearch(this, query);
        // The listener is shared across searches, so this flag reflects only the most recent call.
        poiListener.setFirstPage(isFirstSearch);
        poiSearch.setOnPoiSearchListener(poiListener);

        if (latLonPoint != null) {
            // Limits results to a 10000 m circle around the point. With a null point, only the
            // keywords and the city scope the search.
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 10000, true));
        }

        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.title_back:
                finish();
                break;

            case R.id.bt_confirm: {
                // Confirm does nothing until the list has entries.
                if (poiItems == null || poiItems.size() <= 0) {
                    return;
                }

                if (adapter == null) {
                    return;
                }

                // Clamps the adapter's selection into range so a stale value still returns an
                // item. For example, -1 becomes 0, and 7 with five items becomes 4.
                int position = adapter.getSelectedPosition();

                if (position < 0) {
                    position = 0;
                } else if (position >= poiItems.size()) {
                    position = poiItems.size() - 1;
                }

                PoiItem poiItem = poiItems.get(position);

                LogUtils2.log(className, "onActivityResult-------->>>poiItem = " + poiItem);

                Intent intent = new Intent();

                // The caller reads the chosen place from the "SELECT_ADDRESS_KEY" extra of the
                // RESULT_OK intent.
                intent.putExtra("SELECT_ADDRESS_KEY", poiItem);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;

            case R.id.tv_search:
                SearchAddressActivity.start(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Works only after a fix exists. Moves made while mapMoved is false are the ones the code
        // started itself; the flag is then set so the next move is handled.
        if (location != null && cameraPosition != null && mapMoved) {
            zoomLevel = cameraPosition.zoom;

            if (cameraMarker != null) {
                cameraMarker.setVisible(false);
            }

            try {
                reverseGeocode(cameraPosition.target.latitude, cameraPosition.target.longitude);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }

        if (!mapMoved) {
            mapMoved = true;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        mapMoved = true;
    }


    public final void reverseGeocode(double latitude, double longitude) throws AMapException {
        // A new GeocodeSearch is made per call. It looks up addresses within 3000 m of the camera
        // centre in AMAP coordinates, and the answer arrives in onRegeocodeSearched.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 3000.0f, GeocodeSearch.AMAP));
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the success code checked for both the geocode and the POI replies in this class.
        if (rCode != 1000) {
            return;
        }

        if (result == null) {
            return;
        }

        selectedPoi = PoiConverter.fromRegeocode(result);

        // onDestroy nulls poiItems, so replies that arrive late stop here.
        if (poiItems == null) {
            return;
        }

        poiItems.clear();

        // The list becomes the reverse geocode's nearby POIs. The converted centre address is put
        // at index 0, which is the position Confirm falls back to.
        poiItems.addAll(result.getRegeocodeAddress().getPois());

        Log.e("New", "mList:" + poiItems.toString());

        if (selectedPoi != null) {
            poiItems.add(0, selectedPoi);
        }

        adapter.clear();
        adapter.addAll(poiItems);
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Cleared so the camera animation to the tapped item does not start a reverse geocode
            // that would replace the list under the new selection. An out-of-range position is
            // caught and only logged.
            mapMoved = false;
            moveCamera(poiItems.get(position).getLatLonPoint().getLatitude(),
                    poiItems.get(position).getLatLonPoint().getLongitude());
            adapter.setSelectedPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示错误
     *
     * @param errorCode 错误码
     */
    public final void showLocationError(int errorCode) {
        // Default text is the generic string with the code appended, so error 5 shows that text
        // followed by "5". Codes 4, 7, 12, 18 and 19 replace it with their own strings, without
        // the code.
        String message = ResourceUtil.getString(R.string.amap_error_location) + errorCode;

        switch (errorCode) {
            case 4:
                message = ResourceUtil.getString(R.string.amap_error_location_connect);
                break;

            case 7:
                message = ResourceUtil.getString(R.string.amap_error_location_verify_key_bad);
                break;

            case 12:
                message = ResourceUtil.getString(R.string.amap_error_location_permission);
                break;

            case 18:
                message = ResourceUtil.getString(R.string.amap_error_location_no_wifi);
                break;

            case 19:
                message = ResourceUtil.getString(R.string.amap_error_location_wifi_off);
                break;

            default:
                break;
        }

        ToastUtils2.showToast(message);
    }

    public final void moveCamera(double latitude, double longitude) {
        if (map != null) {
            // Uses the current zoomLevel and does nothing before the map exists.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (poiSearch != null) {
            poiSearch = null;
        }
        if (locationClient != null) {
            // Destroying the client ends location callbacks. poiItems becomes null, which
            // onRegeocodeSearched checks for.
            locationClient.onDestroy();
        }
        if (poiItems != null) {
            poiItems.clear();
            poiItems = null;
        }
        selectedPoi = null;
        poiSearch = null;
        query = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            try {
                // Updates stop on the first non-null callback, whether it succeeded or failed. The
                // screen therefore works from a single fix, and a failed fix is not retried.
                stopLocation();

                if (location.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    this.location = location;

                    // The fix is saved as JSON under "LOCATION_INFO_KEY" before the map reacts to
                    // it.
                    SharedPrefsHelper.putString(this, "LOCATION_INFO_KEY", JsonUtils.toJson(location));

                    onLocationReady();
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    showLocationError(location.getErrorCode());
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止定位
     */
    public final void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public final void onLocationReady() throws AMapException {
        // Order matters: the flag is cleared before moveCamera so the move is not geocoded.
        // selectedPoi is built from the fix, the first page is searched around it, and then the
        // camera and pin move there.
        mapMoved = false;

        selectedPoi = PoiConverter.fromLocationDetailed(location);

        searchPoi(true, "", location.getCity(), new LatLonPoint(location.getLatitude(), location.getLongitude()));

        moveCamera(location.getLatitude(), location.getLongitude());

        updateCenterMarker(location.getLatitude(), location.getLongitude());
    }

    public class PoiSearchListener implements PoiSearch.OnPoiSearchListener {
        public boolean firstPage;

        public void setFirstPage(boolean firstPage) {
            this.firstPage = firstPage;
        }

        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            LogUtils2.log(className, "onPoiSearched-i = " + i);

            if (i == 1000 && poiResult != null && poiResult.getQuery() != null) {
                // pageCount is updated from any successful reply, even one for an older query.
                pageCount = poiResult.getPageCount();

                if (poiResult.getQuery().equals(query)) {

                    // Only a first-page reply empties the list. Every accepted reply then inserts
                    // two entries built from the current fix at positions 0 and 1, ahead of the
                    // search results, so location must be set.
                    if (firstPage && poiItems != null) {
                        poiItems.clear();
                        if(selectedPoi!=null)
                        {

                        }
                    }

                    poiItems.add(0, PoiConverter.fromLocation(location));
                    poiItems.add(1, PoiConverter.fromLocationWithCity(location));

                    poiItems.addAll(poiResult.getPois());

                    for (int index = 0; index < poiResult.getPois().size(); index++) {

                    }

                    LogUtils2.log(className, "onPoiSearched-mList.size() = " + poiItems.size());

                    Log.e("New", "mList:" + poiResult.getPois().toString());

                    // The adapter receives a full copy of poiItems and the list scrolls back to
                    // the top.
                    if (adapter != null) {
                        adapter.clear();
                        adapter.addAll(poiItems);
                        adapter.notifyDataSetChanged();
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    }
}
