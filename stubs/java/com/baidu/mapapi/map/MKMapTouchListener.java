// Stand-in for the Baidu map SDK 2.x interface com.baidu.mapapi.map.MKMapTouchListener: taps on
// the map with the tapped point.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface MKMapTouchListener {
    void onMapClick(GeoPoint point);

    void onMapDoubleClick(GeoPoint point);

    void onMapLongClick(GeoPoint point);
}
