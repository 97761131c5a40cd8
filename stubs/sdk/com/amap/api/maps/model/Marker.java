// Stand-in for the AMap map SDK's Marker: kept by the map view, which draws it at its position or pinned pixel.
package com.amap.api.maps.model;

import android.graphics.Point;

public class Marker {
    private final MarkerOptions options;
    private final Runnable onChange;
    private LatLng position;
    private Point pixel;
    private boolean visible = true;

    public Marker(MarkerOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
        position = options.position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixel = null;
        onChange.run();
    }

    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
        onChange.run();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public LatLng getPosition() {
        return position;
    }

    /** The pinned screen pixel, or null when the marker follows its position. */
    public Point getPixel() {
        return pixel;
    }

    public boolean isVisible() {
        return visible;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public float getAnchorU() {
        return options.anchorU;
    }

    public float getAnchorV() {
        return options.anchorV;
    }
}
