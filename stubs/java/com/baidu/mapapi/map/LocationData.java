// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.LocationData: the user's own
// fix shown by MyLocationOverlay (degrees, metres, degrees of heading).
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
