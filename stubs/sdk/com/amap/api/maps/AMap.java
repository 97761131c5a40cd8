// Stand-in for the AMap map SDK's AMap: the renderer is not rebuilt; it keeps the camera and markers that its MapView draws.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Runnable redraw;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private boolean loaded;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;

    AMap(final View view) {
        this.view = view;
        redraw = new Runnable() {
            @Override
            public void run() {
                view.invalidate();
            }
        };
    }

    /** Markers are drawn only; taps go to the map. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded && listener != null) {
            listener.onMapLoaded();
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** The stand-in draws no tiles, so every map type looks the same. */
    public void setMapType(int mapType) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /** Moves the camera at once and reports the change as finished. */
    public void animateCamera(CameraUpdate update) {
        camera = update.position;
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
        }
    }

    /**
     * Both axes use one linear scale of 256·2^zoom/360 pixels per degree, unlike the real map's
     * Mercator projection, so north–south spacing drifts away from the equator; at zoom 10 this is
     * 256·1024/360, about 728 pixels per degree.
     */
    private double pixelsPerDegree() {
        return 256 * Math.pow(2, camera.zoom) / 360;
    }

    Point toScreen(LatLng latLng) {
        double scale = pixelsPerDegree();
        return new Point((int) Math.round(view.getWidth() / 2.0 + (latLng.longitude - camera.target.longitude) * scale),
                (int) Math.round(view.getHeight() / 2.0 - (latLng.latitude - camera.target.latitude) * scale));
    }

    LatLng fromScreen(float x, float y) {
        double scale = pixelsPerDegree();
        return new LatLng(camera.target.latitude - (y - view.getHeight() / 2.0) / scale,
                camera.target.longitude + (x - view.getWidth() / 2.0) / scale);
    }

    /** A drag by (dx, dy) pixels moves the map with the finger; finished reports the stop. */
    void drag(float dx, float dy, boolean finished) {
        if (dx != 0 || dy != 0) {
            camera = new CameraPosition(fromScreen(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy), camera.zoom);
            view.invalidate();
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(camera);
            }
        }
        if (finished && cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    void tap(float x, float y) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void draw(Canvas canvas) {
        canvas.drawColor(0xFFE6E2D8);
        for (Marker marker : markers) {
            // A marker with no icon is skipped here, whereas the real map draws its default pin
            // for it.
            if (!marker.isVisible() || marker.getIcon() == null || (marker.getPixel() == null && marker.getPosition() == null)) {
                continue;
            }
            Bitmap icon = marker.getIcon().getBitmap();
            Point p = marker.getPixel() != null ? marker.getPixel() : toScreen(marker.getPosition());
            canvas.drawBitmap(icon, p.x - icon.getWidth() * marker.getAnchorU(), p.y - icon.getHeight() * marker.getAnchorV(), null);
        }
    }
}
