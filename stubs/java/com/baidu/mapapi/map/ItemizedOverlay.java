// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.ItemizedOverlay: a list of
// markers on a MapView. Nothing is drawn; a tap is matched to the item whose marker bounds,
// placed at the item's projected point by its anchor, hold the tapped pixel.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
    private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
    protected final Drawable mDefaultMarker;
    protected final MapView mMapView;

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.mDefaultMarker = defaultMarker;
        this.mMapView = mapView;
    }

    public synchronized void addItem(OverlayItem item) {
        if (item != null) items.add(item);
    }

    public synchronized void addItem(java.util.List<OverlayItem> list) {
        for (OverlayItem one : list) addItem(one);
    }

    public synchronized boolean removeItem(OverlayItem item) {
        return items.remove(item);
    }

    /** The item keeps its place; its new point and marker are what it holds now. */
    public synchronized boolean updateItem(OverlayItem item) {
        return items.contains(item);
    }

    public synchronized boolean removeAll() {
        items.clear();
        return true;
    }

    public synchronized OverlayItem getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public synchronized ArrayList<OverlayItem> getAllItem() {
        return new ArrayList<OverlayItem>(items);
    }

    public synchronized int size() {
        return items.size();
    }

    /** Called with the index of a tapped item. */
    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        if (point == null || mapView == null) return false;
        Point tap = mapView.getProjection().toPixels(point, null);
        Point p = new Point();
        for (int i = size() - 1; i >= 0; i--) {
            OverlayItem item = getItem(i);
            if (item == null || item.getPoint() == null) continue;
            Drawable marker = item.getMarker() != null ? item.getMarker() : mDefaultMarker;
            int w = marker == null ? 0 : Math.max(marker.getIntrinsicWidth(), 0);
            int h = marker == null ? 0 : Math.max(marker.getIntrinsicHeight(), 0);
            mapView.getProjection().toPixels(item.getPoint(), p);
            int left = p.x - Math.round(w * item.getAnchorX());
            int top = p.y - Math.round(h * item.getAnchorY());
            if (tap.x >= left && tap.x <= left + w && tap.y >= top && tap.y <= top + h) {
                return onTap(i);
            }
        }
        return false;
    }
}
