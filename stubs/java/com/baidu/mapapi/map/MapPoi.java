// Stand-in for the Baidu map SDK 2.x class com.baidu.mapapi.map.MapPoi: a named place on the
// map (the stand-in draws no places, so none is ever clicked).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapPoi {
    public String strText;
    public GeoPoint geoPt;
}
