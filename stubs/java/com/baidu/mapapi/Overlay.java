// Stand-in for the Baidu map SDK 1.x class com.baidu.mapapi.Overlay: base of everything kept in
// MapView.getOverlays(). The stand-in MapView renders nothing, so draw is never called by it.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
