// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.search.MKPoiInfo: one place found
// by a search.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
    public String name;
    public String address;
    public String city;
    public String uid;
    public GeoPoint pt;
}
