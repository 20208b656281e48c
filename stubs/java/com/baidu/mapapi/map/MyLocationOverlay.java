// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.MyLocationOverlay: keeps the
// user's own fix, marker, compass flag and mode; nothing is drawn.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    private final MapView mapView;
    private LocationData data;
    private LocationMode mode = LocationMode.NORMAL;
    private boolean compass;
    private Drawable marker;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(LocationData data) {
        this.data = data;
        if (data != null && mode == LocationMode.FOLLOWING && mapView != null) {
            mapView.getController().animateTo(new com.baidu.platform.comapi.basestruct.GeoPoint(
                    (int) (data.latitude * 1E6), (int) (data.longitude * 1E6)));
        }
    }

    public LocationData getMyLocation() {
        return data;
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public LocationMode getLocationMode() {
        return mode;
    }

    /**
     * Only sets a flag in this stub, and nothing reads it; the SDK's overlay shows a compass on
     * the map here.
     */
    public void enableCompass() {
        compass = true;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }
}
