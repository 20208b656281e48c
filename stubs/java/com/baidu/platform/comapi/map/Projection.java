// Stand-in for the Baidu map SDK 2.x interface com.baidu.platform.comapi.map.Projection:
// converts between map points and screen pixels of a MapView.
package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {
    Point toPixels(GeoPoint point, Point out);

    GeoPoint fromPixels(int x, int y);

    float metersToEquatorPixels(float meters);
}
