// Stand-in for the Baidu map SDK 1.x interface com.baidu.mapapi.Projection: converts between
// map points and screen pixels of a MapView.
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {
    Point toPixels(GeoPoint point, Point out);

    GeoPoint fromPixels(int x, int y);

    float metersToEquatorPixels(float meters);
}
