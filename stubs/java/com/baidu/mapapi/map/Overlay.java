// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.Overlay: base of everything
// kept in MapView.getOverlays(). Nothing is drawn; taps reach overlays through onTap.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class Overlay {
    /** A tap on the map at a point; true when the overlay used it. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
