// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.MapController: moves and zooms
// its MapView (at once; an "animation" ends as soon as it starts).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    final MapView mapView;
    private boolean rotationGestures = true;
    private boolean overlookingGestures = true;
    private int overlooking;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        if (point == null) return;
        mapView.moveTo(point, mapView.getZoomLevel());
        mapView.animationFinished();
    }

    public void setCenter(GeoPoint point) {
        if (point != null) mapView.moveTo(point, mapView.getZoomLevel());
    }

    public float setZoom(float zoom) {
        mapView.moveTo(mapView.getMapCenter(), zoom);
        return mapView.getZoomLevel();
    }

    public boolean zoomIn() {
        float before = mapView.getZoomLevel();
        boolean zoomed = setZoom(before + 1) != before;
        // The SDK animates a step zoom and reports its end.
        mapView.animationFinished();
        return zoomed;
    }

    public boolean zoomOut() {
        float before = mapView.getZoomLevel();
        boolean zoomed = setZoom(before - 1) != before;
        // The SDK animates a step zoom and reports its end.
        mapView.animationFinished();
        return zoomed;
    }

    /** Zooms so that a span of micro-degrees around the centre fits the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        mapView.zoomToSpan(Math.abs(latSpanE6), Math.abs(lonSpanE6));
    }

    public void setRotationGesturesEnabled(boolean enabled) {
        rotationGestures = enabled;
    }

    public boolean isRotationGesturesEnabled() {
        return rotationGestures;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public boolean isOverlookingGesturesEnabled() {
        return overlookingGestures;
    }

    public void setOverlooking(int overlooking) {
        this.overlooking = overlooking;
    }

    public int getOverlooking() {
        return overlooking;
    }

    public void setCompassMargin(int x, int y) {
    }
}
