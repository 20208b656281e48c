// Stand-in for the Baidu map SDK 1.x class com.baidu.mapapi.MapController: moves and zooms its
// MapView at once.
package com.baidu.mapapi;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setCenter(GeoPoint point) {
        if (point != null) mapView.moveTo(point, mapView.getZoomLevel());
    }

    public int setZoom(int zoom) {
        mapView.moveTo(mapView.getMapCenter(), zoom);
        return mapView.getZoomLevel();
    }

    public boolean zoomIn() {
        int before = mapView.getZoomLevel();
        return setZoom(before + 1) != before;
    }

    public boolean zoomOut() {
        int before = mapView.getZoomLevel();
        return setZoom(before - 1) != before;
    }
}
