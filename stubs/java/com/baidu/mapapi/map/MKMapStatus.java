// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.MKMapStatus: a map's zoom,
// centre, rotation and tilt.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKMapStatus {
    public float zoom;
    public GeoPoint targetGeo;
    public int rotate;
    public int overlooking;
}
