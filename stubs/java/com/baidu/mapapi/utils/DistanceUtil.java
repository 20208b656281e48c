// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.utils.DistanceUtil: distance in
// metres between two points (haversine).
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Mercator;

public class DistanceUtil {
    public static double getDistance(GeoPoint p1, GeoPoint p2) {
        if (p1 == null || p2 == null) return -1;
        return Mercator.distance(p1.getLatitudeE6(), p1.getLongitudeE6(), p2.getLatitudeE6(), p2.getLongitudeE6());
    }
}
